/*
 * Reports device and platform facts: a thread-pool size derived from the CPU count, comparisons of
 * the running SDK level against fixed API levels, build strings, and the device and phone
 * identifiers read through TelephonyManager. Each named version helper passes one API level to
 * lessSDKVersionOf or containOf. Those two differ only in strict versus inclusive comparison.
 */
package org.melvevex.android.glib.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class SystemUtils {
    
    /**
     * Throwing here blocks instantiation, including through reflection.
     */
    private SystemUtils() {
        throw new AssertionError();
    }

    /**
     * 获取默认的线程池容量
     * @return
     */
    public static int getDefaultThreadPoolSize() {
    	return getDefaultThreadPoolSize(8);
    }

    /**
     * 获取默认的线程池容量
     * @param max
     * @return
     */
    public static int getDefaultThreadPoolSize(int max) {
    	int availableProcessors = Runtime.getRuntime().availableProcessors(); // 获取CPU个数
    	// The size is two threads per core plus one, capped at max. With the default cap of 8,
    	// four cores give 9, which is capped to 8; two cores give 5.
    	int val = 2 * availableProcessors + 1;
    	return val <= max ? val : max;
    }
    
    /**
     * Computed once when the class is initialised, from the core count seen at that moment.
     */
    public final static int DEFAULT_THREAD_POOL_SIZE = getDefaultThreadPoolSize();

    /**
     * 获取sdk版本
     * @return
     */
    public static int getSDKVersion() {
    	return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 比较目标版本与系统sdk版本
     * @param targetSdkInt
     * @return 目标版本是否低于系统sdk版本
     */
    public static boolean lessSDKVersionOf(int targetSdkInt) {
    	// The comparison is strict: true only when the device runs a newer level than the target,
    	// so a device on API 21 gives false for lessSDKVersionOfLollipop.
    	return targetSdkInt < getSDKVersion();
    }
    
    /**
     * @return 目标版本是否低于系统sdk版本
     */
    public static boolean lessSDKVersionOfHoneycomb() {
    	return lessSDKVersionOf(11);
    }

    /**
     * @return 目标版本是否低于系统sdk版本
     */
    public static boolean lessSDKVersionOfLollipop() {
    	return lessSDKVersionOf(21);
    }
    
    /**
     * @return 目标版本是否低于系统sdk版本
     */
    public static boolean lessSDKVersionOfKitkat() {
    	return lessSDKVersionOf(19);
    }
    
    /**
     * @return 目标版本是否低于系统sdk版本
     */
    public static boolean lessSDKVersionOfJellyBean() {
    	return lessSDKVersionOf(16);
    }
    
    /**
     * @return 目标版本是否低于系统sdk版本
     */
    public static boolean lessSDKVersionOfIceCreamSandwich() {
    	return lessSDKVersionOf(14);
    }

    /**
     * 比较目标版本与系统sdk版本
     * @param targetSdkInt
     * @return sdk版本 是否部分或全部包含
     */
    public static boolean containOf(int targetSdkInt) {
    	// The comparison is inclusive: a device on API 21 gives true for containOfLollipop and for
    	// every lower level.
    	return targetSdkInt <= getSDKVersion();
    }
    
    /**
     * @return sdk版本 是否部分或全部包含
     */
    public static boolean containOfHoneycomb() {
    	return containOf(11);
    }

    /**
     * @return sdk版本 是否部分或全部包含
     */
    public static boolean containOfLollipop() {
    	return containOf(21);
    }
    
    /**
     * @return sdk版本 是否部分或全部包含
     */
    public static boolean containOfKitkat() {
    	return containOf(19);
    }
    
    /**
     * @return sdk版本 是否部分或全部包含
     */
    public static boolean containOfJellyBean() {
    	return containOf(16);
    }
    
    /**
     * @return sdk版本 是否部分或全部包含
     */
    public static boolean containOfIceCreamSandwich() {
    	return containOf(14);
    }

    public static String getOSName() {
    	// CODENAME is "REL" on release builds, so this returns a development codename only on
    	// pre-release platforms.
    	return Build.VERSION.CODENAME;
    }
    
    /**
     * @return "4.1.1"
     */
    public static String getOSVer() {
    	return Build.VERSION.RELEASE;
    }

    public static String getMobileBrand() {
    	return Build.BRAND;
    }
    
    public static String getMobileModel() {
    	return Build.MODEL;
    }
    
    
    /**
     * IMEI是International Mobile Equipment Identity (国际移动设备身份码)的缩写，国际移动装备辨识码，是由15位数字组成的"电子串号"，它与每台手机一一对应，而且该码是全世界唯一的。
     * 其组成为：
     * 1.前6位数(TAC)是"型号核准号码"，一般代表机型
     * 2.接着的2位数(FAC)是"最后装配号"，一般代表产地；
     * 3.之后的6位数(SNR)是"串号"，一般代表生产顺序号；
     * 4.最后1位数(SP)通常是"0"，为检验码。
     * @return String
     */
    public static String getIMEI(){
    	// Uses the application context from AppUtils. getDeviceId needs the phone-state
    	// permission, and without it the platform throws SecurityException.
    	TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
    
    /**
     * 获取手机号码
     * @return String
     */
    public static String getPhoneNumber(){
    	TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The number comes from the SIM and may be null or empty when it is not stored there; it
		// needs the same permission as getIMEI.
		return telephonyManager.getLine1Number(); 
    }
}
