/*
 * Splash screen that slowly zooms its background and then either shows a first-run guide pager or
 * goes straight to MainActivity. The background animation's end callback makes the choice using
 * App's first-run flag. The guide is a ViewPager of six image pages, and the entry view fades in
 * only on the last page; clicking bt_check calls toMain, which opens MainActivity and closes the
 * hosting activity.
 */
package kuhe.com.kuhevr.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.MainActivity;
import kuhe.com.kuhevr.parse.adapter.AppPagerAdapter;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;

public class SplashFragment extends AppBaseFragment {

    @ViewInject(R.id.glib_background)
    private ImageView background;
    @ViewInject(R.id.glib_ui_container)
    private View container;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.bt_trigger)
    private View trigger;

    @OnClick(R.id.bt_check)
    public void onEntry(View view) {
        toMain();
    }

    @Override
    protected BaseFragmentController prepareController() {
        return new BaseFragmentController(getActivity(), this) {
            @Override
            public void onSaveState(Bundle savedInstanceState) {

            }

            @Override
            public void onRestoreState(Bundle savedInstanceState) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_splash;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View container) {
                // The background grows to 120% on both axes over 5000 ms before anything else
                // happens.
                float s = 1.2f;
                int duration = 5000;
                background.animate().scaleY(s).scaleX(s).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // A splash left by Back before the zoom ends leads nowhere.
                        if (getActivity() == null) {
                            return;
                        }
                        if (App.getInstance().isFirstRun()) {
                            // The flag is cleared before the guide is shown, so the guide appears
                            // on one launch only.
                            App.getInstance().setFirstRun(false);
                            initViewPager();
                        } else {
                            toMain();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }
        };
    }

    /**
     * Finishing the hosting activity takes the splash out of the back stack, so Back from
     * MainActivity won't return here.
     */
    private void toMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void initViewPager() {
        // Fades the pager in over 600 ms.
        viewPager.animate().alpha(1).setDuration(600).start();
        int[] rids = {R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5};
        List<GBaseData> list = new ArrayList<>();
        for (int i = 0; i < rids.length; i++) {
            // Each page only carries a drawable id, wrapped in GBaseData for the adapter.
            GBaseData content = new GBaseData();
            content.setRId(rids[i]);
            list.add(content);
        }
        AppPagerAdapter pageAdapter = new AppPagerAdapter(getChildFragmentManager());
        pageAdapter.setDataList(list);
        viewPager.setAdapter(pageAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float percent, int pixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the entry button is only shown on the last page
                if (position == viewPager.getAdapter().getCount() - 1) {
                    trigger.animate().alpha(1).setDuration(300).start();
                } else {
                    // A duration of 0 hides the view at once when the user leaves the last page.
                    trigger.animate().alpha(0).setDuration(0).start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
