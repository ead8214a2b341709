/*
 * Response listing past utility bill payments. Each row holds order, bill, payment and card
 * details, and every value, amounts included, is kept as a string.
 */
package com.pelvania.model;

import java.util.List;

/** 水电煤缴费记录，金额以分为单位 */
public class BillOrderHisQuery extends Base {
	private List<Row> rows;

	public List<Row> getRows() {
		return rows;
	}

	public static class Row {
		private String orderType;
		/**
		 * Amount strings such as totAmt, billAmt and fee count whole fen; for example, "1250" is
		 * 12.50 yuan.
		 */
		private String totAmt;
		private String payDate;
		private String orderSeq;
		private String billOrgName;
		private String payBillOrderNo;
		private String payMonth;
		private String billAmt;
		private String barcode;
		private String cardNo;
		private String fee;

		public String getOrderType() {
			return orderType;
		}

		public String getTotAmt() {
			return totAmt;
		}

		public String getPayDate() {
			return payDate;
		}

		public String getOrderSeq() {
			return orderSeq;
		}

		public String getBillOrgName() {
			return billOrgName;
		}

		public String getPayBillOrderNo() {
			return payBillOrderNo;
		}

		public String getPayMonth() {
			return payMonth;
		}

		public String getBillAmt() {
			return billAmt;
		}

		public String getBarcode() {
			return barcode;
		}

		public String getCardNo() {
			return cardNo;
		}

		public String getFee() {
			return fee;
		}
	}
}
