package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.RegisterQuery;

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
	public RegisterQuery produceEvent() {
		return query;
	}


}
