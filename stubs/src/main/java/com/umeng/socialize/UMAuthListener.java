/*
 * Stand-in for the Umeng social SDK (sign-in and share), a service that can't be had here: it
 * lets the app's code run and shows what reaches it. Nothing is sent anywhere.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /** action 0: the sign-in was granted; action 2: the platform's profile of the user. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
