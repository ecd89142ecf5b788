/*
 * Robolectric tests of app start: the splash screen's timing, the first-run guide pager, and how
 * the main screen handles Back while a drawer is open. idleFor moves the looper clock forward, so
 * the durations here fix the splash timing: the splash is still up after 4 s, and by 6 s it has
 * shown the guide or opened the main screen. App's first-run flag decides which of those two
 * happens; the guide's entry button clears that flag.
 */
package kuhe.com.kuhevr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import kuhe.com.kuhevr.AppTestSupport;
import kuhe.com.kuhevr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Start, splash and first-run guide; Back and the drawers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstRunShowsTheGuideWhoseEntryOpensMain() {
        // setup runs the splash through create, start and resume. On a first run the splash is not
        // finished after 4 s, and 2 s later its guide pager is present in the same activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(4000);
        assertFalse(splash.isFinishing());
        idleFor(2000);
        ViewPager guide = splash.findViewById(R.id.view_pager);
        // The guide has 6 pages. Its entry button stays fully transparent until the last page
        // (index 5) is current, and it is fully opaque one second after that.
        assertEquals(6, guide.getAdapter().getCount());
        assertEquals(0f, splash.findViewById(R.id.bt_trigger).getAlpha(), 0f);
        guide.setCurrentItem(5);
        idleFor(1000);
        assertEquals(1f, splash.findViewById(R.id.bt_trigger).getAlpha(), 0f);

        // The guide's entry button starts MainActivity, finishes the splash and clears the
        // first-run flag, which is why a later run skips the guide.
        splash.findViewById(R.id.bt_check).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(App.getInstance().isFirstRun());
    }

    @Test
    public void laterRunGoesStraightToMain() {
        App.getInstance().setFirstRun(false);
        // Back during the splash leaves it, and its end then opens nothing (frames follow the clock).
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        // Back after 1 s, followed by full teardown, leaves the splash early. Even after 5 more
        // seconds no activity has been started, so the splash's delayed step opens nothing once
        // the splash is gone.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idleFor(5000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        // Frames are resumed before the next splash, so its end runs normally.
        ShadowChoreographer.setPaused(false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a later run, 6 s is enough for the splash to open MainActivity and finish. The
        // pager's alpha of 0 shows that the guide was never faded in.
        idleFor(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0f, ((ViewPager) splash.findViewById(R.id.view_pager)).getAlpha(), 0f);
        System.out.println("DBG second=" + shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backClosesAnOpenDrawerThenAsksBeforeLeaving() {
        MainActivity main = startMain();
        DrawerLayout drawers = main.getDrawerLayout();
        // The toolbar's settings action opens the end drawer; showFrames runs the animation so
        // that isDrawerOpen reports the settled state.
        main.getToolbar().getMenu().performIdentifierAction(R.id.action_settings, 0);
        showFrames(main);
        assertTrue(drawers.isDrawerOpen(Gravity.END));

        // The first Back only closes the open drawer and keeps the activity alive.
        main.onBackPressed();
        showFrames(main);
        assertFalse(drawers.isDrawerOpen(Gravity.END));
        assertFalse(main.isFinishing());

        // With no drawer open, Back shows a toast asking for a second press instead of finishing.
        main.onBackPressed();
        idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
