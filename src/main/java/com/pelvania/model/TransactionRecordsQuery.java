/*
 * Transaction history response. Each row holds an amount, a direction flag, type text, a state and
 * a date as strings, so the display picks the sign and the success state by comparing cdFlag and
 * txnState with fixed codes.
 */
package com.pelvania.model;

import java.util.List;

/** 交易记录，cdFlag "d" 为入账、"c" 为出账，txnState "1" 为成功 */
public class TransactionRecordsQuery extends Base {
	private List<Row> rows;

	public List<Row> getRows() {
		return rows;
	}

	public static class Row {
		private String txnAmt;
		private String cdFlag;
		private String txnTypeString;
		private String txnState;
		private String txnDate;

		public String getTxnAmt() {
			return txnAmt;
		}

		public String getCdFlag() {
			return cdFlag;
		}

		public String getTxnTypeString() {
			return txnTypeString;
		}

		public String getTxnState() {
			return txnState;
		}

		public String getTxnDate() {
			return txnDate;
		}
	}
}
