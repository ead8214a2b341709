package com.pelvania.bus.event;

import android.view.View;

/**
 * Wraps a View in a package-private field with no getter, so only same-package code can read it.
 */
public class OnViewClick {
    public OnViewClick(View view) {
        this.view = view;
    }

    View view;
}
