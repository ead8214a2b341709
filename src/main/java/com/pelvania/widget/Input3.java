/*
 * A text field with a camera button. Tapping the button posts a ScanBarCodeOpt_ event on the
 * shared bus, and getText returns the field's content with surrounding whitespace trimmed.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.ui.frg.sdm.ScanBarCodeOpt_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_input3)
public class Input3 extends RelativeLayout {
	@ViewById(R.id.editText)
	public EditText editText;

	public Input3(Context context) {
		super(context);
	}

	public Input3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Input3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewById(R.id.camera_imgbtn)
	ImageButton camera_imgbtn;

	public String getText() {
		// Trimmed, so "  123 " comes back as "123" and whitespace-only input as an empty string.
		return editText.getText().toString().trim();
	}

	@Click(R.id.camera_imgbtn)
	public void onCheck() {
		// A new event object is built and posted on each tap.
		BusProvider.getInstance().post(ScanBarCodeOpt_.builder().build());
	}

	public EditText getEditText() {
		return editText;
	}

}
