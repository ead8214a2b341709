/*
 * Keeps the Base result of a Retrofit call and posts it on the shared bus. On failure it logs
 * through the parent, posts a dismiss-dialog event and shows a toast.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.Base;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 全局的 消息接收者
 */
public class BaseProduce extends ProduceCallback<Base> {

	private Base bin;

	@Override
	public void success(Base bin, Response response) {
		// Stored before posting, because produceEvent reads this field to build the posted value.
		this.bin = bin;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("请求失败。");
	}

	@Override
	public Base produceEvent() {
		// Returns null until success has run.
		return bin;
	}
}
