package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.Base;

import retrofit.client.Response;

/**
 * 全局的 消息接收者
 */
public class BaseProduce extends ProduceCallback<Base> {

	private Base bin;

	@Override
	public void success(Base bin, Response response) {
		this.bin = bin;
		BusProvider.getInstance().post(produceEvent());
	}


	@Override
	public Base produceEvent() {
		return bin;
	}
}
