/*
 * Handles the bound-cards query response by saving it in the shared Cache and then posting it on
 * the event bus. On failure it posts a DISMISSDIALOG event and shows a "query bound cards failed"
 * toast instead of the error.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.cache.Cache;
import com.pelvania.model.MyBindedCardsQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 推送绑定信息
 */
public class MyBindedCardsQueryProduce extends ProduceCallback<MyBindedCardsQuery> {

	private MyBindedCardsQuery query;

	@Override
	public void success(MyBindedCardsQuery query, Response response) {
		this.query = query;
		// The cache is updated before the bus post, so the cached list already holds this response
		// when the event goes out.
		Cache.getInstance().setMyBindedCard(query);
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("查询绑定卡失败。");
	}

	@Override
	public MyBindedCardsQuery produceEvent() {
		return query;
	}
}
