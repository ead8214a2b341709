/*
 * Home screen: a title bar whose right-hand text offers login or logout according to the cached
 * user, a grid of service menu items, and a paged banner with a circle indicator. Menu clicks are
 * dispatched on the item's icon resource. Depending on the item, a click starts an activity
 * directly, posts a navigation event, or posts a sub-screen fragment on the bus after a login
 * check. The title text is redrawn on each resume and on every REFUI event.
 */
package com.pelvania.ui.frg;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.model.MainMenu;
import com.pelvania.settingactivity.BuyCardActivity_;
import com.pelvania.ui.adapter.MenuAdapter;
import com.pelvania.ui.frg.card.CardBalanceTransfer_;
import com.pelvania.ui.frg.cardapply.CardSelect_;
import com.pelvania.ui.frg.card.CardBalance_;
import com.pelvania.ui.frg.msf.BarCodePay_;
import com.pelvania.ui.frg.sdm.UtilityFee_;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.TopBar;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BusFragment {

    @DrawableRes(R.drawable.titlelogo)
    Drawable logo;

    @StringRes(R.string.login)
    String login;
    @StringRes(R.string.logout)
    String logout;

    @ViewById
    TopBar topBar;
    @ViewById
    GridView gridView;
    @Bean
    MenuAdapter adapter;

    @AfterInject
    void calledAfterInjection() {
        TAG = getClass().getName();
    }

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setCenter(logo);
        topBar.setTexts("", login);

        // Vertical spacing is given in pixels, so the gap is 80 pixels whatever the screen
        // density.
        gridView.setVerticalSpacing(80);
        gridView.setAdapter(adapter);

    }

    @ViewById
    CirclePageIndicator indicator;
    @ViewById
    ViewPager pager;

    BannerFragmentAdapter mAdapter;

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, not only at view creation, so the bottom bar is requested again
        // whenever this screen returns.
        BusProvider.getInstance().post(new ShowBottomBar(true));

        update();

        // A new adapter on the child fragment manager is created and attached on every resume, and
        // the indicator is bound to the pager only after the adapter is set.
        mAdapter = new BannerFragmentAdapter(getChildFragmentManager());
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);
    }

    private void update() {
        topBar.setTexts("", Cache.getInstance().isEmptyUser() ? login : logout);
    }

    @ItemClick(R.id.gridView)
    void menuListItemClicked(MainMenu menu) {
        // Cases match the icon drawable id of the clicked MainMenu; an icon with no case falls
        // through and the click does nothing. Only menu1, menu2 and menu3 act without a login
        // check.
        switch (menu.icon) {
            case R.drawable.menu1:
                // Starts BuyCardActivity_ as a separate activity rather than posting a fragment on
                // the bus.
                BuyCardActivity_.intent(this).start();
                break;
            case R.drawable.menu2:
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.GO23));
                break;
            case R.drawable.menu3:
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.GO24));
                break;
            case R.drawable.menu4:
                if (Cache.getInstance().isEmptyUser()) {
                    AndroidKit.Toast("请登录后操作");
                } else {
                    BusProvider.getInstance().post(UtilityFee_.builder().build());
                }
                break;
            case R.drawable.menu5:
                if (Cache.getInstance().isEmptyUser()) {
                    AndroidKit.Toast("请登录后操作");
                } else {
                    BusProvider.getInstance().post(CardSelect_.builder().build());
                }
                break;
            case R.drawable.menu6:
                if (Cache.getInstance().isEmptyUser()) {
                    AndroidKit.Toast("请登录后操作");
                } else {
                    BusProvider.getInstance().post(BarCodePay_.builder().build());
                }
                break;
            case R.drawable.menu8:
                if (Cache.getInstance().isEmptyUser()) {
                    AndroidKit.Toast("请登录后操作");
                } else {
                    BusProvider.getInstance().post(CardBalanceTransfer_.builder().build());
                }
                break;
            case R.drawable.menu9:
                if (Cache.getInstance().isEmptyUser()) {
                    AndroidKit.Toast("请登录后操作");
                } else {
                    // CardBalance_ is posted without setting its static isVipCard flag, so it
                    // keeps whatever value it last held.
                    BusProvider.getInstance().post(CardBalance_.builder().build());
                }
                break;
        }
    }

    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.REFUI == e.id) {
            update();
        }
    }
}
