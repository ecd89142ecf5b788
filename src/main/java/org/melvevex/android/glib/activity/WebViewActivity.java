package org.melvevex.android.glib.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.fragment.BaseFragment;
import org.melvevex.android.glib.fragment.WebViewFragment;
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
	 * The first resume builds the fragment from the intent's "glib_url" and extras; later returns
	 * keep the page that is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getFragmentManager().findFragmentById(R.id.glib_ui_fragment) != null) {
			return;
		}
		WebViewFragment fragment = new WebViewFragment();
		fragment.setCurrentUrl(getIntent().getStringExtra("glib_url"));
		Bundle bundle = new Bundle();
		bundle.putString("glib_baseUrl",getIntent().getStringExtra("glib_baseUrl"));
		bundle.putString("glib_encoding",getIntent().getStringExtra("glib_encoding"));
		bundle.putString("glib_failUrl",getIntent().getStringExtra("glib_failUrl"));
		bundle.putParcelable("glib_key_data", AppUtils.createContextData(this));
		fragment.setArguments(bundle);
		changeFragment(fragment);
	}
	

	/**
	 * Tags the fragment with its simple class name so it can be found by tag. Replacing a shown
	 * fragment adds a back stack entry, so Back undoes the replace.
	 */
	public void changeFragment(BaseFragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.glib_ui_fragment, fragment, fragment.getClass()
				.getSimpleName());
		// The first fragment has no entry, so Back from it leaves the activity.
		if (getFragmentManager().findFragmentById(R.id.glib_ui_fragment) != null) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

}
