/*
 * Relays the response to confirming the payment password, after scanning a merchant code, onto the
 * event bus. Failures run the base class handling and then post the RetrofitError for subscribers
 * to react to.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.ConfirmPwdPayQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 扫二维码后于商家支付  确认支付密码
 */
public class ConfirmPwdPayProduce extends ProduceCallback<ConfirmPwdPayQuery> {
	private ConfirmPwdPayQuery query;

	@Override
	public void success(ConfirmPwdPayQuery query, Response response) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public ConfirmPwdPayQuery produceEvent() {
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
