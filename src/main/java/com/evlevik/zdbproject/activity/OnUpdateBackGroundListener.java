/*
 * Callback that hands the chosen standard bean and its list position to the implementing screen.
 */
package com.evlevik.zdbproject.activity;

import com.evlevik.zdbproject.bean.SelectStandardBean;

/**
 * 选择商品规格后通知规格界面更新
 */
public interface OnUpdateBackGroundListener {
	void BackGroundListener(SelectStandardBean bean, int position);
}
