/*
 * Base for fragments with a toolbar at the top. Its inner controller finds the toolbar by an
 * overridable id while preparing views, stores it in the fragment's field and then sets it up. A
 * menu and a navigation icon are applied only when their overridable ids are positive, and the
 * navigation button pops the fragment back stack. With the defaults, no menu and no icon are
 * applied, so subclasses override those getters to get them.
 */
package kuhe.com.kuhevr.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.utils.ReflectionUtils;

/**
 * 包含顶部导航栏的视图
 */
public abstract class AppToolbarFragment extends AppBaseFragment {
    private Toolbar toolbar;

    public Toolbar getToolbar() {
        return toolbar;
    }

    abstract class BaseFragmentController extends org.melvevex.android.glib.fragment.support.v4.BaseFragmentController {

        public BaseFragmentController(Context context, Fragment fragment) {
            super(context, fragment);
        }

        public BaseFragmentController(Context context) {
            super(context);
        }

        @Override
        public void prepareViews(LayoutInflater inflater, View content) {
            // prepareToolbar must run after this assignment, because it reads the field through
            // getToolbar.
            toolbar = ReflectionUtils.asType(content.findViewById(getToolbarId()), Toolbar.class);
            prepareToolbar();
        }

        protected int getToolbarId() {
            return R.id.app_toolbar;
        }

        protected int getMenuId() {
            return -1;
        }

        protected void prepareToolbar() {
            if (AppToolbarFragment.this.getToolbar() != null) {
                // The default menu id of -1 and the default icon id of 0 both fail the positive
                // check, so nothing is inflated or set.
                if (getMenuId() > 0) {
                    AppToolbarFragment.this.getToolbar().inflateMenu(getMenuId());
                }
                if (getNavigationIconDrawableId() > 0) {
                    AppToolbarFragment.this.getToolbar().setNavigationIcon(getNavigationIconDrawableId());
                }
                // The listener is set even when no icon id is given, so a navigation click always
                // pops the back stack once a toolbar is found.
                AppToolbarFragment.this.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppToolbarFragment.this.getFragmentManager().popBackStack();
                    }
                });
            }
        }

        protected int getNavigationIconDrawableId() {
            return 0;
        }
    }
}
