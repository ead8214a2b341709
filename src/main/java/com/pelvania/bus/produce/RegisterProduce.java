/*
 * Posts the registration response on the event bus when the request succeeds. A failed request
 * runs the base class handling, then posts a DISMISSDIALOG event and shows a "registration failed"
 * toast instead of forwarding the RetrofitError.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.RegisterQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 注册信息获取
 */
public class RegisterProduce extends ProduceCallback<RegisterQuery> {

	private RegisterQuery query;

	@Override
	public void success(RegisterQuery register, Response response) {
		query = register;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// Subscribers are only told to dismiss; they get no error object for a failed
		// registration.
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("注册失败。");
	}

	@Override
	public RegisterQuery produceEvent() {
		return query;
	}


}
