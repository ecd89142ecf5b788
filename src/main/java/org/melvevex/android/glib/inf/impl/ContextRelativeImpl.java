/*
 * Holds a context strongly and a related target through a weak reference, so the target can be
 * garbage collected while this object is still alive.
 */
package org.melvevex.android.glib.inf.impl;

import java.lang.ref.WeakReference;

import org.melvevex.android.glib.inf.base.ContextInf;
import org.melvevex.android.glib.inf.base.RelatedInf;

public class ContextRelativeImpl<Context, RelativeTarget> implements ContextInf<Context>,RelatedInf<RelativeTarget>{

	private Context mContext = null;
	
	private WeakReference<RelativeTarget> mReference = null;
	
	public ContextRelativeImpl(Context mContext, RelativeTarget mTarget) {
		super();
		this.setRelated(mTarget);
		this.setContext(mContext);
	}

	public ContextRelativeImpl(Context mContext) {
		this(mContext, null);
	}

	@Override
	public RelativeTarget getRelated() {
		if(this.mReference == null){
			this.mReference = new WeakReference<RelativeTarget>(null);
		}
		
		return this.mReference.get();
	}

	@Override
	public void setRelated(RelativeTarget mTarget) {
		// A null target is ignored, so an earlier target stays referenced.
		if(mTarget != null){
			this.mReference = new WeakReference<RelativeTarget>(mTarget);
		}
	}

	@Override
	public boolean setContext(Context mContext) {
		// True when the old or new context is null or the two differ by equals; false only when
		// both are non-null and equal, for example when the same context is set twice.
		boolean isChanged = ((this.mContext == null || mContext == null || (this.mContext != null && !this.mContext.equals(mContext))) ? true:false);
		this.mContext = mContext;
		return isChanged;
	}

	@Override
	public Context getContext() {
		return this.mContext;
	}

}
