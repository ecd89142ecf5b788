/*
 * Reports whether an app package is present on the device, either by scanning the
 * installed-package list or by resolving activities limited to that package.
 */
package org.melvevex.android.glib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * @ClassName: PackageUtils
 * 
 * 应用包名检查
 * 
 */
public final class PackageUtils {
	
	public static boolean isExist(final String pkgName, final Context context) {
		boolean bExists = false;
		final Context pContext = AppUtils.getBaseContext(context);
		// 获取packagemanager
		final PackageManager packageManager = pContext.getPackageManager();
		// 获取所有已安装程序的包信息
		final List<PackageInfo> packs = packageManager
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			final PackageInfo p = packs.get(i);
			final String packageName = p.packageName;
			// This is a prefix match, so asking for "com.example" also gives true when only
			// "com.example.other" is installed.
			if (packageName != null && packageName.startsWith(pkgName)) { // 判断包名是否以 pkgName 开头
				bExists = true;
				break;
			}
		}
		return bExists;
	}
	
	public static boolean isExist2(final String pkgName, final Context context) {
		final PackageManager manager = AppUtils.getBaseContext(context).getPackageManager();
		final Intent intent = new Intent().setPackage(pkgName);
		// True when at least one activity resolves for an intent that carries only the package
		// name.
		final List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		return (infos != null && (infos.size() >= 1));
	}

	
}
