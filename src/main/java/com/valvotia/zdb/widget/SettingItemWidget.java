/*
 * A settings row showing a title with an optional left icon, a value with an optional right icon,
 * and a count label. The title and value come from XML attributes; the count is set only through
 * its getter.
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

public class SettingItemWidget extends LinearLayout {

	/**
	 * 标题文本
	 */
	private TextView txtTitle;
	
	/**
	 * 值文本
	 */
	private TextView txtValue;
	
	/**
	 * 数目文本
	 */
	private TextView txtCount;
	
	/**
	 * This constructor skips inflation, so all three getters return null for rows built with it.
	 */
	public SettingItemWidget(Context context) {
		super(context, null);
	}

	public SettingItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);
		this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		this.txtValue = (TextView) view.findViewById(R.id.txtValue);
		this.txtCount = (TextView) view.findViewById(R.id.txtCount);
		
		// 属性按 R.styleable.SettingItemWidget 中的下标读取
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemWidget);
		
		// Reads index 0 for the title, 1 for the left drawable, 3 for the value and 5 for the
		// right drawable; indices 2 and 4 are not read here.
		Drawable leftTitleDrawable = array.getDrawable(1);
		String titleText = array.getString(0);
		// A null drawable from an unset attribute leaves that side without an icon.
		txtTitle.setCompoundDrawablesWithIntrinsicBounds(leftTitleDrawable, null, null, null);
		txtTitle.setText(titleText);
		
		Drawable rightValueDrawable = array.getDrawable(5);
		String valueText = array.getString(3);
		txtValue.setCompoundDrawablesWithIntrinsicBounds(null, null, rightValueDrawable, null);
		txtValue.setText(valueText);
		array.recycle();
	}
	
	public TextView getTxtTitle() {
		return txtTitle;
	}

	public TextView getTxtValue() {
		return txtValue;
	}

	/**
	 * txtCount has no attribute, so callers must fill it through this reference.
	 */
	public TextView getTxtCount() {
		return txtCount;
	}

}
