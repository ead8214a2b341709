/*
 * Response to the password step, returning the same status record that polling uses.
 */
package com.pelvania.model;

/** 码上付：输入密码确认支付 */
public class ConfirmPwdPayQuery extends Base {
	private TokenStatusMngrVo singleData;

	public TokenStatusMngrVo getSingleData() {
		return singleData;
	}
}
