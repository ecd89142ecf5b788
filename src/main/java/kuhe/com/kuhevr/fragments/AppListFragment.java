/*
 * Base for fragments that show one list view, found by the listview id. A concrete fragment
 * subclasses the inner controller, whose prepareViews binds that view and asks it to restore its
 * data. On save it writes the adapter's data list and the current page into the bundle; restoring
 * does nothing here. The field stays null until prepareViews runs, so notifyDataSetChanged skips
 * the call before then.
 */
package kuhe.com.kuhevr.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.view.GUIListViewAbs;

public abstract class AppListFragment<ListView extends GUIListViewAbs> extends AppBaseFragment {
    /**
     * 当前页
     */
    public static final String KEY_CURRENT_PAGE = "AppFragment_keyCurrentPage";

    /**
     * 当前是第几个
     */
    public static final String KEY_CURRENT_INDEX = "AppFragment_keyCurrentIndex";

    /**
     * 列表数据
     */
    public static final String KEY_LIST = "AppFragment_keyList";



    /**
     * 列表容器实体
     */
    private ListView listView;

    /**
     * 通知列表更新UI
     */
    public void notifyDataSetChanged() {
        // Guards calls made before the controller has bound the view.
        if (listView != null) {
            listView.notifyDataSetChanged();
        }
    }

    /**
     * 列表页面控制器，保存列表数据与当前页
     */
    public abstract class FragmentController extends BaseFragmentController {
        public FragmentController(Context context, Fragment fragment) {
            super(context, fragment);
        }

        @Override
        public void onSaveState(Bundle outState) {
            // Expects prepareViews to have run already. The cast needs the adapter's data list to
            // be an ArrayList of Parcelable items.
            outState.putParcelableArrayList(KEY_LIST, (ArrayList<? extends Parcelable>) listView.getAdapter().getDataList());
            outState.putInt(KEY_CURRENT_PAGE, listView.getCurrentPage());
        }

        @Override
        public void onRestoreState(Bundle savedInstanceState) {

        }

        @Override
        public void prepareViews(LayoutInflater inflater, View content) {
            listView = (ListView)content.findViewById(R.id.listview);
            // The view reloads its own data as soon as it is bound.
            listView.restoreData();
        }

    }

    public ListView getListView() {
        return listView;
    }
}
