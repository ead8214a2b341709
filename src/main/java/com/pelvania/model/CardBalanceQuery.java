/*
 * Balance response, read from a row's accountLeft; for example, "500" means 5.00.
 */
package com.pelvania.model;

import java.util.List;

/** 余额查询，accountLeft 以分为单位 */
public class CardBalanceQuery extends Base {
	private List<Row> rows;

	public List<Row> getRows() {
		return rows;
	}

	public static class Row {
		private String accountLeft;

		public String getAccountLeft() {
			return accountLeft;
		}
	}
}
