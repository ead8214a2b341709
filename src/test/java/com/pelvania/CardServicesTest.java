/*
 * Drives the app's card screens with Robolectric against the test server: reporting a card lost,
 * changing a card password and paging through transaction records. Each test logs in, opens a
 * screen from the Card tab or the home menu, types into fields by id and waits for the toast or
 * result dialog the app answers with. It then checks the server's state as well as the widgets.
 * The records test first seeds the server over plain HTTP with post, whose calls share one session
 * cookie, so the login post must come first. The server counts amounts in hundredths, so a balance
 * shown as 200.00 is 20000.
 */
package com.pelvania;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvania.ui.frg.CardFragment_;
import com.pelvania.ui.frg.card.CardBalanceTransfer_;
import com.pelvania.ui.frg.card.CardBalance_;
import com.pelvania.ui.frg.card.CardLose_;
import com.pelvania.ui.frg.card.CardPwdChange_;
import com.pelvania.ui.frg.card.TransactionRecords_;
import com.pelvania.utils.DoubleDatePickerDialog;
import com.pelvania.widget.InputSpinner;
import com.pelvania.widget.XListView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Report a card lost, change its password, transaction records. */
public class CardServicesTest extends CardSteps {

    @Test
    public void aLostCardIsRefusedAfterwards() throws Exception {
        login("lisi", "abc456");
        cardItem(R.id.layout_reportTheLoss);
        waitScreen(CardLose_.class);
        type(R.id.cardNumber, "962233100000000002");
        type(R.id.password, "222222");
        type(R.id.peopleName, "李四");
        type(R.id.paper, "310101198505055679");
        // No document type has been chosen yet, so the screen refuses with a toast.
        tap(R.id.query);
        waitToast("证件类型名没有选择");
        choose(((InputSpinner) view(R.id.paperType)).getSpinnerm(), "护照"); // 李四's document is an identity card
        tap(R.id.query);
        // A passport does not match the holder's document type, so the answer is a type-mismatch
        // dialog.
        closeDialog("证件类型不符");
        choose(((InputSpinner) view(R.id.paperType)).getSpinnerm(), "身份证");
        tap(R.id.query);
        // The number typed above ends in 9 and does not match the holder, so the card must still
        // not be lost.
        closeDialog("持卡人姓名或证件号码不符");
        assertFalse(server.cardLost("962233100000000002"));
        // The matching number differs only in its last digit and makes the report succeed.
        type(R.id.paper, "310101198505055678");
        tap(R.id.query);
        closeDialog("挂失成功");
        assertTrue(server.cardLost("962233100000000002"));

        // Once the card is lost, balance inquiry refuses it and so does balance transfer when it
        // is the source card.
        tap(R.id.prev);
        waitScreen(CardFragment_.class);
        tap(R.id.balanceInquiry_item2);
        waitScreen(CardBalance_.class);
        type(R.id.cardNumber, "962233100000000002");
        type(R.id.cardPassword, "222222");
        tap(R.id.searchCard);
        closeDialog("卡已挂失");
        tab(R.id.home);
        homeMenu("余额转移");
        waitScreen(CardBalanceTransfer_.class);
        type(R.id.cardInNumber, "962233000000000003");
        type(R.id.confirmCardInNumber, "962233000000000003");
        type(R.id.cardOutNumber, "962233100000000002");
        type(R.id.cardOutPassword, "222222");
        type(R.id.sum, "1");
        tap(R.id.query);
        closeDialog("转出卡已挂失");
        // 20000 is 200.00: the refused transfer of 1 left the lost card's balance untouched.
        assertEquals(20000, server.cardBalance("962233100000000002"));
    }

    @Test
    public void aLeftScreensWidgetsAreFreed() throws Exception {
        login("lisi", "abc456");
        cardItem(R.id.layout_reportTheLoss);
        waitScreen(CardLose_.class);
        // Only a weak reference is kept, so the test itself does not keep the widget alive.
        WeakReference<View> widget = new WeakReference<>(view(R.id.paperType));
        tap(R.id.prev);
        waitScreen(CardFragment_.class);
        // System.gc is only a request, so it runs again on every poll until the referent is
        // cleared or the wait fails.
        waitFor(() -> { System.gc(); return widget.get() == null; }); // no widget's static map keeps it
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        login("lisi", "abc456");
        cardItem(R.id.passwordModify_item3);
        waitScreen(CardPwdChange_.class);
        type(R.id.cardNumber, "962233000000000003");
        type(R.id.oldPassword, "333333");
        // A five-digit new password breaks the six-digit rule and is answered with a toast.
        type(R.id.newPassword, "24681");
        type(R.id.confirmPassword, "24681");
        tap(R.id.next);
        waitToast("新密码必须为6位");
        type(R.id.newPassword, "246810");
        type(R.id.confirmPassword, "246810");
        tap(R.id.next);
        closeDialog("密码修改成功");

        tap(R.id.prev);
        waitScreen(CardFragment_.class);
        tap(R.id.balanceInquiry_item2);
        waitScreen(CardBalance_.class);
        type(R.id.cardNumber, "962233000000000003");
        type(R.id.cardPassword, "333333");
        tap(R.id.searchCard);
        // The old password is now refused, and the new one gets the card's balance of 100.00.
        closeDialog("卡密码错误");
        type(R.id.cardPassword, "246810");
        tap(R.id.searchCard);
        closeDialog("余额:100.00元");
    }

    @Test
    public void transactionRecordsPageByPage() throws Exception {
        // another client moves money into zhangsan's card ten times, and a till charges it once
        post("/safe/app_login_check", "j_username", "zhangsan", "j_password", "abc123", "remember-me", "true");
        for (int i = 0; i < 10; i++)
            post("/safe/doBalanceTransfer.action", "outcardNo", "962233100000000002", "outcardPwd", "222222",
                    "incardNo", "962233100000000001", "amt", "100");
        // A payment token is requested for the card, charged through the server and then confirmed
        // with the card password, as a client would pay.
        post("/safe/getToken.action", "pan", "962233100000000001");
        String token = server.tokenOf("962233100000000001");
        server.charge(token, 2500, "味千拉面");
        post("/safe/confirmPwdPay.action", "token", token, "pwd", "111111");

        // Eleven records in all: ten incoming 1.00 transfers (amt 100 in hundredths) and one 25.00
        // charge. They are listed ten per page, newest first, so the charge is row 0.
        login("zhangsan", "abc123");
        cardItem(R.id.transactionRecords_item2);
        TransactionRecords_ records = waitScreen(TransactionRecords_.class);
        // A span of 120 days exceeds the three-month limit and is refused as soon as the dialog's
        // dates are confirmed, with no tap on query.
        pickDates(-120, 0);
        waitToast("查询日期范围超过3个月，请重新选择");
        // Days 40 to 31 ago lie before all the seeded records, so the query finds none.
        pickDates(-40, -31);
        tap(R.id.query);
        waitToast("暂无交易记录");
        pickDates(-3, 0);
        tap(R.id.query);
        XListView list = (XListView) view(R.id.listView);
        // XListView wraps its adapter with header and footer views; the wrapped adapter counts
        // only data rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 10);
        assertEquals("消费 -25.00 成功", row(rows, 0));
        assertEquals("转入 +1.00 成功", row(rows, 9));
        // Scrolling to the last position, footer included, asks for the next page, and the
        // eleventh record arrives alone.
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor(() -> rows.getCount() == 11);
        assertEquals("转入 +1.00 成功", row(rows, 10));
        // A further scroll finds no third page and only toasts.
        list.smoothScrollToPosition(list.getCount() - 1);
        waitToast("没有更多的数据了");

        tap(R.id.prev);
        waitScreen(CardFragment_.class);
        tap(R.id.transactionRecords_item3);
        waitScreen(TransactionRecords_.class);
        type(R.id.cardNumber, "962233000000000003");
        // A wrong last digit of the password is refused before any records are shown.
        type(R.id.cardPassword, "333334");
        tap(R.id.query);
        waitToast("卡密码错误");
        type(R.id.cardPassword, "333333"); // the last 30 days: the seed's transaction of that card only
        tap(R.id.query);
        ListAdapter seeded = ((HeaderViewListAdapter) ((XListView) view(R.id.listView)).getAdapter()).getWrappedAdapter();
        waitFor(() -> seeded.getCount() == 1);
        assertEquals("充值 +100.00 成功", row(seeded, 0));
    }

    // ---------------------------------------------------------------- helpers

    private String cookie;

    /** A form POST to the stand-in server as another client, keeping its session cookie. */
    private void post(String path, String... kv) throws Exception {
        // Builds a urlencoded form from key, value pairs, encoding only the values, so kv needs
        // even length and plain keys; ("amt", "100", "pan", "9 1") gives amt=100&pan=9+1.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        // This is null only until a response sets a cookie, which is the login post; later posts
        // reuse that session.
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, which fails the test; a successful status
        // must still carry a success flag in the body.
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("\"success\":true"));
        }
        // Only the name=value part before the first semicolon is kept, which drops attributes such
        // as Path.
        if (c.getHeaderField("Set-Cookie") != null)
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Chooses from today+fromDays to today+toDays in the records' date dialog. */
    private void pickDates(int fromDays, int toDays) throws Exception {
        // Tapping the date field opens the dialog, which is then picked up as the latest one
        // shown.
        tap(R.id.date_tx);
        DoubleDatePickerDialog d = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
        set((DatePicker) d.findViewById(R.id.datePickerStart), fromDays);
        set((DatePicker) d.findViewById(R.id.datePickerEnd), toDays);
        // Confirming runs the screen's range check, and idle lets its toast or request run before
        // the caller checks.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void set(DatePicker p, int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so -40 days from early March lands in
        // January.
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private String row(ListAdapter rows, int i) {
        // A null convertView makes the adapter build a fresh cell for row i, whatever is on
        // screen.
        View cell = rows.getView(i, null, null);
        // Joins label, signed amount and result. One amount field is expected to be empty: a
        // label, an empty negative and +1.00 give "转入 +1.00 成功".
        return text(cell, R.id.label) + " " + text(cell, R.id.negative) + text(cell, R.id.positive) + " " + text(cell, R.id.result);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
