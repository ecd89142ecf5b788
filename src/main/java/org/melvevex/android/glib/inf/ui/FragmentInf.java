package org.melvevex.android.glib.inf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Hooks a dispatcher calls on a fragment. getLayoutId names the layout to inflate.
 */
public interface FragmentInf{

	/**
	 * A callback that dispatcher call when views has been not inflated
	 * @param inflater The view inflater of this activity
	 * @param parent The parent layout of this activity's layout
	 */
	public void prepareViews(LayoutInflater inflater, View parent);
	
	/**
	 * Writes state into the given Bundle so onRestoreState can read it back.
	 */
	public void onSaveState(Bundle mBundle);
	
	public void onRestoreState(Bundle savedInstanceState);
	
	/**
	 * @return the layout id to inflate by your inflater 
	 */
	public int getLayoutId();
}
