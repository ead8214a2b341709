/*
 * Subclass of PopSpinnerListF that supplies the inflation and view binding its annotations
 * describe. Each constructor calls init_, which registers the instance with its own notifier.
 * onFinishInflate then inflates pop_spin_list into this view and fires that notifier, and
 * onViewChanged stores R.id.root in the root field that addData fills. Each build factory calls
 * onFinishInflate itself, because a view created in code never gets that callback from an
 * inflater.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopSpinnerListF_ extends PopSpinnerListF
	implements HasViews, OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public PopSpinnerListF_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public PopSpinnerListF_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public PopSpinnerListF_(Context context) {
		super(context);
		init_();
	}

	public static PopSpinnerListF build(Context context, AttributeSet attrs, int defStyle) {
		PopSpinnerListF_ instance = new PopSpinnerListF_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag stops a second inflation when the framework also calls this after XML
		// inflation.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.pop_spin_list, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// This instance's notifier is current only long enough to register with it, and then
		// whatever notifier was current before is put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static PopSpinnerListF build(Context context, AttributeSet attrs) {
		PopSpinnerListF_ instance = new PopSpinnerListF_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static PopSpinnerListF build(Context context) {
		PopSpinnerListF_ instance = new PopSpinnerListF_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		root = ((LinearLayout) hasViews.findViewById(R.id.root));
	}

}
