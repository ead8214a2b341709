/*
 * Subclass of PopListItemF that inflates pop_item_f into the row and binds content_tx. A
 * constructor registers the row with its own OnViewChangedNotifier. onFinishInflate inflates the
 * layout once and fires that notifier, which triggers onViewChanged. The build methods wrap each
 * constructor with an immediate onFinishInflate, so setContentText works on what they return.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopListItemF_
    extends PopListItemF
    implements HasViews, OnViewChangedListener
{


    /**
     * Keeps inflation to a single pass; the first onFinishInflate sets it, and later calls skip
     * straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PopListItemF_(Context context) {
        super(context);
        init_();
    }

    public PopListItemF_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PopListItemF_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PopListItemF build(Context context, AttributeSet attrs, int defStyle) {
        PopListItemF_ instance = new PopListItemF_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Must run before the notification, since the id lookup in onViewChanged can only find
            // children that are already attached.
            inflate(getContext(), R.layout.pop_item_f, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this row's notifier makes the registration target it, and putting the old
        // one back leaves any outer view's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PopListItemF build(Context context, AttributeSet attrs) {
        PopListItemF_ instance = new PopListItemF_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PopListItemF build(Context context) {
        PopListItemF_ instance = new PopListItemF_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If pop_item_f has no view with this id, content_tx stays null.
        content_tx = (TextView) hasViews.findViewById(R.id.content_tx);
    }

}
