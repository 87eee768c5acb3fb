/*
 * Shows every item of a BaseAdapter as a plain child of a LinearLayout and rebuilds all children
 * whenever the adapter reports a change. setAdapter stores the adapter and an optional footer,
 * registers the observer and binds. Each bind clears the layout, then adds the header if visible,
 * one fresh view per item tagged with its position, and the footer if visible and there are items.
 * A click listener set after a bind only reaches items on the next bind.
 */
package com.evlevik.zdbproject.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 此类为ListView的替代类
 */
public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private MOnClickListener onClickListener = null;
	private MOnTouchListener onTouchListener = null;
	private LinearLayoutDataSetObserver mDataSetObserver;
	private View headerView = null, footerView = null;
	public LinearLayoutForListView(Context context) {
		super(context);
	}
	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Returning false without calling super keeps key events from reaching any child and
		// reports them unhandled.
		return false;
	}

	/**
	 * 绑定布局
	 */
	public void bindLinearLayout() {
		removeAllViews();
		if(headerView!=null && headerView.getVisibility()==View.VISIBLE){
			addView(headerView);
		}
		int count = adapter.getCount();
		for(int i=0;i<count;i++){
			// No convertView is passed, so each bind asks the adapter for count new views.
			View v = adapter.getView(i, null, null);
			v.setTag(i);
			// Click and touch wrappers are attached only when a click listener exists at bind
			// time; a touch listener alone installs nothing.
			if(onClickListener!=null){
				v.setClickable(true);
				v.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (onClickListener != null)
							onClickListener.onClick(v, (Integer) v.getTag());

					}
				});
				
				v.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (onTouchListener != null)
							onTouchListener.onTouch(v, event);
						// Returning false leaves the touch unconsumed so the click wrapper still
						// fires.
						return false;
					}
				});
			}
			addView(v);
		}
		//有数据且底布局可见时才添加底布局
		if(footerView!=null && count>0 && footerView.getVisibility()==View.VISIBLE){
			addView(footerView);
		}
	}

	/**
	 * 获取适配器
	 */
	public BaseAdapter getAdpater() {
		return adapter;
	}

	/**
	 * 添加头布局
	 * @param headerView
	 */
	public void addHeaderView(View headerView){
		if(headerView!=null){
			this.headerView = headerView;
		}
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 * @param fView 底布局
	 */
	public void setAdapter(BaseAdapter adapter, View fView) {
		try {
			this.adapter = adapter;
			if(fView!=null){
				footerView = fView;
			}
			// The observer is registered only with the first adapter given; a later adapter passed
			// here is not observed.
			if (mDataSetObserver == null) {
				mDataSetObserver = new LinearLayoutDataSetObserver();
				adapter.registerDataSetObserver(mDataSetObserver);
			}
			bindLinearLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据刷新
	 */
	public void notifyDataSetChanged() {
		// Notifying a registered adapter already rebinds through the observer, so the next line
		// builds the children a second time.
		adapter.notifyDataSetChanged();
		bindLinearLayout();
	}

	/**
	 * 观察者，观察数据变化
	 */
	class LinearLayoutDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			bindLinearLayout();
		}

		@Override
		public void onInvalidated() {
			bindLinearLayout();
		}
	}

	/**
	 * 点击接口
	 */
	public interface MOnClickListener {
		void onClick(View view, int position);
	}
	
	/**
	 * 触摸接口
	 */
	public interface MOnTouchListener {
		void onTouch(View v, MotionEvent event);
	}

	/**
	 * 设置点击事件
	 * @param onClickListener
	 */
	public void setMOnClickLinstener(MOnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}
	
	/**
	 * 设置触摸事件
	 * @param onTouchListener
	 */
	public void setMOnTouchLinstener(MOnTouchListener onTouchListener){
		this.onTouchListener = onTouchListener;
	}
}
