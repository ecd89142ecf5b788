/*
 * List-backed view contract: adds items one at a time or in bulk, at the end or at a position, and
 * clears or refreshes the dataset.
 */
package org.melvevex.android.glib.inf.ui;

import java.util.Collection;

public interface ListViewInf<Data>{

	/**
	 * Reports whether the dataset currently holds any items.
	 */
	public boolean hasData();
	
	/**
	 * 增加1项元素，instantly表示加入Dataset的同时，是否立即通知UI线程刷新界面了
	 * @param mData
	 */
	public void add(Data mData);
	
	public void add(int position, Data mData);
	
	/**
	 * Passing instantly as false defers the UI refresh; call notifyDataSetChanged once after a
	 * batch of such adds.
	 */
	public void add(Data mData, boolean instantly);
	
	public void add(int position, Data mData, boolean instantly);
	
	/**
	 * 向现有的Dataset添加Collection参数的所有元素
	 * @param mCollection
	 */
	public void addAll(Collection<? extends Data> mCollection);
	
	public void addAll(int position, Collection<? extends Data> mCollection);
	
	/**
	 * 增加所有元素，instantly表示加入Dataset的同时，是否立即通知UI线程刷新界面了
	 * @param mCollection
	 * @param instantly
	 */
	public void addAll(Collection<? extends Data> mCollection, boolean instantly);
	
	public void addAll(int position, Collection<? extends Data> mCollection, boolean instantly);
	
	public void clear();
	
	/**
	 * 通知UI线程主动刷新界面数据
	 */
	public void notifyDataSetChanged();
	
}
