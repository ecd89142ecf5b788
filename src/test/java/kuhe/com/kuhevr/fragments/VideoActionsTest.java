/*
 * Tests actions taken on a video's detail screen: favourites, comments and sharing while signed
 * in, and the sign-in prompt while signed out. Counts are read from the titles of the action
 * buttons, and backend calls are checked through requested(). The "my" lists opened from the menu
 * are EditableListViews, edited after their toolbar's settings item turns on edit mode. In these
 * lists, tapRow positions run one ahead of adapter indexes: item 0 is row 1.
 */
package kuhe.com.kuhevr.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.lang.reflect.Field;


import kuhe.com.kuhevr.AppTestSupport;
import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.MainActivity;
import kuhe.com.kuhevr.ui.CommentListView;
import kuhe.com.kuhevr.ui.EditableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.view.IconTextView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites, comments, share: from a video's detail screen, signed in. */
@RunWith(RobolectricTestRunner.class)
public class VideoActionsTest extends AppTestSupport {

    private static String count(MainActivity main, int buttonId) {
        // Returns the action button's title, which shows its count as text.
        return ((IconTextView) main.findViewById(buttonId)).getTitle().getText().toString();
    }

    private static EditableListView<?> myList(MainActivity main) {
        return find(main.findViewById(R.id.main_content), EditableListView.class);
    }

    /** Turns on edit mode from the toolbar, as its menu item does. */
    private static void editMode(MainActivity main) {
        // Edit mode requires bt_select_all to be among the page's touchable views: the toolbar is
        // found two parents above that button. Without it the toolbar stays null.
        android.support.v7.widget.Toolbar toolbar = null;
        View content = main.findViewById(R.id.main_content);
        for (View view : content.getTouchables()) {
            if (view.getId() == R.id.bt_select_all) {
                toolbar = (android.support.v7.widget.Toolbar) ((View) view.getParent().getParent()).findViewById(R.id.app_toolbar);
            }
        }
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
    }

    @Test
    public void favouriteIsAddedListedOpenedAndDeleted() throws Exception {
        MainActivity main = startMain();
        signIn(main, R.id.btn0);
        openDetail(main, 3);
        assertEquals("迷宫探险", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // The favourite count goes from 0 to 1 and a success toast appears; menu entry 1 then
        // lists the video with its duration.
        assertEquals("0", count(main, R.id.bt_collection));
        main.findViewById(R.id.bt_collection).performClick();
        waitFor(() -> "1".equals(count(main, R.id.bt_collection)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        idleFor(1000);
        openMenu(main, 1);
        waitFor(() -> myList(main) != null && myList(main).getAdapter().getCount() == 1);
        EditableListView<?> list = myList(main);
        assertNotNull(findText(list, "迷宫探险"));
        assertNotNull(findText(list, "01:17"));
        tapRow(list.getContainer(), 1);
        waitFor(() -> main.findViewById(R.id.tv_title) != null);
        assertEquals("迷宫探险", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        main.onBackPressed();
        idleFor(1000);

        editMode(main);
        main.findViewById(R.id.bt_select_all).performClick();
        assertEquals("取消全选", ((TextView) main.findViewById(R.id.bt_select_all)).getText().toString());
        // The id is read before delete, which removes the item from the adapter at once, ahead of
        // the backend call.
        long favouriteId = ((GBaseData<?>) list.getAdapter().getItem(0)).getId();
        main.findViewById(R.id.bt_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> requested("POST favorite/delete?ids=" + favouriteId));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // restoreData reloads the list from the backend, and the list must stay empty after the
        // deletion.
        list.restoreData();
        waitFor(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()) || list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void commentIsWrittenListedAndDeleted() throws Exception {
        MainActivity main = startMain();
        signIn(main, R.id.btn0);
        openDetail(main, 4);
        String before = count(main, R.id.bt_comment);
        main.findViewById(R.id.bt_comment).performClick();
        waitFor(() -> main.findViewById(R.id.input_comment) != null);
        CommentListView comments = find(main.findViewById(R.id.main_content), CommentListView.class);

        // An empty comment only shows a toast; no add request is sent.
        main.findViewById(R.id.glib_accept).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!requested("POST comment/add"));

        ((EditText) main.findViewById(R.id.input_comment)).setText("身临其境");
        // A submit that fails for want of network lets the user submit again.
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // isOnAddComment, a private flag of CommentListFragment read by reflection, must fall back
        // to false after the failed submit before the second submit is made.
        Field pending = CommentListFragment.class.getDeclaredField("isOnAddComment");
        pending.setAccessible(true);
        networkDown();
        main.findViewById(R.id.glib_accept).performClick();
        waitFor(() -> !pending.getBoolean(page));
        networkUp();
        main.findViewById(R.id.glib_accept).performClick();
        waitFor(() -> findText(comments, "身临其境") != null);
        assertNotNull(findText(comments, "QQ酷客"));
        // After a successful submit, the page's subtitle shows the old count plus one, e.g. "5"
        // becomes "6条评论"; the detail screen's button shows the same count after Back.
        String after = String.valueOf(Integer.parseInt(before) + 1);
        assertNotNull(findText(main.findViewById(R.id.tv_subtitle), after + "条评论"));

        main.onBackPressed();
        idleFor(1000);
        assertEquals(after, count(main, R.id.bt_comment));
        main.onBackPressed();
        idleFor(1000);

        openMenu(main, 2);
        waitFor(() -> myList(main) != null && findText(myList(main), "身临其境") != null);
        EditableListView<?> mine = myList(main);
        editMode(main);
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if ("身临其境".equals(((GBaseData<?>) mine.getAdapter().getItem(i)).getContent())) {
                // Row i+1 selects item i. The id is read before delete removes the item, so the
                // test can check for the delete call carrying that id.
                tapRow(mine.getContainer(), i + 1);
                long commentId = ((GBaseData<?>) mine.getAdapter().getItem(i)).getId();
                main.findViewById(R.id.bt_delete).performClick();
                waitFor(() -> requested("POST comment/delete?ids=" + commentId));
            }
        }
        // restoreData reloads "my comments"; the extra idle gives the reload time to finish before
        // the final check.
        mine.restoreData();
        waitFor(() -> mine.getAdapter().getCount() == 0 || findText(mine, "身临其境") == null);
        idleFor(500);
        assertTrue(findText(mine, "身临其境") == null);
    }

    @Test
    public void shareOpensThePanelAndCountsTheResult() throws Exception {
        MainActivity main = startMain();
        signIn(main, R.id.btn0);
        openDetail(main, 1);
        String before = count(main, R.id.bt_transmit);
        main.findViewById(R.id.bt_transmit).performClick();
        idle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("钢琴独奏", shadowOf(panel).getTitle().toString());
        // The first item of the share panel reports success at once. The shown count rises by one,
        // and the backend logs a share of video 12.
        shadowOf(panel).clickOnItem(0);
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count(main, R.id.bt_transmit));
        waitFor(() -> requested("POST video/share?id=12"));
    }

    @Test
    public void signedOutButtonsAskToSignIn() {
        MainActivity main = startMain();
        openDetail(main, 1);
        // While signed out, the comment button opens a sign-in dialog with the login buttons
        // instead of the comment input.
        main.findViewById(R.id.bt_comment).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertNotNull(ask.findViewById(R.id.btn0));
        assertTrue(main.findViewById(R.id.input_comment) == null);

        // Closed by Back on a screen that is then left, the dialog is built anew on the next one.
        ask.onBackPressed();
        idle();
        main.finish();
        MainActivity next = startMain();
        next.findViewById(R.id.icon_view).performClick();
        idle();
        // The header tap on the new main screen must show a dialog instance other than the one
        // closed on the previous screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
