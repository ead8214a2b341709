/*
 * Posts the response for sending the password-reset SMS code on the event bus. When sending fails,
 * the base class runs, then a DISMISSDIALOG event is posted and a "code sending failed" toast is
 * shown instead of the error.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.ResetSendSmsQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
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
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("验证码发送失败。");
	}

	@Override
	public ResetSendSmsQuery produceEvent() {
		return query;
	}
}
