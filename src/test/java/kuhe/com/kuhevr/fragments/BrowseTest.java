/*
 * Tests browsing on the main screen against the test backend: the paged home VideoListView, the
 * drawer's featured users and labels, a featured user's page, and the video detail screen. Views
 * are located by class or by shown text through AppTestSupport's find and findText, rows are
 * tapped with tapRow, and waitFor covers each asynchronous load.
 */
package kuhe.com.kuhevr.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import java.util.HashMap;
import java.util.Map;

import kuhe.com.kuhevr.AppTestSupport;
import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.MainActivity;
import kuhe.com.kuhevr.ui.KukeInfoListView;
import kuhe.com.kuhevr.ui.VideoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.view.IconTextView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home list, label drawer and filter, featured user page, video detail. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {

    private static VideoListView<?> homeList(MainActivity main) {
        // Returns the first VideoListView found under main_content.
        return find(main.findViewById(R.id.main_content), VideoListView.class);
    }

    private static String name(VideoListView<?> list, int index) {
        GBaseData<?> item = (GBaseData<?>) list.getAdapter().getItem(index);
        // A null item gives null. The cast to Object selects String.valueOf(Object), so a missing
        // name becomes "null" rather than throwing.
        return item == null ? null : String.valueOf((Object) item.getValue("name"));
    }

    @Test
    public void homeListPagesFourVideosAtATime() {
        MainActivity main = startMain();
        VideoListView<?> list = homeList(main);
        // The first page holds 4 videos; each string listed must appear somewhere in the list's
        // rows.
        assertEquals(4, list.getAdapter().getCount());
        for (String shown : new String[]{"钢琴独奏", "坐在钢琴旁聆听", "音乐", "2016.12.06", "迷宫探险", "游戏"}) {
            assertNotNull(shown, findText(list, shown));
        }

        // Each pull-up loads the next page of 4: 4 → 8 → 12. A fourth pull finds nothing more,
        // shows the "暂无更多" toast and leaves 12 items, so the backend serves 12 videos here.
        list.onPullUpToRefresh(list.getContainer());
        waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals("赛车驾驶", name(list, 4));
        list.onPullUpToRefresh(list.getContainer());
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("雪山日出", name(list, 11));

        list.onPullUpToRefresh(list.getContainer());
        waitFor(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getCount());

        // A row recycled for a video without a thumbnail keeps nothing of the earlier video.
        ListView rows = list.getContainer().getRefreshableView();
        // getView with no convertView builds a fresh row for video 0. An item with only a name is
        // then appended at index 12 and rendered into that same row, which must no longer show the
        // first video's name.
        View row = list.getAdapter().getView(0, null, rows);
        Map<String, Object> bare = new HashMap<String, Object>();
        bare.put("name", "无图");
        list.getAdapter().getDataList().add(new GBaseData<String>(bare));
        list.getAdapter().getView(12, row, rows);
        assertNull(findText(row, "钢琴独奏"));
    }

    @Test
    public void labelDrawerFiltersTheHomeList() {
        MainActivity main = startMain();
        ViewGroup kukes = main.findViewById(R.id.vg_kuke_container);
        ViewGroup labels = main.findViewById(R.id.vg_label_container);
        // The drawer fills asynchronously with 2 featured users and 5 labels, the last of which is
        // "全部". The users' icons load later still, hence the second wait.
        waitFor(() -> kukes.getChildCount() == 2 && labels.getChildCount() == 5);
        assertNotNull(findText(kukes, "山川"));
        waitFor(() -> ((IconTextView) kukes.getChildAt(0)).getIcon().getDrawable() != null
                && ((IconTextView) kukes.getChildAt(1)).getIcon().getDrawable() != null);
        assertEquals("全部", ((TextView) labels.getChildAt(4).findViewById(R.id.glib_title)).getText().toString());

        VideoListView<?> list = homeList(main);
        // Tapping a label reloads the home list with only that keyword's videos, 4 of them,
        // starting with "赛车驾驶". "全部" restores the unfiltered list.
        labelCell(labels, "运动").performClick();
        waitFor(() -> list.getAdapter().getCount() == 4 && "赛车驾驶".equals(name(list, 0)));
        for (int i = 0; i < 4; i++) {
            assertEquals("运动", ((GBaseData<?>) list.getAdapter().getItem(i)).getValue("keywords"));
        }

        labelCell(labels, "全部").performClick();
        waitFor(() -> "钢琴独奏".equals(name(list, 0)));
    }

    private static View labelCell(ViewGroup labels, String title) {
        // Returns the first child whose views show the title, and fails with the title as the
        // message when no label shows it.
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (findText(labels.getChildAt(i), title) != null) {
                return labels.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void featuredUserOpensTheirPage() {
        MainActivity main = startMain();
        ViewGroup kukes = main.findViewById(R.id.vg_kuke_container);
        waitFor(() -> kukes.getChildCount() == 2);
        // Tapping the "山川" user replaces the content with a KukeInfoListView. Its header shows the
        // user's title, introduction and share count, and its list holds 4 videos; tapping row 2
        // opens that video's detail screen.
        for (int i = 0; i < kukes.getChildCount(); i++) {
            if (findText(kukes.getChildAt(i), "山川") != null) {
                kukes.getChildAt(i).performClick();
            }
        }
        waitFor(() -> find(main.findViewById(R.id.main_content), KukeInfoListView.class) != null);
        KukeInfoListView page = find(main.findViewById(R.id.main_content), KukeInfoListView.class);
        waitFor(() -> page.getAdapter().getCount() == 4);
        View head = main.findViewById(R.id.main_content);
        assertNotNull(findText(head, "特约酷客 风光摄影师"));
        assertNotNull(findText(head, "用VR记录每一座山。"));
        assertNotNull(findText(head, "酷影共享数:6"));
        assertEquals("音乐现场", String.valueOf((Object) ((GBaseData<?>) page.getAdapter().getItem(0)).getValue("name")));

        tapRow(page.getContainer(), 2);
        waitFor(() -> findText(main, "站在舞台中央听演唱会") != null);
    }

    @Test
    public void videoRowOpensItsDetailAndBackReturns() {
        MainActivity main = startMain();
        VideoListView<?> list = homeList(main);
        tapRow(list.getContainer(), 2);
        waitFor(() -> main.findViewById(R.id.tv_title) != null);
        // The detail screen shows the title, duration, description and "#" plus the keyword; the
        // download button's count is 3 before any download.
        assertEquals("音乐现场", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("02:23", ((TextView) main.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("站在舞台中央听演唱会", ((TextView) main.findViewById(R.id.tv_descript)).getText().toString());
        assertEquals("#音乐", ((TextView) main.findViewById(R.id.tv_label)).getText().toString());
        View counts = main.findViewById(R.id.bt_collection).getRootView();
        assertNotNull(findText(main.findViewById(R.id.bt_download), "3"));
        assertTrue(counts.isShown());

        // Back from the detail screen removes it and shows the home list again.
        main.onBackPressed();
        idleFor(1000);
        assertNull(main.findViewById(R.id.tv_title));
        assertNotNull(findText(main, "钢琴独奏"));
    }
}
