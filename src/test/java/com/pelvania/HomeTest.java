/*
 * Checks the home page when logged out and logged in, and the version check run at each start. The
 * logged-out test covers the two-page banner, its indicator and the menu grid, where each
 * login-only menu answers with one toast and stays on home. restart tears the activity down and
 * builds a fresh one after setting the server's latest version, so every restart repeats the
 * check. A bus listener tells the test when a check has answered without showing a dialog.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pelvania.bus.BusProvider;
import com.pelvania.model.AppVersion;
import com.pelvania.settingactivity.BuyCardActivity_;
import com.pelvania.ui.MainActivity_;
import com.pelvania.ui.frg.ActFragment_;
import com.pelvania.ui.frg.BannerFragment_;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.MerFragment_;
import com.pelvania.ui.frg.card.CardBalanceTransfer_;
import com.pelvania.ui.frg.card.CardBalance_;
import com.pelvania.ui.frg.sdm.UtilityFee_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Home page (banner and menu grid) and the version check at start. */
public class HomeTest extends AppTestBase {

    @Test
    public void bannerAndMenusWhenLoggedOut() throws Exception {
        HomeFragment_ home = waitScreen(HomeFragment_.class);
        ViewPager pager = (ViewPager) view(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Passing false jumps without animation, so one idle settles both the page and the
        // indicator.
        pager.setCurrentItem(1, false);
        idle();
        // The indicator keeps its page in a private field, read by reflection.
        assertEquals(1, (int) ReflectionHelpers.getField(view(R.id.indicator), "mCurrentPage"));
        for (int i = 0; i < 2; i++) {
            // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
            // which finds the page without going through the adapter.
            BannerFragment_ page = (BannerFragment_) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(i, (int) ReflectionHelpers.getField(page, "idx"));
            assertNotNull(((ImageView) page.getView().findViewById(R.id.imageView)).getDrawable());
        }
        for (String loginOnly : new String[]{"余额转移", "余额查询", "水电煤"}) {
            // Counting toasts proves each tap adds exactly one, rather than an old toast still
            // being the latest.
            int toasts = ShadowToast.shownToastCount();
            homeMenu(loginOnly);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
            assertSame(home, top());
        }
        homeMenu("我要买卡");
        // Buying a card starts a separate activity, seen only as the next started intent.
        assertEquals(BuyCardActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        homeMenu("刷卡商铺");
        waitScreen(MerFragment_.class);
        // The merchant screen replaces home, so the tab is tapped to get back to the grid.
        tab(R.id.home);
        homeMenu("特惠活动");
        waitScreen(ActFragment_.class);
    }

    @Test
    public void loginOnlyMenusOpenTheirScreens() throws Exception {
        login("zhangsan", "abc123");
        homeMenu("余额转移");
        waitScreen(CardBalanceTransfer_.class);
        tab(R.id.home);
        homeMenu("余额查询");
        waitScreen(CardBalance_.class);
        tab(R.id.home);
        homeMenu("水电煤");
        waitScreen(UtilityFee_.class);
    }

    @Test
    public void versionCheckAtStart() throws Exception {
        restart("1.1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本：1.1", shadowOf(dialog).getMessage().toString());

        // With no dialog to wait for, the test waits for the AppVersion event the check posts on
        // the bus, then idles so any dialog would be shown.
        final List<AppVersion> answers = new ArrayList<AppVersion>();
        Object listener = new Object() {
            @Subscribe
            public void on(AppVersion v) {
                answers.add(v);
            }
        };
        BusProvider.getInstance().register(listener);
        restart("1.0");
        waitFor(() -> !answers.isEmpty());
        idle();
        // Removed so the listener does not outlive this test on the bus.
        BusProvider.getInstance().unregister(listener);
        // The latest dialog is still the 1.1 one from the first start, so the 1.0 answer showed
        // none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionCheckComparesPartsAsNumbers() throws Exception {
        // Installed 1.9 against latest 1.10: as text 1.10 sorts first, but part by part 10 > 9, so
        // the dialog must appear.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
        restart("1.10");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本：1.10", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Starts the app afresh, with the server's latest version set. */
    private void restart(String latest) {
        // The old activity is destroyed first, so two instances never run at once.
        controller.pause().stop().destroy();
        // Set before the build so the new start sees it.
        server.setLatestVersion(latest);
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
    }
}
