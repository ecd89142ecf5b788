/*
 * Provides the shared edit mode for fragments that show an EditableListView with a bottom action
 * menu. The controller's prepareViews binds the list and the menu, switches the adapter out of
 * edit mode, collapses the menu, and then wires the select-all and delete buttons. The toolbar's
 * settings item toggles edit mode and slides the menu in or out through updateBottomMenu. Delete
 * keeps only the unselected rows and passes the selected ids, comma-joined, to deleteOnline, which
 * is empty here and can be overridden by subclasses.
 */
package kuhe.com.kuhevr.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.parse.adapter.EditableListViewAdapter;
import kuhe.com.kuhevr.ui.EditableListView;

import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ViewUtils;

public abstract class ToolbarEditableListViewFragment extends AppToolbarFragment {
    @ViewInject(R.id.menu_bottom)
    private View bottomMenu;
    /**
     * Kept so that a new height animation can cancel the one still running.
     */
    private ValueAnimator bottomMenuAnim;
    private EditableListView listView;

    public EditableListView getListView() {
        return listView;
    }

    /**
     * Receives the comma-joined ids of the rows removed by the delete button, after the list has
     * already been rebuilt locally; it is called even when nothing was selected, with an empty
     * string.
     */
    protected void deleteOnline(String ids) {
    }

    /**
     * Tracks whether the select-all button last selected or cleared the rows; it flips on each
     * press and picks the button label.
     */
    private boolean isSelectAll = false;

    /**
     * Animates bottomMenu's height over 300 ms, from its current measured height to 98 when shown
     * or to 0 when hidden; bottomMenu must already be set by prepareViews.
     */
    private void updateBottomMenu(boolean isDisplay) {
        // Cancelling first stops an earlier animation from still writing heights while this one
        // runs, for example on a quick double toggle.
        if (bottomMenuAnim != null) {
            bottomMenuAnim.cancel();
        }
        bottomMenuAnim = ValueAnimator.ofInt(bottomMenu.getMeasuredHeight(), isDisplay ? 98 : 0);
        bottomMenuAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                ViewUtils.setViewHeight(bottomMenu, val, true);
            }
        });
        bottomMenuAnim.setDuration(300);
        bottomMenuAnim.start();
    }

    abstract class BaseFragmentController extends AppToolbarFragment.BaseFragmentController {
        public BaseFragmentController(Context ctx, Fragment fragment) {
            super(ctx, fragment);
        }

        @Override
        public void onSaveState(Bundle bundle) {

        }

        @Override
        public void onRestoreState(Bundle bundle) {

        }

        @Override
        public void prepareViews(LayoutInflater layoutInflater, View content) {
            super.prepareViews(layoutInflater, content);
            // Both views are looked up here, and the buttons, the toolbar handler and
            // updateBottomMenu all rely on them, so prepareViews must run before any of those are
            // used.
            listView = (EditableListView) content.findViewById(R.id.listview);
            bottomMenu = content.findViewById(R.id.menu_bottom);

            // Edit mode is forced off only when the adapter resolves as an
            // EditableListViewAdapter; the menu is collapsed either way, so the screen starts in
            // view mode.
            if (ReflectionUtils.asType(listView.getAdapter(), EditableListViewAdapter.class) != null)
                ReflectionUtils.asType(listView.getAdapter(), EditableListViewAdapter.class).setEditMode(false);
            updateBottomMenu(false);

            Button selectAll = (Button) content.findViewById(R.id.bt_select_all);
            Button delete = (Button) content.findViewById(R.id.bt_delete);

            selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag first, then pushes the new state to the adapter and relabels
                    // the button to offer the opposite action.
                    isSelectAll = !isSelectAll;
                    ReflectionUtils.asType(listView.getAdapter(), EditableListViewAdapter.class).setSelectAll(isSelectAll);
                    TextViewParse.setValue(view, isSelectAll ? getString(R.string.t_cancel_select_all) : getString(R.string.t_select_all));
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditableListViewAdapter adapter = ReflectionUtils.asType(getListView().getAdapter(), EditableListViewAdapter.class);
                    int count = adapter.getCount();
                    App.getInstance().AppLogByPP().i(adapter);
                    StringBuilder sb = new StringBuilder();
                    List<EditableListData> removeList = new ArrayList<>();
                    // Splits the rows by selection: selected ids go into sb, and unselected rows
                    // go into removeList, which holds the rows that stay. Example: ids 3, 5 and 7
                    // with 5 and 7 selected give sb "5,7," and a list holding only item 3.
                    for (int i = 0; i < count; i++) {
                        if (adapter.getItemSelected(i)) {
                            sb.append(adapter.getItem(i).getId() + ",");
                        } else {
                            removeList.add(adapter.getItem(i));
                        }
                    }
                    // The list is rebuilt from the kept rows and the adapter is notified, so the
                    // deleted rows disappear before the online call.
                    getListView().clear();
                    getListView().addAll(removeList);
                    getListView().getAdapter().notifyDataSetChanged();

                    String ids = sb.toString();
                    // Drops the trailing comma, turning "5,7," into "5,7"; with nothing selected,
                    // ids stays empty.
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    App.getInstance().AppLogByPP().i(ids);
                    deleteOnline(ids);
                }
            });
        }

        @Override
        protected int getMenuId() {
            return R.menu.menu_editable;
        }

        @Override
        protected void prepareToolbar() {
            super.prepareToolbar();

            // Toolbar setup is skipped when the layout has no toolbar.
            if (getToolbar() != null) {
                getToolbar().setNavigationIcon(R.drawable.ic_back);
                getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean result = true;
                        int id = item.getItemId();

                        switch (id) {
                            // The settings item toggles edit mode and shows the bottom menu only
                            // while edit mode is on; every item click reports handled by returning
                            // true.
                            case R.id.action_settings:
                                EditableListViewAdapter adapter = ReflectionUtils.asType(listView.getAdapter(), EditableListViewAdapter.class);
                                adapter.setEditMode(!adapter.isEditMode());

                                updateBottomMenu(adapter.isEditMode());
                                break;
                        }

                        return result;
                    }
                });
            }
        }


    }
}
