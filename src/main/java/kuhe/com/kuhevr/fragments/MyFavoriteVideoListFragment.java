/*
 * Shows the user's favourite videos in the shared editable toolbar list and removes the selected
 * ones on the server. deleteOnline passes the id string to HttpUtil.videoFavoriteDelete with this
 * fragment as callback. onSuccess logs the body of favourite-delete replies only. The controller
 * sets the list to COLLECT type with the generic editable item layout.
 */
package kuhe.com.kuhevr.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.ui.EditableListView;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Request;

public class MyFavoriteVideoListFragment extends ToolbarEditableListViewFragment {

    @Override
    protected org.melvevex.android.glib.fragment.support.v4.BaseFragmentController prepareController() {
        return new BaseFragmentController(getContext(), this) {

        };
    }

    @Override
    protected void deleteOnline(String videoIds) {
        // The comma-joined id string is sent unchanged, and the reply comes back through
        // onSuccess.
        HttpUtil.videoFavoriteDelete(videoIds, this);
    }

    @Override
    public void onSuccess(Request<String> response) {
        super.onSuccess(response);
        if( response.getRId() == R.string.url_video_favorite_delete) {
            App.getInstance().AppLogByPP().i(response.getDataBodyResult());
        }
    }

    class BaseFragmentController extends ToolbarEditableListViewFragment.BaseFragmentController {
        public BaseFragmentController(Context context, Fragment fragment) {
            super(context, fragment);
        }
        @Override
        public int getLayoutId() {
            return R.layout.fragment_toolbar_edit_listview;
        }

        @Override
        public void prepareViews(LayoutInflater inflater, View container) {
            // super runs first so that the list view exists before its type, item layout and data
            // load are set.
            super.prepareViews(inflater, container);
            MyFavoriteVideoListFragment.this.getListView().setType(EditableListView.TYPE.COLLECT);
            MyFavoriteVideoListFragment.this.getListView().setItemLayoutId(R.layout.list_item_editable);
            MyFavoriteVideoListFragment.this.getListView().restoreData();

        }
    }
}
