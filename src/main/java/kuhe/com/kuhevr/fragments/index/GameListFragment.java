/*
 * Shows a list fragment that uses the main list layout and, once its views are prepared, fills the
 * list with two fixed text items. The controller returned by prepareController supplies both the
 * layout id and the view setup. Because the items are added after the base prepareViews has run,
 * the list view already exists when addAll is called.
 */
package kuhe.com.kuhevr.fragments.index;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.fragments.AppListFragment;
import kuhe.com.kuhevr.ui.MainListView;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;

public class GameListFragment extends AppListFragment<MainListView<Object>> {


    @Override
    protected BaseFragmentController prepareController() {
        return new FragmentController(getContext(), this) {
            @Override
            public int getLayoutId() {
                return R.layout.fragment_main_list;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View content) {
                super.prepareViews(inflater, content);

                // Builds the items "第0个item" and "第1个item", each a GBaseData wrapping a one-entry
                // map under the "content" key.
                ArrayList<GBaseData<String>> list = new ArrayList<>();
                for(int i=0; i < 2; i++){
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", "第" + i + "个item");

                    GBaseData<String> data = new GBaseData<>(map);
                    list.add(data);
                }

                ((MainListView) GameListFragment.this.getListView()).addAll(list, true);

            }
        };
    }
}
