/*
 * A labeled text input whose XML attributes (layout, label, hint, initial text) are read in the
 * two-argument constructor and parked in static WeakHashMaps keyed by the view itself. After
 * AndroidAnnotations injects key_tx and editText, afterViews reads this view's entries back and
 * applies them. The remaining methods wrap the label and the EditText directly.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_input4)
public class Input4 extends LinearLayout {

	public Input4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById
	TextView key_tx;
	@ViewById(R.id.editText)
	EditText editText;

	/**
	 * Weak keys let an entry disappear once its view is garbage collected; views built with the
	 * other constructors have no entries, so their lookups return null.
	 */
	static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();
	static WeakHashMap<ViewGroup, String> custom_txMap = new WeakHashMap<ViewGroup, String>();
	static WeakHashMap<ViewGroup, String> ehintMap = new WeakHashMap<ViewGroup, String>();
	static WeakHashMap<ViewGroup, String> etextMap = new WeakHashMap<ViewGroup, String>();

	public Input4(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.EViewgroupLayout);
		int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev0_layout,
				R.layout.widget_input4);// 获取xml中layout属性引用的资源id
		layoutResMap.put(this, layoutRes);

		String ehint = mTypedArray.getString(R.styleable.EViewgroupLayout_ev5_hint);
		ehintMap.put(this, ehint);

		String etext = mTypedArray.getString(R.styleable.EViewgroupLayout_ev4_text);
		// Stored even when null; afterViews treats null the same as an empty string.
		etextMap.put(this, etext);

		String custom_tx = mTypedArray.getString(R.styleable.EViewgroupLayout_ev3_customText);
		custom_txMap.put(this, custom_tx);

		mTypedArray.recycle();
	}

	public static View inflate(Context context, int resource, ViewGroup root) {
		LayoutInflater factory = LayoutInflater.from(context);
		// Uses root's stored layout, falling back to widget_input4 when root has no entry, e.g.
		// when it was built with the one-argument constructor.
		return factory.inflate(
				layoutResMap.get(root) == null ? R.layout.widget_input4
						: layoutResMap.get(root), root);
	}

	@AfterViews
	public void afterViews() {
		// TextUtils.isEmpty covers both null and empty, so a missing attribute sets the label,
		// hint or text to an empty string instead of passing null.
		key_tx.setText(TextUtils.isEmpty(custom_txMap.get(this)) ? "" : custom_txMap
				.get(this));
		editText
				.setHint(TextUtils.isEmpty(ehintMap.get(this)) ? "" : ehintMap
						.get(this));
		editText
				.setText(TextUtils.isEmpty(etextMap.get(this)) ? "" : etextMap
						.get(this));
	}

	public Input4(Context context) {
		super(context);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setKeyName(String name) {
		this.key_tx.setText(name);
	}

	public void setPasswordType() {
		// The password variation masks typed characters; this replaces any input type set earlier,
		// including one set through setInputType.
		this.editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setInputType(int inputType) {
		this.editText.setInputType(inputType);
	}

	public void setEditText(String tx) {
		this.editText.setText(tx);
	}

	public EditText getEditText() {
		// Returns the injected field itself, so changes made by callers affect this widget; it
		// stays null until the views are injected.
		return editText;
	}
}
