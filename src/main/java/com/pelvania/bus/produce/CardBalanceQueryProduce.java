package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.CardBalanceQuery;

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
    public CardBalanceQuery produceEvent() {
        return cbq;
    }
}
