/*
 * Shows a bottom menu over the whole window as a fragment with no container view. Builder packs
 * the options into arguments and calls show, which adds the fragment to the back stack;
 * onCreateView then builds the views in code and hangs them on the decor view. A tap in onClick
 * pops the stack through dismiss. That pop later runs onDestroyView, which removes the views and
 * tells the listener whether the sheet closed without a choice.
 */
package com.evlevik.zdbproject.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * iOS 风格的底部操作菜单：半透明背景上，从底部列出若干按钮和一个取消按钮。
 * 用 createBuilder(...).show() 弹出，以 Fragment 的形式盖在当前界面上。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	/**
	 * Other buttons take ids 101, 102 and so on, so an index is the id minus 101. The background
	 * uses 10, which is below that range.
	 */
	private static final int CANCEL_BUTTON_ID = 100;
	private static final int BG_VIEW_ID = 10;

	/**
	 * This is true until show runs, so calling dismiss on a sheet that was never shown, or calling
	 * it a second time, does nothing.
	 */
	private boolean mDismissed = true;
	private ActionSheetListener mListener;
	private View mView;
	private ViewGroup mGroup;
	/**
	 * Stays true unless an other button is tapped, and is passed to onDismiss.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void show(FragmentManager manager, String tag) {
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Putting the transaction on the back stack lets both the Back key and dismiss close the
		// sheet by popping it.
		ft.addToBackStack(null);
		ft.commit();
	}

	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		// popBackStack only queues the pop, so onDestroyView and onDismiss run after the current
		// click handler returns.
		getFragmentManager().popBackStack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = createView();
		// 盖在整个窗口上
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		// The fragment has no container, so whatever this returns is not placed anywhere; the
		// sheet shows only through the decor view above.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		mGroup.removeView(mView);
		super.onDestroyView();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private View createView() {
		Context context = getActivity();
		float density = context.getResources().getDisplayMetrics().density;
		// Converts 10 dp to pixels. At density 2.0 this is 20 px, used as the panel padding and
		// the gap above Cancel.
		int padding = (int) (10 * density);

		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// 半透明背景，点击时按设置决定是否关闭
		View bg = new View(context);
		bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setId(BG_VIEW_ID);
		bg.setOnClickListener(this);
		parent.addView(bg);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		panelParams.gravity = Gravity.BOTTOM;
		panel.setLayoutParams(panelParams);

		// This is null when no other titles were given, which leaves only the Cancel button.
		String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button bt = createButton(context, titles[i], false);
				bt.setId(CANCEL_BUTTON_ID + i + 1);
				bt.setOnClickListener(this);
				panel.addView(bt);
				// 按钮之间留一条细线
				((LinearLayout.LayoutParams) bt.getLayoutParams()).topMargin = i > 0 ? (int) density : 0;
			}
		}
		Button cancel = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE), true);
		cancel.setId(CANCEL_BUTTON_ID);
		cancel.setOnClickListener(this);
		((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = padding;
		panel.addView(cancel);

		parent.addView(panel);
		return parent;
	}

	private Button createButton(Context context, String title, boolean isCancelButton) {
		float density = context.getResources().getDisplayMetrics().density;
		Button bt = new Button(context);
		bt.setText(title);
		bt.setTextSize(16);
		bt.setTextColor(isCancelButton ? Color.rgb(0x1E, 0x82, 0xFF) : Color.rgb(0x33, 0x33, 0x33));
		if (isCancelButton) {
			bt.setTypeface(Typeface.DEFAULT_BOLD);
		}
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);
		shape.setCornerRadius(6 * density);
		bt.setBackgroundDrawable(shape);
		// The button is 44 dp tall; at density 2.0 that is 88 px, with 12 px corners.
		bt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (44 * density)));
		return bt;
	}

	@Override
	public void onClick(View v) {
		// A background tap is ignored unless touch-outside cancel was enabled, and it is off
		// unless the Builder set it.
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		dismiss();
		// This runs after dismiss but before the queued pop, so isCancel is already false when
		// onDestroyView calls onDismiss. Example: with three titles, tapping the second (id 102)
		// reports index 1.
		if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
			isCancel = false;
			mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
		}
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		mListener = listener;
	}

	public static class Builder {

		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private String mTag = "actionSheet";
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public ActionSheet show() {
			Bundle bundle = new Bundle();
			bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			// The options go in the arguments Bundle so createView can read them; the listener is
			// set on the instance and is not part of the Bundle.
			ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
			actionSheet.setActionSheetListener(mListener);
			actionSheet.show(mFragmentManager, mTag);
			return actionSheet;
		}
	}

	public static interface ActionSheetListener {

		/**
		 * Called after the sheet's views are removed; isCancel is false only when an other button
		 * was chosen.
		 */
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		/**
		 * The index counts from 0 in the order the titles were passed to setOtherButtonTitles.
		 */
		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
