/*
 * A settings row made of a title label and an editable field, both configured from XML attributes
 * when the row is inflated from a layout.
 */
package com.valvotia.zdb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;

public class SettingEditTextItemWidget extends LinearLayout {

	/**
	 * 标题文本
	 */
	private TextView txtTitle;
	
	/**
	 * 值文本
	 */
	private EditText edtValue;
	
	/**
	 * This constructor neither inflates nor reads attributes, so getEditText returns null for rows
	 * built with it.
	 */
	public SettingEditTextItemWidget(Context context) {
		super(context, null);
	}

	public SettingEditTextItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_edittext_item, this, true);
		this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		this.edtValue = (EditText) view.findViewById(R.id.edtValue);
		
		// 属性按 R.styleable.SettingEditTextItemWidget 中的下标读取
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingEditTextItemWidget);
		// The indices follow the declared order of the styleable: 0 is the title, 1 the value, 2
		// the hint, 4 enabled (default true) and 5 gravity (default left). Missing string
		// attributes return null, which leaves the field empty.
		String titleText = array.getString(0);
		txtTitle.setText(titleText);
		String valueText = array.getString(1);
		edtValue.setText(valueText);
		boolean isEnable = array.getBoolean(4, true);
		edtValue.setEnabled(isEnable);
		int gravity = array.getInt(5, Gravity.LEFT);
		edtValue.setGravity(gravity);
		String valueHint = array.getString(2);
		edtValue.setHint(valueHint);
		// recycle must come after the last read, because the array cannot be used once it is
		// recycled.
		array.recycle();
	}

	public EditText getEditText() {
		return edtValue;
	}
	
}
