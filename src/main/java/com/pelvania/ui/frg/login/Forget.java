/*
 * Runs a password reset form with an account name, an SMS verification code and a new password
 * entered twice. The save click checks these fields and then sends a reset request on a background
 * thread, passing a ResetPwdProduce to the API call. The reply comes back over the event bus as a
 * ResetPwdQuery to onResetPwd, which closes the progress dialog opened before the request. The
 * replies to SMS code requests arrive separately in onGetSmsResp.
 */
package com.pelvania.ui.frg.login;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.ResetPwdProduce;
import com.pelvania.model.ResetPwdQuery;
import com.pelvania.model.ResetSendSmsQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.Input;
import com.pelvania.widget.Input2;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_forget)
public class Forget extends BusFragment {

    @ViewById TopBar2 topBar;
    @ViewById Input accountName;
    @ViewById Input2 phone;
    @ViewById Input password;
    @ViewById Input confirmPassword;

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "忘记密码", "");

        password.editText.setInputType(0x00000081);
        confirmPassword.editText.setInputType(0x00000081);

        accountName.setText(R.drawable.icon_card, getResources().getString(R.string.label_username) + ":"
                , getResources().getString(R.string.hint_fillinusername), "", getResources().getString(R.string.label_username) + getResources().getString(R.string.error_strempty));

        phone.setText(R.drawable.icon_mobilenum, "验证码", "", "", "验证码" + getResources().getString(R.string.error_strempty));
        phone.setFogetPw(true);
        phone.setAccountNameInputView(accountName);

        password.setText(R.drawable.icon_pwd, "新密码:", getResources().getString(R.string.hint_fillinpwd), "", getResources().getString(R.string.label_password) + getResources().getString(R.string.error_strempty));
        confirmPassword.setText(R.drawable.icon_pwd, "确认密码:", getResources().getString(R.string.hint_fillinpwd), "", getResources().getString(R.string.label_confirmpassword) + getResources().getString(R.string.error_strempty));

    }

    @Click(R.id.savebtn)
    public void onClick() {
        GlobalUtils.hideKeyboard(getActivity().getWindow().getDecorView());

        // The checks run in order and only the first failing one is shown. For example, a
        // 3-character user name stops at the "too short" toast, while 4 to 40 characters pass. An
        // empty confirm field shows the same message as an empty password.
        if (accountName.isEmpty()) AndroidKit.Toast("用户名不能为空");
        else if (accountName.getValue().length() < 4) AndroidKit.Toast("用户名太短");
        else if (accountName.getValue().length() > 40) AndroidKit.Toast("用户名太长");
        else if (phone.isEmpty()) AndroidKit.Toast("验证码不能为空");
        else if (password.isEmpty()) AndroidKit.Toast("密码不能为空");
        else if (confirmPassword.isEmpty()) AndroidKit.Toast("密码不能为空");
        else if (!password.getValue().equals(confirmPassword.getValue())) AndroidKit.Toast("2次输入的密码不一致");
        else {
            // The dialog opened here is only closed by onResetPwd, so the request must always end
            // in a ResetPwdQuery being posted.
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
            doResetPwd();
        }
    }

    /**
     * AndroidAnnotations runs this off the UI thread, so the network call does not block it. The
     * input values are read from that background thread.
     */
    @Background
    public void doResetPwd() {
        Api api = RetrofitUtils.createApi();
        api.doResetPwd(accountName.getValue(), phone.getValue(), password.getValue(), new ResetPwdProduce());
    }

    @Subscribe
    public void onResetPwd(ResetPwdQuery query) {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));

        // The server's message is shown whatever the code. Only "1000" pops the fragment; any
        // other code leaves the form filled in for another try.
        AndroidKit.Toast(query.getRespInfo());
        if (query.getRespCode().equals("1000")) {
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
        }
    }

    @Subscribe
    public void onGetSmsResp(ResetSendSmsQuery query) {
        AndroidKit.Toast(query.getRespInfo());
        // A second toast follows the server's message only when isZeroZero is true.
        if (query.isZeroZero()) {
            AndroidKit.Toast("验证码已发送");
        }
    }
}
