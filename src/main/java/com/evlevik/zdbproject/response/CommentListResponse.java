/*
 * Maps a product's comment list; each CommentData carries the commenter's icon, nickname and
 * phone, the text, a rating, a time and up to five images.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品评价列表
 */
public class CommentListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private ArrayList<CommentData> data; // 返回数据

	public ArrayList<CommentData> getData() {
		return data;
	}

	/**
	 * 一条评价，经Intent传递
	 */
	public class CommentData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String customerIcon; // 用户头像
		private String customerNiceName; // 用户昵称
		private String customerPhone; // 用户手机号
		private String comments; // 评价内容
		/**
		 * The rating is a string; using it as a number means parsing it, e.g.
		 * Float.parseFloat("4.5") gives 4.5.
		 */
		private String star; // 评分
		private String addtime; // 评价时间
		/**
		 * Images sit in five separate fields rather than a list, so counting them means checking
		 * img1 to img5 for null or empty one by one.
		 */
		private String img1; // 评价图片1
		private String img2; // 评价图片2
		private String img3; // 评价图片3
		private String img4; // 评价图片4
		private String img5; // 评价图片5

		public String getCustomerIcon() {
			return customerIcon;
		}

		public String getCustomerNiceName() {
			return customerNiceName;
		}

		public String getCustomerPhone() {
			return customerPhone;
		}

		public String getComments() {
			return comments;
		}

		public String getStar() {
			return star;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getImg1() {
			return img1;
		}

		public String getImg2() {
			return img2;
		}

		public String getImg3() {
			return img3;
		}

		public String getImg4() {
			return img4;
		}

		public String getImg5() {
			return img5;
		}
	}
}
