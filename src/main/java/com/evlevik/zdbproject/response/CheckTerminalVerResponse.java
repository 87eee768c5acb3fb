/*
 * Maps the version-check reply; Data gives the latest version, where to download it, whether
 * updating is mandatory and what prompt to show.
 */
package com.evlevik.zdbproject.response;

/**
 * 检查客户端版本
 */
public class CheckTerminalVerResponse {

	private int status; // 返回状态，0为成功
	private String expand1; // 扩展字段1
	private String expand2; // 扩展字段2
	private String expand3; // 扩展字段3
	private Data data; // 返回数据

	public Data getData() {
		return data;
	}

	/**
	 * 最新版本信息
	 */
	public class Data {
		private String currentVersion; // 最新版本号
		private String downloadUrl; // 下载地址
		/**
		 * An int, so a missing key reads as 0, which is not the forcing value 1.
		 */
		private int mustUpdate; // 是否强制更新，1为强制
		private String showTitle; // 提示标题
		private String showContent; // 提示内容

		public String getCurrentVersion() {
			return currentVersion;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public int getMustUpdate() {
			return mustUpdate;
		}

		public String getShowTitle() {
			return showTitle;
		}

		public String getShowContent() {
			return showContent;
		}
	}
}
