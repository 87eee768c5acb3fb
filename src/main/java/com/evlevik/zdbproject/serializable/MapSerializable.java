/*
 * Wraps an Integer-keyed map for Java serialization. The stored map is the caller's own object, so
 * later changes to it show up here.
 */
package com.evlevik.zdbproject.serializable;

import java.io.Serializable;
import java.util.Map;

/**
 * 把购物车（商品id -> 商品）包装成 Serializable，以便经Intent传递。
 * Map 和其中的值也必须是 Serializable。
 */
public class MapSerializable<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<Integer, T> map;

	public Map<Integer, T> getMap() {
		return map;
	}

	public void setMap(Map<Integer, T> map) {
		this.map = map;
	}
}
