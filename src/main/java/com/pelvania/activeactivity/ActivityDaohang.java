/*
 * Opens a map app at a merchant's location: it reads the lat and lng string extras, builds a geo
 * URI from them and starts a view activity for it. If no app can handle the URI it shows a toast,
 * and either way the activity finishes at once.
 */
package com.pelvania.activeactivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvania.utils.AndroidKit;

/**
 * 导航到商户：把商户的经纬度交给地图应用，然后关闭自己
 */
public class ActivityDaohang extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng)));
        } catch (ActivityNotFoundException e) {
            AndroidKit.Toast("没有可用的地图应用，无法导航");
        }
        finish();
    }
}
