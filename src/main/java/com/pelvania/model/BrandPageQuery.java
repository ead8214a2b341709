/*
 * Response listing the brands within one merchant category. rows is initialised to an empty list,
 * and each row carries its category id, brand code and name, and a picture path.
 */
package com.pelvania.model;

import java.util.ArrayList;
import java.util.List;

/** 某一商户分类下的品牌，Row 点击后会被发到 bus 上 */
public class BrandPageQuery extends Base {
	private List<Row> rows = new ArrayList<>();

	public List<Row> getRows() {
		return rows;
	}

	public static class Row {
		private String merSortId;
		private String brandCode;
		private String brandName;
		private String merPic;

		public String getMerSortId() {
			return merSortId;
		}

		public String getBrandCode() {
			return brandCode;
		}

		public String getBrandName() {
			return brandName;
		}

		public String getMerPic() {
			return merPic;
		}
	}
}
