/*
 * Checks each message this Handler receives and passes it to one of two abstract callbacks, chosen
 * by whether a Bundle is attached. The related target, kept in a GRelatedImpl behind getRelated
 * and setRelated, fills msg.obj when the sender left it null, and obj is then cast to the handle
 * target type for the callbacks.
 */
package org.melvevex.android.glib.os;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.melvevex.android.glib.inf.base.RelatedInf;
import org.melvevex.android.glib.inf.impl.GRelatedImpl;
import org.melvevex.android.glib.utils.NumberUtils;

public abstract class AbsBaseHandler<HandleTarget, RelatedTarget>
		extends
		Handler implements RelatedInf<RelatedTarget> {
	
	private GRelatedImpl<RelatedTarget> relatedTarget;
	
	public AbsBaseHandler() {
		this(null);
	}
	
	public AbsBaseHandler(RelatedTarget related) {
		relatedTarget = new GRelatedImpl<RelatedTarget>(related);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// With no related target, a null obj throws IllegalArgumentException on the thread that
		// runs this Handler's looper rather than in the sender.
		if (msg.obj == null) {
			msg.obj = getRelated();
			if (msg.obj == null) {
				throw new IllegalArgumentException(
						"obj 参数不能为null，必须是消息关联对象");
			}
		}
		HandleTarget ht = parseHandleTarget(msg.obj);
		if (!NumberUtils.isInteger(msg.what)) {
			throw new IllegalArgumentException(
					"what 参数不能为非int值，其代表了事件传递的类型");
		}
		// Only 0 and 1 pass; any other arg1 throws before either callback runs.
		if (msg.arg1 < 0 || msg.arg1 > 1) {
			throw new IllegalArgumentException(
					"arg1 参数范围限定为0-1，其代表了事件传递的是否冒泡,其中0为是不冒泡，1为冒泡");
		}
		
		// peekData gives null instead of creating an empty Bundle, so messages sent without
		// setData reach onHandleEmptyCommand.
		if (msg.peekData() != null) {
			onHandleCommand(ht, msg.what, msg.arg1, msg.arg2, msg.getData());
		} else {
			onHandleEmptyCommand(ht, msg.what, msg.arg1, msg.arg2);
		}
	}
	
	/**
	 * 处理接收到的带参事件
	 * <ul>
	 * <strong>Attentions:</strong>
	 * <li>参数中的ht已经经过转型处理，可以免去调用parseHandleTarget(Object)方法</li>
	 * </ul>
	 * 
	 * @param ht -
	 *            消息处理对象，已经过转型处理
	 * @param what -
	 *            事件传递的类型
	 * @param arg1 -
	 *            是否冒泡,其中0为是不冒泡，1为冒泡
	 * @param arg2 -
	 *            消息传递的从属对象
	 * @param data -
	 *            消息附带的参数
	 */
	protected abstract void onHandleCommand(HandleTarget ht, int what,
			int arg1, int arg2, Bundle data);
	
	/**
	 * 处理接收到的无参事件
	 * 
	 * @param ht -
	 *            消息处理对象，已经过转型处理
	 * @param what -
	 *            事件传递的类型
	 * @param arg1 -
	 *            是否冒泡,其中0为是不冒泡，1为冒泡
	 * @param arg2 -
	 *            消息传递的从属对象
	 */
	protected abstract void onHandleEmptyCommand(HandleTarget ht, int what,
			int arg1, int arg2);
	
	@Override
	public RelatedTarget getRelated() {
		return relatedTarget.getRelated();
	}
	
	@Override
	public void setRelated(RelatedTarget related) {
		relatedTarget.setRelated(related);
	}
	
	/**
	 * 解析处理对象。
	 * 
	 * @param handleTarget -
	 *            处理对象源信息
	 * @return 处理对象
	 */
	public HandleTarget parseHandleTarget(Object handleTarget) {
		// The generic cast is unchecked, so an obj of the wrong type fails only where a subclass
		// uses ht.
		return handleTarget == null ? null : (HandleTarget) handleTarget;
	}
}
