/*
 * A labelled text field with an icon. setText records the icon, label, hint, value and error in an
 * InputPrefab and pushes the first four into the bound views, while isEmpty and getValue read the
 * current edit text.
 */
package com.pelvania.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.InputPrefab;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_input1)
public class Input extends RelativeLayout {

	public Input(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById(R.id.editText)
	public EditText editText;
	@ViewById(R.id.inputText)
	public TextView inputText;
	@ViewById(R.id.inputIcon)
	public ImageView inputIcon;

	public InputPrefab ip = new InputPrefab();

	public Input(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Input(Context context) {
		super(context);
	}

	public void setText(final int icon, final String label, final String hint,
			final String value, final String error) {
		ip.icon = icon;
		ip.label = label;
		ip.hint = hint;
		ip.value = value;
		ip.error = error;
		// The views must already be bound by inflation, or update dereferences null fields.
		update();
	}

	private void update() {
		inputIcon.setImageResource(ip.icon);
		inputText.setText(ip.label);
		editText.setHint(ip.hint);
		editText.setText(ip.value);
	}

	public boolean isEmpty() {
		final String content = editText.getText().toString();
		// True only for an empty string; whitespace-only text such as " " counts as not empty.
		return TextUtils.isEmpty(content);
	}

	public String getValue() {
		return editText.getText().toString();
	}

}
