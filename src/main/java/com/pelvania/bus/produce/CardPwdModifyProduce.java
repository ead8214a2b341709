package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.CardPwdModifyQuery;

import retrofit.client.Response;

/**
 * 推送修改密码Model对象
 */
public class CardPwdModifyProduce extends ProduceCallback<CardPwdModifyQuery> {

    CardPwdModifyQuery bin;

    @Override
    public void success(CardPwdModifyQuery query, Response response) {
        bin = query;
        BusProvider.getInstance().post(produceEvent());
    }

    @Override
    public CardPwdModifyQuery produceEvent() {
        return bin;
    }

}
