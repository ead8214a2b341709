/*
 * Subclass of SpinnerF that inflates spinner_f into the view and wires it up. init_ registers the
 * instance on its own notifier. onFinishInflate inflates once and fires that notifier, and
 * onViewChanged then binds name_tx and routes clicks on R.id.spinnerm to onCheck, which opens or
 * closes the popup. The build factories call onFinishInflate themselves because views made in code
 * do not receive it from an inflater.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvania.R;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpinnerF_ extends SpinnerF
	implements HasViews, OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public SpinnerF_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public SpinnerF_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public SpinnerF_(Context context) {
		super(context);
		init_();
	}

	public static SpinnerF build(Context context, AttributeSet attrs, int defStyle) {
		SpinnerF_ instance = new SpinnerF_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			// Setting the flag before inflating keeps a later framework call from adding spinner_f
			// a second time.
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.spinner_f, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The notifier is made current only for the registration, and then the previous one is
		// restored, so this listener lands in this instance's own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static SpinnerF build(Context context, AttributeSet attrs) {
		SpinnerF_ instance = new SpinnerF_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static SpinnerF build(Context context) {
		SpinnerF_ instance = new SpinnerF_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		name_tx = ((TextView) hasViews.findViewById(R.id.name_tx));
		View view_spinnerm = hasViews.findViewById(R.id.spinnerm);
		// With no spinnerm view in the layout, no click handler is attached and onCheck is never
		// reached from a click.
		if (view_spinnerm!= null) {
			view_spinnerm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					onCheck();
				}

			}
					);
		}
	}

	@Override
	@Subscribe
	public void onTouchActivityEvent(MotionEvent event) {
		super.onTouchActivityEvent(event);
	}

}
