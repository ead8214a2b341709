package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.CardUnBindQuery;

import retrofit.client.Response;

/**
 * 推送解绑信息
 */
public class CardUnBindProduce extends ProduceCallback<CardUnBindQuery> {

	private CardUnBindQuery query;

	@Override
	public void success(CardUnBindQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public CardUnBindQuery produceEvent() {
		return query;
	}
}
