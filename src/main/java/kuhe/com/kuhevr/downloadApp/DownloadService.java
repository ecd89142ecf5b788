/*
 * Holds one lazily created DownloadManager that every caller in the process shares.
 */
package kuhe.com.kuhevr.downloadApp;

import android.content.Context;

/**
 * 下载服务：整个进程共用一个DownloadManager
 */
public class DownloadService {
    private static DownloadManager DOWNLOAD_MANAGER;

    /**
     * 第一次调用时用应用的Context创建
     */
    public static synchronized DownloadManager getDownloadManager(Context appContext) {
        if (DOWNLOAD_MANAGER == null) {
            // Stores the application context when there is one, so the long-lived manager does not
            // keep an Activity alive. It falls back to the given context if that returns null.
            DOWNLOAD_MANAGER = new DownloadManager(appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext());
        }
        return DOWNLOAD_MANAGER;
    }
}
