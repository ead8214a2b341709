/*
 * Handles the shared Event ids through an inner subscriber registered alongside the activity,
 * passing each event to onBusEvent so that subclasses can override the handling.
 */
package com.pelvania.ui;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.squareup.otto.Subscribe;

/**
 * 处理通用事件的 Activity：POPSELF 关闭自己，SHOWDIALOG / DISMISSDIALOG 显示和关闭 loading
 */
public class BusBaseActivity extends BusActivity {
    MProgressDialog dialog;

    // Otto 只认注册对象自身声明的方法，所以基类的处理放在单独注册的对象里
    private final Object stub = new Object() {
        @Subscribe
        public void onEvent(Event e) {
            onBusEvent(e);
        }
    };

    protected void onBusEvent(Event e) {
        switch (e.id) {
            case POPSELF:
                finish();
                break;
            case SHOWDIALOG:
                // The dialog is created once and reused, so repeated SHOWDIALOG events show the
                // same dialog instead of stacking new ones.
                if (dialog == null) {
                    dialog = new MProgressDialog(this);
                    dialog.setCancelable(false);
                }
                dialog.show();
                break;
            case DISMISSDIALOG:
                if (dialog != null)
                    dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(stub);
    }

    @Override
    protected void onPause() {
        // Unregistering first means no event can reopen the dialog during pause, and dismissing it
        // keeps a shown dialog from staying up while the activity is in the background.
        BusProvider.getInstance().unregister(stub);
        if (dialog != null)
            dialog.dismiss();
        super.onPause();
    }
}
