/*
 * Subclass of BottomBar that loads its string array and binds its tab views. The constructor
 * registers the instance with its own notifier, creates the menus list and reads the menus array.
 * onFinishInflate inflates widget_bottombar once and notifies, which collects the tabs in
 * onViewChanged; BottomBar.init may run only after that. The build factories call onFinishInflate
 * right away for views made in code.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvania.R;
import com.pelvania.model.HomeMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomBar_ extends BottomBar
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call, from build and then the framework, from inflating the
     * layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomBar_(Context context) {
        super(context);
        init_();
    }

    public BottomBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BottomBar build(Context context) {
        BottomBar_ instance = new BottomBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_bottombar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets the current notifier, so this one is made current and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        menus = new ArrayList<BottomMenu>();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // names is filled before inflation, so it is ready by the time the tabs are bound.
        names = getContext().getResources().getStringArray(R.array.menus);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BottomBar build(Context context, AttributeSet attrs) {
        BottomBar_ instance = new BottomBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomBar build(Context context, AttributeSet attrs, int defStyle) {
        BottomBar_ instance = new BottomBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Tabs are added in the order home, card, merchant, active, more, and missing ids are
        // skipped. A missing tab therefore shifts later tabs to lower indexes, out of step with
        // names.
        menus.clear();
        BottomMenu temp;
        temp = (BottomMenu) hasViews.findViewById(R.id.home);
        if (temp != null) {
            menus.add(temp);
        }
        temp = (BottomMenu) hasViews.findViewById(R.id.card);
        if (temp != null) {
            menus.add(temp);
        }
        temp = (BottomMenu) hasViews.findViewById(R.id.merchant);
        if (temp != null) {
            menus.add(temp);
        }
        temp = (BottomMenu) hasViews.findViewById(R.id.active);
        if (temp != null) {
            menus.add(temp);
        }
        temp = (BottomMenu) hasViews.findViewById(R.id.more);
        if (temp != null) {
            menus.add(temp);
        }
    }

    @Override
    @Subscribe
    public void OnActive(HomeMenu mMenu) {
        super.OnActive(mMenu);
    }
}
