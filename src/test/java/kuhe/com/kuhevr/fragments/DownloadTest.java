/*
 * Tests video downloads from a video's detail screen into the My downloads EditableListView. This
 * covers stopping and resuming with an HTTP range request, playing the local file, deleting in
 * edit mode, and recovering from a failed download. Progress is checked in three places: the
 * download manager's DownloadInfo for a video id, the Video row in the xUtils database, and the
 * file on disk. The file is compared byte for byte with what BackendServer.videoByte yields for
 * each offset.
 */
package kuhe.com.kuhevr.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Observable;

import backend.BackendServer;
import kuhe.com.kuhevr.AppTestSupport;
import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.MainActivity;
import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.data.db.entity.Video;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.ui.EditableListView;
import kuhe.com.kuhevr.utils.DBUtil;
import kuhe.com.kuhevr.utils.VideoDownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.base.GBaseData;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Downloads, from a video's detail screen to My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestSupport {
    /**
     * Length of each served test video: 512 × 1024 = 524288 bytes. The partial-size and
     * full-content checks rely on it.
     */
    private static final int SIZE = 512 * 1024;

    private static DownloadInfo info(long videoId) {
        // Returns null when the manager holds no entry for the id, as after a deletion.
        return DownloadService.getDownloadManager(App.getInstance()).getDownloadInfoByUId(videoId);
    }

    private static Video row(long videoId) throws Exception {
        // Opens the database with the app's name and version and returns the first Video row for
        // the id, or null.
        DbUtils db = DBUtil.initDB(DBUtil.DB_NAME, DBUtil.VERSION);
        return db.findFirst(Selector.from(Video.class).where("videoId", "=", videoId));
    }

    private static EditableListView<?> downloads(MainActivity main) {
        return find(main.findViewById(R.id.main_content), EditableListView.class);
    }

    private static byte[] expected(String name, int from) {
        // Builds the expected bytes from offset from up to SIZE; from 0 gives all 524288 bytes.
        byte[] bytes = new byte[SIZE - from];
        for (int i = from; i < SIZE; i++) {
            bytes[i - from] = BackendServer.videoByte(name, i);
        }
        return bytes;
    }

    @Test
    public void downloadIsListedStoppedResumedPlayedAndDeleted() throws Exception {
        MainActivity main = startMain();
        openDetail(main, 2);
        assertEquals("音乐现场", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        main.findViewById(R.id.bt_download).performClick();
        // The download count goes from 3 to 4 as soon as the button is tapped. The screen then
        // moves to My downloads with one entry, and the backend logs the download call for video
        // 11.
        assertNotNull(findText(main.findViewById(R.id.bt_download), "4"));
        waitFor(() -> downloads(main) != null && downloads(main).getAdapter().getCount() == 1);
        waitFor(() -> requested("POST video/download?id=11"));
        EditableListView<?> list = downloads(main);
        assertNotNull(findText(list, "音乐现场"));
        assertNotNull(findText(list, "02:23"));

        waitFor(() -> info(11).getState() == HttpHandler.State.LOADING && findText(list, "正在下载：") != null);
        assertTrue(((EditableListData<?>) list.getAdapter().getItem(0)).getPercent() >= 0);
        // Tapping a row while it loads cancels the download, leaving a partial file in the app's
        // download folder.
        tapRow(list.getContainer(), 1);
        waitFor(() -> info(11).getState() == HttpHandler.State.CANCELLED);
        File file = new File(info(11).getFileSavePath());
        long partial = file.length();
        assertTrue(partial > 0 && partial < SIZE);
        assertTrue(file.getParent().endsWith("kuhe.com.kuhevr" + File.separator + "download"));

        // A second tap resumes the download. The range header starts at the partial length, and
        // the finished file equals the whole expected content, so the resumed bytes follow the
        // kept ones. getCompelete() of 1 marks a finished row.
        tapRow(list.getContainer(), 1);
        waitFor(() -> info(11).getState() == HttpHandler.State.SUCCESS);
        assertTrue(requested("GET files/video11.mp4 bytes=" + partial + "-"));
        assertArrayEquals(expected("video11.mp4", 0), Files.readAllBytes(file.toPath()));
        waitFor(() -> row(11).getCompelete() == 1);

        tapRow(list.getContainer(), 1);
        // Tapping a finished row opens its detail screen. The play intent carries the video under
        // "glib_key_data", with src2k set to the local file path.
        waitFor(() -> main.findViewById(R.id.singleScreen) != null);
        main.findViewById(R.id.singleScreen).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        GBaseData<?> played = play.getParcelableExtra("glib_key_data");
        assertEquals(file.getPath(), played.getValue("src2k"));
        main.onBackPressed();
        idleFor(1000);

        // The edit-mode toolbar sits in the list's parent. Its action_settings item turns on edit
        // mode, so the next row tap selects the row. Delete then removes the entry from the
        // adapter, the manager, the disk and the database.
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar)
                ((android.view.View) list.getParent()).findViewById(R.id.app_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        tapRow(list.getContainer(), 1);
        main.findViewById(R.id.bt_delete).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(info(11));
        assertTrue(!file.exists());
        assertNull(row(11));

        // A list whose screen is closed no longer follows the downloads.
        Field progress = VideoDownloadUtil.class.getDeclaredField("downloadProgressObservable");
        progress.setAccessible(true);
        Observable downloadsProgress = (Observable) progress.get(App.getInstance().getVideoDownloadUtil());
        // The open list is the only observer of download progress; destroying the main screen
        // through the controller that AppTestSupport keeps removes it.
        assertEquals(1, downloadsProgress.countObservers());
        mainScreen.pause().stop().destroy();
        assertEquals(0, downloadsProgress.countObservers());
    }

    @Test
    public void failedDownloadRestartsAndCompletes() throws Exception {
        MainActivity main = startMain();
        File target = new File(App.getInstance().getVideoDownloadUtil().getVideoDownloadPath(), "video9.mp4");
        // A directory created at the target file's path, which mkdirs confirms was absent, makes
        // the download fail. The failed download ends in FAILURE with a database state of 3.
        assertTrue(target.mkdirs());
        openDetail(main, 4);
        main.findViewById(R.id.bt_download).performClick();
        waitFor(() -> info(9) != null && info(9).getState() == HttpHandler.State.FAILURE);
        waitFor(() -> row(9).getCompelete() == 3);

        // Once the directory is gone, tapping the failed row restarts the download, which
        // completes with the full content.
        assertTrue(target.delete());
        EditableListView<?> list = downloads(main);
        tapRow(list.getContainer(), 1);
        waitFor(() -> info(9).getState() == HttpHandler.State.SUCCESS);
        waitFor(() -> row(9).getCompelete() == 1);
        assertArrayEquals(expected("video9.mp4", 0), Files.readAllBytes(target.toPath()));
    }
}
