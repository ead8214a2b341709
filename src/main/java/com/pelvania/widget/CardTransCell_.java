/*
 * Subclass of CardTransCell that inflates adapter_cardtrans and fills the five TextView fields it
 * assigns. Each constructor registers the instance with its own notifier. onFinishInflate inflates
 * once and notifies, which runs onViewChanged to find result, positive, time, negative and label
 * by id. The build factories call onFinishInflate directly, so cells made in code have their
 * fields set before use.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardTransCell_ extends CardTransCell
		implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate, so a later call such as the framework's after build does
	 * not inflate again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CardTransCell_(Context context) {
		super(context);
		init_();
	}

	public CardTransCell_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public CardTransCell_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static CardTransCell build(Context context) {
		CardTransCell_ instance = new CardTransCell_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.adapter_cardtrans, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to the current notifier, so this instance's notifier is made current
		// and the earlier one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static CardTransCell build(Context context, AttributeSet attrs) {
		CardTransCell_ instance = new CardTransCell_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static CardTransCell build(Context context, AttributeSet attrs, int defStyle) {
		CardTransCell_ instance = new CardTransCell_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Any id missing from the layout leaves its field null.
		result = (TextView) hasViews.findViewById(R.id.result);
		positive = (TextView) hasViews.findViewById(R.id.positive);
		time = (TextView) hasViews.findViewById(R.id.time);
		negative = (TextView) hasViews.findViewById(R.id.negative);
		label = (TextView) hasViews.findViewById(R.id.label);
	}

}
