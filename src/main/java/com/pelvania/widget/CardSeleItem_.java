/*
 * Subclass of CardSeleItem that inflates card_sele_item and binds its fields and its click
 * handler. Each constructor registers the instance with its own notifier. onFinishInflate inflates
 * once and notifies, which runs onViewChanged to look up the children by id and attach the
 * listener for the more area. The build factories call onFinishInflate themselves, so items made
 * in code are usable at once.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardSeleItem_ extends CardSeleItem
		implements HasViews, OnViewChangedListener {

	/**
	 * Keeps a later framework call to onFinishInflate from inflating the layout a second time
	 * after build.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CardSeleItem_(Context context) {
		super(context);
		init_();
	}

	public CardSeleItem_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public CardSeleItem_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static CardSeleItem build(Context context, AttributeSet attrs, int defStyle) {
		CardSeleItem_ instance = new CardSeleItem_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.card_sele_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The notifier swap makes registration land on this instance's notifier, then puts the
		// caller's notifier back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static CardSeleItem build(Context context, AttributeSet attrs) {
		CardSeleItem_ instance = new CardSeleItem_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static CardSeleItem build(Context context) {
		CardSeleItem_ instance = new CardSeleItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		more = (TextView) hasViews.findViewById(R.id.more);
		isFree = hasViews.findViewById(R.id.isFree);
		card_fee = (TextView) hasViews.findViewById(R.id.card_fee);
		card_img = (ImageView) hasViews.findViewById(R.id.card_img);
		more_linear = (LinearLayout) hasViews.findViewById(R.id.more_linear);
		card_type = (TextView) hasViews.findViewById(R.id.card_type);
		// Clicks reach onMoreClick, and from there the outside listener, only if the layout has
		// more_linear.
		if (more_linear != null) {
			more_linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CardSeleItem_.this.onMoreClick(view);
				}
			});
		}
	}

}
