package org.melvevex.android.glib.inf.base;

/**
 * 具有数据的对象接口
 *
 *
 */
public interface DataInf<Data> {

	/**
	 * 修改该对象的数据
	 * @param mData
	 * @return 成功返回true
	 */
	public boolean setData(Data mData);
	
	/**
	 * 获得拥有的数据对象
	 * @return
	 */
	public Data getData();
}
