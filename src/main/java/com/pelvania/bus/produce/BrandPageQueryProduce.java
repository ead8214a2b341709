/*
 * Keeps a BrandPageQuery result and posts it on the shared bus, and posts failures there too.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.BrandPageQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrandPageQueryProduce extends ProduceCallback<BrandPageQuery> {
	private BrandPageQuery query;

	@Override
	public void success(BrandPageQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// Posts the RetrofitError itself, so subscribers to that type handle the failure.
		BusProvider.getInstance().post(error);
	}

	@Override
	public BrandPageQuery produceEvent() {
		return query;
	}
}
