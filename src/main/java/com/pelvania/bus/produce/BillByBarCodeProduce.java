/*
 * Keeps the bill returned for a barcode lookup and posts it on the event bus. Failures go to the
 * base class first and then onto the bus as the RetrofitError.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.BillByBarCode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BillByBarCodeProduce extends ProduceCallback<BillByBarCode> {

	private BillByBarCode query;

	@Override
	public void success(BillByBarCode queryVal, Response resp) {
		this.query = queryVal;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public BillByBarCode produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
