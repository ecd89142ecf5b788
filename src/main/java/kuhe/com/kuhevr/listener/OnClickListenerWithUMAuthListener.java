/*
 * Handles a click by opening the login dialog in the clicked view's context when no user is logged
 * in; when a user is logged in, the click does nothing.
 */
package kuhe.com.kuhevr.listener;

import android.view.View;

import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.support.drawer.PersonalDrawer;

public class OnClickListenerWithUMAuthListener implements View.OnClickListener {

    private PersonalDrawer mPersonalDrawer ;
    public OnClickListenerWithUMAuthListener (PersonalDrawer personalDrawer) {
        mPersonalDrawer = personalDrawer ;
    }

    @Override
    public void onClick(View v) {

        // 如果没登录，则显示登录对话框
        if (!App.getInstance().isLogin()) {
            App.getInstance().showLoginDialog(v.getContext());
        }
    }
}
