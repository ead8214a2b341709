/*
 * Subclass of MainMenuCell that carries out its view annotations. Each constructor registers the
 * cell with its own OnViewChangedNotifier. onFinishInflate inflates adapter_mainmenu once and
 * fires that notifier, and onViewChanged then looks up icon and iconText by id. The build methods
 * construct a cell and call onFinishInflate at once, so Java callers get bound views; cells
 * inflated from XML reach the same path when the framework calls onFinishInflate.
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

public final class MainMenuCell_
        extends MainMenuCell
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that later calls skip inflating and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainMenuCell_(Context context) {
        super(context);
        init_();
    }

    public MainMenuCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MainMenuCell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MainMenuCell build(Context context) {
        MainMenuCell_ instance = new MainMenuCell_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * build calls this directly, so the guard stops a second call from adding another copy of the
     * layout and rebinding the fields.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation comes before the notification because onViewChanged finds children by id
            // and would get null for views not yet added.
            inflate(getContext(), R.layout.adapter_mainmenu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this cell's notifier the current one just long enough for registration to land on it,
     * then restores the previous notifier so other views being built are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Build a new {@link com.pelvania.widget.MainMenuCell}
     */
    public static MainMenuCell build(Context context, AttributeSet attrs) {
        MainMenuCell_ instance = new MainMenuCell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Build a new {@link com.pelvania.widget.MainMenuCell}
     */
    public static MainMenuCell build(Context context, AttributeSet attrs, int defStyle) {
        MainMenuCell_ instance = new MainMenuCell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of another type under that id throws
        // ClassCastException.
        icon = ((ImageView) hasViews.findViewById(R.id.icon));
        iconText = ((TextView) hasViews.findViewById(R.id.iconText));
    }
}
