package org.melvevex.android.glib.inf.base;

/**
 * Context here is a type parameter, not android.content.Context.
 */
public interface ContextInf<Context> {

	/**
	 * 绑定或修改该对象关联的Context对象
	 * @param context
	 * @return 绑定或修改成功返回true
	 */
	public boolean setContext(Context context);
	
	/**
	 * Returns the Context last passed to setContext, which may be null.
	 */
	public Context getContext();
	
	
}
