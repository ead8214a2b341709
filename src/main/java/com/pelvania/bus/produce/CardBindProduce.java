/*
 * Posts the card binding response on the event bus. A failed request is not forwarded as an error;
 * it posts a DISMISSDIALOG event and shows a "binding failed" toast after the base class handling.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.CardBindQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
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
	public void failure(RetrofitError error) {
		super.failure(error);
		// Subscribers receive only this event on failure, so the error details stay in the base
		// class.
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("绑定失败。");
	}

	@Override
	public CardBindQuery produceEvent() {
		return query;
	}
}
