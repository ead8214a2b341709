package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.CardLoseQuery;

import retrofit.client.Response;

public class CardLoseProduce extends ProduceCallback<CardLoseQuery> {

	private CardLoseQuery query;

	@Override
	public void success(CardLoseQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public CardLoseQuery produceEvent() {
		return query;
	}
}
