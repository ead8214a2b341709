/*
 * One merchant row. It can be created empty or through the 21-argument constructor. Only the
 * address, the coordinates, the category name, the merchant name and the two picture fields have
 * getters; the rest is stored but not exposed.
 */
package com.pelvania.model;

/** 商户信息（一行） */
public class MerchantInfo {
	private String actUrl;
	private String activity;
	private String address;
	private String area;
	private String areaName;
	private String brandCode;
	private String brandName;
	/**
	 * Distance is kept as received text, and nothing here converts it.
	 */
	private String distance;
	private String lat;
	private String lng;
	private String merLevel1;
	private String merLevel1Name;
	private String merName;
	private String merPic;
	private String merScore;
	private String mobilePicUrl;
	private String orderNum;
	private String orgCode;
	private String rcmdFlag;
	private String relMhtNum;
	private String tel1;

	/**
	 * Leaves every field null. The empty subclass in SubMerByParamsQuery relies on this
	 * constructor, because its implicit constructor calls super() with no arguments.
	 */
	public MerchantInfo() {
	}

	/**
	 * Every argument is a String taken in field order, so swapping two neighbours still compiles;
	 * for example, lat and lng come ninth and tenth.
	 */
	public MerchantInfo(String actUrl, String activity, String address, String area, String areaName, String brandCode,
			String brandName, String distance, String lat, String lng, String merLevel1, String merLevel1Name, String merName,
			String merPic, String merScore, String mobilePicUrl, String orderNum, String orgCode, String rcmdFlag,
			String relMhtNum, String tel1) {
		this.actUrl = actUrl;
		this.activity = activity;
		this.address = address;
		this.area = area;
		this.areaName = areaName;
		this.brandCode = brandCode;
		this.brandName = brandName;
		this.distance = distance;
		this.lat = lat;
		this.lng = lng;
		this.merLevel1 = merLevel1;
		this.merLevel1Name = merLevel1Name;
		this.merName = merName;
		this.merPic = merPic;
		this.merScore = merScore;
		this.mobilePicUrl = mobilePicUrl;
		this.orderNum = orderNum;
		this.orgCode = orgCode;
		this.rcmdFlag = rcmdFlag;
		this.relMhtNum = relMhtNum;
		this.tel1 = tel1;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getMerLevel1Name() {
		return merLevel1Name;
	}

	public String getMerName() {
		return merName;
	}

	public String getMerPic() {
		return merPic;
	}

	public String getMobilePicUrl() {
		return mobilePicUrl;
	}
}
