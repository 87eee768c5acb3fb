/*
 * Maps a store's photo list; each BusinessPhotoData gives an image, its name and the album
 * category id it belongs to.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家相册
 */
public class BusinessPhotoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<BusinessPhotoData> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public ArrayList<BusinessPhotoData> getData() {
		return data;
	}

	/**
	 * 商家照片，经Intent传递
	 */
	public class BusinessPhotoData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String img; // 图片
		private String name; // 图片名称
		/**
		 * Photos of different categories can share one flat list, so grouping them by album means
		 * filtering on typeId.
		 */
		private String typeId; // 相册分类id

		public String getImg() {
			return img;
		}

		public String getName() {
			return name;
		}

		public String getTypeId() {
			return typeId;
		}
	}
}
