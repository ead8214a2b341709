package com.pelvania.utils.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

/**
 * 用 zxing 生成二维码、条形码图片
 */
public class QRCodeEncoder {
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	/** 在当前线程里依次生成各个码图，结果通过 whenEncode 回调 */
	public void requestBarcode(ArrayList<FormatRequest> requestList, EncodeThread.WhenEncode whenEncode) {
		new EncodeThread(requestList, whenEncode).doEncode();
	}

	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight)
			throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, desiredWidth, desiredHeight);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
