/*
 * Keeps a static stack of open activities so screens can be found by class or closed one by one or
 * all together. Only activities pushed with addActivity are tracked. finishActivity removes the
 * entry and calls finish only when the activity is not already finishing.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理：打开的界面入栈，关闭时出栈，退出时全部关闭。
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束栈顶（当前）Activity
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public Activity findActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			// Exact class match, so subclasses are not found; the earliest added match is
			// returned.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public void finishAllActivity() {
		// Each pass removes the newest entry, so the loop ends once the stack is empty.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	public void AppExit(Context context) {
		finishAllActivity();
	}
}
