package com.pelvania;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvania.bus.cache.Cache;
import com.pelvania.device.AndroidKeyStore;
import com.pelvania.model.MainMenu;
import com.pelvania.rest.OkHttpUtils;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.server.CardServer;
import com.pelvania.ui.MainActivity_;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.login.Login_;
import com.pelvania.widget.Input;
import com.squareup.okhttp.Interceptor;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app (MainActivity_) against the in-process stand-in server, from the seed's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static CardServer server;
    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = CardServer.start(0);
            System.setProperty("pelvania.host", server.url());
            System.setProperty("pelvania.front", server.url());
        }
        server.reset();
        AndroidKeyStore.install();
        Cache.getInstance().setUser(null);
        Cache.getInstance().setMyBindedCard(null);
        RetrofitUtils.setCookie("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        PayActivity.setPaid(false);
    }

    /** Runs the main looper until cond holds, while the background threads and the server work (10 s at most). */
    protected void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The fragment on screen, once it is of the given class. */
    protected <T extends Fragment> T waitScreen(final Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    /** The first visible view under root whose text is exactly text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The view with that id on the screen on top. */
    protected View view(int id) {
        View v = top().getView().findViewById(id);
        if (v == null)
            throw new AssertionError("no view " + id + " on " + top());
        return v;
    }

    /** Types text into the Input widget with that id on the screen on top. */
    protected void type(int inputId, String text) {
        ((Input) view(inputId)).editText.setText(text);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a tab of the bottom bar (R.id.home, card, merchant, active or more). */
    protected void tab(int id) {
        activity.findViewById(id).findViewById(R.id.icon).performClick();
        idle();
    }

    /** Taps the Home menu item with that name. */
    protected void homeMenu(String name) throws Exception {
        GridView grid = (GridView) waitScreen(HomeFragment_.class).getView().findViewById(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++)
            if (((MainMenu) grid.getItemAtPosition(i)).name.equals(name))
                grid.performItemClick(grid.getChildAt(i), i, i);
        idle();
    }

    /** Opens a drop-down list (a SpinnerM or SpinnerF) and taps its item. */
    protected void choose(View spinner, String item) {
        spinner.findViewById(R.id.spinnerm).performClick();
        PopupWindow popup = ReflectionHelpers.getField(spinner, "popupWindow");
        View v = findText(popup.getContentView(), item);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Logs in through Home's top bar and the Login screen, and waits until it is done. */
    protected void login(String user, String password) throws Exception {
        waitScreen(HomeFragment_.class);
        tapText("登录");
        waitScreen(Login_.class);
        type(R.id.account, user);
        type(R.id.password, password);
        tap(R.id.loginbtn);
        waitToast("登录成功");
        waitFor(() -> !(top() instanceof Login_) && top().getView() != null);
    }

    /** Scrolls a list to that position and lets the scroll end. */
    protected void scrollTo(ListView list, int position) {
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags a list down from its top by more than the refresh distance and lets go. */
    protected void pull(ListView list) {
        scrollTo(list, 0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Takes steps while every request to the servers fails as on a network that is down. */
    protected void offline(Steps steps) throws Exception {
        Interceptor down = chain -> { throw new IOException("网络不可用"); };
        OkHttpUtils.getInstance().interceptors().add(down);
        try {
            steps.run();
        } finally {
            OkHttpUtils.getInstance().interceptors().remove(down);
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    protected void tapText(String text) {
        TextView v = findText(activity.getWindow().getDecorView(), text);
        if (v == null)
            throw new AssertionError("no view shows " + text);
        v.performClick();
        idle();
    }
}
