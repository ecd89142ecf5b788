/*
 * Base for the app's fragments that also listen to string HTTP requests: the start, failure and
 * progress callbacks do nothing here. A successful reply is checked for its data success flag, and
 * the result is toasted and logged.
 */
package kuhe.com.kuhevr.fragments;

import com.lidroid.xutils.exception.HttpException;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.fragment.v4.BaseFragment;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ToastUtils;

public abstract class AppBaseFragment extends BaseFragment implements HttpListenerInf<String> {
    /**
     * 参数键
     */
    public static final String KEY_ARGUMENTS = "keyArguments";

    @Override
    public void onStart(Request<String> req) {

    }

    @Override
    public void onFailure(Request<String> req, HttpException error, String msg) {

    }

    @Override
    public void onLoading(Request<String> req, long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(Request<String> req) {
        // A reply can arrive but still carry a server-side failure. In that case its message is
        // shown and logged as an error; otherwise the raw content is logged.
        if (!req.getDataSuccess()) {
            ToastUtils.show(getContext(), req.getDataMessage());
            GLog.command().e(req.getDataMessage());
        } else {
            GLog.command().i(req.getContent());
        }
    }
}
