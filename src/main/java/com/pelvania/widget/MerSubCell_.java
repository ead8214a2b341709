/*
 * Subclass of MerSubCell that inflates adapter_mersub, binds four SimpleImageView fields and wires
 * a click on each image to its onImage1Click to onImage4Click handler. During construction it also
 * reads the glay400 and clear colours into fields, so those are set before any layout exists.
 * onFinishInflate inflates once and fires the cell's own notifier, which calls onViewChanged to do
 * the lookups and attach listeners. The build methods construct a cell and call onFinishInflate
 * immediately, so it is ready to use.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MerSubCell_
        extends MerSubCell
        implements HasViews, OnViewChangedListener {

    /**
     * Becomes true on the first onFinishInflate, which keeps the layout from being inflated and
     * the listeners from being attached a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public MerSubCell_(Context context) {
        super(context);
        init_();
    }

    public MerSubCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MerSubCell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MerSubCell build(Context context) {
        MerSubCell_ instance = new MerSubCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must exist before the notifier fires, because onViewChanged finds them
            // with findViewById.
            inflate(getContext(), R.layout.adapter_mersub, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colours are resolved from the context's resources once per cell, inside the
        // constructor, so colour fields can be read even before inflation.
        Resources resources_ = getContext().getResources();
        this.glay400 = resources_.getColor(R.color.glay400);
        this.clear = resources_.getColor(R.color.clear);
        // Restoring the earlier notifier keeps the registration above scoped to this cell alone.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Build a new {@link com.pelvania.widget.MerSubCell}
     */
    public static MerSubCell build(Context context, AttributeSet attrs) {
        MerSubCell_ instance = new MerSubCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Build a new {@link com.pelvania.widget.MerSubCell}
     */
    public static MerSubCell build(Context context, AttributeSet attrs, int defStyle) {
        MerSubCell_ instance = new MerSubCell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView2 = (SimpleImageView) hasViews.findViewById(R.id.imageView2);
        imageView3 = (SimpleImageView) hasViews.findViewById(R.id.imageView3);
        imageView4 = (SimpleImageView) hasViews.findViewById(R.id.imageView4);
        imageView1 = (SimpleImageView) hasViews.findViewById(R.id.imageView1);
        // A listener is attached only when the view was found. If an image id is missing from the
        // layout, no click is wired for it and no NullPointerException is thrown.
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the click to the outer cell's handler; the clicked View argument is
                    // ignored.
                    MerSubCell_.this.onImage2Click();
                }
            });
        }
        if (imageView3 != null) {
            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerSubCell_.this.onImage3Click();
                }
            });
        }
        if (imageView4 != null) {
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerSubCell_.this.onImage4Click();
                }
            });
        }
        // imageView1 is looked up last and wired last, but it is handled the same way as the other
        // three images.
        if (imageView1 != null) {
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerSubCell_.this.onImage1Click();
                }
            });
        }
    }
}
