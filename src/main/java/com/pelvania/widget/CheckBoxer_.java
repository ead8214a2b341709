/*
 * Builds a CheckBoxer view by inflating the checkbox_pw layout into itself, binding its text,
 * image and root children, and routing taps on the root to onCheck. Each constructor registers the
 * instance with its own change notifier. onFinishInflate, called by the framework after XML
 * inflation or directly by the build factories, inflates the layout once and fires that notifier.
 * The notifier's callback, onViewChanged, binds the fields and then calls afterViews.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckBoxer_ extends CheckBoxer implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so any later call skips inflation and view binding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CheckBoxer_(Context context) {
        super(context);
        init_();
    }

    public CheckBoxer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CheckBoxer_(Context context, AttributeSet attrs, int defStyle) {
        super(context,  attrs,  defStyle);
        init_();
    }

    /**
     * No XML inflater calls onFinishInflate for an instance created in code, so the factory calls
     * it to inflate and bind the children before returning.
     */
    public static CheckBoxer build(Context context, AttributeSet attrs, int defStyle) {
        CheckBoxer_ instance = new CheckBoxer_(context,  attrs,  defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.checkbox_pw, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one only while registering, so the listener
        // lands on its own notifier, then restores whichever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CheckBoxer build(Context context, AttributeSet attrs) {
        CheckBoxer_ instance = new CheckBoxer_(context,  attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckBoxer build(Context context) {
        CheckBoxer_ instance = new CheckBoxer_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        check_tx = ((TextView) hasViews.findViewById(R.id.check_tx));
        root = hasViews.findViewById(R.id.root);
        check_img = ((ImageView) hasViews.findViewById(R.id.check_img));
        // Wires the click only when the inflated layout contains the root id.
        if (root!= null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBoxer_.this.onCheck();
                }
            });
        }
        // afterViews runs last, after all three fields are assigned.
        afterViews();
    }

}
