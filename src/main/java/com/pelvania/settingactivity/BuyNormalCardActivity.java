/*
 * Lists three ways of buying a normal card and opens each one as a local HTML page. A tap puts a
 * two-character code under the "buycard" extra and starts QuestionDetailActivity_, which turns
 * that code into an asset file name. A POPSELF bus event closes the screen.
 */
package com.pelvania.settingactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.pelvania.R;
import com.pelvania.adapter.SettingItemAdapter;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.ui.BusActivity;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EActivity(R.layout.activity_buynormalcardlist)
public class BuyNormalCardActivity extends BusActivity {


    @ViewById
    ListView buynormalcardlistView;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;
    private SettingItemAdapter adapter;

    /**
     * Labels shown in this order; the click handler matches on these exact strings.
     */
    List<String> lismenu = new ArrayList<String>();


    @AfterInject
    void calledAfterInjection() {

    }


    /**
     * Fills the list and attaches the adapter after view binding, when buynormalcardlistView
     * exists.
     */
    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "普通卡", "");
        lismenu.add("网点购卡");
        lismenu.add("网上购卡");
        lismenu.add("电话购卡");

        adapter = new SettingItemAdapter(
                BuyNormalCardActivity.this, lismenu);
        buynormalcardlistView.setAdapter(adapter);
    }

    /**
     * Each label maps to a code: the first row sends "00", the second "01" and the third "02". For
     * "01", QuestionDetailActivity loads buycard01.html. Any unmatched text starts nothing.
     */
    @ItemClick
    void buynormalcardlistViewItemClicked(String selectedItem) {
        if (selectedItem.equals("网点购卡")) {
            Intent intent = new Intent();
            intent.putExtra("buycard", "00");
            intent
                    .setClass(BuyNormalCardActivity.this,
                            QuestionDetailActivity_.class);
            startActivity(intent);
        }
        if (selectedItem.equals("网上购卡")) {
            Intent intent = new Intent();
            intent.putExtra("buycard", "01");
            intent
                    .setClass(BuyNormalCardActivity.this,
                            QuestionDetailActivity_.class);
            startActivity(intent);
        }
        if (selectedItem.equals("电话购卡")) {
            Intent intent = new Intent();
            intent.putExtra("buycard", "02");
            intent
                    .setClass(BuyNormalCardActivity.this,
                            QuestionDetailActivity_.class);
            startActivity(intent);
        }

    }

    /**
     * Finishes this activity on POPSELF; other event ids are ignored.
     */
    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.POPSELF == e.id) {
            finish();
        }
    }


}
