/*
 * Response for a utility bill payment. singleData is a BarBillInfo, the bill record that
 * BillByBarCode rows also extend.
 */
package com.pelvania.model;

/** 水电煤缴费结果 */
public class PayBillInfo extends Base {
	private BarBillInfo singleData;

	public BarBillInfo getSingleData() {
		return singleData;
	}

	public static class BarBillInfo {
		private String billType;
		private String billOrgName;
		private String barcode;
		private String billNo;
		private String billMonth;
		private String billAmt;
		private String fee;
		/**
		 * payAmt is a separate field and is not derived here from billAmt and fee.
		 */
		private String payAmt;

		public String getBillType() {
			return billType;
		}

		public String getBillOrgName() {
			return billOrgName;
		}

		public String getBarcode() {
			return barcode;
		}

		public String getBillNo() {
			return billNo;
		}

		public String getBillMonth() {
			return billMonth;
		}

		public String getBillAmt() {
			return billAmt;
		}

		public String getFee() {
			return fee;
		}

		public String getPayAmt() {
			return payAmt;
		}
	}
}
