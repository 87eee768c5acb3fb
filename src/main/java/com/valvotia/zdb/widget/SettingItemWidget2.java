/*
 * A two-label settings row like SettingItemWidget but without a count label. It also applies title
 * and value colours, which it reads from the same SettingItemWidget styleable.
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

public class SettingItemWidget2 extends LinearLayout {

	/**
	 * 标题文本
	 */
	private TextView txtTitle;
	
	/**
	 * 值文本
	 */
	private TextView txtValue;
	
	/**
	 * Delegates to the two-argument constructor, so rows built in code are inflated too; with null
	 * attrs, every read falls back to its default.
	 */
	public SettingItemWidget2(Context context) {
		this(context, null);
	}

	public SettingItemWidget2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item2, this, true);
		this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		this.txtValue = (TextView) view.findViewById(R.id.txtValue);
		
		// 属性按 R.styleable.SettingItemWidget 中的下标读取
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemWidget);
		
		Drawable leftTitleDrawable = array.getDrawable(1);
		String titleText = array.getString(0);
		// Index 2 is the title colour, with the text_color resource as the fallback when the
		// attribute is unset.
		int titleTextColor = array.getColor(2, context.getResources().getColor(R.color.text_color));
		txtTitle.setCompoundDrawablesWithIntrinsicBounds(leftTitleDrawable, null, null, null);
		txtTitle.setText(titleText);
		txtTitle.setTextColor(titleTextColor);
		
		// Index 5 supplies the right-hand drawable and index 3 the value text.
		Drawable rightValueDrawable = array.getDrawable(5);
		String valueText = array.getString(3);
		// Index 4 is the value colour, with the red resource as the fallback.
		int valuetitleTextColor = array.getColor(4, context.getResources().getColor(R.color.red));
		txtValue.setCompoundDrawablesWithIntrinsicBounds(null, null, rightValueDrawable, null);
		txtValue.setText(valueText);
		txtValue.setTextColor(valuetitleTextColor);
		
		array.recycle();
	}

	public TextView getTxtValue() {
		return txtValue;
	}

	public TextView getTxtTitle() {
		return txtTitle;
	}
	
}
