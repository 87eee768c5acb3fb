/*
 * Read-only holder for a saved shop list reply. Its rows are TheStoreCollection beans from the
 * bean package rather than an inner class.
 */
package com.evlevik.zdbproject.response;

import com.evlevik.zdbproject.bean.TheStoreCollection;
import java.util.List;

/**
 * 店铺收藏列表
 */
public class TheStoreCollectionListResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private List<TheStoreCollection> data; // 返回数据

	public int getStatus() {
		return status;
	}

	public List<TheStoreCollection> getData() {
		return data;
	}
}
