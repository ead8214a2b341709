/*
 * Base for Retrofit callbacks whose result is also exposed through an Otto producer; failures are
 * logged under the subclass name.
 */
package com.pelvania.bus.produce;

import android.util.Log;

import com.squareup.otto.Produce;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class ProduceCallback<T> implements Callback<T> {

	@Override
	public void failure(RetrofitError error) {
		Log.e(getClass().getSimpleName(),"请求失败："+error.getMessage());
	}

	@Produce
	public abstract T produceEvent();
}
