/*
 * Builds an Input4 view by inflating widget_input4 into itself, binding key_tx and editText, and
 * then calling afterViews. Constructors register the instance with its own notifier, and
 * onFinishInflate inflates once and fires it, which triggers onViewChanged.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Input4_ extends Input4 implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so repeated calls skip inflation and binding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Input4_(Context context) {
        super(context);
        init_();
    }

    public Input4_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Input4_(Context context, AttributeSet attrs, int defStyle) {
        super(context,  attrs,  defStyle);
        init_();
    }

    /**
     * No framework onFinishInflate call reaches an instance built in code, so each factory makes
     * that call before returning the view.
     */
    public static Input4 build(Context context, AttributeSet attrs, int defStyle) {
        Input4_ instance = new Input4_(context,  attrs,  defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_input4, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this notifier in only for the registration, then puts the previous current
        // notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Input4 build(Context context, AttributeSet attrs) {
        Input4_ instance = new Input4_(context,  attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Input4 build(Context context) {
        Input4_ instance = new Input4_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        key_tx = ((TextView) hasViews.findViewById(R.id.key_tx));
        editText = ((EditText) hasViews.findViewById(R.id.editText));
        // Runs after both fields are assigned, so afterViews can use them.
        afterViews();
    }

}
