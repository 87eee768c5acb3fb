/*
 * Holds a shop review list reply whose rows reuse the review fields of
 * CommentListResponse.CommentData.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家评价列表，expand2为好评率，expand3为评价总数
 */
public class RestaurantCommentInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<RestaurantCommentData> data; // 返回数据

	public String getExpand2() {
		return expand2;
	}

	public String getExpand3() {
		return expand3;
	}

	public ArrayList<RestaurantCommentData> getData() {
		return data;
	}

	/**
	 * 一条评价，经Intent传递；AlbumImageActivity 把它当作 CommentListResponse.CommentData 读图片
	 */
	public class RestaurantCommentData extends CommentListResponse.CommentData {
		private static final long serialVersionUID = 1L;

		/**
		 * CommentData is an inner class of CommentListResponse, so its constructor needs an
		 * enclosing instance. Each row gets a fresh, empty CommentListResponse for that purpose,
		 * separate from any real one.
		 */
		public RestaurantCommentData() {
			new CommentListResponse().super();
		}
	}
}
