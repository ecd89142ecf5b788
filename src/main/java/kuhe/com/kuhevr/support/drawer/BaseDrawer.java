/*
 * Wraps a drawer's root view together with a context and acts as an HTTP listener whose callbacks
 * do nothing by default. The constructor stores the view before calling prepareViews, so
 * subclasses can look up child views there. With the one-argument constructor the view is null
 * until setRelated is called.
 */
package kuhe.com.kuhevr.support.drawer;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.inf.base.RelatedInf;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.inf.impl.GContextImpl;

public class BaseDrawer extends GContextImpl<Context> implements RelatedInf<View>, HttpListenerInf {
    private View mDrawer;

    public BaseDrawer(Context context) {
        this(context, null);
    }

    public BaseDrawer(Context context, View drawerView) {
        super(context);
        setRelated(drawerView);
        // prepareViews runs inside this constructor, before a subclass's own field initializers; a
        // subclass field given an initializer would overwrite what prepareViews stored in it.
        prepareViews();
    }

    protected void prepareViews() {

    }

    @Override
    public View getRelated() {
        return mDrawer;
    }

    @Override
    public void setRelated(View related) {
        mDrawer = related;
    }

    @Override
    public void onStart(Request request) {

    }

    @Override
    public void onLoading(Request request, long total, long current, boolean isUploading) {

    }

    @Override
    public void onFailure(Request request, HttpException error, String msg) {

    }

    @Override
    public void onSuccess(Request request) {

    }
}
