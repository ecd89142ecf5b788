/*
 * Callback for an HTTP download whose result is a File. Each of its five lifecycle hooks only
 * writes a debug line through the library's command logger. Subclasses add their own behaviour on
 * top of that logging.
 */
package kuhe.com.kuhevr.downloadApp;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.melvevex.android.glib.utils.GLog;

/**
 * 下载回调基类：只记录日志，子类覆盖时先调用super
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

    @Override
    public void onStart() {
        GLog.command().d("download start");
    }

    @Override
    public void onCancelled() {
        GLog.command().d("download cancelled");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Progress is logged as current/total, for example "download loading 512/2048". The
        // isUploading flag is ignored.
        GLog.command().d("download loading " + current + "/" + total);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // responseInfo.result is the downloaded File, and it is logged through its toString, which
        // is its path.
        GLog.command().d("download success " + responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        GLog.command().d("download failure " + msg);
    }
}
