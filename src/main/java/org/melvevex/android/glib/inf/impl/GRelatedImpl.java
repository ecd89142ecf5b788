/*
 * Holds a target through a weak reference and writes it to a Parcel inside a Bundle, as a
 * serializable HashMap stored under "map" with the entry "related"; CREATOR reads the same two
 * keys back, so they must stay in step.
 */
package org.melvevex.android.glib.inf.impl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.melvevex.android.glib.inf.base.RelatedInf;
import org.melvevex.android.glib.utils.ReflectionUtils;

/**
 * Parcelable holder of a weakly referenced target. Only that target, when Serializable, or else
 * its string form, survives parceling.
 */
public class GRelatedImpl<Target> implements RelatedInf<Target> , Parcelable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用于从Parcel恢复GRelatedImpl对象
	 */
	public static final Parcelable.Creator<? extends GRelatedImpl> CREATOR = new Parcelable.Creator<GRelatedImpl>() {
		
		@Override
		public GRelatedImpl createFromParcel(Parcel source) {
			Bundle temp = source.readBundle();
			//对Map进行还原
			@SuppressWarnings("unchecked")
			HashMap<String, Object> out = (HashMap<String, Object>)temp.getSerializable("map");
			
			// The restored value is the target itself or, if it was written as text, its String
			// form; either way it is only weakly held here, so with no other reference it may be
			// collected.
			GRelatedImpl result = new GRelatedImpl(out.get("related"));
						
			return result;
		}
		
		@Override
		public GRelatedImpl[] newArray(int size) {
			return new GRelatedImpl[size];
		}
	};
	
	private WeakReference<Target> mReference = null;
	
	public GRelatedImpl(Target mTarget) {
		super();
		this.setRelated(mTarget);
	}

	public GRelatedImpl() {
		this(null);
	}
	
	@Override
	public Target getRelated() {
		// Creating an empty reference on first read lets a holder that was never given a target
		// return null instead of failing.
		if(this.mReference == null){
			this.mReference = new WeakReference<Target>(null);
		}
		
		return this.mReference.get();
	}

	@Override
	public void setRelated(Target mTarget) {
		// Null is ignored, so a target cannot be cleared through this setter, and a restored null
		// leaves the holder empty.
		if(mTarget != null){
			this.mReference = new WeakReference<Target>(mTarget);
		}
	}

	@Override
	public int describeContents() {
		// No special contents such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		//Map专用于Parcel
		HashMap<String, Object> mVars = new HashMap<String, Object>();
		
		Bundle temp = new Bundle();
		//可序列化的对象直接写入，否则写入其字符串形式
		if(ReflectionUtils.isType(this.getRelated(), Serializable.class)){
			mVars.put("related", this.getRelated());
		}else{
			Target related = this.getRelated();
			mVars.put("related", related == null ? null : related.toString());
		}
		
		
		temp.putSerializable("map", mVars);
		parcel.writeBundle(temp);
	}

}
