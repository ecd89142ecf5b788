/*
 * Serves a v4 FragmentPagerAdapter's pages from a list of BaseFragment instances: page position
 * indexes the list directly and the page count is the list size.
 */
package org.melvevex.android.glib.fragment.support.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import org.melvevex.android.glib.fragment.v4.BaseFragment;

/**
 * A FragmentPagerAdapter that pages through a list of {@link BaseFragment}s.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragmentList;

	public AppPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
		super(fragmentManager);
		setFragmentList(fragmentList);
	}

	/**
	 * Leaves the list null, so setFragmentList must be called before the pager asks for getCount
	 * or getItem.
	 */
	public AppPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 2 returns the list's third fragment.
		return getFragmentList().get(position);
	}

	@Override
	public int getCount() {
		return getFragmentList().size();
	}

	public void setFragmentList(List<BaseFragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public List<BaseFragment> getFragmentList() {
		return fragmentList;
	}
}
