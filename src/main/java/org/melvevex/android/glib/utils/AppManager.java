/*
 * Process-wide registry of live activities, kept in a stack in the order they were added, with one
 * lazily created instance. Activities add and remove themselves. Callers can read the newest
 * activity or finish them all.
 */
package org.melvevex.android.glib.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：Activity在创建时加入，销毁时移除
 *
 */
public final class AppManager {
	private static AppManager _instance = null;
	/**
	 * Kept in insertion order, so lastElement is the activity added most recently.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (_instance == null) {
			_instance = new AppManager();
		}
		return _instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除Activity
	 */
	public void removeActivity(Activity activity) {
		// remove deletes only the first entry that equals the activity, so an activity added twice
		// stays in the stack once.
		activityStack.remove(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的），没有时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Pops from the newest down and skips activities that are already finishing. Because each
		// one is popped before finish, the removeActivity call from its onDestroy later finds
		// nothing to remove.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
