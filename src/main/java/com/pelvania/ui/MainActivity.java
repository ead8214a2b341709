/*
 * Hosts the app's single fragment container. Fragments posted on the bus replace its content: tab
 * fragments clear the back stack, while others are pushed onto it. The activity also turns login,
 * logout and tab-switch events into fragment or cache changes, checks the server's app version at
 * start-up and shows an update dialog, and hands a payment result from onActivityResult to the bus
 * once it resumes.
 */
package com.pelvania.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ExitFragment;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.bus.event.UnionPayEvent;
import com.pelvania.bus.event.UpdateEvent;
import com.pelvania.bus.produce.AppVersionQueryProduce;
import com.pelvania.model.AppVersion;
import com.pelvania.rest.OkHttpUtils;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.ActFragment;
import com.pelvania.ui.frg.CardFragment;
import com.pelvania.ui.frg.HomeFragment;
import com.pelvania.ui.frg.MerFragment;
import com.pelvania.ui.frg.MoreFragment;
import com.pelvania.ui.frg.login.Login_;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.BottomBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面：底部菜单 + 总线上收到的 Fragment
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BusBaseActivity {

    @ViewById
    BottomBar bottomBar;

    private String payResult;

    @AfterViews
    void calledAfterViewInjection() {
        bottomBar.init();
        // The answer arrives asynchronously; onAppVersion handles an AppVersion posted on the bus.
        RetrofitUtils.createApi().queryAppVersion("android", new AppVersionQueryProduce());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an empty container, as on first start, the first bottom-bar menu's item is posted
        // so that a first screen is shown.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
            BusProvider.getInstance().post(bottomBar.menus.get(0).getMyMenu());
        // onActivityResult runs before onResume, so the saved result is posted only after the
        // activity is registered on the bus again. It is then cleared so it is not posted twice.
        if (payResult != null) {
            BusProvider.getInstance().post(new UnionPayEvent(payResult));
            payResult = null;
        }
    }

    @Override
    protected void onDestroy() {
        bottomBar.destroy();
        super.onDestroy();
    }

    @Subscribe
    public void onFragment(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        // replace removes whatever fragment the container held.
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.container, f);
        // Tab roots pop the whole back stack, so after switching tabs there is nothing left to go
        // back to. Any other fragment is added to the back stack, so Back returns to the previous
        // one.
        if (f instanceof HomeFragment || f instanceof CardFragment || f instanceof MerFragment
                || f instanceof ActFragment || f instanceof MoreFragment)
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else
            ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onBusEvent(Event e) {
        switch (e.id) {
            // Here POPSELF pops one fragment instead of finishing the activity as the base class
            // does.
            case POPSELF:
                getSupportFragmentManager().popBackStack();
                break;
            case LOGIN:
                onFragment(Login_.builder().build());
                break;
            // Logout clears the cached user and cards, resets the Retrofit cookie and removes
            // every stored cookie, then posts REFUI so that subscribers can refresh.
            case LOGOUT:
                Cache.getInstance().setUser(null);
                Cache.getInstance().setMyBindedCard(null);
                RetrofitUtils.setCookie("");
                OkHttpUtils.getPersistentCookieStore().removeAll();
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.REFUI));
                break;
            case GO23:
                // GO23 and GO24 post the items of the third and fourth bottom-bar menus.
                BusProvider.getInstance().post(bottomBar.menus.get(2).getMyMenu());
                break;
            case GO24:
                BusProvider.getInstance().post(bottomBar.menus.get(3).getMyMenu());
                break;
            default:
                // Remaining ids, such as SHOWDIALOG and DISMISSDIALOG, fall through to
                // BusBaseActivity.
                super.onBusEvent(e);
        }
    }

    @Subscribe
    public void onShowBottomBar(ShowBottomBar e) {
        bottomBar.setVisibility(e.needShow ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onAppVersion(AppVersion version) {
        try {
            String local = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Only a server version that GlobalUtils.isAppNewVersion judges newer than the
            // installed versionName leads to an UpdateEvent.
            if (GlobalUtils.isAppNewVersion(local, version.getVersion()))
                BusProvider.getInstance().post(new UpdateEvent(version));
        } catch (Exception ex) {
            // Any failure, such as the package lookup throwing, is printed and the check is
            // skipped without a dialog.
            ex.printStackTrace();
        }
    }

    @Subscribe
    public void onUpdate(UpdateEvent e) {
        // The dialog only informs; its button has no listener, so it just closes.
        new AlertDialog.Builder(this).setTitle("版本更新")
                .setMessage("发现新版本：" + e.getQuery().getVersion())
                .setPositiveButton("确定", null).show();
    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack, Back becomes an ExitFragment event for subscribers
        // instead of a direct pop. With none, the activity's default Back runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            BusProvider.getInstance().post(new ExitFragment());
        else
            super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event is posted to the bus before normal dispatch, so subscribers see it
        // even when a view then consumes it.
        BusProvider.getInstance().post(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying a pay_result extra are kept, and the value waits for onResume to
        // be posted.
        if (data != null && data.hasExtra("pay_result"))
            payResult = data.getStringExtra("pay_result");
    }
}
