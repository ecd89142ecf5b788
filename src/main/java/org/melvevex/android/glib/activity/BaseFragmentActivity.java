/*
 * Base activity that keeps itself registered in AppManager from creation until destruction. During
 * creation it sets the layout from getLayoutId and then calls the afterSetContentView hook.
 */
package org.melvevex.android.glib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.melvevex.android.glib.utils.AppManager;

/**
 * Activity基类：创建时设置getLayoutId()的布局，之后调用afterSetContentView()；
 * 存活期间登记在AppManager中
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// Runs before afterSetContentView, so the hook can look up views in the layout.
		setContentView(getLayoutId());
		afterSetContentView();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here keeps AppManager from holding destroyed activities.
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 布局id
	 */
	protected abstract int getLayoutId();

	/**
	 * 布局设置之后调用
	 */
	protected void afterSetContentView() {
	}
}
