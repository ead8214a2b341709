/*
 * Subclass of BillOrderHisCell that inflates its layout and binds its annotated view fields. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates adapter_bill_order_his into the view once and notifies, which runs onViewChanged to
 * look up the child views by id. The build factories construct an instance and call
 * onFinishInflate directly, so views made in code are ready before bind is used.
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

public final class BillOrderHisCell_ extends BillOrderHisCell
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BillOrderHisCell_(Context context) {
        super(context);
        init_();
    }

    public BillOrderHisCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BillOrderHisCell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BillOrderHisCell build(Context context) {
        BillOrderHisCell_ instance = new BillOrderHisCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.adapter_bill_order_his, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. This one is swapped in first and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BillOrderHisCell build(Context context, AttributeSet attrs) {
        BillOrderHisCell_ instance = new BillOrderHisCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BillOrderHisCell build(Context context, AttributeSet attrs, int defStyle) {
        BillOrderHisCell_ instance = new BillOrderHisCell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null for any id the layout lacks.
        type_img = (ImageView) hasViews.findViewById(R.id.type_img);
        money_tx = (TextView) hasViews.findViewById(R.id.money_tx);
        type_tx = (TextView) hasViews.findViewById(R.id.type_tx);
        time_tx = (TextView) hasViews.findViewById(R.id.time_tx);
    }

}
