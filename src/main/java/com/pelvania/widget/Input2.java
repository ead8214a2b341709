/*
 * An input row with an icon, a label and a check button that requests an SMS code. With fogetPw
 * false, a tap sends a code to the number from the attached GetPhone. With fogetPw true, it
 * validates the user name from the Input given to setAccountNameInputView and asks the server to
 * send a reset SMS. Each request goes through a freshly created Api, with a bus produce object as
 * the Retrofit callback.
 */
package com.pelvania.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.produce.ResetSmsProduce;
import com.pelvania.bus.produce.SendSmsProduce;
import com.pelvania.model.InputPrefab;
import com.pelvania.model.ResetSendSmsQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.GetPhone;
import com.pelvania.utils.AndroidKit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EViewGroup(R.layout.widget_input2)
public class Input2 extends RelativeLayout {

	public Input2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@ViewById(R.id.editText)
	public EditText editText;
	@ViewById(R.id.inputText)
	public TextView inputText;
	@ViewById(R.id.inputIcon)
	public ImageView inputIcon;
	@ViewById(R.id.check)
	public ImageButton check;
	public InputPrefab ip = new InputPrefab();
	public GetPhone phone;

	public Input2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private String mobilenumber;

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public Input2(Context context) {
		super(context);
	}

	/**
	 * Selects which request onCheck sends; set through setFogetPw.
	 */
	boolean fogetPw = false;
	private Input accountName;

	@Click(R.id.check)
	public void onCheck() {
		// The phone check only blocks the send-code path; in forgot-password mode a missing phone
		// is ignored.
		if (phone == null || TextUtils.isEmpty(phone.phone())) {
			if (!fogetPw) {
				AndroidKit.Toast("手机号不能空");
				return;
			}
		}
		if (!fogetPw) {
			// doSendSmsCode reads phone.phone(), which the check above has already confirmed to be
			// non-null and non-empty.
			doSendSmsCode();
		} else {
			doResetSendSms();
		}
	}

	private void doResetSendSms() {
		// Requires setAccountNameInputView to have been called first. Lengths 4 through 40 pass:
		// "abc" (3 characters) shows the too-short toast, and a 41-character name shows the
		// too-long one.
		if (TextUtils.isEmpty(accountName.getValue())) {
			AndroidKit.Toast("用户名不能为空");
		} else if (accountName.getValue().length() < 4) {
			AndroidKit.Toast("用户名太短");
		} else if (accountName.getValue().length() > 40) {
			AndroidKit.Toast("用户名太长");
		} else {
			doResetSendSmsBk(accountName.getValue(), new ResetSmsProduce());
		}
	}

	/**
	 * Annotated to run off the main thread; the response is delivered to cb rather than returned.
	 */
	@Background
	public void doResetSendSmsBk(String loginName,
			Callback<ResetSendSmsQuery> cb) {
		Api api = RetrofitUtils.createApi();
		api.doResetSendSms(loginName, cb);
	}

	@Background
	public void doSendSmsCode() {
		Api api = RetrofitUtils.createApi();
		api.doSendSmsCode(phone.phone(), new SendSmsProduce());
	}

	public void setText(final int icon, final String label, final String hint,
			final String value, final String error) {
		ip.icon = icon;
		ip.label = label;
		ip.hint = hint;
		ip.value = value;
		ip.error = error;
		// Same precondition as in Input: the views must be bound before this is called.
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
		return TextUtils.isEmpty(content);
	}

	public String getValue() {
		return editText.getText().toString();
	}

	public void setFogetPw(boolean fogetPw) {
		this.fogetPw = fogetPw;
	}

	public void setAccountNameInputView(Input accountNameInputView) {
		this.accountName = accountNameInputView;
	}

}
