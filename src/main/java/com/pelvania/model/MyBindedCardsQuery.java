/*
 * Bound-cards response, kept in Cache. A row's balance can be overwritten through setBalance, the
 * only setter here.
 */
package com.pelvania.model;

import java.util.List;

/** 已绑定的卡，第一行是绑定的VIP卡 */
public class MyBindedCardsQuery extends Base {
	private List<Row> rows;

	public List<Row> getRows() {
		return rows;
	}

	public static class Row {
		private String userVipcard;
		private String balance;

		public String getUserVipcard() {
			return userVipcard;
		}

		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}
	}
}
