/*
 * Progress dialog preset to an indeterminate spinner with a fixed loading message, so callers only
 * construct and show it.
 */
package com.pelvania.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的模态对话框
 */
public class MProgressDialog extends ProgressDialog {

    public MProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setMessage("加载中...");
    }

}
