/*
 * Delivers the password reset response to event bus subscribers. On failure no error object is
 * posted; a DISMISSDIALOG event goes on the bus and a "password reset failed" toast is shown after
 * the base class handling.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.ResetPwdQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 推送
 */
public class ResetPwdProduce extends ProduceCallback<ResetPwdQuery> {

	private ResetPwdQuery query;

	@Override
	public void success(ResetPwdQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("密码重置失败。");
	}

	@Override
	public ResetPwdQuery produceEvent() {
		return query;
	}
}
