/*
 * Mutable holder for the card application form, filled field by field through setters as the user
 * enters data. Every value is kept as a string.
 */
package com.pelvania.model;

/** 申请卡时填写的资料，distrbution："1" 快递，"0" 自提 */
public class ApplyCardInfo {
	/**
	 * Every field stays null until its setter is called.
	 */
	private String applyName;
	private String idType;
	private String idNum;
	private String distrbution;
	private String address;
	private String cardType;
	private String phone;
	private String smsCode;
	private String portcode;

	public String getApplyName() {
		return applyName;
	}

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNum() {
		return idNum;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public String getDistrbution() {
		return distrbution;
	}

	public void setDistrbution(String distrbution) {
		this.distrbution = distrbution;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	/**
	 * portcode can be set but has no getter in this class.
	 */
	public void setPortcode(String portcode) {
		this.portcode = portcode;
	}
}
