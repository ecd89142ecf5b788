/*
 * Shared Observable for download changes. notifyDataChange calls setChanged before
 * notifyObservers, because Observable skips notifying otherwise.
 */
package kuhe.com.kuhevr.downloadApp;

import java.util.Observable;

/**
 * 下载数据变更通知
 *
 */
public class DownloadDataChanger extends Observable {
    private static DownloadDataChanger mInstance = null;

    public static DownloadDataChanger getInstance() {

        if (mInstance == null) {
            mInstance = new DownloadDataChanger();
        }

        return mInstance;
    }

    public synchronized void notifyDataChange() {
        setChanged();
        notifyObservers();
    }
}
