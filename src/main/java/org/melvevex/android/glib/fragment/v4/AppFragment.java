package org.melvevex.android.glib.fragment.v4;

/**
 * App Fragment 基类
 * 
 */
public abstract class AppFragment extends BaseFragment {
	/** 保存当前 列表位置的 State Bundle Key */
	public final static String KEY_CURRENT_INDEX = "AppFragment_keyCurrentIndex";
	/** 保存当前页码的 State Bundle Key */
	public final static String KEY_CURRENT_PAGE = "AppFragment_keyCurrentPage";
	/** 保存列表的 State Bundle Key */
	public final static String KEY_LIST = "AppFragment_keyList";

}
