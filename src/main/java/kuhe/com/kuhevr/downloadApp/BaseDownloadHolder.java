/*
 * Abstract row holder for the download list; each subclass supplies refresh() to redraw its row.
 */
package kuhe.com.kuhevr.downloadApp;

import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;

/**
 * 下载列表项的holder，下载状态变化时刷新
 */
public abstract class BaseDownloadHolder extends GBaseHolderAdapter.BaseHolder {

    public abstract void refresh();
}
