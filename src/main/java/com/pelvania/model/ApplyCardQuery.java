/*
 * One type serves both the card application response and the ID photo upload response. The caller
 * marks which one it is with setUploadPhoto, and singleData holds the application record.
 */
package com.pelvania.model;

import java.io.Serializable;

/** 申请卡及上传证件照的应答，uploadPhoto 由客户端标明是哪一种 */
public class ApplyCardQuery extends Base {
	private TblWebApplyCard singleData;
	/**
	 * Defaults to false, so an instance counts as the application response unless
	 * setUploadPhoto(true) is called.
	 */
	private boolean uploadPhoto;

	public TblWebApplyCard getSingleData() {
		return singleData;
	}

	public boolean isUploadPhoto() {
		return uploadPhoto;
	}

	public void setUploadPhoto(boolean uploadPhoto) {
		this.uploadPhoto = uploadPhoto;
	}

	/**
	 * Read-only record of a submitted application, including its order number and virtual card. It
	 * is Serializable and is also carried by AppOrderPayQuery.
	 */
	public static class TblWebApplyCard implements Serializable {
		private String orderNo;
		private String cardType;
		private String virtualCard;
		private String applyName;
		private String idType;
		private String idNum;
		private String distrbution;
		private String address;

		public String getOrderNo() {
			return orderNo;
		}

		public String getCardType() {
			return cardType;
		}

		public String getVirtualCard() {
			return virtualCard;
		}

		public String getApplyName() {
			return applyName;
		}

		public String getIdType() {
			return idType;
		}

		public String getIdNum() {
			return idNum;
		}

		public String getDistrbution() {
			return distrbution;
		}

		public String getAddress() {
			return address;
		}
	}
}
