/*
 * Subclass of KeyValueGroup that inflates the key_value_group layout into itself and binds key_tx
 * and value_tx to its two text views. Construction only registers the instance with a private
 * OnViewChangedNotifier. The first onFinishInflate performs the inflation and fires that notifier,
 * which assigns both fields in onViewChanged. Each build factory follows construction with an
 * explicit onFinishInflate call, since code-created views are never sent that callback by an
 * inflater.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyValueGroup_ extends KeyValueGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation of key_value_group when onFinishInflate is called more than once
     * on the same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KeyValueGroup_(Context context) {
        super(context);
        init_();
    }

    public KeyValueGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KeyValueGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KeyValueGroup build(Context context, AttributeSet attrs) {
        KeyValueGroup_ instance = new KeyValueGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.key_value_group, this);
            // Fires after inflate so the lookups in onViewChanged find the key and value views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration uses the static current notifier, so this instance's own one is made
        // current for that single call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static KeyValueGroup build(Context context) {
        KeyValueGroup_ instance = new KeyValueGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static KeyValueGroup build(Context context, AttributeSet attrs, int defStyle) {
        KeyValueGroup_ instance = new KeyValueGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Both fields stay null until this runs on the first onFinishInflate, and an id absent
        // from the layout also yields null.
        value_tx = ((TextView) hasViews.findViewById(R.id.value_tx));
        key_tx = ((TextView) hasViews.findViewById(R.id.key_tx));
    }
}
