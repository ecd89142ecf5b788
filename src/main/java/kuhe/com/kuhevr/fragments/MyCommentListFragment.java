/*
 * Shows the user's comments in the shared editable toolbar list and deletes the selected ones on
 * the server. deleteOnline hands the id string to HttpUtil.videoCommentDelete with this fragment
 * as callback, and onSuccess shows the server's message only for comment-delete responses.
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
import org.melvevex.android.glib.utils.ToastUtils;

public class MyCommentListFragment extends ToolbarEditableListViewFragment {

    @Override
    protected org.melvevex.android.glib.fragment.support.v4.BaseFragmentController prepareController() {
        // The nested class named BaseFragmentController shadows the library's class, which is why
        // the return type is written out in full.
        return new BaseFragmentController(getContext(), this);
    }

    @Override
    protected void deleteOnline(String ids) {
        App.getInstance().AppLogByPP().i(ids);
        HttpUtil.videoCommentDelete(ids, this);
    }

    @Override
    public void onSuccess(Request<String> response) {
        super.onSuccess(response);
        App.getInstance().AppLogByPP().i(response.getDataBodyResult());
        // Responses are told apart by their request id; only comment-delete replies show a toast.
        if (response.getRId() == R.string.url_video_comment_delete) {
            ToastUtils.show(getContext(), response.getDataMessage());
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
            // super runs first so that the list view exists before it is set to COMMENT type with
            // the comment item layout and then loaded.
            super.prepareViews(inflater, container);
            MyCommentListFragment.this.getListView().setType(EditableListView.TYPE.COMMENT);
            MyCommentListFragment.this.getListView().setItemLayoutId(R.layout.list_item_comment);
            MyCommentListFragment.this.getListView().restoreData();
        }
}
}
