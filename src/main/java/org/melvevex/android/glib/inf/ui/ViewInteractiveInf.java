package org.melvevex.android.glib.inf.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Collects the listener setters of View and AdapterView so one wrapper can expose both. Which
 * setters apply depends on the wrapped view, as each method note says.
 */
public interface ViewInteractiveInf{
	/**
	 * 设置点击监听器，主要用于View
	 * @param mListener
	 */
	public void setOnClickListener(View.OnClickListener mListener);
	
	/**
	 * 设置长按监听器，主要用于View和AdapterView 
	 * @param mListener
	 */
	public void setOnLongClickListener(View.OnLongClickListener mListener);
	
	/**
	 * 设置触摸监听器，主要用于View
	 * @param mListener
	 */
	public void setOnTouchListener(View.OnTouchListener mListener);
	
	/**
	 * 设置分配Hover事件，通常是使用鼠标、轨迹球或像写字时使用触笔。
	 * @param mListener
	 */
	public void setOnHoverListener(View.OnHoverListener mListener);
	
	/**
	 * 设置条目点击监听器，主要用于AdapterView
	 * @param mListener
	 */
	public void setOnItemClickListner(AdapterView.OnItemClickListener mListener);

	/**
	 * 当某项被长按时的回调函数，主要用于AdapterView
	 * @param mListener
	 */
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener mListener);

}
