/*
 * Lazily created singleton that forwards tag requests to JPushInterface. Only ACTION_SET on a bean
 * that is not an alias action is carried out; every other combination is logged with its action
 * code and kind, then dropped.
 */
package com.evlevik.zdbproject.view;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送标签/别名操作：把 TagAliasBean 交给 JPushInterface
 */
public class TagAliasOperatorHelper {

	private static final String TAG = "TagAliasOperatorHelper";

	/** 设置标签(覆盖原有标签) */
	public static final int ACTION_SET = 2;

	private static TagAliasOperatorHelper mInstance;

	private TagAliasOperatorHelper() {
	}

	/**
	 * synchronized makes the null check and the creation one step, so concurrent first calls share
	 * one instance.
	 */
	public static synchronized TagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TagAliasOperatorHelper();
		}
		return mInstance;
	}

	/**
	 * @param sequence 请求序号
	 * @param tagAliasBean 要做的操作
	 */
	public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
		// tagAliasBean must not be null; its tags and the caller's sequence are passed to JPush
		// unchanged.
		if (!tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
			JPushInterface.setTags(context, sequence, tagAliasBean.tags);
		} else {
			Log.w(TAG, "unsupported action " + tagAliasBean.action + (tagAliasBean.isAliasAction ? " (alias)" : " (tags)"));
		}
	}

	/**
	 * Public mutable fields filled in by the caller: action selects the operation, and
	 * isAliasAction must be false for tags to be sent.
	 */
	public static class TagAliasBean {
		public int action;
		public Set<String> tags;
		public boolean isAliasAction;
	}
}
