/*
 * Tests paying at a till with the code the app shows. The seeded user logs in and opens the code
 * screen from the Card tab, and the server charges that code's token as a till would. The app's
 * next poll then opens a detail page where the card password is entered. Results are checked on
 * the screens, in the server's card balance, and by decoding the shown QR and CODE 128 images with
 * zxing.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelvania.ui.frg.CardFragment_;
import com.pelvania.ui.frg.msf.BarCodePayDetail_;
import com.pelvania.ui.frg.msf.BarCodePaySuccess_;
import com.pelvania.ui.frg.msf.BarCodePay_;
import com.pelvania.utils.ViewSpecialUtil;

import java.time.Duration;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Pay at a till with the app's bar code (码上付). */
public class BarCodePayTest extends CardSteps {
    /**
     * The seeded user's bound card; the tests expect it to hold 500000 fen at the start.
     */
    private static final String CARD = "962233100000000001";

    @Test
    public void payAtTheTillWithTheAppsCode() throws Exception {
        String token = showCode();
        assertEquals("96223310******0001", text(R.id.vipcard_tx));
        // The shown token is spaced after every four characters except at the end: a token
        // abcdefghij would be shown as abcd efgh ij.
        assertEquals(token.replaceAll("(.{4})(?!$)", "$1 "), text(R.id.show_code_tx));
        assertEquals("QR_CODE " + token, decode(R.id.qrcode_img, BarcodeFormat.QR_CODE));
        assertEquals("CODE_128 " + token, decode(R.id.barcode_img, BarcodeFormat.CODE_128));

        String reqSeq = chargeAtTill(token, 1234);
        assertEquals("96223310******0001", text(R.id.vipcard_tx));
        assertShows("味千拉面", reqSeq, "￥12.34");
        tap(R.id.ok_btn);
        waitToast("密码不能为空");
        password("111111");
        tap(R.id.ok_btn);
        waitScreen(BarCodePaySuccess_.class);
        assertEquals("支付成功", text(R.id.success_tx));
        assertShows("味千拉面", reqSeq, "￥12.34");
        // 1234 fen is taken from 500000, leaving 498766 fen, which the Card tab later shows as
        // 4987.66元.
        assertEquals(500000 - 1234, server.cardBalance(CARD));
        tap(R.id.ok_btn);
        waitScreen(CardFragment_.class);
        // The balance text is filled only after the tab has loaded, so it is polled rather than
        // read once.
        waitFor(() -> "余额: 4987.66元".equals(text(R.id.bindCardSum)));
    }

    @Test
    public void wrongPasswordEndsOnTheFailurePage() throws Exception {
        String reqSeq = chargeAtTill(showCode(), 2000);
        password("111112");
        tap(R.id.ok_btn);
        waitScreen(BarCodePaySuccess_.class);
        assertEquals("支付失败", text(R.id.success_tx));
        assertEquals("卡密码错误", text(R.id.reason_tx));
        assertShows("味千拉面", reqSeq, "￥20.00");
        // A wrong password leaves the balance untouched.
        assertEquals(500000, server.cardBalance(CARD));
    }

    @Test
    public void aPaymentLostOnTheNetworkTakesItsLoadingDialogDown() throws Exception {
        chargeAtTill(showCode(), 2000);
        password("111111");
        // offline makes every request fail with an IOException whose message is the toast awaited;
        // the loading dialog must then be dismissed and the detail page stay on top.
        offline(() -> {
            tap(R.id.ok_btn);
            waitToast("网络不可用");
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(top() instanceof BarCodePayDetail_);
    }

    @Test
    public void theCodeNeedsALoginAndABoundCard() throws Exception {
        // Without a login the code entry only toasts; the second user has no bound card, so the
        // app stays on the Card tab.
        tab();
        tap(R.id.barcodepay_img);
        waitToast("请先登录");
        tab(R.id.home);
        login("lisi", "abc456");
        tab();
        tap(R.id.barcodepay_img);
        waitToast("您尚未绑定VIP卡");
        assertTrue(top() instanceof CardFragment_);
    }

    /** Each code image is fitted to its bitmap once; the fitting pre-draw listener (holding the bitmap) must not stay. */
    @Test
    public void shownCodesLeaveNoFittingListener() throws Exception {
        showCode();
        waitFor(() -> {
            // mOnPreDrawListeners is the observer's internal copy-on-write list; its mData holds
            // the listeners, and any whose class is nested in ViewSpecialUtil keeps the wait
            // going.
            Object listeners = ReflectionHelpers.getField(view(R.id.qrcode_img).getViewTreeObserver(), "mOnPreDrawListeners");
            for (Object l : (List<?>) ReflectionHelpers.getField(listeners, "mData"))
                if (l.getClass().getEnclosingClass() == ViewSpecialUtil.class)
                    return false;
            return true;
        });
    }

    /** Logs in as zhangsan, opens 码上付 from the Card tab and waits for its code; returns the token. */
    private String showCode() throws Exception {
        login("zhangsan", "abc123");
        tab();
        waitFor(() -> view(R.id.barcodepay_img2).isShown());
        tap(R.id.barcodepay_img2);
        waitScreen(BarCodePay_.class);
        // The code text appears once the app has its token, so the server's token is read only
        // after that.
        waitFor(() -> text(R.id.show_code_tx).length() > 0);
        return server.tokenOf(CARD);
    }

    /** The till charges the token amt fen; the app's next poll opens the detail page. */
    private String chargeAtTill(String token, long amt) throws Exception {
        String reqSeq = server.charge(token, amt, "味千拉面");
        // 2.5 s of main-looper time lets the app's poll run and find the charge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        waitScreen(BarCodePayDetail_.class);
        return reqSeq;
    }

    private void tab() throws Exception {
        tab(R.id.card);
        waitScreen(CardFragment_.class);
    }

    private void password(String pwd) {
        ((EditText) view(R.id.pw_input).findViewById(R.id.editText)).setText(pwd);
    }

    private void assertShows(String... texts) {
        for (String t : texts)
            assertNotNull(t, findText(top().getView(), t));
    }

    /** Reads the code in the image view back with zxing as a pure code of the format it should be: its format and text. */
    private String decode(int id, BarcodeFormat format) throws Exception {
        // Reads the drawable's ARGB pixels row by row into a zxing luminance source.
        Bitmap b = ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricting zxing to one format with PURE_BARCODE makes an image of another format, or
        // with extra content, throw instead of decoding.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(format));
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        return r.getBarcodeFormat() + " " + r.getText();
    }
}
