/*
 * Subclass of SimpleImageView with the same build factories and one-time onFinishInflate flow as
 * the other view subclasses here, but with no layout to inflate and no views to bind. init_ swaps
 * in this instance's notifier and puts the previous one straight back without registering
 * anything. onFinishInflate fires that notifier once and then hands over to SimpleImageView.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleImageView_ extends SimpleImageView
	implements HasViews
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public SimpleImageView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public SimpleImageView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public SimpleImageView_(Context context) {
		super(context);
		init_();
	}

	public static SimpleImageView build(Context context, AttributeSet attrs, int defStyle) {
		SimpleImageView_ instance = new SimpleImageView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag makes a build call followed by a framework onFinishInflate notify only once.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Nothing is registered between the two swaps.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static SimpleImageView build(Context context, AttributeSet attrs) {
		SimpleImageView_ instance = new SimpleImageView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static SimpleImageView build(Context context) {
		SimpleImageView_ instance = new SimpleImageView_(context);
		instance.onFinishInflate();
		return instance;
	}

}
