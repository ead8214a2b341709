/*
 * Subclass of InputSpinner that fills itself from the widget_input_spinner layout and binds
 * spinner, inputIcon and inputText to the inflated children. Each constructor registers the
 * instance on its own OnViewChangedNotifier. The first onFinishInflate inflates the layout into
 * this view and fires that notifier, so onViewChanged looks up the children and then calls
 * afterViews. The static build methods construct an instance and call onFinishInflate themselves,
 * because a view created in code never gets that callback from a layout inflater.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputSpinner_ extends InputSpinner
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a repeated call does not inflate a second copy of
     * the layout's children or rebind the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InputSpinner_(Context context) {
        super(context);
        init_();
    }

    public InputSpinner_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InputSpinner_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static InputSpinner build(Context context) {
        InputSpinner_ instance = new InputSpinner_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_input_spinner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, after the children exist and the fields are bound, whether or not
        // this call did the inflating.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through the static current notifier, so it is swapped for this
        // instance's own and then swapped back, leaving any notifier that an enclosing component
        // installed untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InputSpinner build(Context context, AttributeSet attrs) {
        InputSpinner_ instance = new InputSpinner_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InputSpinner build(Context context, AttributeSet attrs, int defStyle) {
        InputSpinner_ instance = new InputSpinner_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Reached only through notifyViewChanged after inflation; an id missing from the layout
        // gives null here.
        spinner = ((SpinnerM) hasViews.findViewById(R.id.spinner));
        inputIcon = ((ImageView) hasViews.findViewById(R.id.inputIcon));
        inputText = ((TextView) hasViews.findViewById(R.id.inputText));
        // Called last, so afterViews can rely on all three fields being set.
        afterViews();
    }
}
