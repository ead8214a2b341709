/*
 * One tab of the bottom bar: an icon, a touch image and a label driven by the HomeMenu it is
 * given. Clicking the icon posts that HomeMenu on the bus for BottomBar to handle. setActive
 * redraws the tab as selected or not.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.model.HomeMenu;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_bottommenu)
public class BottomMenu extends RelativeLayout {
    public BottomMenu(Context context) {
        super(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById
    public ImageView icon, touch;
    @ViewById
    public TextView iconText;

    private HomeMenu myMenu;

    /**
     * Returns the same view so callers can chain setMyMenu.
     */
    public BottomMenu init() {
        return this;
    }

    @Click(R.id.icon)
    public void OnIconClick() {
        OnClick();
    }

    public void OnClick() {
        BusProvider.getInstance().post(getMyMenu());
    }

    @Produce
    public HomeMenu getMyMenu() {
        return myMenu;
    }

    public void setMyMenu(HomeMenu myMenu) {
        this.myMenu = myMenu;
    }

    /**
     * Does nothing until setMyMenu has run. After that it picks the focus or normal icon and an
     * opaque blue or grey ARGB text color, and rewrites the label each time.
     */
    @Subscribe
    public void setActive(boolean active) {
        if (myMenu == null)
            return;
        icon.setImageResource(active ? myMenu.focus : myMenu.normal);
        iconText.setText(myMenu.name);
        iconText.setTextColor(active ? 0xFF5685E2 : 0xFFABABAB);
    }

}
