package kuhe.com.kuhevr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lidroid.xutils.DbUtils;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import kuhe.com.kuhevr.base.AppBaseActivity;
import kuhe.com.kuhevr.base.MainActivity;
import kuhe.com.kuhevr.base.SplashActivity;
import kuhe.com.kuhevr.ui.PersonalListView;
import kuhe.com.kuhevr.ui.VideoListView;
import kuhe.com.kuhevr.downloadApp.DownloadDataChanger;
import kuhe.com.kuhevr.downloadApp.DownloadService;

import org.junit.Before;
import org.melvevex.android.glib.base.GBaseApplication;
import org.melvevex.android.glib.utils.AppManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared by the tests: the backend stand-in runs, the app's process-wide singletons start anew
 * for each test (Robolectric makes a new application per test but keeps static fields), and the
 * main looper is driven by hand.
 */
public abstract class AppTestSupport {

    @Before
    public void startFresh() throws Exception {
        networkUp();
        BackendServer.start();
        ShadowChoreographer.setPaused(false);
        // The device has its storage card in (downloads go there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setStatic(GBaseApplication.class, "_instance", RuntimeEnvironment.getApplication());
        setStatic(AppManager.class, "_instance", null);
        setStatic(DownloadService.class, "DOWNLOAD_MANAGER", null);
        setStatic(DownloadDataChanger.class, "mInstance", null);
        setStatic(UMShareAPI.class, "instance", null);
        setStatic(AppBaseActivity.class, "isExit", false);
        ((Map<?, ?>) getStatic(DbUtils.class, "INSTANCES")).clear();
    }

    /** The main screen that startMain opened last. */
    protected static ActivityController<MainActivity> mainScreen;

    /** Starts the app as its launcher does, past the splash, on a later run (no guide). */
    protected static MainActivity startMain() {
        kuhe.com.kuhevr.base.App.getInstance().setFirstRun(false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(6000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainScreen.get();
        waitFor(() -> findText(main, "钢琴独奏") != null);
        return main;
    }

    /** Signs in through the left drawer's avatar and the login dialog's QQ (btn0) or WeChat (btn1) button. */
    protected static void signIn(MainActivity main, int buttonId) {
        main.findViewById(R.id.icon_view).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
        waitFor(() -> kuhe.com.kuhevr.base.App.getInstance().isLogin());
        idle();
    }

    /** Opens the detail screen of the home list's row at the position (1 is the first row). */
    protected static void openDetail(MainActivity main, int position) {
        tapRow((PullToRefreshListView) find(main.findViewById(R.id.main_content), VideoListView.class).getContainer(), position);
        waitFor(() -> main.findViewById(R.id.tv_title) != null);
    }

    /** Taps the left drawer's menu row at the position (1 favourites ... 4 settings). */
    protected static void openMenu(MainActivity main, int position) {
        tapRow((PullToRefreshListView) find(main.findViewById(R.id.left_drawer), PersonalListView.class).getContainer(), position);
        idleFor(500);
    }

    /** Cuts the app off the server: its HTTP goes through a proxy that refuses every connection. */
    protected static void networkDown() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        System.setProperty("http.nonProxyHosts", "");
    }

    protected static void networkUp() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** Whether the backend stand-in got this request ("METHOD path?query"). */
    protected static boolean requested(String line) throws Exception {
        List<String> requests = BackendServer.start().requests;
        synchronized (requests) {
            return requests.contains(line);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the activity's window frame by frame for a second, as a screen would (drawer slides move only while drawn). */
    protected static void showFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            decor.draw(canvas);
            idleFor(20);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idleFor(50);
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown TextView under the activity's window whose text contains the given text. */
    protected static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static TextView findText(View root, String text) {
        for (TextView view : texts(root)) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row at the list position (headers included), as a finger on it does. */
    protected static void tapRow(PullToRefreshListView list, int position) {
        ListView rows = list.getRefreshableView();
        rows.performItemClick(null, position, rows.getItemIdAtPosition(position));
        idle();
    }

    /** The TextViews shown under root, in drawing order. */
    protected static List<TextView> texts(View root) {
        List<TextView> result = new ArrayList<TextView>();
        if (root.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (root instanceof TextView) {
            result.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return result;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
