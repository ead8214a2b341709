/*
 * Vertical list shown inside the spinner popup: each addData call appends one text row, and
 * clicking that row posts a SpinItemClick carrying the index it was added with on the shared bus.
 * The root container it fills is bound only after the PopSpinnerListF_ subclass inflates
 * pop_spin_list, so instances should come from PopSpinnerListF_.build.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.SpinItemClick;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pop_spin_list)
public class PopSpinnerListF extends LinearLayout {

	/**
	 * Kept from every constructor so that addData can build row views with it.
	 */
	private Context context;

	public PopSpinnerListF(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PopSpinnerListF(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PopSpinnerListF(Context context) {
		super(context);
		this.context = context;
	}

	@ViewById
	LinearLayout root;

	public void addData(final String tx, final int position) {
		PopListItemF item = PopListItemF_.build(this.context);
		item.setContentText(tx);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(PopSpinnerListF.this.getClass().getSimpleName(), "列表item被点击");
				BusProvider.getInstance().post(new SpinItemClick(position));
			}
		});
		root.addView(item);
	}
}
