/*
 * Opens the promotions tab from the home grid and checks its paged list against the fake server.
 * It covers the first page, a failed next-page load while offline, the short last page,
 * pull-to-refresh, opening a promotion and an empty answer. rows() and title() assume the list has
 * a single header row at adapter position 0.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.activeactivity.ActionDetailActivity_;
import com.pelvania.ui.frg.ActFragment_;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.widget.XListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class PromotionTest extends AppTestBase {

    @Test
    public void pagesThroughPromotionsAndOpensOne() throws Exception {
        XListView list = openFromHome();
        // The first page holds 5 promotions.
        waitFor(() -> rows(list) == 5);
        // Child 0 is the header, so child 1 is the first promotion. Its logo loads asynchronously,
        // hence the wait.
        ImageView logo = (ImageView) list.getChildAt(1).findViewById(R.id.act_logo);
        waitFor(() -> logo.getDrawable() != null);
        for (String shown : new String[]{"VIP卡新用户礼", "首次绑卡送10元", "20240101 至 20241231"})
            assertNotNull(shown, findText(list, shown));
        assertEquals("八佰伴周末九折", title(list, 4));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Scrolling to the end while offline asks for the next page, and that request fails with a
        // toast.
        offline(() -> {
            scrollTo(list, list.getCount() - 1);
            waitToast("请求失败");
        });
        // Scrolling away and back to the end asks for the next page again, this time online.
        scrollTo(list, 0);
        scrollTo(list, list.getCount() - 1);
        // The second page adds 2 rows, 5 + 2 = 7. A page shorter than the first leaves no "load
        // more" footer, and further scrolling loads nothing.
        waitFor(() -> rows(list) == 7);
        assertEquals("眼镜配镜八折", title(list, 6));
        scrollTo(list, list.getCount() - 1);
        assertNull("a short page is the last", findText(list, "加载更多"));
        assertNull(findText(list, "正在加载..."));
        assertEquals(7, rows(list));

        // A refresh reloads page one and drops the second page, back to 5 rows.
        pull(list);
        waitFor(() -> rows(list) == 5);
        assertEquals("VIP卡新用户礼", title(list, 0));

        // Position 2 is data row 1 behind the header, which is the promotion act002.
        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("act002", started.getStringExtra("articleid"));
        ActionDetailActivity_ detail = Robolectric.buildActivity(ActionDetailActivity_.class, started).setup().get();
        assertEquals("https://app.example/activity/act002.html",
                shadowOf((WebView) detail.findViewById(R.id.activitywebview)).getLastLoadedUrl());

        server.endPromotions();
        pull(list);
        waitToast("暂无活动");
        // A refresh that is refused clears the rows that were shown before.
        assertNull(findText(list, "VIP卡新用户礼"));
    }

    @Test
    public void refusalIsShownAndLoadingEnds() throws Exception {
        server.endPromotions();
        XListView list = openFromHome();
        waitToast("暂无活动");
        // The loading dialog is dismissed on a refusal too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(list));
    }

    /** A refresh waits for the front site off the UI thread (its answer is held here until the user has left the tab),
     *  and a refusal that comes after leaving is still shown. */
    @Test
    public void refreshIsAnsweredAfterLeavingTheTab() throws Exception {
        XListView list = openFromHome();
        waitFor(() -> rows(list) == 5);
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean uiWaited = new AtomicBoolean();
        // Each AsyncTask runs on its own thread that first waits up to 5 s for the latch. If the
        // UI thread stayed blocked inside pull(), the latch is never released and uiWaited becomes
        // true.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
            try {
                uiWaited.set(!left.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
            }
            r.run();
        }).start());
        server.endPromotions();
        pull(list);
        // The tab is left before the latch is released, so the answer arrives after leaving.
        tab(R.id.home);
        left.countDown();
        waitToast("暂无活动");
        assertFalse("the refresh held the UI thread until the answer came", uiWaited.get());
    }

    /** Home → 特惠活动 (GO24): the activity tab's list. */
    private XListView openFromHome() throws Exception {
        // Grid item 1 is the entry that leads to the promotions tab.
        GridView grid = (GridView) waitScreen(HomeFragment_.class).getView().findViewById(R.id.gridView);
        grid.performItemClick(null, 1, 1);
        return (XListView) waitScreen(ActFragment_.class).getView().findViewById(R.id.mlistview);
    }

    private static int rows(XListView list) {
        // The header and footer rows are not promotions, so they are subtracted from the adapter's
        // count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String title(XListView list, int i) {
        // i + 1 skips the header to reach data row i.
        return ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.act_title)).getText().toString();
    }
}
