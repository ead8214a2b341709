package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.ResetPwdQuery;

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
	public ResetPwdQuery produceEvent() {
		return query;
	}
}
