/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical LinearLayout
 * holding a header label, the refreshable view and a footer label, built in code. A touch drag down
 * while the view is at its top (or up while it is at its bottom, in Mode.BOTH) shows the label;
 * released past REFRESH_DISTANCE_DP it shows the refreshing text and calls the OnRefreshListener2.
 * onRefreshComplete() hides the label again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉过这个距离(dp)松手才刷新 */
	private static final int REFRESH_DISTANCE_DP = 40;

	/**
	 * Only these two modes exist here; the library's Mode also has DISABLED, PULL_FROM_END and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		/** 只能下拉(默认) */
		PULL_FROM_START,
		/** 下拉刷新，上拉加载 */
		BOTH;

		boolean showHeaderLoadingLayout() {
			return true;
		}

		boolean showFooterLoadingLayout() {
			return this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private final int mRefreshDistance;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;

	private float mInitialY;
	/** 正在拉动或刷新的标签(头或尾)，否则 null */
	private LoadingLayout mPullingLayout;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 布局里的属性(padding、divider 等)交给里面的 View
		setPadding(0, 0, 0, 0);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is a fixed 40 dp threshold on the raw drag; the library divides the drag by a
		// friction factor and compares the result with the header's height.
		mRefreshDistance = (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);

		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.generateViewId());

		// The labels are plain children switched between GONE and VISIBLE, so the content does not
		// follow the finger; the library scrolls the header and footer into view as the user
		// pulls.
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 建里面的 View，布局里的属性传给它 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 里面的 View 是否在最顶上 */
	protected abstract boolean isReadyForPullStart();

	/** 里面的 View 是否在最底下 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** 布局里写在本控件里的子 View 放进里面的 View(如 ScrollView 的内容) */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/**
	 * @param includeStart 包括头部标签
	 * @param includeEnd 包括尾部标签
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Both labels are taken whatever the mode; the library's proxy leaves out a label the
		// current mode does not show, such as the footer in PULL_FROM_START.
		final LoadingLayout start = includeStart ? mHeaderLayout : null;
		final LoadingLayout end = includeEnd ? mFooterLayout : null;
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (start != null) start.setLastUpdatedLabel(label);
				if (end != null) end.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (start != null) start.setPullLabel(pullLabel);
				if (end != null) end.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				if (start != null) start.setRefreshingLabel(refreshingLabel);
				if (end != null) end.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (start != null) start.setReleaseLabel(releaseLabel);
				if (end != null) end.setReleaseLabel(releaseLabel);
			}
		};
	}

	/** 刷新/加载结束，收起标签 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPullingLayout = null;
		mHeaderLayout.hide();
		mFooterLayout.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				mPullingLayout = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPullingLayout == null) {
					startPullIfReady(event.getY() - mInitialY);
				}
				break;
		}
		return mPullingLayout != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		float dy = event.getY() - mInitialY;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 里面的 View 不要这个触摸(比如空列表)时由这里接着处理
				mInitialY = event.getY();
				mPullingLayout = null;
				return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
						|| (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (mPullingLayout == null) {
					startPullIfReady(dy);
				} else {
					updatePull(dy);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mPullingLayout != null) {
					if (pullDistance(dy) >= mRefreshDistance) {
						startRefreshing();
					} else {
						onRefreshComplete();
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mPullingLayout != null) {
					onRefreshComplete();
				}
				return true;
		}
		return false;
	}

	private void startPullIfReady(float dy) {
		if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
			mPullingLayout = mHeaderLayout;
		} else if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
			mPullingLayout = mFooterLayout;
		} else {
			return;
		}
		updatePull(dy);
	}

	/** 向外拉的距离：下拉头部为正 dy，上拉尾部为负 dy */
	private float pullDistance(float dy) {
		return mPullingLayout == mHeaderLayout ? dy : -dy;
	}

	private void updatePull(float dy) {
		if (pullDistance(dy) >= mRefreshDistance) {
			mPullingLayout.showRelease();
		} else {
			mPullingLayout.showPull();
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		mPullingLayout.showRefreshing();
		if (mOnRefreshListener != null) {
			if (mPullingLayout == mHeaderLayout) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * 头部或尾部的标签：一行提示，下面一行上次更新时间；平时隐藏
	 */
	private static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private final TextView mLabel;
		private final TextView mSubLabel;
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;

		LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel, CharSequence refreshingLabel) {
			super(context);
			mPullLabel = pullLabel;
			mReleaseLabel = releaseLabel;
			mRefreshingLabel = refreshingLabel;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			setPadding(padding, padding, padding, padding);
			mLabel = new TextView(context);
			mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mLabel.setTextColor(Color.parseColor("#666666"));
			mLabel.setGravity(Gravity.CENTER);
			addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mSubLabel = new TextView(context);
			mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mSubLabel.setTextColor(Color.parseColor("#999999"));
			mSubLabel.setGravity(Gravity.CENTER);
			mSubLabel.setVisibility(GONE);
			addView(mSubLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setVisibility(GONE);
		}

		void showPull() {
			mLabel.setText(mPullLabel);
			setVisibility(VISIBLE);
		}

		void showRelease() {
			mLabel.setText(mReleaseLabel);
			setVisibility(VISIBLE);
		}

		void showRefreshing() {
			mLabel.setText(mRefreshingLabel);
			setVisibility(VISIBLE);
		}

		void hide() {
			setVisibility(GONE);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		}

		/** 新提示在下次换状态时显示 */
		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}
	}
}
