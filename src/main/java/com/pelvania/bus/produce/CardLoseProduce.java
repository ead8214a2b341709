/*
 * Passes the report-lost response to event bus subscribers. On failure the base class runs, then a
 * DISMISSDIALOG event is posted and a "report lost failed" toast is shown, without posting the
 * RetrofitError.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.CardLoseQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardLoseProduce extends ProduceCallback<CardLoseQuery> {

	private CardLoseQuery query;

	@Override
	public void success(CardLoseQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("挂失失败。");
	}

	@Override
	public CardLoseQuery produceEvent() {
		return query;
	}
}
