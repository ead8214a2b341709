/*
 * Lists the two VIP-card topics and opens the chosen one as a local HTML page, passing a code
 * under the "buyvipcard" extra to QuestionDetailActivity_. The list is filled after views are
 * bound, and a POPSELF bus event finishes the screen.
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

@EActivity(R.layout.activity_buyvipcardlist)
public class BuyVipCardActivity extends BusActivity {


    @ViewById
    ListView buyvipcardlistView;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;
    private SettingItemAdapter adapter;

    /**
     * Holds the two labels; the click handler compares against the same literal strings.
     */
    List<String> lismenu = new ArrayList<String>();


    @AfterInject
    void calledAfterInjection() {

    }


    /**
     * Runs once the layout's views are bound; topBar and buyvipcardlistView are null before this
     * point.
     */
    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "VIP卡", "");
        lismenu.add("VIP卡申办");
        lismenu.add("VIP卡批量充值");

        adapter = new SettingItemAdapter(
                BuyVipCardActivity.this, lismenu);
        buyvipcardlistView.setAdapter(adapter);
    }

    /**
     * The first row sends "10" and the second "11". QuestionDetailActivity prefixes "buycardvip",
     * so "11" loads buycardvip11.html. Text matching neither label starts nothing.
     */
    @ItemClick
    void buyvipcardlistViewItemClicked(String selectedItem) {
        if (selectedItem.equals("VIP卡申办")) {
            Intent intent = new Intent();
            intent.putExtra("buyvipcard", "10");
            intent
                    .setClass(BuyVipCardActivity.this,
                            QuestionDetailActivity_.class);
            startActivity(intent);

        }
        if (selectedItem.equals("VIP卡批量充值")) {
            Intent intent = new Intent();
            intent.putExtra("buyvipcard", "11");
            intent
                    .setClass(BuyVipCardActivity.this,
                            QuestionDetailActivity_.class);
            startActivity(intent);

        }

    }

    /**
     * Closes the screen on POPSELF only.
     */
    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.POPSELF == e.id) {
            finish();
        }
    }


}
