/*
 * Adds three string key constants to BaseFragment and no behaviour.
 */
package org.melvevex.android.glib.fragment;

public abstract class AppFragment extends BaseFragment {

	public static final String	KEY_CURRENT_INDEX	= "AppFragment_keyCurrentIndex";
	public static final String	KEY_CURRENT_PAGE	= "AppFragment_keyCurrentPage";
	public static final String		KEY_LIST			= "AppFragment_keyList";


}
