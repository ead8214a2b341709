/*
 * Runs a registration screen: it sets up labelled inputs, validates them in a fixed order and then
 * sends a registration request in the background. The request carries a JSON body plus the check
 * code and device model. The reply arrives over the event bus as a RegisterQuery, whose text is
 * shown as a toast. The screen pops itself only when that reply reports success. The fragment also
 * serves as the GetPhone source for its phone widget.
 */
package com.pelvania.ui.frg.login;

import android.text.InputType;
import android.text.method.DialerKeyListener;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.RegisterProduce;
import com.pelvania.model.RegisterQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.GetPhone;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.Input;
import com.pelvania.widget.Input2;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_register)
public class Register extends BusFragment
        implements GetPhone {

    @ViewById TopBar2 topBar;
    @ViewById Input accountName;
    /**
     * Unlike the other fields, phone is an Input2; it is linked back to this fragment in
     * calledAfterViewInjection so it can read the typed number.
     */
    @ViewById Input2 phone;
    @ViewById Input checkCode;
    @ViewById Input password;
    @ViewById Input confirmPassword;
    @ViewById Input payPassword;//paypwd
    @ViewById Input confirmPayPassword;

    @AfterInject
    void calledAfterInjection() {
        TAG = this.getClass().getName();
    }

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", getResources().getString(R.string.register), "");

        password.editText.setInputType(0x00000081);
        confirmPassword.editText.setInputType(0x00000081);

        accountName.setText(R.drawable.icon_card, getResources().getString(R.string.label_username) + ":", getResources().getString(R.string.hint_fillinusername), "", getResources().getString(R.string.label_username) + getResources().getString(R.string.error_strempty));
        phone.setText(R.drawable.icon_mobilenum, getResources().getString(R.string.label_phone) + ":", getResources().getString(R.string.hint_fillinphone), "", getResources().getString(R.string.label_phone) + getResources().getString(R.string.error_strempty));
        checkCode.setText(R.drawable.icon_vercode, getResources().getString(R.string.label_checkCode) + ":", getResources().getString(R.string.hint_fillincheckcode), "", getResources().getString(R.string.label_checkCode) + getResources().getString(R.string.error_strempty));
        password.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_password) + ":", getResources().getString(R.string.hint_fillinpwd), "", getResources().getString(R.string.label_password) + getResources().getString(R.string.error_strempty));
        confirmPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_confirmpassword) + ":", getResources().getString(R.string.hint_fillinpwd), "", getResources().getString(R.string.label_confirmpassword) + getResources().getString(R.string.error_strempty));
        payPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_paypassword) + ":", getResources().getString(R.string.hint_paypwd), "", getResources().getString(R.string.label_paypassword) + getResources().getString(R.string.error_strempty));
        confirmPayPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_confirmpassword) + ":", getResources().getString(R.string.hint_paypwd), "", getResources().getString(R.string.label_confirmpassword) + getResources().getString(R.string.error_strempty));

        // Each setInputType call replaces the one before it, so the later call is the one in
        // effect. The dialer key listener is then attached and limits which characters can be
        // typed.
        payPassword.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmPayPassword.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        payPassword.editText.setInputType(0x00000081);
        confirmPayPassword.editText.setInputType(0x00000081);

        payPassword.editText.setKeyListener(DialerKeyListener.getInstance());
        confirmPayPassword.editText.setKeyListener(DialerKeyListener.getInstance());

        // Registers this fragment as the widget's GetPhone source, so the widget gets the number
        // through phone().
        phone.phone = this;
    }

    @Click(R.id.savebtn)
    public void onClick() {
        // Only the first failing check shows a toast. Each pay password must match exactly six
        // digits: "123456" passes, while "12345" or "12345a" fail. Empty-field checks show each
        // input's ip.error text, the label-plus-empty message set in calledAfterViewInjection.
        if (accountName.getValue().length() < 4) AndroidKit.Toast("用户名太短");
        else if (accountName.getValue().length() > 40) AndroidKit.Toast("用户名太长");
        else if (!payPassword.getValue().matches("[0-9]{6}")) AndroidKit.Toast("支付密码只能为6位数字");
        else if (!confirmPayPassword.getValue().matches("[0-9]{6}")) AndroidKit.Toast("支付密码只能为6位数字");
        else if (!payPassword.getValue().equals(confirmPayPassword.getValue())) AndroidKit.Toast("两次输入的支付密码不一样");
        else if (accountName.isEmpty()) AndroidKit.Toast(accountName.ip.error);
        else if (phone.isEmpty()) AndroidKit.Toast(phone.ip.error);
        else if (checkCode.isEmpty()) AndroidKit.Toast(checkCode.ip.error);
        else if (password.isEmpty()) AndroidKit.Toast(password.ip.error);
        else if (confirmPassword.isEmpty()) AndroidKit.Toast(confirmPassword.ip.error);
        else if (payPassword.isEmpty()) AndroidKit.Toast(payPassword.ip.error);
        else if (confirmPayPassword.isEmpty()) AndroidKit.Toast(confirmPayPassword.ip.error);
        else if (!password.getValue().equals(confirmPassword.getValue())) AndroidKit.Toast("2次输入的密码不一致");
        else if (!payPassword.getValue().equals(confirmPayPassword.getValue())) AndroidKit.Toast("2次输入的支付密码不一致");
        else {
            doRegister();
        }
    }

    @Background
    public void doRegister() {
        // values are quoted and escaped so input characters cannot break the JSON
        String json = "{\"loginName\":" + JSONObject.quote(accountName.getValue()) + ", \"loginPwd\":" + JSONObject.quote(password.getValue()) + ", \"mobile\":" + JSONObject.quote(phone.getValue()) +
                ", \"paypwd\":" + JSONObject.quote(payPassword.getValue()) + "}";

        Api api = RetrofitUtils.createApi();
        // The check code and device model from AndroidKit.getModle() go as separate arguments,
        // outside the JSON. The reply comes back through RegisterProduce and the bus.
        api.doRegister(json, checkCode.getValue(), AndroidKit.getModle(), new RegisterProduce());
    }

    @Subscribe
    public void onRegister(RegisterQuery query) {
        // The reply text is always shown, whatever the outcome; only an isZeroZero reply pops this
        // screen.
        AndroidKit.Toast(query.getRespInfo());
        if (query.isZeroZero()) {
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
        }
    }

    @Override
    public String phone() {
        return phone.getValue();
    }
}
