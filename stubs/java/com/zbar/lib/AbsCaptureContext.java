package com.zbar.lib;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

import com.dtr.zbar.build.ZBarDecoder;
import com.pelvania.bus.BusProvider;

/*
 * Stand-in for AbsCaptureContext of the ZBar capture library (com.zbar.lib, not served; camera plus native
 * ZBar). It opens the camera while resumed, decodes its NV21 preview frames with ZBarDecoder and posts each
 * decoded text (a String) on the app's bus on the main thread; after a hit it decodes no more frames until
 * restartScan().
 */
public class AbsCaptureContext implements Camera.PreviewCallback {

    private Handler mainHandler;
    private Camera camera;
    private boolean scanning;

    public void regist(Activity activity) {
        mainHandler = new Handler(activity.getMainLooper());
    }

    public void onCreate() {
        scanning = true;
    }

    public void onResume() {
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void onPause() {
        releaseCamera();
    }

    public void onDestroy() {
        releaseCamera();
    }

    public void restartScan() {
        scanning = true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (!scanning) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        final String text = new ZBarDecoder().decodeCrop(data, size.width, size.height, 0, 0, size.width, size.height);
        if (text == null) {
            return;
        }
        scanning = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(text);
            }
        });
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
