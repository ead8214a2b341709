/*
 * Status record shared by the payment-code poll and the password-confirm responses. All values are
 * strings, so callers compare orderStatue as text, such as "2", not as numbers.
 */
package com.pelvania.model;

/** 付款码状态，orderStatue："1" 商户请求付款，"2" 已支付，"9" 失败；transAmt 以分为单位 */
public class TokenStatusMngrVo {
	private String orderStatue;
	private String pan;
	private String merName;
	private String reqSeq;
	private String transAmt;
	private String token;

	public String getOrderStatue() {
		return orderStatue;
	}

	public String getPan() {
		return pan;
	}

	public String getMerName() {
		return merName;
	}

	public String getReqSeq() {
		return reqSeq;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public String getToken() {
		return token;
	}
}
