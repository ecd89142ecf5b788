/*
 * Stand-in for the Umeng social SDK (sign-in and share), a service that can't be had here: it
 * lets the app's code run and shows what reaches it. Nothing is sent anywhere.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** The picture of a share; the share panel stand-in shows none. */
public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
