/*
 * Starts, resumes and stops video downloads through the shared DownloadManager, and mirrors each
 * download's state into the Video table. download and resume first put the VideoData into dataMap
 * by id, because updateDB reads the record back from that map. The callbacks then write status 0
 * on start, 3 on failure and 1 on success, and success drops the entry from the map. Progress and
 * completion go out as JSONObjects holding "id", "compelete" and, while loading, "percent",
 * through the observable that observers join via addObserver.
 */
package kuhe.com.kuhevr.utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.common.VideoData;
import kuhe.com.kuhevr.data.db.entity.Video;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadManager;
import kuhe.com.kuhevr.downloadApp.DownloadRequestCallBack;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.observable.DownloadProgressObservable;

import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.FileUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 视频下载工具
 */
public class VideoDownloadUtil {
    /**
     * Handle on the video database opened in the constructor; updateDB saves or updates Video rows
     * through it.
     */
    private DbUtils mDB;
    private String videoDownloadPath;
    /**
     * Taken from DownloadService when the object is built, so every call here works on the same
     * manager and its stored DownloadInfo records, which are looked up by video id.
     */
    private DownloadManager downloadManager = DownloadService.getDownloadManager(App.getInstance());
    private List<String> downloadList = new ArrayList<String>();
    private String targetSrc;
    //按视频id缓存正在下载的视频数据
    private Map<Long, Object> dataMap = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so callers see entries appear on download or resume and
     * disappear on success.
     */
    public Map<Long, Object> getDownloadListDataMap() {
        return dataMap;
    }

    /**
     * Every progress, completion and stop notice goes through this one observable, and observers
     * added below receive whatever value setData is given.
     */
    private DownloadProgressObservable downloadProgressObservable = new DownloadProgressObservable();

    /**
     * Opens the video database with DBUtil's name and version so that updateDB can use mDB from
     * the first callback onward.
     */
    public VideoDownloadUtil() {
        App.getInstance().AppLogByPP().i("init");
        mDB = DBUtil.initVideoDB(DBUtil.DB_NAME, DBUtil.VERSION);
    }


    public void addObserver(Observer observer) {
        downloadProgressObservable.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        downloadProgressObservable.deleteObserver(observer);
    }


    /**
     * Recomputes the folder on each call and creates it when it is absent, so a new file can be
     * written to the returned path right away.
     */
    public String getVideoDownloadPath() {
        // With external storage the path is root + data path + / + package name + /download; with
        // a null or blank root it falls back to the application data path + /download.
        if (AppUtils.getExternalStorageRootPath() != null && !StringUtils.isBlank(AppUtils.getExternalStorageRootPath())) {
            videoDownloadPath = AppUtils.getExternalStorageRootPath() + AppUtils.getDataPath() + File.separator + AppUtils.getPackageName(App.getInstance()) + File.separator + "download";
        } else {
            videoDownloadPath = AppUtils.getApplicationDataPath() + File.separator + "download";
        }
        if (!FileUtils.isFolderExist(videoDownloadPath)) {
            FileUtils.makeFolders(videoDownloadPath);
        }
        return videoDownloadPath;
    }

    /**
     * Looks up the task by video id and stops it, leaving dataMap and the stored status as they
     * are so a later resume picks up the same record.
     */
    public void stop(final VideoData data) {
        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(data.getId());
        try {
            downloadManager.stop(downloadInfo);
            // The stop notice is a plain string, which differs in type from the JSONObject sent on
            // progress and completion.
            downloadProgressObservable.setData("");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Continues an existing DownloadInfo with a new callback whose failure, loading and success
     * handling match the ones in download; only the start toast text differs.
     */
    public void resume(final VideoData data) {
        // Put in the map before the callback can fire, since each updateDB call reads this
        // VideoData back out of dataMap by id.
        dataMap.put(data.getId(), data);
        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(data.getId());
        DownloadRequestCallBack myDownloadRequestCallBack = new DownloadRequestCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                ToastUtils.show(App.getInstance(), "继续下载");
                App.getInstance().AppLogByPP().i("start");
                updateDB(data.getId(), 0);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                try {
                    App.getInstance().AppLogByPP().i("failure");
                    // Status 3 is written inside its own try, so the failure toast below still
                    // shows if the write throws.
                    updateDB(data.getId(), 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.show(App.getInstance(), "下载失败-" + msg);
            }


            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                App.getInstance().AppLogByPP().i("loading");
                JSONObject jo = new JSONObject();
                try {
                    // Whole-number percent of bytes received: 512 of 2048 gives 0.25 * 100 = 25. A
                    // total of 0 makes the double division NaN or Infinity, which the int cast
                    // turns into 0 or Integer.MAX_VALUE.
                    jo.put("percent", (int) ((double) current / total * 100));
                    jo.put("id", data.getId());
                    jo.put("compelete", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                downloadProgressObservable.setData(jo);

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                super.onSuccess(responseInfo);
                ToastUtils.show(App.getInstance(), "下载成功");
                App.getInstance().AppLogByPP().i("success");
                updateDB(data.getId(), 1);
                // Removed only after updateDB, which still needs the entry to write the finished
                // status.
                dataMap.remove(data.getId());
                JSONObject jo = new JSONObject();
                try {
                    jo.put("id", data.getId());
                    jo.put("compelete", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadProgressObservable.setData(jo);
            }
        };
        try {
            // downloadInfo must exist here: a null lookup throws on getHandler, and the catch
            // below handles only DbException.
            App.getInstance().AppLogByPP().i(downloadInfo.getHandler());
            downloadManager.resume(downloadInfo, myDownloadRequestCallBack);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a download of the "src2k" URL when the manager has no DownloadInfo for this id. An
     * existing one (a failed download, the only state callers pass here) is restarted through
     * resume. A blank URL only shows a toast.
     */
    public void download(final VideoData data) {
        App.getInstance().AppLogByPP().i("download");
        // Only the "src2k" entry is read; the same key is read again below as the URL passed to
        // the manager.
        String url = (String) data.getValue("src2k");
        //检测地址是否为空
        if (!StringUtils.isBlank(url)) {
            DownloadRequestCallBack myDownloadRequestCallBack = new DownloadRequestCallBack() {

                @Override
                public void onStart() {
                    super.onStart();
                    ToastUtils.show(App.getInstance(), "开始下载");
                    App.getInstance().AppLogByPP().i("start");
                    updateDB(data.getId(), 0);

                }


                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    try {
                        App.getInstance().AppLogByPP().i("failure");
                        updateDB(data.getId(), 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.show(App.getInstance(), "下载失败-" + msg);
                }


                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    super.onSuccess(responseInfo);
                    ToastUtils.show(App.getInstance(), "下载成功");
                    App.getInstance().AppLogByPP().i("success");
                    updateDB(data.getId(), 1);
                    dataMap.remove(data.getId());
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("id", data.getId());
                        jo.put("compelete", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadProgressObservable.setData(jo);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    App.getInstance().AppLogByPP().i("loading");
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("percent", (int) ((double) current / total * 100));
                        jo.put("id", data.getId());
                        jo.put("compelete", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    downloadProgressObservable.setData(jo);

                }
            };
            try {
                DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(data.getId());
                App.getInstance().AppLogByPP().i(data.getId());
                //检测数据库是否存在下载信息
                if (downloadInfo == null) {
                    // The map entry has to come before updateDB just below, which reads it back to
                    // build the Video row.
                    dataMap.put(data.getId(), data);
                    App.getInstance().AppLogByPP().i("new");
                    // Writes status 0 before the manager is asked to start, so a row exists even
                    // if the task never reaches onStart.
                    updateDB(data.getId(), 0);
                    // The target is the download folder plus the URL's file name, e.g.
                    // .../download/clip.mp4 for a URL ending in clip.mp4, so URLs ending in the
                    // same name map to one path.
                    targetSrc = getVideoDownloadPath() + File.separator + FileUtils.getFileName(url);
                    App.getInstance().AppLogByPP().i(targetSrc);
                    // The task is keyed by the video id, which is the key that
                    // getDownloadInfoByUId, stop and resume later use to find it.
                    downloadManager.addByUId(data.getId(), data.getValue("src2k") + "", FileUtils.getFileName(url), targetSrc, true, true, myDownloadRequestCallBack);
                } else {
                    App.getInstance().AppLogByPP().i(downloadInfo.toMap());
                    // resume puts the data into dataMap itself, so this branch needs no put of its
                    // own.
                    resume(data);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(App.getInstance(), "地址为空");
        }

    }

    /**
     * Sets the status on the cached VideoData and writes it as a Video row built from that data.
     */
    public void updateDB(long id, int compelete) {
        App.getInstance().AppLogByPP().i("compelete====" + compelete);
        try {
            // The id must already be in dataMap; download and resume put it there before any
            // status write.
            VideoData videoData = (VideoData) dataMap.get(id);
            App.getInstance().AppLogByPP().i(videoData);
            videoData.setCompelete(compelete);// 设置完成状态
            Video v = new Video();
            v.setData(videoData);
            // Checking for an existing row by videoId decides between save and update, so repeated
            // status writes keep one row per video instead of adding duplicates.
            if (mDB.findFirst(Selector.from(Video.class).where("videoId", "=", v.getVideoId())) == null) {
                App.getInstance().AppLogByPP().i("save");
                mDB.save(v);
            } else {
                App.getInstance().AppLogByPP().i("update");
                App.getInstance().AppLogByPP().i(v.toMap());
                mDB.update(v, WhereBuilder.b("videoId", "=", v.getVideoId()));
                App.getInstance().AppLogByPP().i(v.toMap());
            }
        } catch (DbException e) {
            e.printStackTrace();
            App.getInstance().AppLogByPP().i(e.getMessage());
        }
    }
}
