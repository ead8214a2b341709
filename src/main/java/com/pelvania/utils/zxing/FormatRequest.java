package com.pelvania.utils.zxing;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

/**
 * 一次生成码图的请求：内容、码制、期望尺寸、显示它的 ImageView，以及生成的结果
 */
public class FormatRequest {
	private BarcodeFormat format;
	private int desiredWidth;
	private int desiredHeight;
	private ImageView imageView;
	private String content;
	private Bitmap result;

	public FormatRequest(BarcodeFormat format, int desiredWidth, int desiredHeight, ImageView imageView, String content) {
		this.format = format;
		this.desiredWidth = desiredWidth;
		this.desiredHeight = desiredHeight;
		this.imageView = imageView;
		this.content = content;
	}

	public BarcodeFormat getFormat() {
		return format;
	}

	public int getDesiredWidth() {
		return desiredWidth;
	}

	public int getDesiredHeight() {
		return desiredHeight;
	}

	public String getContent() {
		return content;
	}

	public Bitmap getResult() {
		return result;
	}

	public void setResult(Bitmap result) {
		this.result = result;
	}
}
