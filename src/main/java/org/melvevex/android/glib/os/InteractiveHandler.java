package org.melvevex.android.glib.os;

import android.os.Bundle;

/**
 * Splits checked messages into click, long-click and double-click callbacks by their what value.
 * The three TYPE_ constants must stay distinct because each is a case label in both switches.
 */
public abstract class InteractiveHandler<HandleTarget, RelatedTarget>
		extends
		AbsBaseHandler<HandleTarget, RelatedTarget> {
	// 名称规范：{类型}_{事件方法}，例如TYPE_ON_CLICK表示本条件MESSAGE的what字段代表的是一个onClick事件的发送
	/** 单击事件 */
	public static final int TYPE_ON_CLICK = 285212674;
	/** 长单击事件 */
	public static final int TYPE_ON_LONG_CLICK = 285212678;
	/** 双击事件 */
	public static final int TYPE_ON_DOUBLE_CLICK = 285212677;
	
	public InteractiveHandler() {
		this(null);
	}
	
	public InteractiveHandler(RelatedTarget related) {
		super(related);
	}
	
	@Override
	protected void onHandleCommand(HandleTarget ht, int what, int arg1,
			int arg2, Bundle data) {
		// A what value other than the three TYPE_ constants is ignored without error. Nothing is
		// called and nothing is thrown.
		switch (what) {
		case TYPE_ON_CLICK:
			onClick(ht, arg1, arg2, data);
			break;
		case TYPE_ON_LONG_CLICK:
			onLongClick(ht, arg1, arg2, data);
			break;
		case TYPE_ON_DOUBLE_CLICK:
			onDoubleClick(ht, arg1, arg2, data);
			break;
		}
	}
	
	@Override
	protected void onHandleEmptyCommand(HandleTarget ht, int what, int arg1,
			int arg2) {
		// 无参事件中arg2与arg1以交换后的顺序传出
		switch (what) {
		// Example of the swapped order: a message with arg1 = 0 and arg2 = 5 arrives here as
		// onClick(ht, 5, 0, null). Implementations read the bubbling flag from a different
		// parameter than in onHandleCommand.
		case TYPE_ON_CLICK:
			onClick(ht, arg2, arg1, null);
			break;
		case TYPE_ON_LONG_CLICK:
			onLongClick(ht, arg2, arg1, null);
			break;
		case TYPE_ON_DOUBLE_CLICK:
			onDoubleClick(ht, arg2, arg1, null);
			break;
		}
	}
	
	/**
	 * 当接收到单击事件时触发。
	 * <ul>
	 * <strong>Attentions：</strong>
	 * <li>该方法是实现InteractiveHandler类最重要的方法，这里将返回3个参数给外部调用句柄</li>
	 * </ul>
	 * 
	 * @param ht -
	 *            传递事件的对象，返回类型为View，需要针对具体业务逻辑来调用getTag()方法传回tag值作为消息识别标记
	 * @param arg1 -
	 *            第一个入参，这里用于返回消息事件是否冒泡，0代表不冒泡，1代表冒泡
	 * @param arg2 -
	 *            第二个入参，这里是用于识别该事件是基于哪个从属对象进行的分发。例如，某ListActivity下分发多个具有相同方法的子事件监听器对象，那么这里arg2可以指定是哪个监听器被触发。
	 * @param bundle -
	 *            事件传递过程中附加的其他参数信息
	 */
	public abstract void onClick(HandleTarget ht, int arg1, int arg2,
			Bundle bundle);
	
	/**
	 * 当接收到长单击事件时触发。
	 * <ul>
	 * <strong>Attentions：</strong>
	 * <li>该方法是实现InteractiveHandler类最重要的方法，这里将返回3个参数给外部调用句柄</li>
	 * </ul>
	 * 
	 * @param ht -
	 *            传递事件的对象，返回类型为View，需要针对具体业务逻辑来调用getTag()方法传回tag值作为消息识别标记
	 * @param arg1 -
	 *            第一个入参，这里用于返回消息事件是否冒泡，0代表不冒泡，1代表冒泡
	 * @param arg2 -
	 *            第二个入参，这里是用于识别该事件是基于哪个从属对象进行的分发。例如，某ListActivity下分发多个具有相同方法的子事件监听器对象，那么这里arg2可以指定是哪个监听器被触发。
	 * @param bundle -
	 *            事件传递过程中附加的其他参数信息
	 */
	public abstract void onLongClick(HandleTarget ht, int arg1, int arg2,
			Bundle bundle);
	
	/**
	 * 当接收到双击事件时触发。
	 * <ul>
	 * <strong>Attentions：</strong>
	 * <li>该方法是实现InteractiveHandler类最重要的方法，这里将返回3个参数给外部调用句柄</li>
	 * </ul>
	 * 
	 * @param ht -
	 *            传递事件的对象，返回类型为View，需要针对具体业务逻辑来调用getTag()方法传回tag值作为消息识别标记
	 * @param arg1 -
	 *            第一个入参，这里用于返回消息事件是否冒泡，0代表不冒泡，1代表冒泡
	 * @param arg2 -
	 *            第二个入参，这里是用于识别该事件是基于哪个从属对象进行的分发。例如，某ListActivity下分发多个具有相同方法的子事件监听器对象，那么这里arg2可以指定是哪个监听器被触发。
	 * @param bundle -
	 *            事件传递过程中附加的其他参数信息
	 */
	public abstract void onDoubleClick(HandleTarget ht, int arg1, int arg2,
			Bundle bundle);
	
}
