/*
 * Wraps a list so it can go through Java serialization. getList returns the same list object that
 * setList stored, not a copy.
 */
package com.evlevik.zdbproject.serializable;

import java.io.Serializable;
import java.util.List;

/**
 * 把一个列表包装成 Serializable，以便经Intent传递（如餐桌列表）。
 * 列表里的元素也必须是 Serializable。
 */
public class ListSerialzable<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
