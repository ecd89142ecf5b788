/*
 * Static helpers built around a process-wide base Context: app identity and version, window and
 * screen metrics, storage paths, a store-page intent, and passing the caller's ComponentName to
 * the next activity. getBaseContext(Context) stores any non-null argument as the new base before
 * returning it, so callers that pass a context also replace the shared base, and methods given
 * null fall back to the last stored one. Window, WindowManager and the metrics built on them need
 * a context that resolves to an Activity. createContextIntent writes a GBaseData under the extra
 * key "glib_key_data", and getContextData and getPrevContextType read it back in the started
 * activity.
 */
package org.melvevex.android.glib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.List;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.base.GBaseData;

/**
 * 应用程序有关工具类
 *
 */
public final class AppUtils {
	
	/**
	 * 基准Context
	 */
	private static Context _baseContext = null;
	
	/**
	 * Copy of the first measured visible display frame; getDecorViewBound returns it while caching
	 * is requested and replaces it whenever it measures again.
	 */
	private static Rect decorViewBoundCache = null;

	private static boolean isContext(Context context)
	{
		return context != null && context instanceof Context;
	}
	
	
	public static Context getBaseContext()
	{
		return _baseContext;
	}	
	
	/**
	 * Has a side effect: a non-null argument replaces the shared base context before it is
	 * returned; null returns the current one unchanged.
	 */
	public static Context getBaseContext(Context context)
	{
		setBaseContext(context);
		return getBaseContext();
	}
	
	/**
	 * 设定新基准Context
	 * @param context 指定设置的Context
	 * @return 是否设置成功
	 */
	public static boolean setBaseContext(Context context)
	{
		// A null argument leaves the previous base context in place and reports false.
		boolean result = false;
		if (context != null)
		{
			_baseContext = context;
			result = true;
		}
		return result;
	}
	/**
	 * 退出程序
	 */
	public static void exit() {
		AppManager.getInstance().finishAllActivity();
		// Activities tracked by AppManager are finished first, then the process ends with status
		// 0; nothing after this call runs.
		System.exit(0);
	}
	
	/**
	 * 回到显示所有应用程序列表
	 */
	public static void home() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK is needed because the base context may be a non-Activity context, and starting
		// an activity from one requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		getBaseContext().startActivity(intent);
	}

    public static boolean hasStorageCard() {
        // Only MEDIA_MOUNTED counts; a card mounted read-only or absent gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }	
    
	/**
	 * 获取当前程序包名
	 *
	 * @param context 上下文环境
	 * @return 包名
	 */
	public static String getPackageName(Context context) {
		// Passing a context here also makes it the shared base context; null uses the stored one.
		return getBaseContext(context).getPackageName();
	}

	/*获取当前应用程序的版本名称
	 */
	public static String getVersionName(Context context) {
		    PackageManager pm = getBaseContext(context).getPackageManager();
		    String versionName ;
			try {
				PackageInfo pi = pm.getPackageInfo(getPackageName(context), 0);
		        versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
		        // A package that cannot be found yields the literal "unknow version" instead of an
		        // exception.
		        versionName= "unknow version";
		        e.printStackTrace();
			}
	        return versionName;
	}
	
	//获取当前应用程序的版本号
	public static int getVersionCode(Context context) {
		    PackageManager pm = getBaseContext(context).getPackageManager();
		    int versionCode ;
			try {
				PackageInfo pi = pm.getPackageInfo(getPackageName(context), 0);
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// Returns -1 when the package info cannot be found.
				versionCode= -1;
		        e.printStackTrace();
			}
	        return versionCode;
	}
	
    /**
     * 当前应用程序是否在后台运行.
     * @param context
     * @return
     */
    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read: the app counts as in the background when that task's top
        // activity belongs to another package; a null or empty list gives false.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    
    
    public static WindowManager getWindowManager(Context context)
    {
    	WindowManager result = null;
    	// Returns null unless ReflectionUtils.asActivity yields an Activity for the context;
    	// getWindow below follows the same rule.
    	Activity act = ReflectionUtils.asActivity(context);
    	if (act != null)
    	{
    		result = act.getWindowManager();
    	}
    	return result;
    }
    

    public static Window getWindow(Context context)
    {
    	Window result = null;
    	Activity act = ReflectionUtils.asActivity(context);
    	if (act != null)
    	{
    		result = act.getWindow();
    	}
    	return result;
    }
    
    
    public static WindowManager getWindowManager()
    {
    	// getBaseContext(null) leaves the stored base unchanged and returns it.
    	return getWindowManager(getBaseContext(null));
    }
	
    /**
     * 获取当前应用程序所在屏幕的高宽信息
     * @param context 指定用于携带此属性的上下文Context
     * @return 返回指定Context的屏幕高宽对象
     */
    public static DisplayMetrics getDisplayMetrics(Context context)
    {
    	DisplayMetrics result  = new DisplayMetrics();
    	// If the context does not resolve to an Activity, getWindowManager returns null and this
    	// line throws NullPointerException; the width, height, dpi and density getters all go
    	// through here.
    	getWindowManager(context).getDefaultDisplay().getMetrics(result);
    	return result;
    }
    
    /**
     * 获取指定Context所在屏幕宽度
     * @param context 指定用于携带此属性的上下文Context
     * @return 返回指定Context所在屏幕的宽度
     */
    public static int getDisplayWidth(Context context)
    {
    	return getDisplayMetrics(context).widthPixels;
    }
    /**
     * 获取指定Context所在屏幕高度
     * @param context 指定用于携带此属性的上下文Context
     * @return 返回指定Context所在屏幕的高度
     */
    public static int getDisplayHeight(Context context)
    {
    	return getDisplayMetrics(context).heightPixels;
    }
    
    /**
     * 获取指定Context所在屏幕dpi
     * @param context 指定用于携带此属性的上下文Context
     * @return 返回指定Context所在屏幕的dpi
     */
    public static int getDisplayDpi(Context context)
    {
    	return getDisplayMetrics(context).densityDpi;
    }
    
    /**
     * 获取指定Context所在屏幕密度
     * @param context 指定用于携带此属性的上下文Context
     * @return 返回指定Context所在屏幕的密度
     */
    public static float getDisplayDensity(Context context)
    {
    	return getDisplayMetrics(context).density;
    }
    
    /**
     * 获取当前屏幕显示方向
     * @param context 需检测的上下文，即Context
     * @return 返回的方向值为Configuration.ORIENTATION_LANDSCAPE 或者 Configuration.ORIENTATION_PORTRAIT
     */
	public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
 }  
	
	/**
	 * 获取横向显示的标志  
	 * @param context 需检测的上下文，即Context
	 * @return 返回true则表示当前为横版
	 */
	public static boolean isLandscape(Context context)
	{
		return getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * 获取Root,Content类型内容显示区域视图
	 * @param context 需检测的上下文，即Context
	 * @return 返回Root View视图
	 */
	public static View getRootContentView(Context context)
	{
		// Needs an Activity context, because getWindow returns null otherwise.
		return getWindow(context).findViewById(Window.ID_ANDROID_CONTENT);
	}
	
	public static Rect getDecorViewBound(Rect outRect, Context context, boolean cache)
	{
		Rect result;
		// With cache set and a stored bound, the shared cached Rect itself is returned: outRect is
		// not filled, and a caller that changes the result also changes the cache.
		if (cache && decorViewBoundCache != null)
		{
			result = decorViewBoundCache;
		} else {
			result = outRect == null ? new Rect() : outRect;
			// Measures the visible part of the window, which excludes the status bar area, into
			// outRect or a new Rect.
			getWindow(context).getDecorView().getWindowVisibleDisplayFrame(result);
			// A copy is stored so later changes to the returned Rect do not alter the cache.
			decorViewBoundCache = new Rect(result);
		}
		return result;		
	}
	
	public static Rect getDecorViewBound(Context context)
	{
		// Always uses the cache, so every caller gets the first bound measured until a call with
		// cache false measures again.
		return getDecorViewBound(null, context, true);
	}

	public static int getDecorViewHeight(Context context)
	{
		return getDecorViewBound(context).height();
	}
	
	public static int getStatusBarHeight(Context context)
	{
		// The top edge of the visible frame is taken as the status bar height.
		return getDecorViewBound(context).top;
	}
	
	public static int getTitleBarHeight(Context context)
	{
		// Visible frame height minus the content view height, e.g. 1840 - 1696 = 144; the content
		// view must already be laid out, or its height is 0.
		return getDecorViewBound(context).height() - getRootContentView(context).getHeight();
	}
	
	/**
	 * 获取屏幕宽高比例
	 * @param context 指定上下文
	 * @return 屏幕宽高比，宽:高
	 */
	public static float getDisplayAspectX(Context context)
	{
		// Divides the full display width by the visible frame height, not the display height: 1080
		// / 1840 ≈ 0.587.
		return (float)getDisplayWidth(context) / getDecorViewHeight(context);	
	}
	
	/**
	 * 获取屏幕高宽比例
	 * @param context 指定上下文
	 * @return 屏幕高宽比，高:宽
	 */
	public static float getDisplayAspectY(Context context)
	{
		// Inverse of getDisplayAspectX: 1840 / 1080 ≈ 1.704.
		return (float)getDecorViewHeight(context) / getDisplayWidth(context);	
	}

	/**
	 * 获取当前程序最大内存
	 * @return 最大内存，单位KB
	 */
	public static int getMaxMemory() {
		// maxMemory is in bytes; dividing by 1024 gives KB, e.g. 268435456 bytes gives 262144.
		return (int) (Runtime.getRuntime().maxMemory() / 1024);
	}
	
	/**
	 * 请求联系（联系、评论、点赞）
	 * @param context 指定上下文
	 * @param isAutoStart 是否自动启动Intent
	 * @return 指向应用市场详情页的Intent
	 */
	public static Intent toContentsUserReviews(Context context, boolean isAutoStart)
	{

        Uri uri = Uri.parse("market://details?id=" + getPackageName(context));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the intent only when asked and the context is an Activity; otherwise the caller
        // receives the intent and must start it.
        if (isAutoStart && ReflectionUtils.isType(context, Activity.class))
        {
        	ReflectionUtils.asType(context, Activity.class).startActivity(intent);
        }
        
		return intent;		
	}
	
	/**
	 * 检测是否平板设备
	 * @param context 需检测的上下文，即Context
	 * @return true则表示平板设备
	 */
	public static boolean isTablet(Context context)
	{
		// Masks the size bits of screenLayout, so LARGE or XLARGE screens count as tablets and
		// SMALL or NORMAL do not.
		return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * 创建应用程序使用目录，该目录位于应用程序数据目录下
	 * @param dirName 指定新建的目录
	 * @return 返回目录是否创建成功
	 */
	public static boolean createApplicationDirectory(String dirName, Context context)
	{
		boolean result = false;
		if (!StringUtils.isBlank(dirName))
		{
			// Falls back to the base context when context is null; a blank name returns false
			// before any path is built.
			String path = getApplicationDataPath(context == null ? getBaseContext() : context) + File.separator + dirName;
			// An existing folder counts as success, so repeated calls keep returning true.
			if (FileUtils.isFolderExist(path))
			{
				result = true;				
			}else{
				result = FileUtils.makeFolders(path);	
			}
		}
		return result;
	}
	
	
	//生成应用程序临时目录
	public static boolean createApplicationTempDirectory(Context context)
	{
		// The directory name comes from the glib_dir_temp string resource, the same name
		// getTempPath appends.
		return createApplicationDirectory((context == null ? getBaseContext() : context).getString(R.string.glib_dir_temp), context);			
	}
	
	
	public static String getTempPath(Context context)
	{
		return getApplicationDataPath((context == null ? getBaseContext() : context)) 
				+ File.separator + (context == null ? getBaseContext() : context).getString(R.string.glib_dir_temp);
	}
	
	/**
	 * 获取外存储中应用程序数据目录的公共部分(不包含包名)
	 * @return 返回 /Android/data
	 */
	public static String getDataPath()
	{
		return File.separator + "Android" + File.separator + "data";  
	}

	/**
	 * 获取拓展存储设备存储应用程序缓存等私有数据的目录
	 * @return 返回 外存储根目录/Android/data/包名
	 */
	public static String getExternalStorageApplicationPath(Context context)
	{
		return getExternalStorageRootPath() + getDataPath() + File.separator + getPackageName(context);
	}
	
	/**
	 * 获取拓展存储设备的根目录
	 * @return 未挂载存储卡时返回null
	 */
	public static String getExternalStorageRootPath()
	{
		// Returns null when no storage card is mounted.
		return hasStorageCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null; 
	}

	/**
	 * 获取应用程序数据保存目录
	 * @return 返回数据目录 /data/data/包名
	 */
	public static String getApplicationDataPath()
	{
		// Passing null makes getPackageName use the stored base context.
		return getApplicationDataPath(null);
	}
	
	/**
	 * 获取应用程序数据保存目录
	 * @return 返回数据目录 /data/data/包名
	 */
	public static String getApplicationDataPath(Context context)
	{
		// "/data" is prefixed to the data directory path, giving /data/data/ followed by the
		// package name when that directory is /data.
		return "/data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + getPackageName(context);
	}	
	
	public static Class<?> getPrevContextType(Activity activity)
	{
		Class<?> result = null;
		// Returns null when the activity's intent carries no GBaseData under "glib_key_data";
		// otherwise the stored ComponentName is converted to a Class by ConvertUtils.
		if (ReflectionUtils.isType(getContextData(activity), GBaseData.class))
		{
			GBaseData<ComponentName> data = ReflectionUtils.asType(getContextData(activity), GBaseData.class);
			ComponentName componentName = data.getRelated();
			result = ConvertUtils.componentNameToClass(componentName);
		}
		return result;
	}
	
	
	public static GBaseData<ComponentName> getContextData(Activity activity)
	{
		// Returns null for a null activity; otherwise reads the extra written by
		// createContextIntent.
		return activity == null ? null : activity.getIntent().<GBaseData<ComponentName>>getParcelableExtra("glib_key_data");
	}
	
	
	public static Intent createContextIntent(Class<? extends Activity> to, Context from)
	{
		return createContextIntent(null, to, from);
	}
	
	public static Intent createContextIntent(Intent out, Class<? extends Activity> to, Context from)
	{
		out = out == null ? new Intent() : out;
		// The extra describes the sender: from's ComponentName when from is an Activity; an extra
		// already under this key in a reused out is overwritten.
		out.putExtra("glib_key_data", createContextData(null, from, null));
		// setClass targets the destination activity; it also replaces any component already set on
		// a reused out intent.
		out.setClass(from, to);
		return out;
	}
	
	
	public static GBaseData<ComponentName> createContextData(Context context)
	{
		return createContextData(null, context, null);
	}
	
	
	public static GBaseData<ComponentName> createContextData(GBaseData<ComponentName> out, Context context, ComponentName componentName)
	{
		out = out == null ? new GBaseData<ComponentName>() : out;
		
		// An explicit componentName wins; otherwise the Activity's own name is used, and if no
		// Activity is obtained the related object stays null.
		if (componentName == null)
		{
			Activity act = ReflectionUtils.asType(context, Activity.class);
			if (act != null)
			{
				componentName = act.getComponentName();
			}
		}
		
		out.setRelatedObject(componentName);
		// The index is the hash of the context's runtime class, so all instances of one activity
		// class share it; context must be non-null here.
		out.setIndex(context.getClass().hashCode());
		
		return out;
	}

	
	/**
	 * 方法参数不可为null异常描述
	 * @param argName 参数名称，若信息本地化，则根据参数互动翻译，若非多语言，则可为任意参数名
	 * @param context 用于携带对应语言件的上下文
	 * @return 得到的错误描述
	 */
	public static String getErrorDescriptNotNull(String argName, Context context)
	{
		context = context == null ? getBaseContext() : context;
		// Fills the localized base template with argName and the localized not-null phrase, using
		// the base context when none is given.
		return String.format(context.getString(R.string.glib_error_illegal_arg_base), argName, context.getString(R.string.glib_error_illegal_arg_part_not_null)).toString();
	}
	
	
	/**
	 * 方法参数必须重载并返回非null异常描述
	 * @param signature 等待入侵（重载）的签名，该签名是一种规定标志，即可以是某类的某个方法名
	 * @param context 用于携带对应语言件的上下文
	 * @return 得到的错误描述
	 */
	public static String getErrorDescriptOverrideAndReturnNotNull(String signature, Context context)
	{
		context = context == null ? getBaseContext() : context;
		// Same pattern: the override template gets the signature and the localized
		// must-return-non-null phrase.
		return String.format(context.getString(R.string.glib_error_illegal_must_be_override_base), signature, context.getString(R.string.glib_error_illegal_arg_return_not_null)).toString();
	}	
	
}
