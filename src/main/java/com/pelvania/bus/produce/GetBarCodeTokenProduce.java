/*
 * Stores the barcode token response and broadcasts it through the event bus. When the request
 * fails, the base class handles it first and the RetrofitError is then posted.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.BarCodeTokenQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 获取条形码信息
 */
public class GetBarCodeTokenProduce extends ProduceCallback<BarCodeTokenQuery> {
	private BarCodeTokenQuery query;

	@Override
	public void success(BarCodeTokenQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public BarCodeTokenQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
