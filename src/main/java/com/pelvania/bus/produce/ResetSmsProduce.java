package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.ResetSendSmsQuery;

import retrofit.client.Response;

/**
 * 推送
 */
public class ResetSmsProduce extends ProduceCallback<ResetSendSmsQuery> {

	private ResetSendSmsQuery query;

	@Override
	public void success(ResetSendSmsQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public ResetSendSmsQuery produceEvent() {
		return query;
	}
}
