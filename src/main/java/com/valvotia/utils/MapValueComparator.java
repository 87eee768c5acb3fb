/*
 * Orders map entries of dishes by each dish's position value, smallest first, so sorting a list of
 * entries puts them in menu order.
 */
package com.valvotia.utils;

import com.evlevik.zdbproject.response.GreenResponse;

import java.util.Comparator;
import java.util.Map;

/**
 * 购物车排序：按菜品在点餐列表中的位置（Green.setPosition）从小到大
 */
public class MapValueComparator implements Comparator<Map.Entry<Integer, GreenResponse.Data.Green>> {

	@Override
	public int compare(Map.Entry<Integer, GreenResponse.Data.Green> o1,
			Map.Entry<Integer, GreenResponse.Data.Green> o2) {
		// The difference of the positions: 2 against 5 gives -3, so the dish at position 2 sorts
		// first.
		return o1.getValue().getPosition() - o2.getValue().getPosition();
	}
}
