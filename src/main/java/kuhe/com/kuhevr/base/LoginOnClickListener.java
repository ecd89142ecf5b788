/*
 * Sends a tap on login button btn0 to QQ auth and btn1 to WeChat auth, passing the view's activity
 * and the UMAuthListener stored in the view's tag; any other id does nothing.
 */
package kuhe.com.kuhevr.base;

import android.view.View;

import com.umeng.socialize.UMAuthListener;

import kuhe.com.kuhevr.R;

import org.melvevex.android.glib.utils.ReflectionUtils;

class LoginOnClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn0:
                App.getInstance().doAuthQQ(ReflectionUtils.asActivity(v.getContext()),(UMAuthListener)v.getTag());
                break;
            case R.id.btn1:
                App.getInstance().doAuthWeixin(ReflectionUtils.asActivity(v.getContext()),(UMAuthListener) v.getTag());
                break;
        }
    }
}
