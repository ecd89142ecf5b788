/*
 * Holds one context object and reports from its setter whether the new value counts as a change.
 */
package org.melvevex.android.glib.inf.impl;

import org.melvevex.android.glib.inf.base.ContextInf;

public class GContextImpl<Context>  implements ContextInf<Context> {

	private Context mContext = null;
	
	public GContextImpl(Context mContext) {
		super();
		this.setContext(mContext);
	}

	public GContextImpl() {
		this(null);
	}
	
	@Override
	public boolean setContext(Context mContext) {
		boolean isChanged = false;
		// A null on either side always counts as a change, so setting null over null still returns
		// true.
		isChanged = ((this.mContext == null || mContext == null || (this.mContext != null && !this.mContext.equals(mContext))) ? true:false);
		this.mContext = mContext;
		return isChanged; 
	}

	@Override
	public Context getContext() {
		return this.mContext;
	}

}
