/*
 * Lists downloaded videos in the shared editable toolbar list and deletes selected entries on the
 * device rather than on a server. deleteOnline gets a comma-separated id string. For each id it
 * drops the download task, the saved file and the local Video row, using the DBUtil database and
 * the DownloadManager from DownloadService. The controller sets the list to DOWNLOAD type with its
 * item layout and loads it.
 */
package kuhe.com.kuhevr.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.db.entity.Video;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadManager;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.ui.EditableListView;
import kuhe.com.kuhevr.utils.DBUtil;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.utils.FileUtils;
import org.melvevex.android.glib.utils.StringUtils;

public class MyDownloadListFragment extends ToolbarEditableListViewFragment {

    @Override
    protected org.melvevex.android.glib.fragment.support.v4.BaseFragmentController prepareController() {
        return new BaseFragmentController(getContext(), this) {

        };
    }

    @Override
    protected void deleteOnline(String videoIds) {
        try {
            // Example: "12,,34" splits into "12", "" and "34"; the blank entry is skipped below.
            String [] deletedIds =videoIds.split(",");
            DbUtils db = DBUtil.initDB(DBUtil.DB_NAME, DBUtil.VERSION);
            DownloadManager downloadManager =DownloadService.getDownloadManager(App.getInstance());
            for (String id : deletedIds) {
                if (StringUtils.isBlank(id)) continue;
                Video videoData = db.findFirst(Selector.from(Video.class).where("videoId", "=", id));
                // The id doubles as the download's numeric id. A non-numeric id throws here, which
                // ends the whole loop.
                long uId = Long.parseLong(id);
                DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(uId);
                // The task is removed from the manager before its file is deleted, and the
                // database row goes last.
                downloadManager.remove(downloadInfo);
                String path =downloadInfo.getFileSavePath();
                if (!StringUtils.isBlank(path)) {
                    FileUtils.deleteFile(path);
                }
                db.delete(videoData);
            }
        } catch (Exception e) {
            // Any exception stops the remaining ids; ids handled before it stay deleted.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Request<String> response) {
        super.onSuccess(response);

    }


    class BaseFragmentController extends ToolbarEditableListViewFragment.BaseFragmentController {
        public BaseFragmentController(Context context, Fragment fragment) {
            super(context, fragment);
        }
        @Override
        public int getLayoutId() {
            return R.layout.fragment_toolbar_edit_listview;
        }

        @Override
        public void prepareViews(LayoutInflater inflater, View container) {
            // super runs first so that the list view exists before it is typed and loaded.
            super.prepareViews(inflater, container);
            MyDownloadListFragment.this.getListView().setType(EditableListView.TYPE.DOWNLOAD);
            MyDownloadListFragment.this.getListView().setItemLayoutId(R.layout.list_item_download);
            MyDownloadListFragment.this.getListView().restoreData();

        }
    }
}
