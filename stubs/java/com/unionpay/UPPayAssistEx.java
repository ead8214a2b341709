package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/*
 * Stand-in for UPPayAssistEx of the UnionPay payment plugin (not served; a billing service). It opens the
 * given pay activity (the stand-in com.unionpay.uppay.PayActivity) for a result on the calling activity,
 * with the trade number and the mode as the extras "tn" and "mode"; the result comes back to that
 * activity's onActivityResult with the "pay_result" extra.
 */
public class UPPayAssistEx {

    /** The request code the plugin's result comes back with. */
    public static final int REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
