/*
 * Stand-in for the Umeng social SDK (sign-in and share), a service that can't be had here: it
 * lets the app's code run and shows what reaches it. Nothing is sent anywhere.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
