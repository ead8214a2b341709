/*
 * Builds and shows a centered, modal dialog from the error_dialog layout with the caller's title,
 * message and button text; tapping the button runs the optional listener and then closes the
 * dialog.
 */
package com.pelvania.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvania.R;

public class DialogUtil {
    public static void showPayErrorDialog(Context context,String title_str,String confirm_str,String content_str,final View.OnClickListener okListener) {
        // create a Dialog component
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // The title bar has to be removed before setContentView below, because requesting a window
        // feature after content is set throws an exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //这句代码，可以屏蔽物理返回键
        dialog.setCancelable(false);

        View v = LayoutInflater.from(context).inflate(R.layout.error_dialog, null);
        final Button confirm_tx = (Button) v.findViewById(R.id.ok_btn);
        confirm_tx.setText(confirm_str);
        TextView content_tx = (TextView)v.findViewById(R.id.content_tx);
        content_tx.setText(content_str);
        TextView title_tx = (TextView) v.findViewById(R.id.title_tx);
        title_tx.setText(title_str);
        dialog.setContentView(v);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // okListener may be null, and then the button only dismisses the dialog.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                // Since setCancelable(false) blocks the back key and outside taps, this button is
                // the user's only way to close the dialog.
                dialog.dismiss();
            }
        };
        confirm_tx.setOnClickListener(listener);
        dialog.show();
    }
}
