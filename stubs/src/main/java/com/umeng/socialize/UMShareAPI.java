/*
 * Stand-in for the Umeng social SDK (sign-in and share), a service that can't be had here: it
 * lets the app's code run and shows what reaches it. Nothing is sent anywhere.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Each platform answers at once with a user of its own: QQ with openid, screen_name, gender and
 * profile_image_url, WeChat with openid, nickname, sex and headimgurl. The avatars point at the
 * app's server (its url_host string).
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Log.i("UMShareAPI", "sign-in with " + platform);
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", getUser(platform).get("openid"));
        data.put("access_token", "token-" + platform);
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 2, getUser(platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> getUser(SHARE_MEDIA platform) {
        int hostId = context.getResources().getIdentifier("url_host", "string", context.getPackageName());
        String host = hostId == 0 ? "" : context.getString(hostId);
        Map<String, String> user = new HashMap<String, String>();
        if (platform == SHARE_MEDIA.QQ) {
            user.put("openid", "qq-openid-1001");
            user.put("screen_name", "QQ酷客");
            user.put("gender", "男");
            user.put("profile_image_url", host + "files/avatar_qq.png");
        } else {
            user.put("openid", "wx-openid-2001");
            user.put("nickname", "微信酷客");
            user.put("sex", "2");
            user.put("headimgurl", host + "files/avatar_wx.png");
        }
        return user;
    }
}
