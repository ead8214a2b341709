/*
 * Response to a payment-code token request; the token is read through getSingleData().getToken().
 */
package com.pelvania.model;

/** 码上付：取付款码 token */
public class BarCodeTokenQuery extends Base {
	private TokenMngrVo singleData;

	public TokenMngrVo getSingleData() {
		return singleData;
	}

	public static class TokenMngrVo {
		private String token;

		public String getToken() {
			return token;
		}
	}
}
