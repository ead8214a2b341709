package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.model.MyBindedCardsQuery;

import retrofit.client.Response;

/**
 * 推送绑定信息
 */
public class MyBindedCardsQueryProduce extends ProduceCallback<MyBindedCardsQuery> {

	private MyBindedCardsQuery query;

	@Override
	public void success(MyBindedCardsQuery query, Response response) {
		this.query = query;
		Cache.getInstance().setMyBindedCard(query);
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public MyBindedCardsQuery produceEvent() {
		return query;
	}
}
