/*
 * Runs the main screen: a button that launches MyUnityActivity and a ViewPager whose pages are
 * fragments created by reflection from fragmentArray. When the controller prepares views, it
 * builds fragmentList first and then gives that list to the pager adapter. The page listener
 * cross-fades neighbouring page views and records the selected page in currentTab. As an Observer,
 * update takes a DocumentData, turns its title into a keyword and makes the current tab's video
 * list reload with that keyword.
 */
package kuhe.com.kuhevr.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.MyUnityActivity;
import kuhe.com.kuhevr.data.common.DocumentData;
import kuhe.com.kuhevr.fragments.index.VideoListFragment;
import kuhe.com.kuhevr.ui.VideoListView;

import org.melvevex.android.glib.fragment.support.v4.AppPagerAdapter;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.fragment.v4.BaseFragment;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ToastUtils;

public class MainFragment extends AppBaseFragment implements Observer {
    @ViewInject(R.id.bt_main_vr)
    private ImageButton btVr;

    @ViewInject(R.id.main_viewpager)
    private ViewPager viewPager;

    /**
     * Starts MyUnityActivity with an explicit intent that carries no extras.
     */
    @OnClick(value = R.id.bt_main_vr)
    public void onClick(View view) {
        Intent intent =new Intent();
        intent.setClass(getActivity(), MyUnityActivity.class);
        startActivity(intent);
    }

    @Override
    protected BaseFragmentController prepareController() {
        return new BaseFragmentController(getContext(), this) {
            @Override
            public void onSaveState(Bundle savedInstanceState) {

            }

            @Override
            public void onRestoreState(Bundle savedInstanceState) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_main;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View container) {
                App.getInstance().AppLogByPP().i("prepare");
                // The order matters: prepareFragments swaps fragmentList for a new list, so an
                // adapter built first would keep the old empty list.
                prepareFragments();
                preparePager();
            }
        };
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Starts empty, so resetFragmentAlpha's bounds check just returns before the pages exist;
     * prepareFragments replaces the list rather than clearing it.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Index i of this array becomes page i. Each class is created with newInstance and cast to
     * AppListFragment, so it needs an accessible no-argument constructor and must be an
     * AppListFragment.
     */
    private static Class<?>[] fragmentArray = {
            VideoListFragment.class
    };

    private void prepareFragments() {
        this.fragmentList = new ArrayList<>();

        for (int i = 0; i < fragmentArray.length; i++) {
            AppListFragment fragment = null;
            try {
                fragment = (AppListFragment) fragmentArray[i].newInstance();
                // @notice 直接new出来的fragment, 需要手动 setActivity。其他手动创建的fragment,也在这里
                fragment.setActivity(getActivity());
                fragment.setArguments(new Bundle());

                fragment.getController().setOnCreateViewListener(new BaseFragmentController.OnCreateViewListener() {
                    @Override
                    public void onCreateView(BaseFragmentController controller, View view) {
                    }
                });
            } catch (Exception e) {
                org.melvevex.android.glib.utils.GLog.fooman().e(e);
            }

            // Runs even when creation threw and fragment is still null, so list positions stay
            // aligned with fragmentArray.
            this.fragmentList.add(fragment);
        }
    }

    private void preparePager() {
        this.getViewPager().setAdapter(
                new AppPagerAdapter(getChildFragmentManager(), this.fragmentList)
        );
        this.getViewPager().setCurrentItem(0);
        this.getViewPager().addOnPageChangeListener(new MainPageChangeListener());

    }

    private class MainPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float percent, int pixels) {
            int curIndex = currentTab;
            // ViewPager passes the left visible page as position and the right page's share as
            // percent. Example: currentTab 0, position 0, percent 0.3 gives page 0 alpha 0.7 and
            // page 1 alpha 0.3.
            if (curIndex == position) {
                // 当前的页面向左滑
                resetFragmentAlpha(curIndex, 1 - percent);
                resetFragmentAlpha(curIndex + 1, percent);
            } else if (curIndex == position + 1) {
                // 当前页面向右滑
                resetFragmentAlpha(curIndex, percent);
                // Here position is the page before the current one. With currentTab 1, position 0
                // and percent 0.8, page 1 gets 0.8 and page 0 gets 0.2.
                resetFragmentAlpha(position, 1 - percent);
            }
        }

        @Override
        public void onPageSelected(int index) {
            // currentTab changes only here, so during a drag it still names the page where the
            // drag began.
            currentTab = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    int currentTab = 0;

    private void resetFragmentAlpha(int index, float v) {
        // Ignores indices outside the list, such as 1 when there is one page, and also pages whose
        // view is not created yet.
        if (index < 0 || index >= this.fragmentList.size()) return;

        View view = this.fragmentList.get(index).getView();
        if (view != null) {
            view.setAlpha(v);
        }
    }

    public VideoListFragment getVideoListFragment() {
        GLog.fooman().i("<fragmentList>" + fragmentList);
        return ReflectionUtils.asType(this.fragmentList.get(this.currentTab), VideoListFragment.class);
    }

    @Override
    public void update(Observable observable, Object data) {
        this.getViewPager().setCurrentItem(0);
        DocumentData documentData = (DocumentData) data;
        // A negative id leaves the keyword empty; any other id uses the "title" value, with an
        // empty fallback.
        String keyword = "";
        if (!(documentData.getId() < 0)) {
            keyword = StringUtils.getString(documentData.getValue("title"), "").toString();
        }
        // Only a VideoListFragment on the current tab reacts; any other fragment type ignores the
        // update.
        if (ReflectionUtils.isType(this.fragmentList.get(this.currentTab), VideoListFragment.class)) {
            VideoListFragment videoListFragment = ReflectionUtils.asType(this.fragmentList.get(this.currentTab), VideoListFragment.class);
            VideoListView videoListView = ReflectionUtils.asType(videoListFragment.getListView(), VideoListView.class);
            App.getInstance().AppLogByPP().i(videoListFragment);
            App.getInstance().AppLogByPP().i(videoListView);
            App.getInstance().AppLogByPP().i(videoListFragment.getListView());
            if (videoListView != null) {
                // label is set before restoreData so that the reload uses the new keyword.
                videoListView.label = keyword;
                videoListView.restoreData();
            } else {
                // Reached when the list view can't be taken as a VideoListView; a toast asks the
                // user to choose again.
                ToastUtils.show(getActivity(), "网络异常，请重新选择…");

            }
        }
    }
}
