/*
 * Relays sub-merchant query results on the event bus, carrying the load-more flag given at
 * construction, so subscribers can tell a further page from a fresh load. Both outcomes carry the
 * flag.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.RetrofitErrorObj;
import com.pelvania.model.SubMerByParamsQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubMerByParamsProduce extends ProduceCallback<SubMerByParamsQuery> {


	private SubMerByParamsQuery query;

	boolean  loadMore;

	@Override
	public void success(SubMerByParamsQuery query, Response resp) {
		this.query = query;
		// The value posted is whatever setLoadMore returns on the stored response.
		BusProvider.getInstance().post(produceEvent().setLoadMore(loadMore));
	}

	@Override
	public SubMerByParamsQuery produceEvent() {
		return query ;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// The error is wrapped with the flag so subscribers can tell whether a first load or a
		// load-more request failed.
		BusProvider.getInstance().post(new RetrofitErrorObj(error,loadMore));
	}

	public SubMerByParamsProduce(boolean loadMore) {
		this.loadMore = loadMore;
	}
}
