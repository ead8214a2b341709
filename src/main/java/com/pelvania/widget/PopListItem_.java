/*
 * Subclass of PopListItem that inflates pop_item into the row and binds content_tx. Each
 * constructor registers the row with a private notifier. onFinishInflate inflates the layout once,
 * then fires that notifier so onViewChanged can look up the text view. The static build methods
 * call onFinishInflate right after constructing, so the returned row already has its child view
 * and field in place.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopListItem_
    extends PopListItem
    implements HasViews, OnViewChangedListener
{


    /**
     * Prevents a second inflation: build calls onFinishInflate itself, and any repeat call only
     * passes through to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PopListItem_(Context context) {
        super(context);
        init_();
    }

    public PopListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PopListItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PopListItem build(Context context, AttributeSet attrs, int defStyle) {
        PopListItem_ instance = new PopListItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the children first so that the notifier's callback can find content_tx by id.
            inflate(getContext(), R.layout.pop_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration attaches to the current notifier, so this row's notifier is made current
        // only for that call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PopListItem build(Context context, AttributeSet attrs) {
        PopListItem_ instance = new PopListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PopListItem build(Context context) {
        PopListItem_ instance = new PopListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast needs a TextView under content_tx in pop_item; a missing id leaves the field
        // null.
        content_tx = (TextView) hasViews.findViewById(R.id.content_tx);
    }

}
