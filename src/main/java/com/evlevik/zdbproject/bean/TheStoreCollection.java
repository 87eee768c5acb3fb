/*
 * Describes one collected store; only restaurantId has a setter, so the other fields keep whatever
 * value they were created or deserialized with.
 */
package com.evlevik.zdbproject.bean;

import java.io.Serializable;

/**
 * 收藏的店铺，经Intent传递（"TheStoreCollection"）
 */
public class TheStoreCollection implements Serializable {

	/**
	 * Kept fixed so a serialized copy still reads back after fields are added, as long as existing
	 * fields keep their types.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 收藏id
	private String restaurantId; // 商家id
	private String restaurantName; // 商家名称
	private String restaurantImg; // 商家图片
	private String addtime; // 收藏时间

	public String getId() {
		return id;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public String getRestaurantImg() {
		return restaurantImg;
	}

	public String getAddtime() {
		return addtime;
	}
}
