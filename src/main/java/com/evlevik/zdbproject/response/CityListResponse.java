/*
 * Maps a three-level region tree: the reply lists provinces, each CityListData lists its cities,
 * and each CityList lists its areas as plain strings.
 */
package com.evlevik.zdbproject.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区列表（也从本地缓存的JSON解析）
 */
public class CityListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	/**
	 * Walking the tree goes data, then getCityList(), then getAreaList(); any level may be null
	 * when its key is missing, so each needs a check.
	 */
	private ArrayList<CityListData> data; // 返回数据

	public ArrayList<CityListData> getData() {
		return data;
	}

	/**
	 * 省
	 */
	public class CityListData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name; // 省名
		private ArrayList<CityList> cityList; // 下属城市

		public String getName() {
			return name;
		}

		public ArrayList<CityList> getCityList() {
			return cityList;
		}
	}

	/**
	 * 市
	 */
	public class CityList implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name; // 市名
		private ArrayList<String> areaList; // 下属区县

		public String getName() {
			return name;
		}

		public ArrayList<String> getAreaList() {
			return areaList;
		}
	}
}
