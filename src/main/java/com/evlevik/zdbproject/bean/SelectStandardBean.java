/*
 * Holds one option in a specification choice: its display text and whether it is currently picked,
 * both set through setters rather than a constructor.
 */
package com.evlevik.zdbproject.bean;

/**
 * 规格选择中的一个规格项
 */
public class SelectStandardBean {

	private String standardName; // 规格名称
	private boolean isSelect; // 是否选中

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
