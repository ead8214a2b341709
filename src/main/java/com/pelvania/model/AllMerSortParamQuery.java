/*
 * Response listing merchant categories. rows is initialised to an empty list rather than null.
 */
package com.pelvania.model;

import java.util.ArrayList;
import java.util.List;

/** 商户分类，code 即 merSortId，display1 为分类名 */
public class AllMerSortParamQuery extends Base {
	private List<Row> rows = new ArrayList<>();

	public List<Row> getRows() {
		return rows;
	}

	public static class Row {
		private String code;
		private String display1;

		public String getCode() {
			return code;
		}

		public String getDisplay1() {
			return display1;
		}
	}
}
