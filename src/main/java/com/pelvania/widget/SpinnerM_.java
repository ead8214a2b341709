/*
 * Subclass of SpinnerM that fills itself from the spinner_m layout once, then binds name_tx and
 * routes clicks on the spinnerm view to onCheck. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier, and onFinishInflate inflates the layout and fires
 * that notifier, which calls onViewChanged. The static build methods construct an instance and
 * call onFinishInflate themselves, so the views are bound before it is returned. The two bus
 * handlers are redeclared here with @Subscribe and only delegate to SpinnerM.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.event.OnFrgmtHide;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpinnerM_
        extends SpinnerM
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate runs more than once, for example once
     * from build and again from the framework; a second inflate would add a duplicate set of
     * children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private to this instance, so only this view's listener is notified when its own layout is
     * inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SpinnerM_(Context context) {
        super(context);
        init_();
    }

    public SpinnerM_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SpinnerM_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * An instance made with new is not created by a layout inflater, so nothing else would call
     * onFinishInflate; calling it here inflates the children and binds the fields.
     */
    public static SpinnerM build(Context context) {
        SpinnerM_ instance = new SpinnerM_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.spinner_m, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook still runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one, so the registration on the
        // next line goes to it; the previous one is restored so views built around this one keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SpinnerM build(Context context, AttributeSet attrs, int defStyle) {
        SpinnerM_ instance = new SpinnerM_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static SpinnerM build(Context context, AttributeSet attrs) {
        SpinnerM_ instance = new SpinnerM_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without a null check, so name_tx is null if the layout lacks R.id.name_tx,
        // while the click listener below is only attached when its view exists.
        name_tx = ((TextView) hasViews.findViewById(R.id.name_tx));
        View view_spinnerm = hasViews.findViewById(R.id.spinnerm);
        if (view_spinnerm!= null) {
            view_spinnerm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpinnerM_.this.onCheck();
                }
            }
            );
        }
    }

    @Subscribe
    @Override
    public void onFrgmtHide(OnFrgmtHide onFrgmtHide) {
        super.onFrgmtHide(onFrgmtHide);
    }

    @Subscribe
    @Override
    public void onTouchActivityEvent(MotionEvent motionEvent) {
        super.onTouchActivityEvent(motionEvent);
    }
}
