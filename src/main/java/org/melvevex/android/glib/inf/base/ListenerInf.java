/*
 * Callback contract invoked with a typed event when that event is dispatched.
 */
package org.melvevex.android.glib.inf.base;

public interface ListenerInf<Data, Context, RelatedTarget> {
	
	/**
	 * 当事件触发时，该方法会被回调
	 * @param event
	 */
	public void onDispatchEvent(EventInf<Data, Context, RelatedTarget> event);
	
}
