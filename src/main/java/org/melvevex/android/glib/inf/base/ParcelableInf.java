package org.melvevex.android.glib.inf.base;

import java.util.List;
import java.util.Map;

/**
 * Values are untyped. getValue and getContent infer their type at the call site, so a wrong type
 * fails with ClassCastException where the caller assigns the result, not inside the getter.
 */
public interface ParcelableInf{
	
	/**
	 * 注册你在该Parcelable中保存的键值信息，与用户无关，只与程序用户相关
	 * 一般不建议重复调用
	 * @param key_name
	 * @return 如果注册成功则返回true;如果不允许值注册、重复调用或者其它引起注册失败的因素，返回false
	 */
	public boolean registerKey(String key_name);
	
	/**
	 * 注册你在该Parcelable中保存的键值信息，与用户无关，只与程序用户相关
	 * 一般不建议重复调用
	 * @param key_names
	 */
	public void registerKeys(String... key_names);
	
	/**
	 * 设置某个键对应的值，注意获取的时候需要强制类型转换
	 * @param key_name
	 * @param value
	 * @return 如果设置值成功返回该Parcelable;如果设置失败返回NULL
	 */
	public ParcelableInf setValue(String key_name, Object value);
	
	/**
	 * 获取某个键所对应的值，注意获取的时候需要使用者强制类型转换
	 * @param key_name
	 * @return 如果返回为NULL表示没有该key对应的值
	 */
	public <Value> Value getValue(String key_name);
	
	/**
	 * 设置该Parcelable的轻量级的key/value导入Parcelable
	 * 注意：即使key/value内的某一个为空，该key/value对也会保留但对应的值为null(除非key为null)
	 * @param map
	 */
	public boolean convert(Map<String, Object> map);
	
	/**
	 * 该Parcelable的轻量级的key/value导出
	 * 注意：即使key/value内的某一个为空，该key/value对也会保留但对应的值为null
	 */
	public Map<String, Object> toMap();
	
	/**
	 * 设置该Parcelable的当前例子的Id，也即数据库中的row id
	 * 内部不针对此Id做唯一性限制
	 * @param id
	 * @return 该Parcelable实例对象
	 */
	public ParcelableInf setId(Long id);
	
	/**
	 * 获取Parcelable当前Id
	 * @return
	 */
	public Long getId();
	
	/**
	 * 设置该Parcelable的实例对象可以转换到的原型对象
	 * @param prototype
	 * @return 该Parcelable的实例对象
	 */
	public ParcelableInf setProtype(Class<? extends ParcelableInf> prototype);
	
	/**
	 * Counterpart of setProtype. The class must itself implement ParcelableInf, so a row can be
	 * turned into another ParcelableInf type.
	 */
	public Class<? extends ParcelableInf> getProtype();
	
	/**
	 * 返回该Parcelable所有已注册的key
	 * @return 返回该Parcelable的key组成的List
	 */
	public List<String> keys();
	
	/**
	 * 用于检查该Parcelable对象中是否包含某个键值
	 * @param key_name
	 * @return 存在该key返回true
	 */
	public boolean hasKey(String key_name);
	
	/**
	 * 设置该对象关联的对象
	 * @param content
	 * @return 该对象本身
	 */
	public <Content> ParcelableInf setContent(Content content);
	
	/**
	 * 获得该对象关联的对象
	 * @return 强制类型转换之后的关联到该对象的对象
	 */
	public <Content> Content getContent();
		
}
