/*
 * Delivers a card-to-card transfer response to event bus subscribers on success. On failure the
 * error object is not posted; a DISMISSDIALOG event goes on the bus and a "transfer failed" toast
 * is shown to the user.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.CardBalanceTransfer;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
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
    public void failure(RetrofitError error) {
        super.failure(error);
        // This event is the only failure signal on the bus, and it carries no error detail.
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        AndroidKit.Toast("转账失败。");
    }

    @Override
    public CardBalanceTransfer produceEvent() {
        return cbt;
    }

}
