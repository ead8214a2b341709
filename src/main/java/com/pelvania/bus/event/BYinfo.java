/*
 * Holds the envelope fields of a response that was parsed by hand. All four values are strings,
 * set once in the constructor and never changed.
 */
package com.pelvania.bus.event;

/**
 * 手工解析的 JSON 应答的信封部分
 */
public class BYinfo {
	private String success;
	private String respInfo;
	private String respCode;
	private String total;

	public BYinfo(String success, String respInfo, String respCode, String total) {
		this.success = success;
		this.respInfo = respInfo;
		this.respCode = respCode;
		this.total = total;
	}

	public String getSuccess() {
		return success;
	}

	public String getRespInfo() {
		return respInfo;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getTotal() {
		return total;
	}
}
