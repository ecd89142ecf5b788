package org.melvevex.android.glib.inf.base;

/**
 * The content is read from one Data instance, and failure is reported by returning false.
 */
public interface ParseInf<Data> {

	/**
	 * 用于对实现该接口的类的内容解析
	 * @param params 待解析的内容对象
	 * @return 是否解析成功，成功返回true
	 */
	public boolean parse(Data params);
}
