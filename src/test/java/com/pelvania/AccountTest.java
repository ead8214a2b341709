package com.pelvania;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pelvania.bus.cache.Cache;
import com.pelvania.rest.OkHttpUtils;
import com.pelvania.ui.frg.CardFragment_;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.login.Forget_;
import com.pelvania.ui.frg.login.Login_;
import com.pelvania.ui.frg.login.Register_;
import com.pelvania.widget.Input;
import com.pelvania.widget.Input2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out, register and reset the password */
public class AccountTest extends AppTestBase {

    @Test
    public void logsInAndLoadsTheBoundCard() throws Exception {
        openLogin();
        type(R.id.account, "zhangsan");
        type(R.id.password, "abc123");
        tap(R.id.loginbtn);
        waitToast("登录成功");
        waitScreen(HomeFragment_.class);
        assertEquals("注销", topBarRight());
        assertEquals("U10001", Cache.getInstance().getUser().getSingleData().getUserId());
        assertEquals("962233100000000001", Cache.getInstance().getUser().getUserVipCard());
        tab(R.id.card);
        waitScreen(CardFragment_.class);
        assertEquals("卡号: 96223310******0001", ((TextView) view(R.id.bindCardNumber)).getText().toString());
        waitFor(() -> "余额: 5000.00元".equals(((TextView) view(R.id.bindCardSum)).getText().toString()));
        assertEquals("注销", topBarRight());
    }

    @Test
    public void loginRefusals() throws Exception {
        openLogin();
        type(R.id.account, "zha");
        type(R.id.password, "abc123");
        tap(R.id.loginbtn);
        assertEquals("用户名太短", ShadowToast.getTextOfLatestToast());
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
        type(R.id.account, "zhangsan");
        type(R.id.password, "wrong1");
        tap(R.id.loginbtn);
        waitToast("用户名或密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(top() instanceof Login_);
        assertTrue(Cache.getInstance().isEmptyUser());
    }

    @Test
    public void logsOutAndRefillsTheRememberedLogin() throws Exception {
        openLogin();
        type(R.id.account, "lisi");
        type(R.id.password, "abc456");
        view(R.id.checkboxer).findViewById(R.id.root).performClick();
        tap(R.id.loginbtn);
        waitToast("登录成功");
        waitScreen(HomeFragment_.class);
        assertFalse("password kept as typed", PreferenceManager.getDefaultSharedPreferences(activity).getAll().containsValue("abc456"));
        tapText("注销");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Cache.getInstance().isEmptyUser());
        assertNull(Cache.getInstance().getMyBindedCard());
        assertTrue(OkHttpUtils.getPersistentCookieStore().getCookies().isEmpty());
        assertEquals("登录", topBarRight());
        homeMenu("余额查询");
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        tab(R.id.card);
        waitScreen(CardFragment_.class);
        assertEquals("登录", topBarRight());
        tap(R.id.layout_bind_card);
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        tapText("登录");
        waitScreen(Login_.class);
        assertEquals("lisi", ((Input) view(R.id.account)).getValue());
        assertEquals("abc456", ((Input) view(R.id.password)).getValue());
    }

    @Test
    public void registersAndLogsInAsTheNewUser() throws Exception {
        openLogin();
        tap(R.id.registerbtn);
        waitScreen(Register_.class);
        fillRegister("wangwu", "13800000009", "pw7788", "135790");
        tap(R.id.check, R.id.phone);
        waitFor(() -> server.lastSms("13800000009") != null);
        type(R.id.checkCode, server.lastSms("13800000009"));
        tap(R.id.savebtn);
        waitToast("注册成功");
        waitScreen(Login_.class);
        type(R.id.account, "wangwu");
        type(R.id.password, "pw7788");
        tap(R.id.loginbtn);
        waitToast("登录成功");
        assertFalse(Cache.getInstance().isEmptyUser());
    }

    @Test
    public void registerRules() throws Exception {
        openLogin();
        tap(R.id.registerbtn);
        waitScreen(Register_.class);
        fillRegister("wangwu", "13800000009", "pw7788", "13579");
        tap(R.id.savebtn);
        assertEquals("支付密码只能为6位数字", ShadowToast.getTextOfLatestToast());
        fillRegister("wangwu", "13800000009", "pw7788", "135790");
        type(R.id.checkCode, "12345");
        type(R.id.confirmPassword, "pw7789");
        tap(R.id.savebtn);
        assertEquals("2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(R.id.confirmPassword, "pw7788");
        tap(R.id.check, R.id.phone);
        waitFor(() -> server.lastSms("13800000009") != null);
        tap(R.id.savebtn);
        waitToast("短信验证码错误");
        assertTrue(top() instanceof Register_);
    }

    @Test
    public void resetsThePassword() throws Exception {
        openLogin();
        tap(R.id.forgetbtn);
        waitScreen(Forget_.class);
        type(R.id.accountName, "lisi");
        tap(R.id.check, R.id.phone);
        waitToast("验证码已发送");
        ((Input2) view(R.id.phone)).editText.setText(server.lastSms("lisi"));
        type(R.id.password, "new999");
        type(R.id.confirmPassword, "new999");
        tap(R.id.savebtn);
        waitToast("密码重置成功");
        waitScreen(Login_.class);
        type(R.id.account, "lisi");
        type(R.id.password, "abc456");
        tap(R.id.loginbtn);
        waitToast("用户名或密码错误");
        type(R.id.password, "new999");
        tap(R.id.loginbtn);
        waitToast("登录成功");
    }

    @Test
    public void resetAndRegisterReportAnUnreachableServer() throws Exception {
        openLogin();
        offline(() -> {
            tap(R.id.forgetbtn);
            waitScreen(Forget_.class);
            type(R.id.accountName, "lisi");
            tap(R.id.check, R.id.phone);
            waitToast("验证码发送失败。");
            ((Input2) view(R.id.phone)).editText.setText("123456");
            type(R.id.password, "new999");
            type(R.id.confirmPassword, "new999");
            tap(R.id.savebtn);
            waitToast("密码重置失败。");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            activity.onBackPressed();
            waitScreen(Login_.class);
            tap(R.id.registerbtn);
            waitScreen(Register_.class);
            fillRegister("wangwu", "13800000009", "pw7788", "135790");
            type(R.id.checkCode, "123456");
            tap(R.id.check, R.id.phone);
            waitToast("验证码发送失败。");
            tap(R.id.savebtn);
            waitToast("注册失败。");
        });
    }

    private void openLogin() throws Exception {
        waitScreen(HomeFragment_.class);
        tapText("登录");
        waitScreen(Login_.class);
    }

    private void fillRegister(String name, String mobile, String pwd, String payPwd) {
        type(R.id.accountName, name);
        ((Input2) view(R.id.phone)).editText.setText(mobile);
        type(R.id.password, pwd);
        type(R.id.confirmPassword, pwd);
        type(R.id.payPassword, payPwd);
        type(R.id.confirmPayPassword, payPwd);
    }

    private void tap(int id, int in) {
        view(in).findViewById(id).performClick();
        idle();
    }

    private String topBarRight() {
        return ((TextView) view(R.id.topBar).findViewById(R.id.right)).getText().toString();
    }
}
