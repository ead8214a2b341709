/*
 * Registers the activity with the shared bus in onResume and unregisters it in onPause, so its
 * @Subscribe methods receive events only between those two calls.
 */
package com.pelvania.ui;

import android.support.v4.app.FragmentActivity;

import com.pelvania.bus.BusProvider;

/**
 * 所有 Activity 的基类：在前台时注册到总线上（同 BusFragment）
 */
public class BusActivity extends FragmentActivity {
    public String TAG = getClass().getName();

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
}
