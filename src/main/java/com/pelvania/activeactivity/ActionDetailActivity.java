/*
 * Shows an activity detail page in a WebView. After view injection it titles the top bar, installs
 * a client that cancels loading on any SSL certificate error, and loads a page built from the
 * intent's "articleid" extra. It also receives bus events and finishes itself when a POPSELF event
 * arrives.
 */
package com.pelvania.activeactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

@EActivity(R.layout.activity_activitydetail)
public class ActionDetailActivity extends BusActivity {

    @ViewById
    WebView activitywebview;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;

    @AfterInject
    void calledAfterInjection() {}

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "活动详情", "");
        activitywebview.setWebViewClient(new WebViewClient (){
            @Override
            public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error) {
                // Cancelling stops the load instead of proceeding past the certificate error, so
                // the page is not shown.
                handler.cancel() ;
            }
        });
        Intent intent = getIntent();
        String articleid = intent.getStringExtra("articleid");
        if(articleid != null && articleid.length() > 0){
            String url = "https://app.example/activity/" + articleid + ".html";
            activitywebview.loadUrl(url);
        }
    }



    @Subscribe
    public void OnEvent(Event event) {
        // Events with any other id are ignored.
        if (EventEnum.POPSELF == event.id) {
            finish();
        }
    }
}
