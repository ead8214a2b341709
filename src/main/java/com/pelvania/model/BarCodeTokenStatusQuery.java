/*
 * Status poll response whose singleData is the shared TokenStatusMngrVo record.
 */
package com.pelvania.model;

/** 码上付：轮询付款码状态 */
public class BarCodeTokenStatusQuery extends Base {
	private TokenStatusMngrVo singleData;

	public TokenStatusMngrVo getSingleData() {
		return singleData;
	}
}
