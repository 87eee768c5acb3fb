/*
 * Turns a ListView into a list with pull-to-refresh and pull-to-load-more. The constructors build
 * a header whose height starts at zero and a footer whose inner content can take a bottom margin.
 * onTouchEvent tracks vertical finger movement and, at the top of the list, grows the header, or
 * at the bottom, grows the footer margin, each by the finger distance divided by 1.8. On release
 * it calls onRefresh or onLoadMore on the listener if the pull went far enough, and the caller
 * ends each state with stopRefresh or stopLoadMore. The list is registered as its own scroll
 * listener, records the item count and forwards scroll events to any listener given through
 * setOnScrollListener.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 在顶部下拉超过头部高度后松开：onRefresh()；在底部上拉超过一定距离后松开，或点击底部"查看更多"：onLoadMore()。
 * 数据加载完后调用 stopRefresh() / stopLoadMore()。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 拉动距离与显示距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离(dp)松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Raw Y of the previous touch event; -1 means no gesture is being tracked, and a release sets
	 * it back so the next gesture starts fresh.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	/**
	 * Item count from onScroll; it includes the header and footer rows, so the last visible
	 * position equals count - 1 exactly when the footer row is visible.
	 */
	private int mTotalItemCount;
	private float density;

	// 头部
	private LinearLayout mHeaderView;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Full header height, 60 dp in pixels; pulling past it arms a refresh, and the header stays at
	 * this height while the refresh runs.
	 */
	private int mHeaderViewHeight;
	/**
	 * True from the release that starts a refresh until stopRefresh; while set, no second
	 * onRefresh fires and the hint text is left alone.
	 */
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	/**
	 * True from startLoadMore until stopLoadMore; startLoadMore returns at once while set, so
	 * repeated clicks or pulls call onLoadMore only once.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		// Registered through the superclass setter, because the override below only stores the
		// caller's listener.
		super.setOnScrollListener(this);

		// 头部：高度随下拉变化，初始为 0
		mHeaderViewHeight = (int) (60 * density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// Height 0 hides the header until a pull; Gravity.BOTTOM pins the content to the bottom
		// edge, so it slides into view as the height grows.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgressBar.setVisibility(View.GONE);
		headerContent.addView(mHeaderProgressBar);
		LinearLayout headerText = new LinearLayout(context);
		headerText.setOrientation(LinearLayout.VERTICAL);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding((int) (10 * density), 0, 0, 0);
		mHeaderHintView = createText(context, "下拉刷新");
		mHeaderTimeView = createText(context, "上次更新时间：刚刚");
		mHeaderTimeView.setTextSize(12);
		headerText.addView(mHeaderHintView);
		headerText.addView(mHeaderTimeView);
		headerContent.addView(headerText);
		// The content keeps its full height inside the outer layout, so a short pull shows only
		// its lower part.
		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		// Added as not selectable, so the header row takes no item clicks.
		addHeaderView(mHeaderView, null, false);

		// 底部：上拉时下边距变大，点击加载更多
		LinearLayout footerView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgressBar);
		mFooterHintView = createText(context, "查看更多");
		mFooterHintView.setPadding((int) (10 * density), 0, 0, 0);
		mFooterContent.addView(mFooterHintView);
		// The footer content has a fixed 40 dp height; setFooterBottomMargin adds space below it
		// during an upward pull.
		footerView.addView(mFooterContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
		// A click on the footer has the same effect as a long enough upward pull.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView);
	}

	private TextView createText(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(14);
		return textView;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stored, not registered: the list remains its own scroll listener and passes both
		// callbacks on to this one.
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText("上次更新时间：" + time);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText("下拉刷新");
			// The header collapses at once, without animation.
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 加载更多结束，恢复底部
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setText("查看更多");
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative values clamp to 0, so an upward drag cannot give the header a negative height.
		mHeaderView.getLayoutParams().height = Math.max(height, 0);
		mHeaderView.requestLayout();
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	/**
	 * Negative margins clamp to 0, the same as the header height.
	 */
	private void setFooterBottomMargin(int margin) {
		((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin = Math.max(margin, 0);
		mFooterContent.requestLayout();
	}

	private void updateHeaderHeight(float delta) {
		// Adds the already damped delta to the current height; for example, a height of 30 plus a
		// delta of -45 ends at 0 after clamping.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			// Same test the release uses to start a refresh: the header must be taller than its
			// full height.
			mHeaderHintView.setText(getHeaderVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the list scrolled to the top, so the pull moves the header and not the rows.
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		setFooterBottomMargin((int) delta + getFooterBottomMargin());
		if (!mPullLoading) {
			// The threshold is 50 dp; with density 2, a margin above 100 px arms loading more.
			mFooterHintView.setText(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA * density ? "松开载入更多" : "查看更多");
		}
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHintView.setText("正在加载...");
		// Calls the listener without a check, so setXListViewListener must be called before the
		// first click or pull.
		mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event after a release may not be ACTION_DOWN; taking its position as the
		// baseline makes its delta zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, a downward move, or any move while the header is open, goes to the
			// header, so moving back up shrinks it before the list scrolls; a 90 px drag adds 50
			// px. Otherwise, with the footer visible, an upward move, or any move while the margin
			// is open, changes the margin by the negated delta.
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than DOWN and MOVE, such as UP or CANCEL, is handled as a release.
		default:
			// 松开
			mLastY = -1;
			// The header takes precedence: the footer margin is only settled when the header is
			// closed.
			if (getHeaderVisibleHeight() > 0) {
				// Only a header taller than its full height starts a refresh, for example 70 dp
				// pulled against 60 dp; a release during a refresh only snaps the header back to
				// its full height.
				if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					mHeaderHintView.setText("正在加载...");
					mListViewListener.onRefresh();
				}
				// 刷新中停在头部高度，否则收起
				setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
			} else if (getFooterBottomMargin() > 0) {
				// The margin returns to 0 on every release; a started load continues with the
				// footer at its normal size.
				if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA * density) {
					startLoadMore();
				}
				setFooterBottomMargin(0);
			}
			break;
		}
		// The superclass still receives every event, so normal scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called on a release after the header was pulled past its full height; stopRefresh should
		 * follow once the data is in.
		 */
		void onRefresh();

		/**
		 * Called from a footer click or a long enough upward pull; stopLoadMore should follow once
		 * the data is in.
		 */
		void onLoadMore();
	}
}
