package org.melvevex.android.glib.inf.base;

/**
 * The target is held weakly, so getRelated may return null once the target is collected.
 */
public interface RelatedInf<Target> {

	/**
	 * 设置与该对象关联的对象，使用弱引用
	 * @param mTarget 与当前对象关联的对象
	 */
	public void setRelated(Target mTarget);
	
	/**
	 * 获得已关联的对象,以弱引用的方式存储
	 * @return
	 */
	public Target getRelated();

}
