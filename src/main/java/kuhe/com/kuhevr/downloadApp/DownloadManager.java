/*
 * Keeps a list of file downloads mirrored in a local database, starts each through the xUtils HTTP
 * downloader and can show its progress in a status-bar notification. Each download is wrapped in a
 * ManagerCallBack that copies the handler's state and byte counts into its DownloadInfo, tells
 * DownloadDataChanger listeners, redraws the notification and usually persists the task before
 * passing the event to the caller's callback. The add, remove, stop and backup methods keep the
 * in-memory list and the database in step, most of them synchronized on the manager. One
 * notification builder is made lazily by the first qualifying add and reused for every later
 * update.
 */
package kuhe.com.kuhevr.downloadApp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.utils.FileUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ListUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;

public class DownloadManager {

    private NotificationManager mNotificationManager;

    private Context mContext;

    private Class<? extends Activity> mPenddingActivityClass;

    /**
     * Thread-pool size given to each new HttpUtils; changing it only affects downloads started
     * afterwards.
     */
    private int mMaxDownloadThread = 3;

    private DbUtils db;
    /**
     * Working copy of all tasks, loaded from the database at construction; the index-based methods
     * address this list's order.
     */
    private List<DownloadInfo> mDownloadInfoList;

    /**
     * Built once, from the first task that qualifies; while it is null no progress notification is
     * posted.
     */
    private NotificationCompat.Builder mNCompat4Builder;

    /**
     * Replaced on every progress update rather than edited in place.
     */
    private RemoteViews mRemoteViews;

    DownloadManager(Context context) {
        // Registered before the first database read so the state column can be mapped to and from
        // HttpHandler.State.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());

        this.mContext = context;
        db = DbUtils.create(mContext);
        try {
            mDownloadInfoList = db.findAll(DownloadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty result is replaced with a new ArrayList, so later adds go into a list this
        // manager owns.
        if (ListUtils.isEmpty(mDownloadInfoList)) {
            mDownloadInfoList = new ArrayList<DownloadInfo>();
        }

        if (mNotificationManager == null) {
            mNotificationManager = ReflectionUtils.asType(mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE),
                    NotificationManager.class);
        }
    }

    public boolean isInDownloadList(Long id) {
        return this.isInDownloadList("id", "=", id);
    }

    public boolean isInDownloadListByName(String name) {
        return this.isInDownloadList("fileName", "=", name);
    }

    /**
     * Queries the database, not the in-memory list, and is true when any row matches whereKey op
     * value; a DbException is printed and reported as false.
     */
    public boolean isInDownloadList(String whereKey, String op, Object value) {
        boolean result = false;
        try {
            DownloadInfo f = db.findFirst(Selector.from(DownloadInfo.class).where(whereKey, op,
                    value));
            result = f != null ? true : false;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }


    public int getCurrentCount() {
        return mDownloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return mDownloadInfoList.get(index);
    }

    /**
     * 通过UId获取DownloadInfo
     *
     * @param id
     * @return
     */
    public DownloadInfo getDownloadInfoByUId(long id) {
        DownloadInfo di = null;
        // Scans the whole list without breaking, so if several tasks share a UId the last one in
        // list order is returned; null when none match.
        for (DownloadInfo downloadInfo : mDownloadInfoList) {
            if (downloadInfo.getUId() == id)
                di = downloadInfo;
        }
        return di;
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return mDownloadInfoList;
    }

    public void resume(int index, RequestCallBack<File> callback) throws DbException {
        DownloadInfo downloadInfo = getDownloadInfoList().get(index);
        resume(downloadInfo, callback);
    }

    public synchronized void resume(DownloadInfo downloadInfo, RequestCallBack<File> callback)
            throws DbException {
        // A fresh HttpUtils is built per resume, and the handler returned by download() replaces
        // any earlier one on the task.
        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(mMaxDownloadThread);
        // URL, path, autoResume and autoRename come from the stored task, so a resumed download
        // uses the settings it was added with.
        HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(), downloadInfo
                .getFileSavePath(), downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
                new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        // The state is written right after starting, so the database reflects the new request
        // before the first callback arrives.
        downloadInfo.setState(handler.getState());
        db.saveOrUpdate(downloadInfo);
    }

    public void remove(int index) throws DbException {
        DownloadInfo downloadInfo = getDownloadInfoList().get(index);
        remove(downloadInfo);
    }

    public synchronized void remove(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // A still-active handler is cancelled before the task leaves the list and the database.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        getDownloadInfoList().remove(downloadInfo);
        db.delete(downloadInfo);

        // The notification id is the task's database id, the same id showCustomProgressNotify
        // posts under, so its progress notification goes too.
        mNotificationManager.cancel(downloadInfo.getId().intValue());
    }

    public synchronized void stop(int index) throws DbException {
        DownloadInfo downloadInfo = getDownloadInfoList().get(index);

        stop(downloadInfo);
    }

    public synchronized void stop(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // With a live handler, cancel() lets ManagerCallBack.onCancelled record the new state;
        // with none, or one already cancelled, the task is marked CANCELLED here so it still reads
        // as paused.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        } else {
            downloadInfo.setState(HttpHandler.State.CANCELLED);
        }
        // Saved in both branches, so the stored state matches the in-memory one.
        db.saveOrUpdate(downloadInfo);
    }

    public synchronized void stopAll() throws DbException {
        // 停止所有任务的下载
        for (DownloadInfo downloadInfo : getDownloadInfoList()) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            } else {
                downloadInfo.setState(HttpHandler.State.CANCELLED);
            }
        }
        // All tasks are written together in one call after the loop.
        db.saveOrUpdateAll(getDownloadInfoList());
    }

    /**
     * 备份所有任务的状态
     *
     * @throws DbException
     */
    public synchronized void backupDownloadInfoList() throws DbException {
        // Copies each handler's current state into its task; tasks without a handler keep their
        // stored state before the whole list is saved.
        for (DownloadInfo downloadInfo : getDownloadInfoList()) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
        }
        db.saveOrUpdateAll(getDownloadInfoList());
    }

    /**
     * 获取最大下载线程数
     *
     * @return
     */
    public int getMaxDownloadThread() {
        return mMaxDownloadThread;
    }

    public void setMaxDownloadThread(int maxDownloadThread) {
        mMaxDownloadThread = maxDownloadThread;
    }

    public synchronized void add(String url, String fileName, String targetPath,
                                 boolean autoResume, boolean autoRename,
                                 RequestCallBack<File> callback) throws DbException {
        // The fields are filled before the download starts because ManagerCallBack holds this same
        // object and reads its name and path in its callbacks.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setFileName(fileName);
        downloadInfo.setFileSavePath(targetPath);

        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(this.getMaxDownloadThread());
        HttpHandler<File> handler = http.download(url, targetPath, autoResume, autoRename,
                new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        // The handler's initial state is recorded at once so the saved row is not stateless.
        downloadInfo.setState(handler.getState());
        getDownloadInfoList().add(downloadInfo);

        // saveBindingId inserts the row and binds the generated id to downloadInfo; that id later
        // serves as the notification id.
        db.saveBindingId(downloadInfo);
        // Unlike addByUId, this always creates the builder when none exists; only the first such
        // task's intents are used to build it.
        if (mNCompat4Builder == null) {
            mNCompat4Builder = this.createNotificationBuilder(downloadInfo);
        }
    }

    /**
     * [UId][url][fileName][targetPath][autoResume][autoRename][callback]
     *
     * @param id
     * @param url
     * @param fileName
     * @param targetPath
     * @param autoResume
     * @param autoRename
     * @param callback
     * @throws DbException
     * @see DownloadInfo
     */
    public synchronized void addByUId(Long id, String url, String fileName, String targetPath,
                                      boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) throws DbException {
        // Defaults isShowInNotification to false.
        this.addByUId(id, url, fileName, targetPath, autoResume, autoRename, callback, false);
    }

    /**
     * @param id
     * @param url
     * @param fileName
     * @param targetPath
     * @param autoResume
     * @param autoRename
     * @param callback
     * @param isShowInNotification 是否在通知栏显示下载进度
     * @throws DbException
     */
    public synchronized void addByUId(Long id, String url, String fileName, String targetPath,
                                      boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback, boolean isShowInNotification)
            throws DbException {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setFileName(fileName);
        downloadInfo.setFileSavePath(targetPath);

        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(this.getMaxDownloadThread());
        HttpHandler<File> handler = http.download(url, targetPath, autoResume, autoRename,
                new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        downloadInfo.setState(handler.getState());
        // The UId is a caller-supplied key, separate from the database id, and is what
        // getDownloadInfoByUId searches by.
        downloadInfo.setUId(id);
        getDownloadInfoList().add(downloadInfo);

        db.saveBindingId(downloadInfo);

        // With isShowInNotification false no builder is created here, but a builder made by an
        // earlier add still shows this task's updates.
        if (mNCompat4Builder == null && isShowInNotification) {
            mNCompat4Builder = this.createNotificationBuilder(downloadInfo);
        }
    }


    /**
     * 构建的单个下载器 通知
     *
     * @param downloadInfo
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder createNotificationBuilder(DownloadInfo downloadInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        // The blank activity intent with request code 1 is only a default; it is replaced when
        // getPendingIntent returns an intent.
        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(), 0))
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setSmallIcon(R.drawable.notification_template_icon_bg);
        // Built as an unfinished download, so it opens mPenddingActivityClass when that is set.
        PendingIntent pendingIntent = this.getPendingIntent(false, downloadInfo);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }


    /**
     * 获取即将跳到intent
     *
     * @param isDownloadFinish
     * @param downloadInfo
     * @return
     */
    private PendingIntent getPendingIntent(boolean isDownloadFinish, DownloadInfo downloadInfo) {
        PendingIntent pendingActivity = null;
        Intent intent = null;
        // Finished .apk files get an ACTION_VIEW install intent on the file's URI; any other case
        // opens mPenddingActivityClass when set.
        if (isDownloadFinish) {
            intent = new Intent();
            // Only an extension equal to "apk" selects the install intent.
            boolean isApk =
                    "apk".equals(FileUtils.getFileExtension(downloadInfo.getFileSavePath()));
            if (isApk) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                File file = new File(downloadInfo.getFileSavePath());
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                if (mPenddingActivityClass != null) {
                    intent.setClass(mContext, mPenddingActivityClass);
                }
            }
        } else {
            // Before finishing with no activity class set, no intent is built and the method
            // returns null.
            if (mPenddingActivityClass != null) {
                intent = new Intent();
                intent.setClass(mContext, mPenddingActivityClass);
            }
        }
        if (intent != null) {
            // Every task's pending intent uses request code 0 and no flags.
            pendingActivity = PendingIntent.getActivity(mContext, 0, intent, 0);
        }
        return pendingActivity;
    }

    /**
     * 在通知栏显示下载进度
     *
     * @param downloadInfo
     */
    private void showCustomProgressNotify(DownloadInfo downloadInfo) {
        if (mNCompat4Builder == null) {
            return;
        }
        // A fresh RemoteViews each time, so it carries only this update's actions.
        mRemoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.glib_notification_item);
        mRemoteViews.setImageViewResource(R.id.glib_icon, R.drawable.ic_download);
        mRemoteViews.setTextViewText(R.id.glib_title, downloadInfo.getFileName());
        int progress = 0;
        // Both values must be non-zero, which also avoids dividing by a zero length; otherwise the
        // percent stays 0.
        if (downloadInfo.getProgress() != 0 && downloadInfo.getFileLength() != 0) {
            // The multiply is done in long before the cast: 512 of 2048 bytes gives 512 * 100 /
            // 2048 = 25.
            progress = (int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength());
        }
        // At 100 or more the bar is pinned full, the finished intent is attached and the
        // notification clears itself when tapped.
        if (progress >= 100) {
            mRemoteViews.setProgressBar(R.id.glib_progress, 100, 100, false);
            mRemoteViews.setTextViewText(R.id.glib_sub_title, "下载完成");
            mNCompat4Builder.setContentIntent(this.getPendingIntent(true, downloadInfo));
            mNCompat4Builder.setAutoCancel(true);
        } else {
            mRemoteViews.setTextViewText(R.id.glib_sub_title, "进度：" + progress + "%");
            mRemoteViews.setProgressBar(R.id.glib_progress, 100, progress, false);
            mNCompat4Builder.setContentIntent(this.getPendingIntent(false, downloadInfo));
        }
        // Checked last so a paused task shows this text in place of the percent line.
        if (downloadInfo.getState() == HttpHandler.State.CANCELLED) {
            mRemoteViews.setTextViewText(R.id.glib_sub_title, "已暂停");
        }
        Notification notification = mNCompat4Builder.build();
        // The layout is set after build(), replacing whatever content view the builder produced.
        notification.contentView = mRemoteViews;
        // Each task posts under its own id, but all share the one builder, so settings such as
        // auto-cancel carry over between tasks.
        mNotificationManager.notify(downloadInfo.getId().intValue(), notification);
    }

    private class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

        @Override
        public HttpHandler.State getFieldValue(Cursor cursor, int index) {
            // The column holds the state's int value and is turned back with valueOf(int).
            return HttpHandler.State.valueOf(cursor.getInt(index));
        }

        @Override
        public HttpHandler.State getFieldValue(String fieldStringValue) {
            // A null string passes through as null.
            return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
        }

        @Override
        public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
            // Stored as the state's int value, matching the INTEGER column type below.
            return fieldValue.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    /**
     * Wraps the caller's callback for one task so every download event updates the task before the
     * caller hears of it.
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private RequestCallBack<File> mCallBack;
        private DownloadInfo mDownloadInfo;

        public RequestCallBack<File> getBaseCallBack() {
            return mCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> callBack) {
            this.mCallBack = callBack;
        }

        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> callback) {
            this.mCallBack = callback;
            this.mDownloadInfo = downloadInfo;
        }

        @Override
        public Object getUserTag() {
            // The user tag lives on the wrapped callback; with none there it reads null and writes
            // are dropped.
            return mCallBack == null ? null : mCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (mCallBack != null)
                mCallBack.setUserTag(userTag);
        }

        /**
         * Copies the handler's live state into the task; without a handler the stored state is
         * left alone.
         */
        private HttpHandler<File> getHandlerAndUpdateState() {
            HttpHandler<File> handler = mDownloadInfo.getHandler();
            if (handler != null) {
                mDownloadInfo.setState(handler.getState());
            }
            return handler;
        }

        /**
         * Listeners are told first, then the notification is redrawn; without a builder the redraw
         * returns at once.
         */
        private void notifyState() {
            DownloadDataChanger.getInstance().notifyDataChange();
            showCustomProgressNotify(mDownloadInfo);
        }

        /**
         * Database errors are logged and swallowed so the event still reaches the caller's
         * callback.
         */
        private void saveOrUpdateDownloadInfo() {
            try {
                db.saveOrUpdate(mDownloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
                GLog.command().e(e.getMessage());
            }
        }


        @Override
        public void onStart() {
            // The state is copied before notifyState so listeners and the notification see the new
            // state.
            getHandlerAndUpdateState();
            notifyState();
            saveOrUpdateDownloadInfo();
            if (mCallBack != null)
                mCallBack.onStart();
        }

        @Override
        public void onCancelled() {
            // The CANCELLED state picked up here is what makes the notification read "已暂停".
            getHandlerAndUpdateState();
            notifyState();
            saveOrUpdateDownloadInfo();
            if (mCallBack != null)
                mCallBack.onCancelled();
        }

        @Override
        public synchronized void onLoading(long total, long current, boolean isUploading) {
            getHandlerAndUpdateState();
            mDownloadInfo.setFileLength(total);
            mDownloadInfo.setProgress(current);
            notifyState();
            if (mCallBack != null)
                mCallBack.onLoading(total, current, isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The notification shows completion only if the last onLoading brought progress up to
            // the file length.
            getHandlerAndUpdateState();
            notifyState();
            saveOrUpdateDownloadInfo();
            if (mCallBack != null)
                mCallBack.onSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // The failed state is saved before the caller's onFailure runs.
            getHandlerAndUpdateState();
            notifyState();
            saveOrUpdateDownloadInfo();
            if (mCallBack != null)
                mCallBack.onFailure(e, msg);
        }
    }
}
