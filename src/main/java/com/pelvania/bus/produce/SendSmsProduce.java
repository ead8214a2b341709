/*
 * Posts the response for sending an SMS verification code on the event bus. On failure the base
 * class runs, then a DISMISSDIALOG event is posted and a "code sending failed" toast is shown,
 * without forwarding the RetrofitError.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.SendSmsQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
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
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("验证码发送失败。");
	}

	@Override
	public SendSmsQuery produceEvent() {
		return query;
	}
}
