/*
 * Stores the transaction records response and posts it on the event bus. A failed request goes
 * through the base class handling and is then posted as the RetrofitError for subscribers.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.TransactionRecordsQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 获取交易记录信息
 */
public class TransactionRecordsQueryProduce extends ProduceCallback<TransactionRecordsQuery> {

	private TransactionRecordsQuery query;

	@Override
	public void success(TransactionRecordsQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public TransactionRecordsQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
