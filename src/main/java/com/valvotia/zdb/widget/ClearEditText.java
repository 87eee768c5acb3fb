/*
 * EditText that shows a clear icon as its right compound drawable while it holds text, and empties
 * itself when a touch ends on that icon. A text watcher adds or removes the icon on each change.
 * onTouchEvent checks whether the release point lies in the right-hand strip the icon occupies.
 */
package com.valvotia.zdb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evlevik.zdbproject.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	/**
	 * 右侧的清除图标
	 */
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 布局里给了 drawableRight 就用它，否则用默认图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.ic_clear_normal);
		}
		// Drawables given to setCompoundDrawables need explicit bounds; the intrinsic size keeps
		// the icon at its natural size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Covers text that is already present, such as text set in the layout.
		setClearIconVisible(length() > 0);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 抬起时的位置落在清除图标上就清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon is present only while there is text, so touches there are ignored in an empty
		// field.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area lies between the inner edge of the icon strip and the right padding;
			// with width 500, total right padding 60 and padding 10, x must be between 440 and
			// 490.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event still reaches EditText, so focus and the cursor behave as usual.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		// Only the right drawable changes; the left, top and bottom ones are kept.
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}
}
