package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.CardBalanceTransfer;

import retrofit.client.Response;

/**
 * 推送转账 Model对象
 */
public class CardBalanceTransferProduce extends ProduceCallback<CardBalanceTransfer> {

    CardBalanceTransfer cbt;

    @Override
    public void success(CardBalanceTransfer query, Response response) {
        cbt = query;
        BusProvider.getInstance().post(produceEvent());
    }

    @Override
    public CardBalanceTransfer produceEvent() {
        return cbt;
    }

}
