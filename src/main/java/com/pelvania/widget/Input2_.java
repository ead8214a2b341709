/*
 * Builds an Input2 view by inflating widget_input2 into itself, binding the check button, icon,
 * edit text and label, and routing check taps to onCheck. Constructors register the instance with
 * a per-instance notifier, and onFinishInflate inflates once and fires it so onViewChanged binds
 * the fields. The two request methods are overridden to hand the inherited network call to
 * BackgroundExecutor, so onCheck returns at once and the request runs on a worker thread.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.ResetSendSmsQuery;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

public final class Input2_ extends Input2 implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so any later call skips inflating and binding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Input2_(Context context) {
        super(context);
        init_();
    }

    public Input2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Input2_(Context context, AttributeSet attrs, int defStyle) {
        super(context,  attrs,  defStyle);
        init_();
    }

    /**
     * No XML inflater calls onFinishInflate for an instance created in code, so the factory calls
     * it before returning.
     */
    public static Input2 build(Context context) {
        Input2_ instance = new Input2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_input2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just for the registration so the listener is attached
        // to it, then restores the previous current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Input2 build(Context context, AttributeSet attrs) {
        Input2_ instance = new Input2_(context,  attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Input2 build(Context context, AttributeSet attrs, int defStyle) {
        Input2_ instance = new Input2_(context,  attrs,  defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        check = ((ImageButton) hasViews.findViewById(R.id.check));
        inputIcon = ((ImageView) hasViews.findViewById(R.id.inputIcon));
        editText = ((EditText) hasViews.findViewById(R.id.editText));
        inputText = ((TextView) hasViews.findViewById(R.id.inputText));
        // The click is wired only if the layout has a view with the check id.
        if (check!= null) {
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Input2_.this.onCheck();
                }
            });
        }
    }

    @Override
    public void doResetSendSmsBk(final String loginName, final Callback<ResetSendSmsQuery> cb) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs Input2's own body on the worker thread; any Throwable goes to the
                    // default uncaught-exception handler instead of being lost with the task.
                    Input2_.super.doResetSendSmsBk(loginName, cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void doSendSmsCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Follows the same pattern as doResetSendSmsBk; phone.phone() is read on the
                    // worker thread when the task runs.
                    Input2_.super.doSendSmsCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
