/*
 * Subclass of MerCell that inflates adapter_mer into the cell and binds merPager, label and
 * merIndicator by id. The constructors only register the cell with a private notifier. The binding
 * happens when onFinishInflate inflates the layout and fires that notifier, which calls back
 * onViewChanged. The static build methods pair each constructor with an immediate onFinishInflate,
 * so a cell made in code comes back with its fields set.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvania.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MerCell_
        extends MerCell
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating adapter_mer twice: build already calls onFinishInflate, and any
     * later call would otherwise nest a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public MerCell_(Context context) {
        super(context);
        init_();
    }

    public MerCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MerCell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MerCell build(Context context) {
        MerCell_ instance = new MerCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Whether or not inflation runs, the superclass still receives onFinishInflate.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_mer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this one is
        // swapped in first and the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Build a new {@link com.pelvania.widget.MerCell}
     */
    public static MerCell build(Context context, AttributeSet attrs) {
        MerCell_ instance = new MerCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Build a new {@link com.pelvania.widget.MerCell}
     */
    public static MerCell build(Context context, AttributeSet attrs, int defStyle) {
        MerCell_ instance = new MerCell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout holds that exact view type under the id; an id absent from
        // adapter_mer leaves its field null instead.
        merPager = (ScrollExtViewPager) hasViews.findViewById(R.id.merPager);
        label = (TextView) hasViews.findViewById(R.id.label);
        merIndicator = (CirclePageIndicator) hasViews.findViewById(R.id.merIndicator);
    }
}
