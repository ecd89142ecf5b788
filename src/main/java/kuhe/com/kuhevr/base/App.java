/*
 * The application-wide singleton that holds the signed-in user, third-party login, sharing, the
 * update prompt and the first-run flags. The user is kept as a JSON string in SharedPreferences
 * under key_user, with a lazily built UserData copy in memory. Third-party login runs as follows:
 * showLoginDialog tags both buttons with this App, LoginOnClickListener calls doAuthQQ or
 * doAuthWeixin, onComplete fetches the platform profile and sends userAuthLogin, and onSuccess
 * either stores the returned user or registers one from the saved profile. Each stored user change
 * ends with personalDrawerObservable.setData(null), so observers learn of it. onCreate must run
 * before the observer methods, logout or onSuccess, because it creates that observable.
 */
package kuhe.com.kuhevr.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;
import java.util.Observer;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.common.DocumentData;
import kuhe.com.kuhevr.data.user.UserData;
import kuhe.com.kuhevr.observable.PersonalDrawerObservable;
import kuhe.com.kuhevr.utils.HttpUtil;
import kuhe.com.kuhevr.utils.VideoDownloadUtil;

import org.melvevex.android.glib.base.GBaseApplication;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.utils.AppManager;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.SharedPreferencesUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ToastUtils;

public class App extends GBaseApplication implements UMAuthListener,HttpListenerInf{
    /**
     * Stays null until the first doAuth call. It is reassigned on each one, and onComplete reads
     * it to ask for the platform profile.
     */
    public UMShareAPI mShareAPI = null;
    /**
     * Observers added through addObserver get setData(null) after each login, registration, query
     * or logout that changes the stored user.
     */
    private PersonalDrawerObservable personalDrawerObservable;

    /**
     * Preference keys for the two first-run flags. Both read as true until a setter writes them.
     */
    public static final String KEY_FIRST_RUN = "isFirstRun";
    public static final String KEY_FIRST_RUN_UNITY = "isFirstRunUnity";
    /**
     * 上升版本
     */
    public static final String KEY_UPPER_VERSION = "upperVersion";
    /**
     * 用户配置
     */
    private UserData userDataCache;
    /**
     * 三方登录选择
     */
    private AlertDialog mAlertDialog;
    /**
     * 三方登录初始化信息
     */
    private Map<String,String> userMap;
    /**
     * 进行下载
     */
    private VideoDownloadUtil videoDownloadUtil;
    /**
     * 获取应用实例
     */
    public static App getInstance(){
        // Casts the base application singleton, so it gives a usable App only once the framework
        // has created this application.
        return ReflectionUtils.asType(GBaseApplication.getInstance(),App.class);
    }

    public void addObserver(Observer observer) {
        personalDrawerObservable.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        personalDrawerObservable.deleteObserver(observer);
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //分包处理
        MultiDex.install(this);
        // Registers the platform keys before any share or auth request can use them.
        initSocial();
        // The observable is created here, so addObserver, deleteObserver, logout and onSuccess all
        // depend on onCreate having run first.
        personalDrawerObservable = new PersonalDrawerObservable();
    }
    //初始化分享
    private void initSocial(){
        // Each platform's id and secret are registered with PlatformConfig, and share and login on
        // that platform use these values.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    /**
     * 微信登录
     * @param context
     * @param uMAuthListener
     */
    public void doAuthWeixin(Activity context,UMAuthListener uMAuthListener){
        // The API is stored in mShareAPI rather than a local because onComplete reads that field
        // to ask for the platform profile.
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(context, SHARE_MEDIA.WEIXIN,uMAuthListener);
    }
    /**
     * QQ登录
     * @param context
     * @param uMAuthListener
     */
    public void doAuthQQ(Activity context,UMAuthListener uMAuthListener){
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(context, SHARE_MEDIA.QQ,uMAuthListener);
    }
    /**
     * 控制Fragment跳转
     * @param from
     * @param toFragment
     * @param containerViewId
     * @param args
     * @return
     */
    public Fragment pushFragment(FragmentActivity from,Class<? extends Fragment> toFragment, int containerViewId, Bundle args){
        Fragment to = null;
        try {
            // The bottom_in/bottom_out pair is passed twice as the transition animations.
            to = BaseFragmentController.to(from,toFragment,containerViewId,null,args,new Integer[]{R.anim.bottom_in,R.anim.bottom_out,
                    R.anim.bottom_in,R.anim.bottom_out});
        } catch (IllegalAccessException e) {
            // Only the stack trace is printed for either reflection failure, so the method returns
            // null when the fragment cannot be created.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return to;
    }
    /**
     * 判断是否登录
     * @return
     */
    public boolean isLogin(){
        UserData userData = getUserData();
        // True whenever getUserData gives non-null: either the cache is set or a non-blank JSON
        // string is stored.
        return userData != null;
    }
    /**
     * 退出
     * @return
     */
    public boolean logout() {
        // An empty string clears the cache and overwrites the stored JSON, so getUserData returns
        // null from then on. The old value that setUserData returns is dropped.
        setUserData("");
        personalDrawerObservable.setData(null);//观察
        return true;
    }
    /**
     * 获取用户信息
     * @return
     */
    public UserData getUserData(){
        final String oldUserDataString = SharedPreferencesUtils.getString(App.this,getString(R.string.key_user));
        // The preference is read on every call, but it is parsed only while the cache is empty.
        // Once the cache is set, the method returns it without checking the stored string again.
        if( !StringUtils.isBlank(oldUserDataString) && userDataCache == null){//可以缓存优化
            userDataCache = new UserData(JSONUtils.toMap(oldUserDataString));
        }
        return userDataCache;
    }
    /**
     * 设置用户信息
     * @param userDataString
     * @return
     */
    public String setUserData(final String userDataString){
        // For non-blank input, an existing cache object is updated in place through convert, so
        // anyone holding that UserData sees the new fields. Otherwise a new one is built. Blank
        // input clears the cache.
        if( !StringUtils.isBlank(userDataString) ){
            if(userDataCache !=null){//缓存优化
                userDataCache.convert(JSONUtils.toMap(userDataString));
            }else{
                userDataCache = new UserData(JSONUtils.toMap(userDataString));
            }
        }else{
            userDataCache = null;
        }
        // The previous string is read before the new one is written, and it is returned to the
        // caller.
        final String oldUserDataString = SharedPreferencesUtils.getString(App.this,getString(R.string.key_user));
        SharedPreferencesUtils.putString(App.this, getString(R.string.key_user), userDataString);
        return oldUserDataString;
    }
    /**
     * 控制台
     * @return
     */
    public GLog AppLogByPP(){
        // A GLog obtained with tag "pp" at VERBOSE level, fetched through GLog.getInstance on
        // every call.
        return GLog.getInstance("pp",Log.VERBOSE,null, "GLog");
    }
    /**
     * 获取Video下载类
     * @return
     */
    public VideoDownloadUtil getVideoDownloadUtil(){
        // Created on the first call and reused after that.
        if(videoDownloadUtil == null){
            videoDownloadUtil = new VideoDownloadUtil();
        }
        return videoDownloadUtil;
    }


    //分享文件

    /**
     * @param title  标题
     * @param text  描述
     * @param id  分享链接
     * @param umImage 分享图片
     * @param umShareListener 回调
     */
    public void share(String title,String text,long id,UMImage umImage,UMShareListener umShareListener){
        // The share panel offers WeChat, WeChat moments and QQ, in that order.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ
                };
        //为空则使用标题
        if(StringUtils.isBlank(text)){
            // Example: title "A" with text "" or blank shares the text "A".
            text = title;
        }
        // The panel opens on AppManager's current activity. The target URL is the url_share_link
        // string with the id appended, so id 42 gives that link followed by "42".
        new ShareAction(AppManager.getInstance().currentActivity()).setDisplayList( displaylist )
                .withText(text)
                .withTitle(title)
                .withTargetUrl(getString(R.string.url_share_link)+id)
                .withMedia(umImage)
                .setListenerList(umShareListener)
                .open();
    }
    /**
     *  @param title  标题
     * @param text  描述
     * @param id  分享链接
     * @param umImage 分享图片
     */
    public void share(String title,String text,long id,UMImage umImage){
        // The default listener shows a toast on the current activity for success, error or cancel.
        share(title, text, id, umImage, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show(AppManager.getInstance().currentActivity(), "分享成功");
                App.getInstance().AppLogByPP().i("bbbb");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.show(AppManager.getInstance().currentActivity(), "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.show(AppManager.getInstance().currentActivity(), "分享取消");
            }
        });
    }
    //end 分享文件

    /**
     * 登录选择框
     * @param context
     */
    public void showLoginDialog(Context context){
        // The dialog and its button wiring are built only when none is held. Otherwise the held
        // dialog is shown again if hidden.
        if (mAlertDialog==null) {
            View view = LayoutInflater.from(context).inflate(R.layout.div_login, null);
            mAlertDialog = new AlertDialog.Builder(context).create();
            mAlertDialog.setView(view);
            // Once dismissed, the dialog is dropped, so the next request builds one on the
            // activity that asks.
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check stops the dismiss of an older dialog from clearing a
                    // newer one that has replaced it.
                    if (mAlertDialog == dialog) {
                        mAlertDialog = null;
                    }
                }
            });
            // show() comes before findViewById because the AlertDialog installs the view from
            // setView only when it is created by showing.
            mAlertDialog.show();
            ImageButton qq = (ImageButton)mAlertDialog.getWindow().findViewById(R.id.btn0);
            qq.setOnClickListener(new LoginOnClickListener());
            // LoginOnClickListener casts this tag to UMAuthListener, so auth results come back to
            // this App's onComplete.
            qq.setTag(App.this);
            ImageButton wx = (ImageButton) mAlertDialog.getWindow().findViewById(R.id.btn1);
            wx.setOnClickListener(new LoginOnClickListener());
            wx.setTag(App.this);
        } else {
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    /**
     * 关闭选择框
     */
    public void closeLoginDialog(){
        if(mAlertDialog!= null){
            // The dismiss listener would also null the field; setting it to null here takes effect
            // at once.
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        getInstance().AppLogByPP().i("onComplete");
        // Action 0 asks for the platform profile with this same listener, so onComplete runs
        // again. Action 2 saves the map, sends userAuthLogin with its openid and closes the dialog
        // before the response arrives. Any other action is ignored.
        if(action == 0){
            getInstance().mShareAPI.getPlatformInfo(AppManager.getInstance().currentActivity(), share_media, this);
        }else if(action== 2){
            userMap = map;
            if(share_media == SHARE_MEDIA.QQ){
                // The auth type is sent as a string, for example "" + UserData.AUTH_QQ.
                HttpUtil.userAuthLogin("" + UserData.AUTH_QQ, map.get("openid"), this);
            }else if(share_media == SHARE_MEDIA.WEIXIN){
                HttpUtil.userAuthLogin("" + UserData.AUTH_WEXIN, map.get("openid"), this);
            }
            getInstance().closeLoginDialog();
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {

    }

    @Override
    public void onStart(Request request) {

    }

    @Override
    public void onFailure(Request request, HttpException e, String msg) {

    }

    @Override
    public void onSuccess(Request request) {
        // The response is dispatched by the string-resource id of the request. Only the query,
        // login and regist URLs are handled.
        if(request.getRId() == R.string.url_user_query){
            if(request.getDataSuccess()){
                // On success, the response body replaces the stored user and observers are
                // notified.
                getInstance().setUserData(request.getDataBodyResult());
                personalDrawerObservable.setData(null);
            }else{
                GLog.fooman().e(request.getDataMessage());
                ToastUtils.show(this, request.getDataMessage());
            }
        }else if(request.getRId() == R.string.url_user_login){
            GLog.fooman().i(request.getContent());
            if(request.getDataSuccess()){
                getInstance().setUserData(request.getDataBodyResult());
                personalDrawerObservable.setData(null);
            }else{
                // On a failed login with a saved profile map, the request's own usrOthrAuthType
                // parameter is parsed back to an int, and it picks which registration to send.
                getInstance().AppLogByPP().i(request.getParams().get("usrOthrAuthType"));
                if(userMap!=null) {
                    switch (Integer.valueOf("" + request.getParams().get("usrOthrAuthType"))) {
                        case UserData.AUTH_QQ:
                            //gender 为女记2，为男记1，其余为0
                            int sex = 0;
                            if(userMap.get("gender").equals("女")){
                                sex = 2;
                            }else if(userMap.get("gender").equals("男")){
                                sex = 1;
                            }
                            // QQ registration uses screen_name for both name fields,
                            // profile_image_url for the avatar and the mapped gender code, and
                            // sends the last two fields blank.
                            HttpUtil.userAuthRegist("" + UserData.AUTH_QQ,
                                    userMap.get("openid"),
                                    userMap.get("screen_name"),
                                    userMap.get("screen_name"),
                                    userMap.get("profile_image_url"),
                                    "" + sex,
                                    "",
                                    "",
                                    this);
                            break;
                        case UserData.AUTH_WEXIN:
                            // WeChat registration uses nickname for both name fields, headimgurl
                            // for the avatar and the map's sex value as it is.
                            HttpUtil.userAuthRegist("" + UserData.AUTH_WEXIN,
                                    userMap.get("openid"),
                                    userMap.get("nickname"),
                                    userMap.get("nickname"),
                                    userMap.get("headimgurl"),
                                    userMap.get("sex"),
                                    "",
                                    "",
                                    this);
                            break;
                    }
                }
            }
        }else if(request.getRId() == R.string.url_user_regist){
            getInstance().AppLogByPP().i("url_user_regist");
            if(request.getDataSuccess()){
                // A successful registration is stored and announced the same way as a successful
                // login.
                getInstance().setUserData(request.getDataBodyResult());
                personalDrawerObservable.setData(null);
            }else{
                GLog.fooman().e(request.getDataMessage());
                ToastUtils.show(this, request.getDataMessage());
            }
        }
    }

    @Override
    public void onLoading(Request request, long total, long current, boolean isUploading) {

    }

    public void popUpdateVersionDialog(Context context,DocumentData updateVersionData){
        // The "subtitle" value is parsed as an int and falls back to the installed version code,
        // so unparsable data counts as no update. Example: installed 5 and subtitle "7" gives the
        // update dialog; "abc" becomes 5, which gives the latest-version dialog.
        final int currentVersion = AppUtils.getVersionCode(App.getInstance());
        final int updateVersion = NumberUtils.getInteger(updateVersionData.getValue("subtitle"),currentVersion);
        boolean isNeedUpdate = false;
        if(updateVersion > currentVersion){
            isNeedUpdate = true;
        }
        // A null context falls back to the application, which also becomes the context used to
        // start the browser.
        final Context listenerContext = context == null ? App.getInstance() : context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(listenerContext);
        dialog.setCancelable(true);
        if(isNeedUpdate){
            final String url = StringUtils.getString(updateVersionData.getValue("link"),"").toString();
            // If an update exists but no link is given, a toast is shown and no dialog is built.
            if(StringUtils.isBlank(url)){
                ToastUtils.show(App.getInstance(), "数据没有下载连结");
                return;
            }
            dialog.setTitle("发现有新版本")
                    .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // An Activity can start the view intent directly. A
                                    // non-activity context needs FLAG_ACTIVITY_NEW_TASK, and the
                                    // App starts it itself.
                                    if(ReflectionUtils.isType(listenerContext, Activity.class)) {
                                        ReflectionUtils.asType(listenerContext, Activity.class).startActivity(intent);
                                    }else{
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("暂时不要", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                        }
                    });
        }else {
            // When no update is needed, the title shows the installed version name and the button
            // only closes the dialog.
            dialog.setTitle("已经是最新版本:" + AppUtils.getVersionName(App.this))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        dialog.create().show();
    }

    public boolean isFirstRun(){
       // Reads true until setFirstRun stores a value; isFirstRunUnity works the same way with its
       // own key.
       return SharedPreferencesUtils.getBoolean(App.this, App.KEY_FIRST_RUN,true);
    }

    public void setFirstRun(boolean flag){
        SharedPreferencesUtils.putBoolean(App.this, App.KEY_FIRST_RUN, flag);
    }

    public boolean isFirstRunUnity(){
        return SharedPreferencesUtils.getBoolean(App.this, App.KEY_FIRST_RUN_UNITY,true);
    }

    public void setFirstRunUnity(boolean flag){
        SharedPreferencesUtils.putBoolean(App.this, App.KEY_FIRST_RUN_UNITY, flag);
    }
}
