/*
 * Robolectric tests that drive account handling on the main screen against BackendServer, whose
 * request log is read back to count calls. The first test signs in through two login buttons and
 * checks the drawer header's name and avatar. It also checks that registration happens once per
 * new account, and that the signed-in user is restored after the in-memory user cache is cleared
 * and a new main screen starts. The second test walks the settings page through the version check,
 * the update dialog and logout. Both rely on AppTestSupport helpers such as waitFor and idle,
 * which run the main looper until a condition holds, so each click must be followed by a wait
 * before its result is read.
 */
package kuhe.com.kuhevr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Observable;

import backend.BackendServer;
import kuhe.com.kuhevr.AppTestSupport;
import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.common.DocumentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.view.IconTextView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign in and out; settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Reads the title of the drawer header's IconTextView. The tests treat "点击登录" there as the
     * signed-out placeholder, and any other text as the signed-in user's name.
     */
    private static String drawerName(MainActivity main) {
        return ((IconTextView) main.findViewById(R.id.icon_view)).getTitle().getText().toString();
    }

    /**
     * Counts logged requests that begin with "POST " followed by the path, so a path followed by a
     * query string still matches. The loop holds the list's lock so that it does not iterate while
     * another holder of that lock changes the list.
     */
    private static int count(List<String> requests, String path) {
        int n = 0;
        synchronized (requests) {
            for (String request : requests) {
                n += request.startsWith("POST " + path) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void signsInRegistersNewUsersAndKeepsThemAcrossStarts() throws Exception {
        // The registration count is taken as a baseline before signing in, so requests left over
        // from earlier starts do not affect the later equality checks.
        List<String> requests = BackendServer.start().requests;
        MainActivity main = startMain();
        assertEquals("点击登录", drawerName(main));

        int regists = count(requests, "user/regist");
        signIn(main, R.id.btn1);
        waitFor(() -> "微信酷客".equals(drawerName(main)));
        IconTextView header = main.findViewById(R.id.icon_view);
        // Avatar loading is asynchronous, so the wait needs both the logged image request and a
        // drawable actually set on the header icon.
        waitFor(() -> requested("GET files/avatar_wx.png") && header.getIcon().getDrawable() != null);
        main.openDrawerLayout(Gravity.START);
        // showFrames lets the drawer's opening animation run; without it, isShown would not yet
        // reflect the open drawer.
        showFrames(main);
        assertTrue(header.getTitle().isShown() && header.getIcon().isShown());
        // Signing in with a new account makes exactly one registration call.
        assertEquals(regists + 1, count(requests, "user/regist"));
        assertEquals("wx-openid-2001", App.getInstance().getUserData().getValue("usrOthrAuthValue"));

        App.getInstance().logout();
        // idle lets the logout reach the drawer header, which must be back on the placeholder
        // before the next sign-in is checked.
        idle();
        assertEquals("点击登录", drawerName(main));
        signIn(main, R.id.btn1);
        waitFor(() -> "微信酷客".equals(drawerName(main)));
        assertEquals("a known user only logs in", regists + 1, count(requests, "user/regist"));

        App.getInstance().logout();
        signIn(main, R.id.btn0);
        waitFor(() -> "QQ酷客".equals(drawerName(main)));

        // Clearing App's private userDataCache by reflection forces the new main screen to rebuild
        // the user from whatever App keeps beyond that cache. The "QQ酷客" name reappearing shows
        // that the signed-in account survives a new start.
        Field cache = App.class.getDeclaredField("userDataCache");
        cache.setAccessible(true);
        cache.set(App.getInstance(), null);
        MainActivity again = startMain();
        waitFor(() -> "QQ酷客".equals(drawerName(again)));

        // A closed main screen's drawer no longer follows the account.
        Field drawers = App.class.getDeclaredField("personalDrawerObservable");
        drawers.setAccessible(true);
        // The header follows the account as an observer of this java.util.Observable. Destroying
        // the main screen through the controller that AppTestSupport keeps must remove exactly one
        // observer, so the observer count drops by one.
        Observable observable = (Observable) drawers.get(App.getInstance());
        int following = observable.countObservers();
        mainScreen.pause().stop().destroy();
        assertEquals(following - 1, observable.countObservers());
    }

    @Test
    public void settingsShowTheVersionCheckForUpdatesAndLogOut() throws Exception {
        MainActivity main = startMain();
        signIn(main, R.id.btn0);
        // Menu entry 4 leads to the settings page; its check button appears only once that page
        // has been inflated, hence the wait.
        openMenu(main, 4);
        waitFor(() -> main.findViewById(R.id.bt_check) != null);
        // tv_info shows the installed package's version name.
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_info)).getText().toString());

        main.findViewById(R.id.bt_check).performClick();
        // The version check is answered asynchronously by the backend, so the test waits until a
        // dialog is both created and showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现有新版本", shadowOf(offer).getTitle().toString());
        // Accepting the offer starts an ACTION_VIEW intent whose data is the package address
        // returned by the backend.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:18080/files/kuhevr-2.apk", open.getDataString());

        // Raising the installed versionCode to 2 through Robolectric's package manager shadow
        // makes the same backend answer no newer than the installed version. The dialog then
        // reports that the app is already up to date, followed by the version name.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = 2;
        main.findViewById(R.id.bt_check).performClick();
        // getLatestAlertDialog keeps returning the first dialog until another one is built, so the
        // wait is for a different instance.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        assertEquals("已经是最新版本:1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Asked with no screen, the dialog is built on the app; an empty version list offers nothing.
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        App.getInstance().popUpdateVersionDialog(null, new DocumentData());
        // Only the creation of a new dialog is checked here; its content is not.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != latest);
        // A hand-built Request tagged with the document-list string id delivers an empty list
        // straight to onSuccess, without any network call. The test only requires that this empty
        // answer does not throw.
        Request<String> empty = new Request<String>("http://h/document/list", HttpMethod.GET);
        empty.setRId(R.string.url_document_list_query);
        empty.setContent("{\"success\":1,\"message\":\"操作成功\",\"content\":{\"list\":[]}}");
        main.onSuccess(empty);

        main.findViewById(R.id.bt_logout).performClick();
        // After logout the settings page is closed: bt_logout is no longer found, while the drawer
        // header is back with its placeholder.
        idleFor(1000);
        assertFalse(App.getInstance().isLogin());
        assertEquals("点击登录", drawerName(main));
        assertTrue(main.findViewById(R.id.bt_logout) == null);
        assertNotNull(main.findViewById(R.id.icon_view));
    }
}
