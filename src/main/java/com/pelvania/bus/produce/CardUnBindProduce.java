/*
 * Posts the card unbinding response on the event bus. A failed request runs the base class
 * handling, then posts a DISMISSDIALOG event and shows an "unbinding failed" toast instead of
 * passing the RetrofitError to subscribers.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.CardUnBindQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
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
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("解绑失败。");
	}

	@Override
	public CardUnBindQuery produceEvent() {
		return query;
	}
}
