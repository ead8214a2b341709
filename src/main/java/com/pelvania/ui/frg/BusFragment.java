/*
 * Base fragment that ties the Otto event bus, Umeng page analytics and keyboard hiding to the
 * resume/pause lifecycle. On resume it registers with the shared bus and starts a page record; on
 * pause it unregisters, ends the page record and posts OnFrgmtHide. Subclass @Subscribe methods
 * therefore only receive events while the fragment is resumed, unless the subclass opts out of
 * automatic registration.
 */
package com.pelvania.ui.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ExitFragment;
import com.pelvania.bus.event.OnFrgmtHide;
import com.pelvania.utils.GlobalUtils;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

public class BusFragment extends Fragment {
    /**
     * Used as the analytics page name, so onPageStart and onPageEnd report the same key.
     */
    public String TAG = getClass().getName();
    /**
     * Change this only while paused, so that each register in onResume is matched by one
     * unregister in onPause.
     */
    boolean manuallyRegistBusProvider=false;


    @Override
    public void onPause() {
        super.onPause();

        Log.w("load", "-→Fragment暂停:" + getClass().getSimpleName());
        if (!manuallyRegistBusProvider)
            BusProvider.getInstance().unregister(this);

        GlobalUtils.hideKeyboard(getView());

        MobclickAgent.onPageEnd(TAG);

        // Posted after unregistering, so this fragment is already off the bus when the event goes
        // out.
        BusProvider.getInstance().post(new OnFrgmtHide());
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalUtils.hideKeyboard(getView());
        Log.w("load", "←-Fragment onResume:" + getClass().getSimpleName());
        if (!manuallyRegistBusProvider)
            BusProvider.getInstance().register(this);

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("load", "Fragment被创建:" + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("load", "xxxxx Fragment被销毁:" + getClass().getSimpleName());
    }

    public void setManuallyRegistBusProvider(boolean manuallyRegistBusProvider) {
        this.manuallyRegistBusProvider = manuallyRegistBusProvider;
    }

    @Subscribe
    public void onExitFragment(ExitFragment event) {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
    }
}
