/*
 * Merchant search response whose rows use the nested MerchantInfo subclass. setLoadMore returns
 * this, so the caller can mark a page append inline while passing the response on.
 */
package com.pelvania.model;

import java.util.List;

/** 按条件查询商户，loadMore 由客户端标明是否为加载更多 */
public class SubMerByParamsQuery extends Base {
	private List<MerchantInfo> rows;
	private boolean loadMore;

	public List<MerchantInfo> getRows() {
		return rows;
	}

	public boolean isLoadMore() {
		return loadMore;
	}

	public SubMerByParamsQuery setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
		return this;
	}

	/** 与 com.pelvania.model.MerchantInfo 是同一行数据 */
	public static class MerchantInfo extends com.pelvania.model.MerchantInfo {
	}
}
