/*
 * Drives the merchant tab, reached from the home grid. It covers categories whose brands sit in
 * per-cell pagers, a brand's merchant list loaded page by page, keyword search, and the merchant
 * detail with its map navigation. Lists are ZrcListViews taken from their IntegrateZListView
 * wrappers, and rows counts only data rows by subtracting header and footer views. Category cells
 * are checked through fresh adapter views from cellAt, while clicks go to cells found on screen by
 * their label. Detail and navigation activities are built by hand from each started intent.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvania.activeactivity.ActivityDaohang;
import com.pelvania.activeactivity.MerDetailActivity;
import com.pelvania.activeactivity.MerchantFragment_;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.MerFragment_;
import com.pelvania.widget.IntegrateZListView;
import com.pelvania.widget.MerCell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

public class MerchantTest extends AppTestBase {

    @Test
    public void categoriesBrandsAndABrandsMerchantsPageByPage() throws Exception {
        ZrcListView cats = openFromHome();
        assertEquals("餐饮美食", cellAt(cats, 0).label.getText().toString());
        assertEquals("购物百货", cellAt(cats, 1).label.getText().toString());
        assertEquals("生活服务", cellAt(cats, 2).label.getText().toString());
        // The second category's brands fill two pager pages.
        assertEquals(2, pages(cats, 1));

        // Pulling to refresh empties the list first; then the same three categories load again.
        pull(cats);
        assertEquals(0, rows(cats));
        waitFor(() -> rows(cats) == 3 && pages(cats, 2) == 1);
        // Waits until the first category's cell is on screen and its pager has built a brand page,
        // so a brand can be clicked.
        waitFor(() -> cell(cats, "餐饮美食") != null && pager(cell(cats, "餐饮美食")).getChildCount() > 0);

        // The first brand on the first page opens that brand's merchants in a new screen.
        pager(cell(cats, "餐饮美食")).getChildAt(0).findViewById(R.id.imageView1).performClick();
        ZrcListView list = merchants();
        // Merchants load ten per page: scrolling to the end loads the last two, and a further
        // scroll only toasts and leaves twelve.
        waitFor(() -> rows(list) == 10);
        assertNotNull(findText(list, "味千拉面（南京东路店）"));
        assertNotNull(findText(list, "黄浦区南京东路300号"));
        assertNotNull(findText(list, "餐饮美食"));
        scrollTo(list, list.getCount() - 1);
        waitFor(() -> rows(list) == 12);
        scrollTo(list, list.getCount() - 1);
        waitToast("没有更多内容了");
        assertEquals(12, rows(list));
    }

    @Test
    public void searchByKeyword() throws Exception {
        openFromHome();
        // An empty keyword on the merchant tab is refused with a toast.
        tap(R.id.searchMer);
        waitToast("请输入关键字");
        ((EditText) view(R.id.searchMerEditText)).setText("南京");
        tap(R.id.searchMer);
        ZrcListView list = merchants();
        waitFor(() -> rows(list) == 3);
        assertNotNull(findText(list, "联华超市（南京东路店）"));
        assertNotNull(findText(list, "静安区南京西路1618号"));

        ((EditText) view(R.id.searchMerEditText)).setText("");
        // The merchant list screen's own search button has its own empty-keyword toast.
        tap(R.id.search_img);
        waitToast("关键字不能为空");
        ((EditText) view(R.id.searchMerEditText)).setText("生煎");
        tap(R.id.search_img);
        waitFor(() -> rows(list) == 2);
        assertNotNull(findText(list, "小杨生煎（吴江路店）"));
        ((EditText) view(R.id.searchMerEditText)).setText("火星");
        tap(R.id.search_img);
        // A keyword with no matches toasts and clears the earlier results.
        waitToast("无数据");
        assertEquals(0, rows(list));
    }

    @Test
    public void merchantDetailAndNavigation() throws Exception {
        // The second of two search results; position counts data rows from zero.
        MerDetailActivity detail = openDetail("生煎", 2, 1);
        assertEquals("小杨生煎（吴江路店）", text(detail.findViewById(R.id.merName_detail)));
        assertEquals("餐饮美食", text(detail.findViewById(R.id.merLevel1Name_detail)));
        assertEquals("静安区吴江路269号", text(detail.findViewById(R.id.merchant_detail_address)));

        detail.findViewById(R.id.map_icon).performClick();
        // The map icon only starts the navigation activity, so that activity is built from the
        // intent to run its own start.
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityDaohang.class.getName(), toMap.getComponent().getClassName());
        ActivityDaohang daohang = Robolectric.buildActivity(ActivityDaohang.class, toMap).setup().get();
        Intent geo = shadowOf(daohang).getNextStartedActivity();
        // Navigation hands a geo: URI with the merchant's latitude and longitude to any map app.
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:31.2320,121.4622", geo.getDataString());
    }

    @Test
    public void merchantWithoutPictureOrPlaceAndNoMapApp() throws Exception {
        MerDetailActivity detail = openDetail("新亚", 1, 0);
        assertEquals("新亚大包（福州路店）", text(detail.findViewById(R.id.merName_detail)));
        assertEquals("黄浦区福州路355号", text(detail.findViewById(R.id.merchant_detail_address)));
        detail.findViewById(R.id.map_icon).performClick();
        // In Robolectric this makes starts that resolve to no activity throw
        // ActivityNotFoundException. It is turned on after the detail's click, so only the
        // navigation activity's geo intent fails; that activity then toasts and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(Robolectric.buildActivity(ActivityDaohang.class, shadowOf(detail).getNextStartedActivity()).setup().get().isFinishing());
        assertEquals("没有可用的地图应用，无法导航", ShadowToast.getTextOfLatestToast());
    }

    /** Searches the merchant tab for keyword, waits for its rows and opens the detail of the row at position. */
    private MerDetailActivity openDetail(String keyword, int rows, int position) throws Exception {
        openFromHome();
        ((EditText) view(R.id.searchMerEditText)).setText(keyword);
        tap(R.id.searchMer);
        ZrcListView list = merchants();
        waitFor(() -> rows(list) == rows);
        // Adapter positions include header views, hence the offset; the id passed is the data
        // position.
        list.performItemClick(null, list.getHeaderViewsCount() + position, position);
        // The detail is built from the intent the list's click started.
        return Robolectric.buildActivity(MerDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Home → 刷卡商铺 (GO23): the merchant tab, once its categories and brands are in. */
    private ZrcListView openFromHome() throws Exception {
        GridView grid = (GridView) waitScreen(HomeFragment_.class).getView().findViewById(R.id.gridView);
        // Grid item 0 opens the merchant tab.
        grid.performItemClick(null, 0, 0);
        ZrcListView cats = ((IntegrateZListView) waitScreen(MerFragment_.class).getView().findViewById(R.id.listView)).zlistview;
        // The tab is ready once three categories have loaded, the first with two brand pages and
        // the third with one.
        waitFor(() -> rows(cats) == 3 && pages(cats, 0) == 2 && pages(cats, 2) == 1);
        waitFor(() -> cell(cats, "餐饮美食") != null && pager(cell(cats, "餐饮美食")).getChildCount() > 0);
        return cats;
    }

    private ZrcListView merchants() throws Exception {
        return ((IntegrateZListView) waitScreen(MerchantFragment_.class).getView().findViewById(R.id.inte_zlistview)).zlistview;
    }

    private static MerCell cell(ZrcListView cats, String label) {
        TextView t = findText(cats, label);
        // The label is taken to be a direct child of its MerCell.
        return t == null ? null : (MerCell) t.getParent();
    }

    /** A fresh cell of the i-th category, as the list's adapter makes it. */
    private static MerCell cellAt(ZrcListView cats, int i) {
        // Built with no convertView, the cell reflects the adapter's data even when it is scrolled
        // off screen.
        return (MerCell) cats.getAdapter().getView(i + cats.getHeaderViewsCount(), null, cats);
    }

    /** How many pages (of four brands) the i-th category has. */
    private static int pages(ZrcListView cats, int i) {
        // Counted on a fresh cell's pager adapter, not on a cell on screen.
        return pager(cellAt(cats, i)).getAdapter().getCount();
    }

    private static ViewPager pager(MerCell cell) {
        return (ViewPager) cell.findViewById(R.id.merPager);
    }

    private static int rows(ZrcListView list) {
        // The adapter count includes headers and footers, so a count of 12 with one header and one
        // footer gives 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
