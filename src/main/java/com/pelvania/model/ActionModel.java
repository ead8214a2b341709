/*
 * Row for one promotional activity, set only through the constructor because no setters exist. The
 * list adapter reads its title, subtitle, logo path and time range.
 */
package com.pelvania.model;

/** 特惠活动（一行） */
public class ActionModel {
	private String actId;
	private String title;
	private String subtitle;
	private String logoImg;
	private String bannerImg;
	private String actUrl;
	private String rcmdFlag;
	private int orderNum;
	/**
	 * Start and end times stay as text; the adapter shows them joined together rather than parsing
	 * them.
	 */
	private String bgnTime;
	private String endTime;

	/**
	 * Arguments come in field order. bannerImg, rcmdFlag and orderNum are stored but have no
	 * getter here.
	 */
	public ActionModel(String actId, String title, String subtitle, String logoImg, String bannerImg, String actUrl,
			String rcmdFlag, int orderNum, String bgnTime, String endTime) {
		this.actId = actId;
		this.title = title;
		this.subtitle = subtitle;
		this.logoImg = logoImg;
		this.bannerImg = bannerImg;
		this.actUrl = actUrl;
		this.rcmdFlag = rcmdFlag;
		this.orderNum = orderNum;
		this.bgnTime = bgnTime;
		this.endTime = endTime;
	}

	public String getActId() {
		return actId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public String getActUrl() {
		return actUrl;
	}

	public String getBgnTime() {
		return bgnTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
