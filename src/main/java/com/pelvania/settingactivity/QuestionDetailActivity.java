package com.pelvania.settingactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.pelvania.R;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.ui.BusActivity;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EActivity(R.layout.activity_questiondetail)
public class QuestionDetailActivity extends BusActivity {


    @ViewById
    WebView questionwebview;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;

    @AfterInject
    void calledAfterInjection() {

    }


    @AfterViews
    void calledAfterViewInjection() {

        // If several extras are set, later blocks overwrite the title and a later loadUrl replaces
        // the earlier page. With none set, the WebView stays empty and the title is left unset.
        Intent intent = getIntent();
        String articleid = intent.getStringExtra("articleid");
        if(articleid!=null&&articleid.length()>0)
        {
            topBar.setText("", "常见问题", "");
            // Question numbers map to files by concatenation: articleid "4" loads center4.html.
            questionwebview.loadUrl("file:///android_asset/assets/center"+articleid+".html");
        }
        String contractus=intent.getStringExtra("contractus");
        if(contractus!=null&&contractus.length()>0)
        {
            topBar.setText("", "联系我们", "");
            // The value is used directly as the file name, with .html appended.
            questionwebview.loadUrl("file:///android_asset/assets/"+contractus+".html");
        }

        String buycard=intent.getStringExtra("buycard");
        if(buycard!=null&&buycard.length()>0)
        {
            topBar.setText("", "普通卡", "");
            questionwebview.loadUrl("file:///android_asset/assets/buycard"+buycard+".html");
        }

        String buyvipcard=intent.getStringExtra("buyvipcard");
        if(buyvipcard!=null&&buyvipcard.length()>0)
        {
            topBar.setText("", "VIP卡", "");
            questionwebview.loadUrl("file:///android_asset/assets/buycardvip" + buyvipcard + ".html");
        }

        String card_rule=intent.getStringExtra("card_rule");
        if(card_rule!=null&&card_rule.length()>0)
        {
            topBar.setText("", "卡章程", "");
            questionwebview.loadUrl("file:///android_asset/assets/" + card_rule + ".html");
        }




    }

    /**
     * Finishes on a POPSELF event; other ids are ignored.
     */
    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.POPSELF == e.id) {
            finish();
        }
    }


}
