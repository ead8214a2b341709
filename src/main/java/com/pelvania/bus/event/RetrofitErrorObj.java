/*
 * Pairs a failed request's RetrofitError with an object supplied by the caller, so a subscriber
 * can tell which request failed.
 */
package com.pelvania.bus.event;

import retrofit.RetrofitError;

/**
 * 请求失败，附带发起请求时的上下文（如是否为加载更多）
 */
public class RetrofitErrorObj {
	private RetrofitError error;
	private Object obj;

	public RetrofitErrorObj(RetrofitError error, Object obj) {
		this.error = error;
		this.obj = obj;
	}

	public RetrofitError getError() {
		return error;
	}

	public Object getObj() {
		return obj;
	}
}
