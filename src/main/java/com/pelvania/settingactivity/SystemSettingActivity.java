/*
 * Shows a one-item settings list whose only entry, clear cache, asks for confirmation in an
 * AlertDialog before calling GlobalUtils.ClearBuff. The list is filled after view binding, when
 * the screen also logs the cache directory path resolved by StorageUtils. A POPSELF bus event
 * finishes the screen.
 */
package com.pelvania.settingactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ListView;

import com.pelvania.R;
import com.pelvania.adapter.SettingItemAdapter;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.ui.BusActivity;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.TopBar2;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EActivity(R.layout.activity_systemsetting)
public class SystemSettingActivity extends BusActivity {


    @ViewById
    ListView syssettinglistView;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;
    private SettingItemAdapter adapter;

    /**
     * One label; the click handler compares the tapped text with this same literal.
     */
    List<String> lismenu = new ArrayList<String>();


    @AfterInject
    void calledAfterInjection() {

    }


    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "系统设置", "");
        lismenu.add("清除缓存");

        adapter = new SettingItemAdapter(
                SystemSettingActivity.this, lismenu);
        syssettinglistView.setAdapter(adapter);
        // Only logs the absolute path of the directory StorageUtils returns for "jy/Cache/"; the
        // value is not kept or used afterwards.
        Log.w(getClass().getSimpleName(), StorageUtils.getOwnCacheDirectory(this, "jy/Cache/").getAbsolutePath());
    }

    /**
     * Opens the confirmation dialog only for the clear-cache row; no cache work happens until the
     * user confirms.
     */
    @ItemClick
    void syssettinglistViewItemClicked(String selectedItem) {
        Log.i("select===", selectedItem);
        if (selectedItem.equals("清除缓存")) {
            ClearMemory();
        }

    }

    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.POPSELF == e.id) {
            finish();
        }
    }

    /**
     * Builds and shows the dialog. Nothing is cleared here; clearing happens only in the
     * positive-button listener.
     */
    private void ClearMemory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SystemSettingActivity.this);
        builder.setMessage("确定要清空缓存吗？")
                .setTitle("友情提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Any exception from clearing is printed and swallowed, so the dialog
                        // closes with no message to the user whether or not clearing succeeded.
                        try {
                            GlobalUtils.ClearBuff(SystemSettingActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog without touching the cache.
                dialog.dismiss();


            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
