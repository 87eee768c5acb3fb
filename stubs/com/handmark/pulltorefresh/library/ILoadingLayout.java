/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the texts of the
 * header/footer label of a PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** 标签下面一行小字(上次更新时间) */
	public void setLastUpdatedLabel(CharSequence label);

	/** 刚拉动时的提示 */
	public void setPullLabel(CharSequence pullLabel);

	/** 刷新时的提示 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/** 拉够距离、松手即刷新时的提示 */
	public void setReleaseLabel(CharSequence releaseLabel);
}
