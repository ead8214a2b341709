package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.SendSmsQuery;

import retrofit.client.Response;

/**
 * 推送
 */
public class SendSmsProduce extends ProduceCallback<SendSmsQuery> {

	private SendSmsQuery query;

	@Override
	public void success(SendSmsQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public SendSmsQuery produceEvent() {
		return query;
	}
}
