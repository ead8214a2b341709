/*
 * Delivers a card balance response to event bus subscribers on success. On failure it never posts
 * the error object; it posts a DISMISSDIALOG event and shows a "balance query failed" toast, so
 * failures are reported to the user here rather than by subscribers.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.CardBalanceQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 推送查询余额 Model对象
 */
public class CardBalanceQueryProduce extends ProduceCallback<CardBalanceQuery> {

    CardBalanceQuery cbq;

    @Override
    public void success(CardBalanceQuery query, Response response) {
        cbq = query;
        BusProvider.getInstance().post(produceEvent());
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // Subscribers only learn of a failure through this generic event, not through the
        // RetrofitError.
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        AndroidKit.Toast("余额查询失败。");
    }

    @Override
    public CardBalanceQuery produceEvent() {
        return cbq;
    }
}
