/*
 * Walks the card application through the app's screens against the in-process server. Each test
 * logs in, picks a card from 申请VIP卡, fills the form with the SMS code the server recorded and
 * takes three ID photos in a separately built IdPhotoUpload_ activity, then pays through
 * PayActivity or gets a virtual card at once. Assertions read both the screens and the server's
 * records. takePhotos and unionPay hand a result back by pausing the main activity, running the
 * other activity, passing its result code and intent to the main activity and resuming it.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.model.ApplyCardQuery;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.cardapply.ApplyVirtCardSuccess_;
import com.pelvania.ui.frg.cardapply.CardSelect_;
import com.pelvania.ui.frg.cardapply.IdPhotoUpload_;
import com.pelvania.ui.frg.cardapply.InfoFillIn_;
import com.pelvania.ui.frg.cardapply.PayUnionFail_;
import com.pelvania.ui.frg.cardapply.PayUnion_;
import com.pelvania.widget.CheckBoxer;
import com.pelvania.widget.Input4;
import com.pelvania.widget.InputSpinner;
import com.unionpay.uppay.PayActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class ApplyCardTest extends AppTestBase {

    @Test
    public void appliesForAPhysicalCardAndPaysByUnionPay() throws Exception {
        // cardsele2 opens a form with the delivery section, so the district and street address are
        // filled as well.
        openForm(R.id.cardsele2);
        fillIn("13800000001");
        choose(view(R.id.xzq_spinner), "徐汇区");
        ((EditText) view(R.id.address_tx)).setText("漕溪北路88号");
        ((CheckBoxer) view(R.id.agree_rule_chb)).performCheck();
        takePhotos();
        tap(R.id.checkInfoBtn);

        PayUnion_ pay = waitScreen(PayUnion_.class);
        // The pay screen's singleData field holds the application record; its order number keys
        // the server's stored photos.
        ApplyCardQuery.TblWebApplyCard app = ReflectionHelpers.getField(pay, "singleData");
        assertEquals(3, server.photos(app.getOrderNo()).size());
        assertEquals("￥15.00", ((TextView) view(R.id.amt_tx)).getText().toString()); // ¥10 card + ¥5 delivery
        assertNotNull(findText(pay.getView(), "徐汇区漕溪北路88号"));
        assertNotNull(findText(pay.getView(), "张三"));

        tap(R.id.ok_btn);
        // Paid has not been set in this test, so this first plug-in run ends on the failure page
        // awaited below.
        String tn = unionPay();
        assertEquals(1500, server.orderAmt(tn));
        waitScreen(PayUnionFail_.class);
        assertEquals("银联支付失败", ((TextView) view(R.id.status_tx)).getText().toString());
        assertEquals("重新支付", ((TextView) view(R.id.ok_btn)).getText().toString());

        // With setPaid(true) the next plug-in run succeeds; the retry must reuse the same trade
        // number, which the next assertion checks.
        PayActivity.setPaid(true);
        tap(R.id.ok_btn);
        assertEquals(tn, unionPay());
        waitFor(() -> "申请已受理".equals(((TextView) view(R.id.status_tx)).getText().toString()));
    }

    @Test
    public void aVirtualCardIsIssuedAtOnce() throws Exception {
        openForm(R.id.cardsele1);
        assertEquals(View.GONE, view(R.id.peisong_linear).getVisibility());
        fillIn("13800000001");
        ((CheckBoxer) view(R.id.agree_rule_chb)).performCheck();
        takePhotos();
        tap(R.id.checkInfoBtn);

        ApplyVirtCardSuccess_ ok = waitScreen(ApplyVirtCardSuccess_.class);
        ApplyCardQuery.TblWebApplyCard app = ReflectionHelpers.getField(ok, "singleData");
        String card = app.getVirtualCard();
        assertEquals(3, server.photos(app.getOrderNo()).size());
        // The screen groups the card number 6-4-4-4, so 962233100000000001 would read 962233 1000
        // 0000 0001; a number of another length passes the regex unchanged and the lookup would
        // fail.
        assertNotNull(findText(ok.getView(), card.replaceAll("(\\d{6})(\\d{4})(\\d{4})(\\d{4})", "$1 $2 $3 $4")));
        // A freshly issued virtual card holds 0 fen and the server records 123456 as its password.
        assertEquals(0, server.cardBalance(card));
        assertTrue(server.cardPasswordIs(card, "123456"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount()); // form and card list gone
    }

    @Test
    public void loginFirstThenTheFormStopsAtAMissingStepAndTheServerChecksTheSmsCode() throws Exception {
        waitScreen(HomeFragment_.class);
        homeMenu("申请VIP卡");
        waitToast("请登录后操作");
        openForm(R.id.cardsele3);
        // Each submit stops at the first missing item, in this order: holder name, agreement, ID
        // photos, then the server's SMS check.
        tap(R.id.checkInfoBtn);
        waitToast("持卡人姓名不能为空");
        fillIn("13800000002");
        tap(R.id.kuaidi_chbx_ref); // self pick-up instead of delivery: the first pick-up point gets ticked
        tap(R.id.checkInfoBtn);
        waitToast("您还没有同意《付费通卡服务协议》");
        ((CheckBoxer) view(R.id.agree_rule_chb)).performCheck();
        tap(R.id.checkInfoBtn);
        waitToast("请上传证件");

        takePhotos();
        // Picks a code sure to differ from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        String wrong = "000000".equals(server.lastSms("13800000002")) ? "111111" : "000000";
        ((Input4) view(R.id.code_no)).setEditText(wrong);
        tap(R.id.checkInfoBtn);
        waitToast("短信验证码错误");
        assertTrue(top() instanceof InfoFillIn_);
    }

    /** Logs in, opens 申请VIP卡 from the Home menu and taps a card. */
    private void openForm(int card) throws Exception {
        login("zhangsan", "abc123");
        homeMenu("申请VIP卡");
        waitScreen(CardSelect_.class);
        tap(card);
        waitScreen(InfoFillIn_.class);
    }

    /** Name, id type and number, phone and the SMS code the server sent to it. */
    private void fillIn(final String mobile) throws Exception {
        ((Input4) view(R.id.name_input)).setEditText("张三");
        // The id type's drop-down is the InputSpinner's inner spinner, which choose opens before
        // tapping the item.
        choose(((InputSpinner) view(R.id.paperType)).getSpinnerm(), "身份证");
        ((Input4) view(R.id.idcard_no)).setEditText("310101199001011234");
        ((Input4) view(R.id.phone)).setEditText(mobile);
        // Tapping buttonClearInput makes the app ask for a code; the wait polls until the server
        // has an SMS for this number, and that code is typed in.
        tap(R.id.buttonClearInput);
        waitFor(() -> server.lastSms(mobile) != null);
        ((Input4) view(R.id.code_no)).setEditText(server.lastSms(mobile));
    }

    /** Stands in for the device's media store, which Intent (API 30+) asks to scan a camera's file:// output: it answers with that same file:// Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The media store's call gets the file path as arg; the answer wraps it as a file Uri
         * under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** IdPhotoUpload takes the three photos with the camera (answered with a picture file) and returns them. */
    private void takePhotos() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        tap(R.id.upload_btn);
        // The upload button started IdPhotoUpload_ for a result; its intent is reused to build
        // that activity and to route the result back.
        ShadowActivity.IntentForResult up = shadowOf(activity).getNextStartedActivityForResult();
        // The main activity is paused as it would be while another activity covers it, and resumed
        // only after the result is delivered.
        controller.pause();
        ActivityController<IdPhotoUpload_> photoCtl = Robolectric.buildActivity(IdPhotoUpload_.class, up.intent).setup();
        IdPhotoUpload_ photo = photoCtl.get();
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3}) {
            photo.findViewById(id).performClick();
            Intent camera = shadowOf(photo).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera never runs, so a 64×48 JPEG is written to the EXTRA_OUTPUT path before
            // RESULT_OK is returned with no data, since the photo is in that file.
            try (FileOutputStream file = new FileOutputStream(out.getPath())) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
            idle();
        }
        photo.findViewById(R.id.ok_btn).performClick();
        photoCtl.pause();
        // receiveResult matches the original intent to its request code, so the main activity's
        // onActivityResult sees IdPhotoUpload_'s result code and data.
        shadowOf(activity).receiveResult(up.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        controller.resume();
        photoCtl.stop().destroy();
        idle();
        assertEquals("证件已采集", ((TextView) view(R.id.upload_tx)).getText().toString());
    }

    /** Answers the UnionPay plug-in that the pay button opened; returns the trade number it was given. */
    private String unionPay() {
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("01", r.intent.getStringExtra("mode"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, r.intent).setup().get();
        controller.pause();
        shadowOf(activity).receiveResult(r.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        controller.resume();
        idle();
        return r.intent.getStringExtra("tn");
    }
}
