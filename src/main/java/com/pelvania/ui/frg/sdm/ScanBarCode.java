/*
 * Runs a camera preview that looks for a barcode inside an on-screen scan frame, looks up the bill
 * for that code, and opens the next screen. Each preview frame is rotated a quarter turn, the scan
 * frame is mapped into frame pixels by initCrop, and ZBar decodes only that area. A hit stops the
 * preview, shows a dialog over the bus and starts a background query. The reply comes back through
 * the bus subscribers, which either replace this fragment or restart scanning after a delay. The
 * shared flag previewing keeps the autofocus loop going; onResume opens the camera and onPause
 * releases it.
 */
package com.pelvania.ui.frg.sdm;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtr.zbar.build.ZBarDecoder;
import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.BillByBarCodeProduce;
import com.pelvania.model.BillByBarCode;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.utils.zbar.CameraManager;
import com.pelvania.utils.zbar.CameraPreview;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.lang.reflect.Field;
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
public class ScanBarCode extends BusFragment {

    @ViewById
    TopBar2 topBar;
    @ViewById(R.id.capture_container)
    public RelativeLayout scanContainer;
    @ViewById(R.id.capture_crop_view)
    public RelativeLayout scanCropView;
    @ViewById(R.id.capture_scan_line)
    public ImageView scanLine;
    @ViewById(R.id.capture_preview)
    public FrameLayout scanPreview;
    @ViewById(R.id.capture_scan_result)
    public TextView scanResult;

    /**
     * Null once releaseCamera has run; restartScan checks for null so it does nothing while the
     * camera is released.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * Set by initCrop on each frame before decode reads it, so it is never null when decode runs.
     */
    private Rect mCropRect = null;
    private boolean barcodeScanned = false;
    /**
     * Read by the autofocus runnable; setting it to false ends the 200 ms refocus chain.
     */
    private boolean previewing = true;

    private CameraManager mCameraManager;


    /**
     * Created as a field, so it posts to the thread that builds the fragment; the delayed
     * restartScan calls run there.
     */
    Handler mainHandler = new Handler();

    private Handler autoFocusHandler;

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "扫描条码", "");
        GlobalUtils.optimizeView(scanLine);
        GlobalUtils.optimizeView(scanCropView);
        GlobalUtils.optimizeView(scanContainer);
        GlobalUtils.optimizeView(scanPreview);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera and preview view are rebuilt on every resume because onPause releases the
        // camera and removes the preview view.
        initViews();
    }

    /**
     * Resets the state after a hit or a failed lookup: it reattaches the frame callback, restarts
     * the preview and begins a new autofocus cycle.
     */
    private void restartScan() {
        if (mCamera != null) {
            barcodeScanned = false;
            scanResult.setText("正在扫描...");
            mCamera.setPreviewCallback(previewCb);
            mCamera.startPreview();
            // Must be set before autoFocus, so the 200 ms follow-up in doAutoFocus keeps focusing.
            previewing = true;
            mCamera.autoFocus(autoFocusCB);
        }
    }

    private void initViews() {
        autoFocusHandler = new Handler();
        mCameraManager = new CameraManager(getActivity());
        try {
            mCameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
            // Execution goes on after this; getCamera below supplies whatever the manager holds,
            // and restartScan skips work when that is null.
            scanResult.setText("无法打开摄像头");
        }
        mCamera = mCameraManager.getCamera();

        mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
        scanPreview.addView(mPreview);
        restartScan();
    }


    /**
     * previewing is cleared first so a refocus already queued on autoFocusHandler becomes a no-op.
     * The callback is detached before release so no frame arrives on a released camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            scanPreview.removeView(mPreview);

            mCamera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w(TAG, "----------release!");
        releaseCamera();
    }

    /**
     * autoFocus and onAutoFocus call each other in a loop through a 200 ms delay until previewing
     * is false.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Rotates the frame 90° clockwise. Pixel (x, y) becomes row x, column height-1-y of
            // the new image. With width 4 and height 3, pixel (0,0) goes to index 0*3+3-0-1 = 2,
            // the right end of the first rotated row. Only width*height bytes are written.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++)
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }

            // Swap width and height to match the rotated frame
            int tmp = size.width;
            // The decoder receives these swapped sizes, so it reads the buffer as a portrait image
            // with the rotated row length.
            size.width = size.height;
            size.height = tmp;

            // Recomputed on every frame from the current layout, so the crop follows the scan
            // frame's on-screen position.
            initCrop();

            String result = decode(size, rotatedData);
            if (!TextUtils.isEmpty(result)) {
                // A non-empty result shuts off further frames at once, so the same code is not
                // queried twice while the lookup runs.
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                scanResult.setText("正在查询:" + result);
                barcodeScanned = true;

                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
                doQueryUtilityBill(result);
            }

        }

        // Builds a new ZBarDecoder per frame and decodes only the mCropRect area of the rotated
        // buffer; an empty or null result means no code was found.
        public String decode(Camera.Size size, byte[] rotatedData) {

            ZBarDecoder zBarDecoder = new ZBarDecoder();
            return zBarDecoder.decodeCrop(rotatedData, size.width, size.height,
                    mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());

        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // Reschedules focusing 200 ms after each focus attempt, whether or not it succeeded.
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 200);
        }
    };

    private void initCrop() {
        // x and y are read swapped because the frames are rotated a quarter turn before decoding.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The status bar height is taken off the window y, so the top is measured from the area
        // below the status bar.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection, then converts it
     * to pixels. Any failure returns 0, so the crop top is not shifted.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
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
        // A lookup counts as successful only when the response passes isZeroZero and has at least
        // one row. An empty row list goes to the invalid-barcode branch.
        if (query.isZeroZero() && query.getRows().size() > 0) {

            List<BillByBarCode.Row> rows = query.getRows();
            // Several matching rows open OrgSelect for a choice; exactly one opens UtilityDetail
            // directly. POPSELF is posted before the new fragment in both cases.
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
            scanResult.setText("无效的账单条码!");
            // Leaves the error message visible for 3000 ms before scanning resumes.
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    restartScan();
                }
            }, 3000);

        }

    }

    @Subscribe
    public void onQueryFail(RetrofitError error) {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        scanResult.setText("查询失败");
        Log.w(getClass().getSimpleName(), "查询失败：" + error.getMessage());
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                restartScan();
            }
        }, 3000);
    }
}
