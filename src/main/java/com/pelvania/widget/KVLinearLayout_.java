/*
 * Subclass of KVLinearLayout whose content comes from the kv_linear layout, with the inner
 * LinearLayout bound to the kv_linear field. Each constructor registers the instance on its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which sets the
 * field through onViewChanged. The build factories construct an instance and invoke
 * onFinishInflate directly, because views created in code do not receive that callback.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KVLinearLayout_ extends KVLinearLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Once true, onFinishInflate neither re-inflates kv_linear nor rebinds the field and only
     * forwards to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KVLinearLayout_(Context context) {
        super(context);
        init_();
    }

    public KVLinearLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KVLinearLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KVLinearLayout build(Context context, AttributeSet attrs, int defStyle) {
        KVLinearLayout_ instance = new KVLinearLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.kv_linear, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, so the superclass hook runs even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static current notifier routes the registration into this instance's
        // notifier, and restoring it keeps any outer notifier unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static KVLinearLayout build(Context context, AttributeSet attrs) {
        KVLinearLayout_ instance = new KVLinearLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static KVLinearLayout build(Context context) {
        KVLinearLayout_ instance = new KVLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // The field is set only here, so it is null until the first onFinishInflate has run.
        kv_linear = ((LinearLayout) hasViews.findViewById(R.id.kv_linear));
    }
}
