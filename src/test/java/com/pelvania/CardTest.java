/*
 * Exercises the Card tab and its card screens end to end: the bound-card panel before and after
 * login, balance inquiry, balance transfer, and binding and unbinding a VIP card confirmed by an
 * SMS code read from the server. Tests type into fields by id, tap, and wait for the app's toast
 * or result dialog. They then cross-check balances and bindings on the server, which counts
 * amounts in hundredths. The last test recreates the activity while dialogs are up, so recreate
 * must refresh the activity field before further lookups.
 */
package com.pelvania;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.ViewFlipper;

import com.pelvania.bus.cache.Cache;
import com.pelvania.ui.frg.CardFragment_;
import com.pelvania.ui.frg.card.CardBalanceTransfer_;
import com.pelvania.ui.frg.card.CardBalance_;
import com.pelvania.ui.frg.card.CardBind_;
import com.pelvania.ui.frg.card.CardUnBind_;
import com.pelvania.ui.frg.login.Login_;
import com.pelvania.widget.Input;
import com.pelvania.widget.Input2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Card tab, balance, transfer, bind and unbind. */
public class CardTest extends CardSteps {

    @Test
    public void cardTabShowsTheBoundCardAfterLogin() throws Exception {
        tab(R.id.card);
        waitScreen(CardFragment_.class);
        // Before login the flipper shows child 0; a successful login switches it to child 1 with
        // the bound card's masked number and balance.
        assertEquals(0, ((ViewFlipper) view(R.id.viewFlipper)).getDisplayedChild());
        tapText("登录");
        waitScreen(Login_.class);
        type(R.id.account, "zhangsan");
        type(R.id.password, "abc123");
        tap(R.id.loginbtn);
        waitToast("登录成功");
        waitScreen(CardFragment_.class);
        waitFor(() -> ((ViewFlipper) view(R.id.viewFlipper)).getDisplayedChild() == 1);
        // The card number keeps its first eight and last four digits and masks the six in between.
        assertEquals("卡号: 96223310******0001", text(R.id.bindCardNumber));
        assertEquals("余额: 5000.00元", text(R.id.bindCardSum));
    }

    @Test
    public void balanceOfACard() throws Exception {
        login("zhangsan", "abc123");
        homeMenu("余额查询");
        waitScreen(CardBalance_.class);
        // Seventeen digits fail the length check with a toast.
        type(R.id.cardNumber, "96223310000000001");
        type(R.id.cardPassword, "111111");
        tap(R.id.searchCard);
        waitToast("卡号必须为18位");
        type(R.id.cardNumber, "962233100000000001");
        tap(R.id.searchCard);
        closeDialog("余额:5000.00元");
        type(R.id.cardPassword, "111112");
        tap(R.id.searchCard);
        closeDialog("卡密码错误");
        // With the network down the query fails with a toast only; the earlier dialog was closed,
        // so no dialog is showing afterwards.
        offline(() -> {
            tap(R.id.searchCard);
            waitToast("余额查询失败。");
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transferMovesMoneyAndTheCardTabFollows() throws Exception {
        login("zhangsan", "abc123");
        homeMenu("余额转移");
        waitScreen(CardBalanceTransfer_.class);
        // The receiving card comes prefilled with the user's bound card.
        assertEquals("962233100000000001", ((Input) view(R.id.cardInNumber)).getValue());
        type(R.id.confirmCardInNumber, "962233100000000001");
        type(R.id.cardOutNumber, "962233100000000002");
        type(R.id.cardOutPassword, "222223");
        type(R.id.sum, "12.34");
        tap(R.id.query);
        closeDialog("转出卡密码错误");
        type(R.id.cardOutPassword, "222222");
        tap(R.id.query);
        closeDialog("转账成功，已转入12.34元");
        // 501234 is 5000.00 plus 12.34, and 18766 is 200.00 minus 12.34, both in hundredths.
        assertEquals(501234, server.cardBalance("962233100000000001"));
        assertEquals(18766, server.cardBalance("962233100000000002"));
        // Two decimal points fail the amount format check with a toast.
        type(R.id.sum, "1.2.3");
        tap(R.id.query);
        waitToast("金额格式不正确");
        type(R.id.sum, "200");
        tap(R.id.query);
        // 200 exceeds the remaining 187.66, which the dialog reports.
        closeDialog("余额不足，转出卡余额187.66元");
        tab(R.id.card);
        waitScreen(CardFragment_.class);
        // The Card tab's balance follows the transfer: 5000.00 + 12.34.
        waitFor(() -> "余额: 5012.34元".equals(text(R.id.bindCardSum)));
    }

    @Test
    public void bindAndUnbindAVipCard() throws Exception {
        login("lisi", "abc456");
        cardItem(R.id.layout_bind_card);
        waitScreen(CardBind_.class);
        fillBind("962233100000000002", "222222", "13800000002");
        Input2 code = (Input2) view(R.id.checkCode);
        // A wrong code is refused first; then the real one, read from the server's last SMS to
        // that phone, is typed.
        code.editText.setText("1");
        tap(R.id.query);
        closeDialog("短信验证码错误");
        code.editText.setText(server.lastSms("13800000002"));
        tap(R.id.query);
        dialog("绑定成功");
        // the screen asks for the bound cards again; the user closes the dialog once that is in
        waitFor(() -> Cache.getInstance().getMyBindedCard().getRows().size() == 1);
        closeDialog("绑定成功");
        assertEquals("962233100000000002", server.boundCard("lisi"));
        waitScreen(CardFragment_.class);
        waitFor(() -> ((ViewFlipper) view(R.id.viewFlipper)).getDisplayedChild() == 1);
        assertEquals("卡号: 96223310******0002", text(R.id.bindCardNumber));
        waitFor(() -> "余额: 200.00元".equals(text(R.id.bindCardSum)));

        tap(R.id.unbind_card_item);
        waitScreen(CardUnBind_.class);
        tap(R.id.next);
        // In this confirmation, the negative button is the one that goes ahead with the unbind.
        dialog("确认删除常用VIP卡？卡号:\n962233100000000002").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        closeDialog("解绑成功");
        assertNull(server.boundCard("lisi"));
        waitScreen(CardFragment_.class);
        // With no bound card left, the flipper goes back to child 0.
        assertEquals(0, ((ViewFlipper) view(R.id.viewFlipper)).getDisplayedChild());
    }

    @Test
    public void unbindAndBindDialogsOutliveARecreatedActivity() throws Exception {
        login("zhangsan", "abc123");
        cardItem(R.id.unbind_card_item);
        waitScreen(CardUnBind_.class);
        tap(R.id.next);
        dialog("确认删除常用VIP卡？卡号:\n962233100000000001");
        // The confirmation must still be showing after recreation, and its button must still lead
        // to the unbind.
        recreate();
        dialog("确认删除常用VIP卡？卡号:\n962233100000000001").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog("解绑成功");
        // The success dialog must likewise survive recreation and still close the screen.
        recreate();
        closeDialog("解绑成功");
        waitScreen(CardFragment_.class);
        assertNull(server.boundCard("zhangsan"));

        tap(R.id.layout_bind_card);
        waitScreen(CardBind_.class);
        fillBind("962233100000000001", "111111", "13800000001");
        ((Input2) view(R.id.checkCode)).editText.setText(server.lastSms("13800000001"));
        tap(R.id.query);
        dialog("绑定成功");
        recreate();
        closeDialog("绑定成功");
        waitScreen(CardFragment_.class);
        assertEquals("962233100000000001", server.boundCard("zhangsan"));
    }

    /** Fills the bind screen with a card, its password and the user's phone, and has the SMS code sent. */
    private void fillBind(String card, String password, String phone) throws Exception {
        type(R.id.cardNumber, card);
        type(R.id.confirmNumber, card);
        type(R.id.password, password);
        type(R.id.phone, phone);
        tap(R.id.check);
        // Waits until the server has recorded an SMS for the phone, so callers can read the code.
        waitFor(() -> server.lastSms(phone) != null);
    }

    /** Rebuilds the activity as a rotation does: its fragments and their dialogs are saved and restored. */
    private void recreate() {
        // recreate replaces the activity instance; without this refresh, the activity field would
        // keep pointing at the destroyed instance.
        controller.recreate();
        activity = controller.get();
        // idle lets the restored fragments and their dialogs come back before the next step.
        idle();
    }
}
