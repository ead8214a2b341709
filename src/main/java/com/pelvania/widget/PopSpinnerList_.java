/*
 * Subclass of PopSpinnerList that inflates pop_spin_list into itself and binds that layout's
 * R.id.root view to the inherited root field. The constructors register the instance on a private
 * notifier through init_. onFinishInflate inflates once and fires the notifier, which calls
 * onViewChanged. The build factories construct an instance and call onFinishInflate directly, so
 * root is set before the caller gets the view back.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopSpinnerList_ extends PopSpinnerList
	implements HasViews, OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public PopSpinnerList_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public PopSpinnerList_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public PopSpinnerList_(Context context) {
		super(context);
		init_();
	}

	public static PopSpinnerList build(Context context, AttributeSet attrs, int defStyle) {
		PopSpinnerList_ instance = new PopSpinnerList_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Guarded because build calls this method and the framework may call it again for a view
		// inflated from XML, which would otherwise add the layout twice.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.pop_spin_list, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The previous current notifier is restored once this listener is registered.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static PopSpinnerList build(Context context, AttributeSet attrs) {
		PopSpinnerList_ instance = new PopSpinnerList_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static PopSpinnerList build(Context context) {
		PopSpinnerList_ instance = new PopSpinnerList_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		root = ((LinearLayout) hasViews.findViewById(R.id.root));
	}

}
