/*
 * Keeps the password-free payment limit response and posts it on the event bus. On failure the
 * base class runs, then the RetrofitError is posted to subscribers.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.NonPayLimitQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NonPayLimitQueryProduce extends ProduceCallback<NonPayLimitQuery> {

	private NonPayLimitQuery query;

	@Override
	public void success(NonPayLimitQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public NonPayLimitQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
