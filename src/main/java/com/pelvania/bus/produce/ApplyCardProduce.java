/*
 * Relays the card application response on the event bus, stamped with the photo-upload flag from
 * the constructor or the setter. Failures post the RetrofitError after the base class handling.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.ApplyCardQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApplyCardProduce extends ProduceCallback<ApplyCardQuery> {
	private ApplyCardQuery query;

	boolean isUploadPhoto;

	public ApplyCardProduce(boolean isUploadPhoto) {
		this.isUploadPhoto = isUploadPhoto;

	}

	@Override
	public void success(ApplyCardQuery query, Response resp) {
		this.query = query;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public ApplyCardQuery produceEvent() {
		// The flag is written on each call, so a change made through setUploadPhoto shows up the
		// next time the event is produced.
		query.setUploadPhoto(isUploadPhoto);
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}

	public void setUploadPhoto(boolean uploadPhoto) {
		isUploadPhoto = uploadPhoto;
	}
}
