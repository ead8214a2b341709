/*
 * Builds a vertical list of clickable text items inside the bound root layout, where each click
 * posts a SpinItemClick event on the shared bus carrying the item's position, the attached
 * SpinnerM and the item's text. addData creates the items in code, and setSpinnerM supplies the
 * spinner that each later click reports. A static weak map holds layout ids per view group, and
 * inflate uses it to choose a layout.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.SpinItemClick;

import java.util.WeakHashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pop_spin_list)
public class PopSpinnerList extends LinearLayout {

	/**
	 * Kept so that addData can construct items with the same context as this view.
	 */
	private Context context;

	/**
	 * The click handler reads this field when the click happens, so a later setSpinnerM also
	 * changes what earlier items report.
	 */
	SpinnerM spinnerM;

	public PopSpinnerList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PopSpinnerList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PopSpinnerList(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Bound by AndroidAnnotations after the layout is inflated, and addData adds items into it.
	 */
	@ViewById
	LinearLayout root;

	/**
	 * Uses the layout id stored for root, or pop_spin_list when none is stored, and inflates it
	 * attached to root.
	 */
	public static View inflate(final Context context, final int resource,
			final ViewGroup root) {
		final LayoutInflater factory = LayoutInflater.from(context);
		return factory.inflate(
				layoutResMap.get(root) == null ? R.layout.pop_spin_list
						: layoutResMap.get(root), root);
	}

	/**
	 * The keys are weak, so an entry goes away once its view group is garbage collected, and the
	 * map is shared by every instance.
	 */
	static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();

	public void setLayoutRes(int res) {
		layoutResMap.put(this, res);
	}

	public void addData(final String tx, final int position, int layout) {
		// the layout must be set before the item inflates its views
		PopListItem_ item = new PopListItem_(this.context);
		item.setLayoutRes(layout);
		// The item is built in code rather than from XML, so the framework never calls this step
		// for it.
		item.onFinishInflate();
		item.setContentText(tx);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(PopSpinnerList.this.getClass().getSimpleName(), "列表item被点击");
				// The listener is set on the item itself, so v is that item and its current text
				// is read here.
				PopListItem tme = (PopListItem) v;
				SpinItemClick spinItemClick = new SpinItemClick(position);
				spinItemClick.setSpinnerM(spinnerM);
				spinItemClick.setContent(tme.getContentText());
				BusProvider.getInstance().post(spinItemClick);
			}
		});
		root.addView(item);
	}

	public SpinnerM getSpinnerM() {
		return spinnerM;
	}

	public void setSpinnerM(SpinnerM spinnerM) {
		this.spinnerM = spinnerM;
	}

}
