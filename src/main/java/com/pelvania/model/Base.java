/*
 * Common envelope that response types extend. isZeroZero compares respCode with "00" from the
 * literal's side, so a null respCode gives false.
 */
package com.pelvania.model;

/** 服务端应答的信封，respCode 为 "00" 表示成功 */
public class Base {
	private String respCode;
	private String respInfo;
	private boolean success;

	public String getRespCode() {
		return respCode;
	}

	public String getRespInfo() {
		return respInfo;
	}

	public boolean getSuccess() {
		return success;
	}

	public boolean isZeroZero() {
		return "00".equals(respCode);
	}
}
