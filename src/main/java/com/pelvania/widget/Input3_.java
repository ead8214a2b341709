/*
 * Builds an Input3 view by inflating widget_input3 into itself, binding the edit text and camera
 * button, and routing camera taps to onCheck. Each constructor registers the instance with its own
 * notifier. onFinishInflate inflates the layout once and fires that notifier, so onViewChanged
 * assigns the fields.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Input3_ extends Input3 implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call neither inflates again nor rebinds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Input3_(Context context) {
        super(context);
        init_();
    }

    public Input3_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Input3_(Context context, AttributeSet attrs, int defStyle) {
        super(context,  attrs,  defStyle);
        init_();
    }

    /**
     * Instances created in code get no framework onFinishInflate call, so the factory makes that
     * call to inflate and bind before returning.
     */
    public static Input3 build(Context context) {
        Input3_ instance = new Input3_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_input3, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier current so the registration attaches to it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Input3 build(Context context, AttributeSet attrs, int defStyle) {
        Input3_ instance = new Input3_(context,  attrs,  defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Input3 build(Context context, AttributeSet attrs) {
        Input3_ instance = new Input3_(context,  attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editText = ((EditText) hasViews.findViewById(R.id.editText));
        camera_imgbtn = ((ImageButton) hasViews.findViewById(R.id.camera_imgbtn));
        // The listener is set only if the layout contains the camera_imgbtn id.
        if (camera_imgbtn!= null) {
            camera_imgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Input3_.this.onCheck();
                }
            });
        }
    }

}
