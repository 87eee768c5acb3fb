/*
 * A two-label row with a title, an optional left icon, a value and an optional right icon,
 * inflated from its own layout and configured from SettingItemWidget attributes.
 */
package com.valvotia.zdb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

public class TextView2ItemWidget extends LinearLayout {

	/**
	 * 标题文本
	 */
	private TextView txtTitle;
	
	/**
	 * 值文本
	 */
	private TextView txtValue;
	
	/**
	 * Routes through the two-argument constructor, so rows built in code still inflate their
	 * layout.
	 */
	public TextView2ItemWidget(Context context) {
		this(context, null);
	}

	public TextView2ItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_textview2_item, this, true);
		this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		this.txtValue = (TextView) view.findViewById(R.id.txtValue);
		
		// 属性按 R.styleable.SettingItemWidget 中的下标读取
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemWidget);
		
		Drawable leftTitleDrawable = array.getDrawable(1);
		String titleText = array.getString(0);
		txtTitle.setCompoundDrawablesWithIntrinsicBounds(leftTitleDrawable, null, null, null);
		txtTitle.setText(titleText);
		
		Drawable rightValueDrawable = array.getDrawable(5);
		String valueText = array.getString(3);
		txtValue.setCompoundDrawablesWithIntrinsicBounds(null, null, rightValueDrawable, null);
		txtValue.setText(valueText);
		array.recycle();
		
	}

	/**
	 * Callers change the labels' text or style at runtime through these references.
	 */
	public TextView getTxtTitle() {
		return txtTitle;
	}

	public TextView getTxtValue() {
		return txtValue;
	}

}
