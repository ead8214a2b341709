/*
 * Runs a login screen: it checks the typed username and password, shows a progress dialog and
 * sends the login request on a background thread. The server reply comes back over the event bus
 * as a User. On success the credentials are saved or cleared, the user is cached and a bound-card
 * query is sent. That query's reply closes the dialog, pops the screen and adds the first card to
 * the cached user. The dialog shown on a login attempt is closed either in the failure branch or
 * after the card query.
 */
package com.pelvania.ui.frg.login;

import android.util.Log;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.MyBindedCardsQueryProduce;
import com.pelvania.bus.produce.UserProduce;
import com.pelvania.model.MyBindedCardsQuery;
import com.pelvania.model.User;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.CheckBoxer;
import com.pelvania.widget.Input;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_login)
public class Login extends BusFragment {

    @ViewById Input account;
    @ViewById Input password;
    @ViewById CheckBoxer checkboxer;
    @ViewById TopBar2 topBar;

    @AfterInject
    void calledAfterInjection() {
        // TAG becomes the runtime class name, which the failure branch of the login reply uses for
        // its warning log.
        TAG = this.getClass().getName();
    }

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "登录", "");
        account.inputText.setTextColor(0xFFFFFFFF);
        password.inputText.setTextColor(0xFFFFFFFF);

        // The last argument is label plus the empty-string error text, used as this field's
        // message when it is left empty.
        account.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_username) + ":", getResources().getString(R.string.hint_inputusername), "", getResources().getString(R.string.label_username) + getResources().getString(R.string.error_strempty));
        password.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_password) + ":", getResources().getString(R.string.hint_inputpassword), "", getResources().getString(R.string.label_password) + getResources().getString(R.string.error_strempty));
        password.editText.setInputType(0x00000081);
        checkboxer.setText("记住密码");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The username comes from a plain preference and the password from a secret one. A
        // non-empty stored username also ticks the remember box, so the remember state is inferred
        // from a saved username alone.
        String usernamestr = AndroidKit.getStringPreference("username", "");
        String passwordstr = AndroidKit.getSecretPreference("password", "");
        if (usernamestr != null && usernamestr.length() > 0) {
            account.editText.setText(usernamestr);
            checkboxer.setChecked(true);
        }
        if (passwordstr != null && passwordstr.length() > 0) {
            password.editText.setText(passwordstr);
        }
    }

    @Click(R.id.loginbtn)
    public void onLogin() {
        // Checks run in order and only the first failure shows a toast. Because the length test
        // comes first, an empty username of length 0 reports too short, not empty. For example,
        // "abc" has length 3 and stops there.
        if (account.getValue().length() < 4) AndroidKit.Toast("用户名太短");
        else if (account.getValue().length() > 40) AndroidKit.Toast("用户名太长");
        else if (account.isEmpty()) AndroidKit.Toast("用户名为空");
        else if (password.isEmpty()) AndroidKit.Toast("密码为空");
        else {
            GlobalUtils.hideKeyboard(getActivity().getWindow().getDecorView());
            // This dialog stays up until a DISMISSDIALOG event is posted by one of the two reply
            // handlers.
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
            doLogin();
        }
    }

    @Click(R.id.forgetbtn)
    public void onForget() {
        // Navigation works by posting a newly built fragment on the bus rather than switching
        // fragments here.
        BusProvider.getInstance().post(Forget_.builder().build());
    }

    @Click(R.id.registerbtn)
    public void onRegister() {
        BusProvider.getInstance().post(Register_.builder().build());
    }

    /**
     * Runs off the UI thread and returns nothing. The outcome reaches onAPPUserChanged through the
     * bus via the UserProduce callback.
     */
    @Background
    public void doLogin() {
        Api api = RetrofitUtils.createApi();
        api.app_login_check(account.getValue(), password.getValue(), true, new UserProduce());
    }

    @Subscribe
    public void onAPPUserChanged(User user) {

        try {
            Log.i("select===", user.getRespCode());
            // Only the response code "1000" takes the success path; any other code is treated as a
            // failure.
            if (user.getRespCode().equals("1000")) {
                String usernamestr = account.getValue();
                String passwordstr = password.getValue();
                // With the box ticked, the username is stored in plain form and the password in
                // secret form. Unticked, both keys are overwritten with empty strings so onResume
                // prefills nothing.
                if (checkboxer.isChecked()) {
                    AndroidKit.setPreference("username", usernamestr);
                    AndroidKit.setSecretPreference("password", passwordstr);
                } else {
                    AndroidKit.setPreference("username", "");
                    AndroidKit.setPreference("password", "");
                }
                // The user must be cached before the card query, because onQueryMyBindedCards
                // writes the card into Cache.getInstance().getUser().
                Cache.getInstance().setUser(user);
                doQueryMyBindedCards();
            } else {
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));

                String respinfo = user.getRespInfo();
                // A blank or whitespace-only reply text is replaced by a generic failure message.
                // Any exception in this handler is only printed.
                AndroidKit.Toast(respinfo.trim().equals("") ? "登录失败" : respinfo);
                Log.w(TAG, respinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Background
    public void doQueryMyBindedCards() {
        Api api = RetrofitUtils.createApi();
        // The card result arrives asynchronously through MyBindedCardsQueryProduce and the bus,
        // not as a return value.
        api.doQueryMyBindedCards("", new MyBindedCardsQueryProduce());
    }

    @Subscribe
    public void onQueryMyBindedCards(MyBindedCardsQuery query) {
        try {
            // The success toast, dialog dismissal and pop happen whatever the row count. Only the
            // first row's vip card is copied, and with zero rows the cached user is left
            // unchanged.
            AndroidKit.Toast("登录成功");
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
            if (query.getRows().size() > 0) {
                Cache.getInstance().getUser().setUserVipCard(query.getRows().get(0).getUserVipcard());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
