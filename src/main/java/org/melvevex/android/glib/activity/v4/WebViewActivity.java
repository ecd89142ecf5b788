package org.melvevex.android.glib.activity.v4;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.activity.BaseFragmentActivity;
import org.melvevex.android.glib.fragment.v4.BaseFragment;
import org.melvevex.android.glib.fragment.v4.WebViewFragment;
import org.melvevex.android.glib.utils.AppUtils;

public class WebViewActivity extends BaseFragmentActivity {

	@Override
	protected void afterSetContentView() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}
	
		
	/**
	 * Runs on every resume, so each return to this activity builds a fresh fragment from the
	 * intent's "glib_url" and replaces the shown one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		WebViewFragment fragment = new WebViewFragment();
		fragment.setCurrentUrl(getIntent().getStringExtra("glib_url"));
		Bundle bundle = new Bundle();
		bundle.putString("glib_baseUrl",getIntent().getStringExtra("glib_baseUrl"));
		bundle.putString("glib_encoding",getIntent().getStringExtra("glib_encoding"));
		bundle.putString("glib_failUrl",getIntent().getStringExtra("glib_failUrl"));
		bundle.putParcelable("glib_key_data", AppUtils.createContextData(this));
		changeFragment(fragment);
	}
	

	/**
	 * Support-library counterpart: tags the fragment with its simple class name, and the back
	 * stack entry lets Back undo the replace.
	 */
	public void changeFragment(BaseFragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.glib_ui_fragment, fragment, fragment.getClass()
				.getSimpleName());
		ft.addToBackStack(null);
		ft.commit();
	}

}
