/*
 * Subclass of IntegrateZListView that inflates the integrate_listview layout into itself and binds
 * a ZrcListView plus the network-error and no-data views. Construction registers the instance as a
 * listener on a notifier it owns. Inflation and binding wait for the first onFinishInflate, which
 * inflates the layout, notifies, and so runs onViewChanged. onViewChanged assigns all six fields
 * and then calls calledAfterViews. The three build overloads pair each constructor with an
 * immediate onFinishInflate call, which a view created in code needs because no inflater calls it.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import zrc.widget.ZrcListView;

public final class IntegrateZListView_ extends IntegrateZListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Flips to true on the first onFinishInflate, so the integrate_listview children are added
     * only once however often the method runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntegrateZListView_(Context context) {
        super(context);
        init_();
    }

    public IntegrateZListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IntegrateZListView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static IntegrateZListView build(Context context, AttributeSet attrs, int defStyle) {
        IntegrateZListView_ instance = new IntegrateZListView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.integrate_listview, this);
            // Notifying after inflate guarantees that findViewById in onViewChanged sees the new
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration call targets whichever notifier is current, hence the swap to
        // this instance's notifier and the restore of the previous one afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static IntegrateZListView build(Context context, AttributeSet attrs) {
        IntegrateZListView_ instance = new IntegrateZListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IntegrateZListView build(Context context) {
        IntegrateZListView_ instance = new IntegrateZListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        net_error_text = ((TextView) hasViews.findViewById(R.id.net_error_text));
        error_net_but = ((Button) hasViews.findViewById(R.id.error_net_but));
        txt_nodata = ((TextView) hasViews.findViewById(R.id.txt_nodata));
        // error_net and tip_nodata are kept as plain View, so no cast is applied and any view type
        // at those ids is accepted.
        error_net = hasViews.findViewById(R.id.error_net);
        tip_nodata = hasViews.findViewById(R.id.tip_nodata);
        zlistview = ((ZrcListView) hasViews.findViewById(R.id.zlistview));
        // Invoked only after every field above is assigned, including zlistview.
        calledAfterViews();
    }
}
