/*
 * Subclass of Input that builds its content from the widget_input1 layout and binds editText,
 * inputIcon and inputText to it. The constructors only register the instance with a private
 * OnViewChangedNotifier. The actual work happens in the first onFinishInflate: it inflates the
 * layout into this view and notifies, which runs onViewChanged. The build factories call
 * onFinishInflate right after construction, so instances made in code get their children and
 * fields the same way as ones created from XML. Unlike the spinner variant, binding here ends
 * without calling any follow-up hook.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Input_ extends Input
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once per instance; later onFinishInflate calls skip straight
     * to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Input_(Context context) {
        super(context);
        init_();
    }

    public Input_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Input_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static Input build(Context context) {
        Input_ instance = new Input_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_input1, this);
            // Triggers onViewChanged on this instance, which is the only listener registered on
            // this private notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier as the static current one so the
        // registration lands on it, then restores whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Input build(Context context, AttributeSet attrs) {
        Input_ instance = new Input_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Input build(Context context, AttributeSet attrs, int defStyle) {
        Input_ instance = new Input_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the children just inflated from widget_input1, and a missing id
        // leaves the field null.
        this.editText = ((EditText) hasViews.findViewById(R.id.editText));
        this.inputIcon = ((ImageView) hasViews.findViewById(R.id.inputIcon));
        this.inputText = ((TextView) hasViews.findViewById(R.id.inputText));
    }
}
