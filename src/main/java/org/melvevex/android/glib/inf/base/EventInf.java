package org.melvevex.android.glib.inf.base;

/**
 * A class cannot implement both this and DataInf, because the two setData methods differ only in
 * return type.
 */
public interface EventInf<Data, Context, RelatedTarget> extends ContextInf<Context>{
	
	/**
	 * 设置事件名称，该事件名称在回调函数解析时需要用到
	 * @param type
	 */
	public void setType(String type);
	
	/**
	 * 获得事件名称
	 * @return 返回事件名，该事件名即为你预先定义的Event常量
	 */
	public String getType();
	
	/**
	 * 设置事件携带的数据信息
	 * @param data
	 */
	public void setData(Data data);
	
	/**
	 * 获得事件携带的数据信息
	 * @return 返回实现EventInf接口的对象的数据信息
	 */
	public Data getData();
	
	/**
	 * 设置触发该事件的对象，使用弱引用关联该对象
	 * @param related
	 */
	public void setRelatedTarget(RelatedInf<RelatedTarget> related);
	
	/**
	 * 获得触发该事件的对象，使用弱引用关联该对象
	 * @return 返回使用弱引用关联该对象的RelatedInf接口对象
	 */
	public RelatedInf<RelatedTarget> getRelatedTarget();
	
}
