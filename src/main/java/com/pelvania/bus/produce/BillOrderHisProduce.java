/*
 * Stores the bill order history response and broadcasts it through the event bus. On failure the
 * base class handles the error before the RetrofitError is posted to subscribers.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.BillOrderHisQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BillOrderHisProduce extends  ProduceCallback<BillOrderHisQuery>{

	private BillOrderHisQuery query;

	@Override
	public void success(BillOrderHisQuery queryVal,Response response) {
		this.query=queryVal;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public BillOrderHisQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
