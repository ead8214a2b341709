/*
 * Passes the barcode token status response to event bus subscribers and keeps it as the value that
 * produceEvent returns. A failed request posts the RetrofitError instead.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.BarCodeTokenStatusQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 条形码刷新
 */
public class BarCodeTokenStatusProduce extends ProduceCallback<BarCodeTokenStatusQuery> {
	private BarCodeTokenStatusQuery query;

	@Override
	public void success(BarCodeTokenStatusQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public BarCodeTokenStatusQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
