package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for PayActivity of the UnionPay payment plugin (not served; a billing service). It answers the
 * payment of the "tn" it was started with at once: "fail" (unpaid) unless a test has called setPaid(true),
 * returned to the caller as the "pay_result" extra with RESULT_OK.
 */
public class PayActivity extends Activity {

    private static boolean paid;

    /** Only tests call this: whether the stand-in billing service answers the next payments as paid. */
    public static void setPaid(boolean paid) {
        PayActivity.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
