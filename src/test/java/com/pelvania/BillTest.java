/*
 * Tests utility-bill payment opened from the Home menu's 水电煤 entry. A bill number is typed or
 * scanned, and an organisation is chosen when the number has bills at several. The bill is then
 * paid with the bound card and its password, and the paid history is listed, reloaded and filtered
 * by type. Scanning draws a CODE 128 bar code into a camera preview frame and feeds it to the
 * scanner's camera callback. The history list is driven with touch events and read from its
 * adapter past the header and footer.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pelvania.model.BillOrderHisQuery;
import com.pelvania.model.MainMenu;
import com.pelvania.ui.MProgressDialog;
import com.pelvania.ui.frg.sdm.BillHisDetail_;
import com.pelvania.ui.frg.sdm.OrgSelect_;
import com.pelvania.ui.frg.sdm.PaySdmHistory_;
import com.pelvania.ui.frg.sdm.PaySuccess_;
import com.pelvania.ui.frg.sdm.ScanBarCodeOpt_;
import com.pelvania.ui.frg.sdm.UtilityDetail_;
import com.pelvania.ui.frg.sdm.UtilityFee_;
import com.pelvania.widget.Input3;
import com.pelvania.widget.Input4;
import com.pelvania.widget.XListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BillTest extends AppTestBase {
    /**
     * WATER has bills W01 and W02 from two organisations; CARD is the bound card, expected to hold
     * 500000 fen at the start.
     */
    static final String CARD = "962233100000000001", WATER = "3100001234567890";

    @Test
    public void paysATypedBillAfterChoosingItsOrganisation() throws Exception {
        openUtilityFee();
        query(WATER);
        waitScreen(OrgSelect_.class);
        tap(R.id.ok_btn);
        waitToast("请选择出账机构");
        choose(view(R.id.spinner), "上海城投自来水浦东有限公司");
        tap(R.id.ok_btn);

        waitScreen(UtilityDetail_.class);
        assertEquals("上海城投自来水浦东有限公司", text(R.id.company_tx));
        assertEquals(CARD, ((Input4) view(R.id.cardNum_input)).getText()); // the bound card
        ((Input4) view(R.id.pw_input)).setEditText("111111");
        tap(R.id.ok_btn);

        PaySuccess_ ok = waitScreen(PaySuccess_.class);
        assertNotNull(findText(ok.getView(), "1200345678"));
        assertNotNull(findText(ok.getView(), "￥48.70"));
        // ￥48.70 is 4870 fen, leaving 495130 fen on the card.
        assertEquals(500000 - 4870, server.cardBalance(CARD));
        assertTrue(server.billPaid(WATER, "W02"));
        assertFalse(server.billPaid(WATER, "W01"));

        tap(R.id.ok_btn);
        waitScreen(UtilityFee_.class);
        query(WATER); // only the other organisation's bill is left to pay
        waitScreen(UtilityDetail_.class);
        // With one organisation left there is no choosing step, and the remaining bill opens
        // directly.
        assertEquals("上海市自来水市北有限公司", text(R.id.company_tx));
    }

    @Test
    public void paysAScannedBillAndAWrongCardPasswordShowsTheServersReason() throws Exception {
        openUtilityFee();
        tap(R.id.camera_imgbtn);
        ScanBarCodeOpt_ scanner = waitScreen(ScanBarCodeOpt_.class);
        scan(scanner, "3900000000000001");
        waitToast("无效的账单条码!");
        scan(scanner, "3200009876543210"); // scanning goes on after an unknown code
        waitScreen(UtilityDetail_.class);
        assertEquals("国网上海市电力公司", text(R.id.company_tx));

        ((Input4) view(R.id.pw_input)).setEditText("222222");
        tap(R.id.ok_btn);
        // The server's reason comes in a dialog, not a toast, so the latest dialog's views are
        // searched.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "卡密码错误") != null);
        assertEquals(500000, server.cardBalance(CARD));
        assertFalse(server.billPaid("3200009876543210", "E01"));
    }

    @Test
    public void anEmptyOrUnknownBarCodeIsRefused() throws Exception {
        openUtilityFee();
        // An empty number and an unknown one are each refused with a toast, and the query screen
        // stays.
        query("");
        waitToast("账单号码不能为空");
        query("3900000000000001");
        waitToast("无效的账单条码!");
        assertTrue(top() instanceof UtilityFee_);
    }

    @Test
    public void theBillHistoryListsPaidOrdersNewestFirstByType() throws Exception {
        openUtilityFee();
        query("3400005555666677");
        waitScreen(UtilityDetail_.class);
        ((Input4) view(R.id.pw_input)).setEditText("111111");
        tap(R.id.ok_btn);
        waitScreen(PaySuccess_.class);
        tap(R.id.ok_btn);
        waitScreen(UtilityFee_.class);
        tap(R.id.query_btn);

        waitScreen(PaySdmHistory_.class);
        waitFor(() -> rows().length == 2);
        assertEquals("04", rows()[0].getOrderType()); // paid just now
        assertEquals("03", rows()[1].getOrderType()); // the seed's gas bill of 2024-04-10

        XListView list = (XListView) view(R.id.listView);
        // Position getHeaderViewsCount() is the first data row, the newest one; no row view is
        // passed.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        BillHisDetail_ detail = waitScreen(BillHisDetail_.class);
        for (String field : new String[]{"中国电信上海分公司", "02161234567", "2024/04", "￥99.00", "￥1.00", "￥100.00", CARD})
            assertNotNull(field, findText(detail.getView(), field));
        activity.onBackPressed();

        waitScreen(PaySdmHistory_.class);
        final XListView shown = (XListView) view(R.id.listView);
        View last = shown.getChildAt(shown.getChildCount() - 2); // the last row, above the footer
        // A drag from top+5 to top−95 moves the finger 100 px upward.
        drag(shown, last.getTop() + 5, last.getTop() - 95); // pushed up at the end of the list: load more
        waitToast("没有更多的数据了");
        assertEquals(2, rows().length);
        drag(shown, 10, 400); // pulled down past the refresh distance
        // The refresh empties the adapter at once, so zero rows are seen before the reload fills
        // both again.
        assertEquals(0, rows().length);
        waitFor(() -> rows().length == 2);

        choose(view(R.id.spinner), "燃气账单");
        waitFor(() -> rows().length == 1 && "03".equals(rows()[0].getOrderType()));
        choose(view(R.id.spinner), "水费账单");
        waitFor(() -> ShadowToast.showedToast("暂无缴费记录"));
        assertEquals(0, rows().length);
    }

    @Test
    public void aFailedHistoryQueryTakesItsLoadingDialogDown() throws Exception {
        openUtilityFee();
        tap(R.id.query_btn);
        waitScreen(PaySdmHistory_.class);
        waitFor(() -> rows().length == 1);
        offline(() -> {
            choose(view(R.id.spinner), "燃气账单");
            // Offline, the query for the new type fails; the wait passes once the latest dialog is
            // an MProgressDialog that is no longer showing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    private void openUtilityFee() throws Exception {
        login("zhangsan", "abc123");
        // login leaves Home on top, so its grid is found with view.
        GridView grid = (GridView) view(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++)
            if ("水电煤".equals(((MainMenu) grid.getItemAtPosition(i)).name))
                grid.performItemClick(null, i, i);
        waitScreen(UtilityFee_.class);
    }

    private void query(String barcode) {
        ((Input3) view(R.id.input)).editText.setText(barcode);
        tap(R.id.step_1_btn);
    }

    /** Holds a frame with the code as a CODE 128 bar code before the scanner's camera. */
    private void scan(ScanBarCodeOpt_ scanner, String code) throws Exception {
        // capContext and its camera are private fields of the scanner; the preview size comes from
        // the camera the scanner opened.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "capContext"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // The bars take the frame's width less 20 px on each side and half its height; for a
        // 640×480 preview they would be 600×240, drawn from row 120 and column 20.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, w - 40, h / 2);
        // The frame is laid out as NV21, Android's default preview format: w·h luminance bytes,
        // then half as many chroma bytes, which stay zero. The luminance is set white and bar
        // pixels black.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) 255);
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++)
                if (bars.get(x, y))
                    frame[(y + h / 4) * w + x + 20] = 0;
        // The Robolectric camera delivers the frame to the scanner's preview callback; idle lets
        // the main looper run what that callback posted.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    /** A finger drag on the list from y0 to y1, let go there. */
    private void drag(XListView list, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Ten MOVE events 20 ms apart go evenly from y0 to y1: for 10→400 the first lands at 49
        // and the tenth at 400, before UP at 300 ms.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private BillOrderHisQuery.Row[] rows() {
        ListAdapter a = ((XListView) view(R.id.listView)).getAdapter();
        // The adapter counts the header and footer, so rows are items 1 to count−2; a count of 2
        // gives an empty array.
        BillOrderHisQuery.Row[] rows = new BillOrderHisQuery.Row[a.getCount() - 2]; // without the header and footer
        for (int i = 0; i < rows.length; i++)
            rows[i] = (BillOrderHisQuery.Row) a.getItem(i + 1);
        return rows;
    }
}
