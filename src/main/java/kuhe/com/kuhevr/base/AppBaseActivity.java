/*
 * A base activity with optional left and right drawers. After the content view is set, it finds
 * the toolbar, the drawer layout and both drawer content views by overridable ids, then builds the
 * drawers through hooks that return null by default. It inflates a toolbar menu when the id hook
 * is not -1 and reports pause and resume to MobclickAgent. Back presses close any open drawer
 * first; otherwise a second press within two seconds ends the process.
 */
package kuhe.com.kuhevr.base;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.support.drawer.BaseDrawer;

import org.melvevex.android.glib.activity.BaseFragmentActivity;
import org.melvevex.android.glib.utils.ReflectionUtils;

/**
 * 支持左右侧滑菜单的通用基类
 *
 */
public abstract class AppBaseActivity extends BaseFragmentActivity {
    private DrawerLayout drawerLayout;
    private BaseDrawer leftDrawer;
    private BaseDrawer rightDrawer;
    private View leftDrawerContent;
    private View rightDrawerContent;
    private Toolbar toolbar;
    /**
     * Static, so the double-press state is shared by every instance. The first press sets it, and
     * a timer clears it 2000 ms later.
     */
    private static Boolean isExit = false;
    @Override
    protected void afterSetContentView() {
        toolbar = ReflectionUtils.asType(findViewById(getToolbarId()),Toolbar.class);
        drawerLayout = ReflectionUtils.asType(findViewById(getDrawerLayoutId()),DrawerLayout.class);
        leftDrawerContent = findViewById(getLeftDrawerId());
        rightDrawerContent = findViewById(getRightDrawerId());
        // The build hooks run only after the content views are found, so subclasses get the views
        // their drawers wrap.
        leftDrawer = buildLeftDrawer(leftDrawerContent);
        rightDrawer = buildRightDrawer(rightDrawerContent);
        // prepareToolbar runs only when a toolbar was found under getToolbarId.
        if(getToolbar() != null){
            prepareToolbar();
        }
    }

    protected void prepareToolbar() {
        // -1 means no menu, which is the default from getToolbarInflateMenuId.
        if(getToolbarInflateMenuId() != -1) {
            getToolbar().inflateMenu(getToolbarInflateMenuId());
        }
    }

    /**
     * 始终增加统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * toolbar 目录
     * -1 为没有目录
     * @return
     */
    protected int getToolbarInflateMenuId(){
        return -1;
    }

    protected int getToolbarId(){
        return R.id.app_toolbar;
    }

    protected int getLeftDrawerId(){
        return R.id.left_drawer;
    }

    protected int getRightDrawerId(){
        return R.id.right_drawer;
    }

    protected int getDrawerLayoutId(){
        return R.id.drawerlayout;
    }

    protected BaseDrawer buildLeftDrawer(View content){
        return null;
    }

    protected BaseDrawer buildRightDrawer(View content){
        return null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public BaseDrawer getLeftDrawer(boolean rebuild) {
        if(rebuild){
            // With rebuild set, the hook runs again on the same content view and replaces the kept
            // drawer.
            leftDrawer =  buildLeftDrawer(leftDrawerContent);
        }
        return leftDrawer;
    }

    public BaseDrawer getRightDrawer(boolean rebuild) {
        if(rebuild){
            rightDrawer = buildRightDrawer(rightDrawerContent);
        }
        return rightDrawer;
    }

    /**
     * 改变状态
     * @return
     */
    public boolean toggleDrawerLayout(boolean toggleFlag){
        // True toggles the START drawer and false the END drawer. Opening one side closes the
        // other first. It always returns true, which lets a menu click handler return it.
        if(getDrawerLayout() != null) {
            if(toggleFlag) {
                if (!getDrawerLayout().isDrawerOpen(Gravity.START)) {
                    if (getDrawerLayout().isDrawerOpen(Gravity.END)) {
                        getDrawerLayout().closeDrawer(Gravity.END);
                    }
                    openDrawerLayout(Gravity.START);
                }else{
                    getDrawerLayout().closeDrawer(Gravity.START);
                }
            }else{//右侧改变
                if (!getDrawerLayout().isDrawerOpen(Gravity.END)) {
                    if (getDrawerLayout().isDrawerOpen(Gravity.START)) {
                        getDrawerLayout().closeDrawer(Gravity.START);
                    }
                    openDrawerLayout(Gravity.END);
                }else{
                    getDrawerLayout().closeDrawer(Gravity.END);
                }
            }

        }
        return true;
    }

    /**
     * 关闭所有侧滑菜单
     */
    public void openDrawerLayout(){
        // -1 matches neither START nor END, so every drawer closes.
        openDrawerLayout(-1);
    }

    /**
     * 打开侧滑菜单，非左右方向时关闭全部
     * @param gravityCompat
     */
    public void openDrawerLayout(int gravityCompat){
        // There is no null check here, unlike toggleDrawerLayout, so callers need a found drawer
        // layout.
        if(gravityCompat == Gravity.START){
            getDrawerLayout().openDrawer(Gravity.START);
        }else if(gravityCompat == Gravity.END){
            getDrawerLayout().openDrawer(Gravity.END);
        }else {
            getDrawerLayout().closeDrawers();
        }
    }

    /**
     * 侧滑菜单打开时先关闭，否则连按两次退出
     */
    @Override
    public void onBackPressed() {
        // The drawer handling applies only with a drawer layout and an empty fragment back stack.
        // Otherwise the default back handling pops the fragment or finishes.
        if(getDrawerLayout()!=null&&getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (getDrawerLayout().isDrawerOpen(Gravity.END) || getDrawerLayout().isDrawerOpen(Gravity.START)) {
                openDrawerLayout();
            } else {
                //退出
                exitBy2Click();
            }
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 退出
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            };
            // Each first press starts its own Timer thread to clear the flag.
            tExit.schedule(task, 2000); // 2秒后重置退出标记
        }else{
            finish();
            // A second press inside the window finishes the activity and then ends the whole
            // process.
            System.exit(0);
        }
    }

}
