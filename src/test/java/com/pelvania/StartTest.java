/*
 * Checks the start screen: the home grid, the login entry and the five tabs. It then checks that
 * back and an outside touch first close an open spinner pop-up, that a further back leaves the
 * screen, and that back on home finishes the app.
 */
package com.pelvania;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.sdm.PaySdmHistory_;
import com.pelvania.ui.frg.sdm.UtilityFee_;
import com.pelvania.widget.SpinnerF;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsOnHomeWithMenusAndTabs() throws Exception {
        HomeFragment_ home = waitScreen(HomeFragment_.class);
        GridView grid = (GridView) home.getView().findViewById(R.id.gridView);
        // The home grid shows 7 menu entries.
        assertEquals(7, grid.getAdapter().getCount());
        assertNotNull(findText(activity.getWindow().getDecorView(), "登录"));
        for (String tab : new String[]{"首页", "我的卡", "商户", "活动", "更多"})
            assertNotNull(tab, findText(activity.getWindow().getDecorView(), tab));
    }

    @Test
    public void backAndTouchCloseAPopUpFirstThenBackLeavesTheScreen() throws Exception {
        login("zhangsan", "abc123");
        homeMenu("水电煤");
        waitScreen(UtilityFee_.class);
        tap(R.id.query_btn);
        waitScreen(PaySdmHistory_.class);
        SpinnerF spinner = (SpinnerF) view(R.id.spinner);
        tap(R.id.spinnerm);
        assertTrue(spinner.isShowing());
        // The first back closes only the pop-up, and the history screen stays on top.
        activity.onBackPressed();
        idle();
        assertFalse(spinner.isShowing());
        assertTrue(top() instanceof PaySdmHistory_);
        tap(R.id.spinnerm);
        long t = SystemClock.uptimeMillis();
        // A touch-down sent to the activity also closes the reopened pop-up.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertFalse(spinner.isShowing());
        activity.onBackPressed();
        waitScreen(UtilityFee_.class);
        tab(R.id.home);
        waitScreen(HomeFragment_.class);
        // On the home tab, back finishes the main activity itself.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
