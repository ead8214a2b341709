/*
 * Response to a bill lookup by barcode. Its rows extend BarBillInfo, so any code that takes a
 * BarBillInfo can take a row directly.
 */
package com.pelvania.model;

import java.util.List;

/** 按条形码查询账单，多行时由用户选择缴费单位；Row 比 BarBillInfo 多出 billOrgId 和 billRecordTimes */
public class BillByBarCode extends Base {
	private List<Row> rows;

	public List<Row> getRows() {
		return rows;
	}

	public static class Row extends PayBillInfo.BarBillInfo {
		private String billOrgId;
		private String billRecordTimes;

		public String getBillOrgId() {
			return billOrgId;
		}

		public String getBillRecordTimes() {
			return billRecordTimes;
		}
	}
}
