/*
 * Top bar widget with left and right labels and a centre image, whose right label starts a login
 * or logout through the event bus. A tap on the right label checks the Cache singleton: with no
 * user it posts a LOGIN event at once, otherwise it asks for confirmation in a dialog and posts
 * LOGOUT only if the positive button is chosen. loginEvent picks the event type from the cached
 * user at the moment it is called and is also marked as an Otto producer. The view fields are
 * filled from widget_topbar after inflation, so the setters throw NullPointerException if called
 * before that.
 */
package com.pelvania.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.squareup.otto.Produce;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_topbar)
public class TopBar extends RelativeLayout {

    @ViewById(R.id.left)
    public TextView left;

    @ViewById(R.id.right)
    public TextView right;

    @ViewById(R.id.center)
    public ImageView center;

    public TopBar(Context context) {
        super(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Either argument may be any string; null leaves the label empty, as TextView.setText allows.
     */
    public void setTexts(String l,String r){
        left.setText(l);
        right.setText(r);
    }

    /**
     * Expects a drawable resource id; the Drawable overload below takes an already loaded image.
     */
    public void setCenter(int id){
        center.setImageResource(id);
    }

    public void setCenter(Drawable drawable){
        center.setImageDrawable(drawable);
    }

    @Click(R.id.right)
    public void onRight(){
        // A user is cached, so this tap means logout and is confirmed first rather than acted on
        // at once.
        if(!Cache.getInstance().isEmptyUser()){
            Log.i("select===","logout..");
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
            builder.setMessage("确认注销吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // The user is still cached when this runs, so loginEvent yields a LOGOUT event
                    // here.
                    BusProvider.getInstance().post(loginEvent());
                }
            });
            // The negative button only closes the dialog; nothing is posted.
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {


                }
            });
            builder.create().show();

        }else {
            // No cached user, so loginEvent yields LOGIN and no confirmation is asked.
            BusProvider.getInstance().post(loginEvent());
        }
    }

    @Produce
    public Event loginEvent(){
        // Reads the cache on each call, so the same bar posts LOGIN before a user is stored and
        // LOGOUT after.
        return Event.CreateEvent(
                Cache.getInstance().isEmptyUser()? EventEnum.LOGIN:EventEnum.LOGOUT);
    }
}
