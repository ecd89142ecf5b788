/*
 * Supplies the activity_splash layout; everything else comes from AppBaseActivity.
 */
package kuhe.com.kuhevr.base;

import kuhe.com.kuhevr.R;

public class SplashActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

}
