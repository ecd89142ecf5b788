/*
 * The main screen: PersonalDrawer on the left, LabelListDrawer on the right, and a toolbar menu.
 * The navigation button toggles the left drawer and the settings item toggles the right one, while
 * a drawer listener swaps the icons to show which side is open. Activity results are forwarded to
 * UMShareAPI so auth started here can finish. As an HTTP listener, it offers the update dialog
 * with the first document of a successful document-list query.
 */
package kuhe.com.kuhevr.base;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.UMShareAPI;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.common.DocumentListData;
import kuhe.com.kuhevr.support.drawer.BaseDrawer;
import kuhe.com.kuhevr.support.drawer.LabelListDrawer;
import kuhe.com.kuhevr.support.drawer.PersonalDrawer;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.inf.command.HttpListenerInf;

public class MainActivity extends AppBaseActivity implements HttpListenerInf<String> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    protected BaseDrawer buildLeftDrawer(View content) {
        return new PersonalDrawer(MainActivity.this,content);
    }

    @Override
    protected BaseDrawer buildRightDrawer(View content){
        return new LabelListDrawer(MainActivity.this,content);
    }

    @Override
    protected int getToolbarInflateMenuId() {
        return R.menu.menu_main;
    }

    @Override
    protected void prepareToolbar(){
        super.prepareToolbar();
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // temp starts true, so items other than action_settings are also reported as
                // handled.
                boolean temp = true;
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_settings:
                        // false selects the END drawer; toggleDrawerLayout returns true.
                        temp = toggleDrawerLayout(false);
                        break;
                }
                return temp;
            }
        });

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawerLayout(true);
            }
        });
        getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The opened view is compared with the cached left drawer's related view; any
                // other view is treated as the right drawer, whose icon is menu item 0.
                if (drawerView.equals(getLeftDrawer(false).getRelated())) {
                    getToolbar().setNavigationIcon(R.drawable.ic_back);
                } else {
                    getToolbar().getMenu().getItem(0).setIcon(R.drawable.ic_back_r);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing restores the personal icon on the left and the settings icon on menu
                // item 0 on the right.
                if (drawerView.equals(getLeftDrawer(false).getRelated())) {
                    getToolbar().setNavigationIcon(R.drawable.ic_personal);
                } else {
                    getToolbar().getMenu().getItem(0).setIcon(R.drawable.ic_setting);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(getDrawerLayout()!= null){//最好销毁引用
            // The anonymous listener refers to this activity, so it is removed before
            // super.onDestroy.
            getDrawerLayout().setDrawerListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the result to complete a platform auth started from this activity and
        // reach its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(Request<String> request) {

    }

    @Override
    public void onFailure(Request<String> request, HttpException e, String msg) {

    }

    @Override
    public void onSuccess(Request<String> req) {
        // Only a successful document-list query is handled; other requests and failures are
        // ignored.
        if(req.getRId() == R.string.url_document_list_query  && req.getDataSuccess()){
            DocumentListData  listData = new DocumentListData(req.getDataBodyResult());
            // An empty list has no version to offer.
            if (listData.getListCount() > 0) {
                App.getInstance().popUpdateVersionDialog(this, listData.getList().get(0));
            }
        }
    }

    @Override
    public void onLoading(Request<String> request, long total, long current, boolean isUploading) {

    }
}
