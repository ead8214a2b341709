/*
 * Lets the user scan a bill barcode and look up the matching bill, while handing the camera and
 * decoding to an AbsCaptureContext. The fragment passes its lifecycle calls on to that context and
 * receives each decoded text as a String on the bus. It then runs a background bill query and
 * sends the reply to a selection screen, a detail screen or a retry.
 */
package com.pelvania.ui.frg.sdm;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.BillByBarCodeProduce;
import com.pelvania.model.BillByBarCode;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;
import com.zbar.lib.AbsCaptureContext;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * 扫面界面/*
 *         <p/>
 *         捕捉Camera的视频相，和解码前的二维码图片（联机抓媒体的画面）
 */
@EFragment(R.layout.fragment_scan)
public class ScanBarCodeOpt extends BusFragment {

    @ViewById
    TopBar2 topBar;

    @ViewById(R.id.capture_scan_result)
    public TextView scanResult;


    Handler mainHandler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with the activity happens in onCreate, ahead of capContext.onCreate, which
        // runs after view injection.
        capContext.regist(getActivity());
    }

    AbsCaptureContext capContext = new AbsCaptureContext();

    @Override
    public void onPause() {
        // Closes any query dialog still open when the fragment leaves the foreground.
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        super.onPause();
        capContext.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        capContext.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        capContext.onDestroy();
    }

    @AfterViews
    void calledAfterViewInjection() {
        capContext.onCreate();
        topBar.setText("", "扫描条码", "");
    }

    /**
     * Restarts decoding through the capture context and resets the status text.
     */
    private void restartScan() {
        scanResult.setText("正在扫描...");
        capContext.restartScan();
    }

    /**
     * Time of the last "invalid bill barcode" toast; zero lets the first one show at once.
     */
    private long lastTimeMills = 0L;

    @Subscribe
    public void handleDecode(String result) {
        Log.w(TAG, "条码扫描结果：" + result);
        if (!TextUtils.isEmpty(result)) {
            scanResult.setText("正在查询:" + result);
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
            doQueryUtilityBill(result);
        }
    }

    @Background
    public void doQueryUtilityBill(String barcode) {
        Api api = RetrofitUtils.createApi();
        api.doQueryBillByBarCode(barcode, new BillByBarCodeProduce());
    }

    @Subscribe
    public void onQueryBill(BillByBarCode query) {
        Log.v("BillByBarCode", query.getRespCode());
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        // Success needs both isZeroZero and at least one row; otherwise the branch below retries.
        if (query.isZeroZero() && query.getRows().size() > 0) {

            List<BillByBarCode.Row> rows = query.getRows();
            if (rows.size() > 1) {
                OrgSelect orgSelect = OrgSelect_.builder().build();
                orgSelect.setRows(rows);
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
                BusProvider.getInstance().post(orgSelect);
            } else if (rows.size() == 1) {
                UtilityDetail fragment = UtilityDetail_.builder().build();
                BillByBarCode.Row row = rows.get(0);
                fragment.setBillInfo(row);
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
                BusProvider.getInstance().post(fragment);
            }
        } else {
            // 两秒内只提示一次，扫描总是恢复

            if (System.currentTimeMillis() - lastTimeMills > 2000L) {

                AndroidKit.Toast("无效的账单条码!");
                lastTimeMills = System.currentTimeMillis();
            }
            restartScan();

        }

    }

    @Subscribe
    public void onQueryFail(RetrofitError error) {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        scanResult.setText("查询失败");
        Log.w(getClass().getSimpleName(), "查询失败：" + error.getMessage());

        restartScan();

    }
}
