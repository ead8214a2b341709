/*
 * Relays the order-payment response on the event bus after tagging it with the card application
 * given at construction, so subscribers receive both in one object. Failures post the
 * RetrofitError itself.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.AppOrderPayQuery;
import com.pelvania.model.ApplyCardQuery;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppOrderPayProduce extends ProduceCallback<AppOrderPayQuery> {

	private AppOrderPayQuery query;
	ApplyCardQuery.TblWebApplyCard tblWebApplyCard;

	public AppOrderPayProduce(ApplyCardQuery.TblWebApplyCard tblWebApplyCard) {
		this.tblWebApplyCard = tblWebApplyCard;
	}

	@Override
	public void success(AppOrderPayQuery appOrderPayQuery, Response resp) {
		this.query = appOrderPayQuery;
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public AppOrderPayQuery produceEvent() {
		// The stored card is attached on every call, so this relies on success having stored a
		// response first.
		query.setTblWebApplyCard(tblWebApplyCard);
		return query;
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(error);
	}
}
