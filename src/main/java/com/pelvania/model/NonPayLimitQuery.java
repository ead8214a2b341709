/*
 * singleData is typed as plain Object; only the envelope fields have typed values.
 */
package com.pelvania.model;

/** 小额免密支付限额设置 */
public class NonPayLimitQuery extends Base {
	private Object singleData;

	public Object getSingleData() {
		return singleData;
	}
}
