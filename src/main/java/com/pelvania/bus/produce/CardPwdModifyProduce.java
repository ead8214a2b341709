/*
 * Delivers the password change response on the event bus when the request succeeds. On failure no
 * error object is posted; a DISMISSDIALOG event goes on the bus and a "password change failed"
 * toast tells the user directly.
 */
package com.pelvania.bus.produce;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.CardPwdModifyQuery;
import com.pelvania.utils.AndroidKit;

import retrofit.RetrofitError;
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
    public void failure(RetrofitError error) {
        super.failure(error);
        // Any dialog waiting on this request is closed through this event, since no response will
        // be posted.
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        AndroidKit.Toast("密码修改失败。");
    }

    @Override
    public CardPwdModifyQuery produceEvent() {
        return bin;
    }

}
