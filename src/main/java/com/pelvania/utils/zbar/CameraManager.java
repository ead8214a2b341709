package com.pelvania.utils.zbar;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;

/**
 * 打开后置摄像头，提供摄像头和它的预览分辨率；摄像头由调用者释放
 */
public class CameraManager {
	private Camera camera;
	private Point cameraResolution;

	public CameraManager(Context context) {
	}

	public synchronized void openDriver() throws IOException {
		if (camera != null) return;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			throw new IOException("无法打开摄像头: " + e.getMessage());
		}
		if (camera == null) throw new IOException("没有后置摄像头");
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	public Camera getCamera() {
		return camera;
	}

	/** 预览分辨率：x 为宽，y 为高（横屏方向） */
	public Point getCameraResolution() {
		return cameraResolution;
	}
}
