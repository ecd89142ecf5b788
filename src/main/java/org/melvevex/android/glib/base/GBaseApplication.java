/*
 * Holds a static reference to the first instance of this application class that the system
 * creates, hands it to AppUtils as the base context, and serves it to library code through
 * synchronized getters.
 */
package org.melvevex.android.glib.base;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;

public class GBaseApplication extends Application {
    private static GBaseApplication _instance = null;

    public static synchronized org.melvevex.android.glib.base.GBaseApplication getInstance() {
        return getInstance(null);
    }

    /**
     * Returns null before onCreate has run; in that case a non-null context also triggers a short
     * warning toast.
     */
    public static synchronized org.melvevex.android.glib.base.GBaseApplication getInstance(Context context) {
        if (_instance == null && context != null) {
            Toast.makeText(context, "GBaseApplication未实例化，请确认Manifest文件内的Application声明是GBaseApplication或其子类，否则将影响使用该库的功能", Toast.LENGTH_SHORT).show();
        }
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (_instance == null) {
            _instance = this;
        }
        AppUtils.setBaseContext(this);
        GLog.command().d("GBaseApplication create");
    }
}
