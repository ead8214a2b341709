package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.CardBindQuery;

import retrofit.client.Response;

/**
 * 推送绑定信息
 */
public class CardBindProduce extends ProduceCallback<CardBindQuery> {

	private CardBindQuery query;

	@Override
	public void success(CardBindQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public CardBindQuery produceEvent() {
		return query;
	}
}
