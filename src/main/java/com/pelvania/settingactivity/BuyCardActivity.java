/*
 * Shows the card-purchase guide screen. Once views are bound, it fills a list with three tappable
 * entries followed by hotline and branch-address rows, and hands that list to SettingItemAdapter.
 * Taps on the first three entries open the normal-card list, the VIP-card list, or
 * QuestionDetailActivity_ with a "card_rule" extra. A POPSELF event on the bus closes the screen.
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

@EActivity(R.layout.activity_buycard)
public class BuyCardActivity extends BusActivity {


    @ViewById
    ListView buycardlistView;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;
    /**
     * Built in calledAfterViewInjection from lismenu; the list view reads its rows through it.
     */
    private SettingItemAdapter adapter;

    /**
     * Row texts in display order. The trailing #RED, #BLUE and #BLACK markers are part of each
     * string as it is given to the adapter.
     */
    List<String> lismenu = new ArrayList<String>();


    @AfterInject
    void calledAfterInjection() {

    }


    /**
     * Runs after the annotated views are bound, so topBar and buycardlistView are non-null here.
     * All rows are appended before the adapter is created, so the adapter sees the full list when
     * it is attached.
     */
    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "购卡须知", "");
        lismenu.add("购买普通卡");
        lismenu.add("VIP卡申办/充值");
        lismenu.add("卡章程");
        lismenu.add("购卡热线:021-55550100#RED");
        lismenu.add("购卡地址:#RED");
        lismenu.add("  付费通本部#BLUE");
        lismenu.add("  示例路1号#BLACK");
        lismenu.add("  T:55550100周一至周五8:30-17:30#BLACK");
        lismenu.add("人民广场店#BLUE");
        lismenu.add("  示例路2号（近示例街）#BLACK");
        lismenu.add("  T:55550101周一至周五9:00－17:30#BLACK");
        lismenu.add("徐家汇店#BLUE");
        lismenu.add("  示例路3号1室（示例大厦）#BLACK");
        lismenu.add("  T:55550102周一至周五9:00-17:30#BLACK");
        lismenu.add("外高桥店#BLUE");
        lismenu.add("  示例路4号3楼（近示例街）#BLACK");
        lismenu.add("  T:55550103周一至周日10：00-19：00#BLACK");
        lismenu.add("陆家嘴店#BLUE");
        lismenu.add("  示例路5号12楼D座#BLACK");
        lismenu.add("  T:55550104周一至周五9:00-18:00#BLACK");
        lismenu.add("中山南路店#BLUE");
        lismenu.add("  示例路6号311室#BLACK");
        lismenu.add("  T:55550105*8003周一至周五9:30-18:00#BLACK");
        adapter = new SettingItemAdapter(
                BuyCardActivity.this, lismenu);
        buycardlistView.setAdapter(adapter);
    }

    /**
     * Receives the clicked row's string and compares it with exact labels. The hotline and address
     * rows match no branch, so tapping them does nothing. Changing a label in lismenu without
     * changing the matching literal here makes that row do nothing.
     */
    @ItemClick
    void buycardlistViewItemClicked(String selectedItem) {
        if (selectedItem.equals("购买普通卡")) {
            Intent intent = new Intent();
            intent.setClass(BuyCardActivity.this, BuyNormalCardActivity_.class);
            startActivity(intent);
        }
        if (selectedItem.equals("VIP卡申办/充值")) {
            Intent intent = new Intent();
            intent.setClass(BuyCardActivity.this, BuyVipCardActivity_.class);
            startActivity(intent);
        }

        if (selectedItem.equals("卡章程")) {
            Intent intent = new Intent();
            // QuestionDetailActivity builds its asset path from this value, so the page loaded is
            // card_rule.html.
            intent.putExtra("card_rule", "card_rule");
            intent
                    .setClass(BuyCardActivity.this,
                            QuestionDetailActivity_.class);
            startActivity(intent);
        }

    }

    /**
     * Called when an Event reaches this subscriber; only POPSELF is acted on, and other ids are
     * ignored.
     */
    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.POPSELF == e.id) {
            finish();
        }
    }


}
