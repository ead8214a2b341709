/*
 * Keeps the app version response and posts it on the event bus. On failure the base class runs
 * first, then the RetrofitError is posted for subscribers to handle.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.AppVersion;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppVersionQueryProduce extends ProduceCallback<AppVersion> {
	private AppVersion query;

	@Override
	public void success(AppVersion query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public AppVersion produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
