/*
 * A checkbox-like row whose checked state is the selected flag of check_img and whose label is
 * check_tx. AndroidAnnotations inflates the layout and injects the views, then afterViews applies
 * the text read from XML. Clicks on root toggle the flag and post a CheckBoxEvent, while
 * setChecked changes it silently.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.CheckBoxEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.checkbox_pw)
public class CheckBoxer extends LinearLayout {

	public CheckBoxer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById
	ImageView check_img;
	@ViewById
	TextView check_tx;
	@ViewById(R.id.root)
	View root;
	/**
	 * Field initializers run before the constructor body, so the two-argument constructor's values
	 * replace these defaults; the other constructors keep them.
	 */
	int layoutRes = R.layout.checkbox_pw;
	String custom_tx = "";

	public CheckBoxer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.EViewgroupLayout);
		layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev0_layout, R.layout.checkbox_pw);// 获取xml中layout属性引用的资源id
		// getString returns null when the attribute is absent; afterViews turns that into an empty
		// label.
		custom_tx = mTypedArray.getString(R.styleable.EViewgroupLayout_ev3_customText);
		mTypedArray.recycle();
	}

	@AfterViews
	public void afterViews() {
		check_tx.setText(TextUtils.isEmpty(custom_tx) ? "" : custom_tx);
	}

	public CheckBoxer(Context context) {
		super(context);
	}

	public static View inflate(Context context, int resource, ViewGroup root) {
		LayoutInflater factory = LayoutInflater.from(context);
		// Inflates the layout id stored on root and attaches the views to it, so root must be a
		// CheckBoxer or the cast throws ClassCastException.
		return factory.inflate(((CheckBoxer) root).layoutRes, root);
	}

	@Click(R.id.root)
	public void onCheck() {
		// Toggles the state: an unselected image becomes selected (checked) and vice versa, and
		// the event carries this view and the new state, e.g. false right after unchecking.
		boolean status = !check_img.isSelected();
		check_img.setSelected(status);
		BusProvider.getInstance().post(new CheckBoxEvent(this, status));
	}

	public boolean isChecked() {
		return check_img.isSelected();
	}

	public void setChecked(boolean checked) {
		// Changes the state without posting a CheckBoxEvent, unlike onCheck.
		check_img.setSelected(checked);
	}

	public void setText(String text) {
		check_tx.setText(text);
	}

	public String getText() {
		return check_tx.getText().toString();
	}

	/*
	 * 点击父组件 引起选择(使用类进行选择，而不是点击图标)
	 */
	public void performCheck() {
		// Goes through the click listener bound to root, so it toggles the state and posts an
		// event exactly as a tap does.
		root.performClick();
	}
}
