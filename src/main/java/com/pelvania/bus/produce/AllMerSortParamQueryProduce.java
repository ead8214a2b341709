/*
 * Stores the response of the all-category merchant list request and posts it on the shared event
 * bus. A failed request runs the base class handling first, then posts the raw RetrofitError for
 * subscribers.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.AllMerSortParamQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 获取所有分类商家列表
 */
public class AllMerSortParamQueryProduce extends ProduceCallback<AllMerSortParamQuery> {
	private AllMerSortParamQuery query;

	@Override
	public void success(AllMerSortParamQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public AllMerSortParamQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
