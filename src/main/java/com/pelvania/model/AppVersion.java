package com.pelvania.model;

/** 最新版本，version 形如 "1.0"，与本地版本用 GlobalUtils.isAppNewVersion 比较 */
public class AppVersion extends Base {
	private String version;

	public String getVersion() {
		return version;
	}
}
