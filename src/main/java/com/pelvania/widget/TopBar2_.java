/*
 * Subclass of TopBar2 that inflates widget_topbar2 into itself, binds the next, title and prev
 * fields and sends clicks on prev to onBack. Constructors register the instance on a private
 * OnViewChangedNotifier; onFinishInflate performs the one-time inflation and then notifies it,
 * which runs onViewChanged to look the views up. The build factories create an instance and call
 * onFinishInflate directly, so callers outside XML inflation get a fully bound bar.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopBar2_
        extends TopBar2
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call so that a later call, such as the framework's after
     * build, does not inflate widget_topbar2 a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopBar2_(Context context) {
        super(context);
        init_();
    }

    public TopBar2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopBar2_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use this rather than the constructor when creating the bar in code, as only this path
     * triggers inflation and binding.
     */
    public static TopBar2 build(Context context) {
        TopBar2_ instance = new TopBar2_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must precede the notify call, since onViewChanged looks up views that
            // exist only after this line.
            inflate(getContext(), R.layout.widget_topbar2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register the listener, then puts
        // the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TopBar2 build(Context context, AttributeSet attrs) {
        TopBar2_ instance = new TopBar2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopBar2 build(Context context, AttributeSet attrs, int defStyle) {
        TopBar2_ instance = new TopBar2_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves the matching field null; setText would then throw.
        next = ((TextView) hasViews.findViewById(R.id.next));
        title = ((TextView) hasViews.findViewById(R.id.title));
        prev = ((TextView) hasViews.findViewById(R.id.prev));
        // The click listener is attached only when prev exists, so a layout without it simply has
        // no back action.
        if (prev != null) {
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopBar2_.this.onBack();
                }
            }
            );
        }
    }
}
