/*
 * Tests MyUnityActivity, the VR player screen, by playing Unity's side of the conversation. Each
 * test calls UnityHelper.Callback_Handler with a numeric event code, as Unity does. It reads the
 * app's replies from UnityPlayer.MESSAGES, where each message sent to Unity appears as {object,
 * method, data}. The reply method names show what each code asks for: 9004 starts the player with
 * its video, 9201 and 9203 ask for online and local video lists, 9202 for labels, 9206 for the
 * neighbours of a video, and 9204 and 9205 read and store a first-run flag. Code 9101 shows a
 * toast and 9100 closes the player; neither sends a reply. The player is opened from buttons on
 * the main screen and is built from the intent that the main screen recorded.
 */
package kuhe.com.kuhevr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.lidroid.xutils.http.HttpHandler;
import com.unity3d.player.UnityPlayer;

import kuhe.com.kuhevr.AppTestSupport;
import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.utils.UnityHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The VR player: Unity's part is played by calling UnityHelper.Callback_Handler as Unity does. */
@RunWith(RobolectricTestRunner.class)
public class UnityTest extends AppTestSupport {

    @Before
    public void framesOnlyAsTheClockMoves() {
        // The player's splash pulses for ever: unpaused frames would never let the looper idle.
        ShadowChoreographer.setPaused(true);
    }

    /** Sends Unity's event and returns what the app then sends to Unity, as {method, data}. */
    private static String[] unity(MyUnityActivity player, int event, String data) {
        // The message count is taken before the event is sent, so the wait ends only when a new
        // message arrives. Only the last message is returned. Example: with 3 messages recorded,
        // the event leads to an asynchronous backend query; once a fourth message appears, its
        // method and data are returned. Each reply must be addressed to the "Scripts" object.
        int before = UnityPlayer.MESSAGES.size();
        UnityHelper.Callback_Handler(String.valueOf(event), UnityHelper.CALLBACK_OWNER, data, player);
        waitFor(() -> UnityPlayer.MESSAGES.size() > before);
        String[] sent = UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1);
        assertEquals("Scripts", sent[0]);
        return new String[]{sent[1], sent[2]};
    }

    private static MyUnityActivity open(MainActivity main, int buttonId) {
        // Robolectric records the started intent but does not launch its activity, so the player
        // is built here from that intent, which keeps the extras set by the main screen.
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyUnityActivity.class.getName(), intent.getComponent().getClassName());
        MyUnityActivity player = Robolectric.buildActivity(MyUnityActivity.class, intent).setup().get();
        idle();
        return player;
    }

    @Test
    public void playerStartsWithTheVideoAndAnswersUnity() throws Exception {
        MainActivity main = startMain();
        openDetail(main, 1);
        MyUnityActivity player = open(main, R.id.singleScreen);
        // A splash image covers the player until init has been answered; 1.5 s after the reply,
        // the image has been removed.
        assertNotNull("splash over the player", player.findViewById(R.id.image));

        String[] init = unity(player, 9004, "");
        assertEquals("Callback_init", init[0]);
        JSONObject video = new JSONObject(init[1]);
        assertEquals("钢琴独奏", video.getString("name"));
        // The single-screen button opens the player with vrMode "false"; the double-screen test
        // expects "true".
        assertEquals("false", video.getString("vrMode"));
        idleFor(1500);
        assertNull("splash gone once ready", player.findViewById(R.id.image));

        // List queries carry page, size and keyword as JSON strings. The reply's list holds that
        // page of the keyword's videos: here 4 videos tagged "运动".
        String[] videos = unity(player, 9201, "{\"page\":\"1\",\"size\":\"4\",\"keyword\":\"运动\"}");
        assertEquals("Callback_Query_Video_List", videos[0]);
        JSONArray list = new JSONObject(videos[1]).getJSONArray("list");
        assertEquals(4, list.length());
        assertEquals("运动", list.getJSONObject(0).getString("keywords"));

        String[] labels = unity(player, 9202, "");
        assertEquals("Callback_Query_Label_List", labels[0]);
        assertEquals("风景", new JSONObject(labels[1]).getJSONArray("list").getJSONObject(3).getString("title"));

        // The data of event 9206 is a video id. For id 12 the reply holds the previous video, id
        // 11. An unknown id such as 999 gets the failure method instead, and a toast.
        String[] around = unity(player, 9206, "12");
        assertEquals("Callback_Query_Video_Next_Prev", around[0]);
        assertEquals(11, new JSONObject(around[1]).getJSONObject("prev").getInt("id"));

        String[] failure = unity(player, 9206, "999");
        assertEquals("Callback_Query_Failure", failure[0]);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        // With the network off, a list query also answers with the failure method; networkUp
        // restores the network for the later steps.
        networkDown();
        assertEquals("Callback_Query_Failure", unity(player, 9201, "{\"page\":\"1\",\"size\":\"4\",\"keyword\":\"运动\"}")[0]);
        networkUp();

        // Events 9101 and 9100 send nothing back, so they are called directly rather than through
        // unity(), which waits for a reply.
        UnityHelper.Callback_Handler("9101", "Scripts", "你好", player);
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        UnityHelper.Callback_Handler("9100", "Scripts", "", player);
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void homeButtonOpensThePlayerWithoutAVideoInVrMode() {
        MainActivity main = startMain();
        MyUnityActivity player = open(main, R.id.bt_main_vr);
        // Opened from the home VR button, the player has no video, so the init data is an empty
        // string.
        assertEquals("", unity(player, 9004, "")[1]);
    }

    @Test
    public void doubleScreenAsksForVrMode() throws Exception {
        MainActivity main = startMain();
        openDetail(main, 2);
        MyUnityActivity player = open(main, R.id.doubleScreen);
        assertEquals("true", new JSONObject(unity(player, 9004, "")[1]).getString("vrMode"));
    }

    @Test
    public void firstRunFlagIsAskedAndStored() {
        MainActivity main = startMain();
        MyUnityActivity player = open(main, R.id.bt_main_vr);
        // The first-run flag reads "true" until event 9205 stores "false"; the next 9204 query
        // returns the stored value.
        assertEquals("true", unity(player, 9204, "")[1]);
        UnityHelper.Callback_Handler("9205", "Scripts", "false", player);
        idle();
        assertEquals("false", unity(player, 9204, "")[1]);
    }

    private static void download(MainActivity main, int position, long videoId) {
        // The wait needs a DownloadInfo for the video id in the download manager, and that info
        // must have reached SUCCESS. Tapping download moves the main screen to My downloads, so
        // two Back presses are needed to return home.
        openDetail(main, position);
        main.findViewById(R.id.bt_download).performClick();
        waitFor(() -> DownloadService.getDownloadManager(App.getInstance()).getDownloadInfoByUId(videoId) != null
                && DownloadService.getDownloadManager(App.getInstance()).getDownloadInfoByUId(videoId).getState() == HttpHandler.State.SUCCESS);
        // Back from My downloads, then from the detail screen.
        main.onBackPressed();
        idleFor(1000);
        main.onBackPressed();
        idleFor(1000);
    }

    @Test
    public void localListHasTheFinishedDownloadsOfTheKeyword() throws Exception {
        // Videos 10 and 12 are downloaded from home positions 3 and 1. Only video 12 has the
        // keyword "音乐", so the local list and its recordCount both come to 1, and a page size of 1
        // still returns it. Its src2k points at the downloaded file. For "运动" the list is empty;
        // replace turns an empty JSON array "[]" into "", so either form of empty list passes.
        MainActivity main = startMain();
        download(main, 3, 10);
        download(main, 1, 12);
        MyUnityActivity player = open(main, R.id.bt_main_vr);

        String[] local = unity(player, 9203, "{\"page\":\"1\",\"size\":\"8\",\"keyword\":\"音乐\"}");
        assertEquals("Callback_Query_Video_List", local[0]);
        JSONArray list = new JSONObject(local[1]).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals(1, new JSONObject(local[1]).getInt("recordCount"));
        assertEquals("the page is taken from the matches", "钢琴独奏", new JSONObject(unity(player, 9203,
                "{\"page\":\"1\",\"size\":\"1\",\"keyword\":\"音乐\"}")[1]).getJSONArray("list").getJSONObject(0).getString("name"));
        assertEquals("钢琴独奏", list.getJSONObject(0).getString("name"));
        assertTrue(list.getJSONObject(0).getString("src2k").endsWith("download/video12.mp4"));
        assertEquals("", new JSONObject(unity(player, 9203, "{\"page\":\"1\",\"size\":\"8\",\"keyword\":\"运动\"}")[1]).get("list").toString().replace("[]", ""));
    }

    @Test
    public void backAsksBeforeLeavingThePlayer() {
        MainActivity main = startMain();
        MyUnityActivity player = open(main, R.id.bt_main_vr);
        // Back returns false from onKeyDown and shows a confirmation dialog instead of finishing.
        // Only the dialog's positive button finishes the player.
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否真的确认退出VR", shadowOf(ask).getTitle().toString());
        assertFalse(player.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(player.isFinishing());
    }
}
