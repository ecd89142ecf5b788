package org.melvevex.android.glib.inf.base;

import android.os.Handler;

/**
 * 这里的接口主要用于线程间的通信
 *
 *
 */
public interface HandlerInf {
	
	/**
	 * 绑定或修改该对象关联的handler对象
	 * @param mHandler handler对象
	 * @return 绑定或修改成功返回true
	 */
	public boolean setAppHandler(Handler mHandler);
	
	/**
	 * 获得已绑定的handler对象
	 * @return 如果没有绑定则返回null
	 */
	public Handler getAppHandler();

}
