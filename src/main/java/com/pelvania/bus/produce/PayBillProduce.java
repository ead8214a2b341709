/*
 * Stores the pay-bill response and broadcasts it on the event bus. Failures pass through the base
 * class handling and are then posted as the RetrofitError.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.PayBillInfo;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PayBillProduce extends ProduceCallback<PayBillInfo> {

	private PayBillInfo query;

	@Override
	public void success(PayBillInfo payBillInfo, Response resp) {
		this.query = payBillInfo;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public PayBillInfo produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}

}
