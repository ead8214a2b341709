/*
 * Static helpers that decode URIs, files, streams and resources into Bitmaps, mostly with
 * purgeable options from getPurgOption. Many paths finish in convert2PurgBmp, which PNG-encodes a
 * bitmap, recycles the source and decodes a purgeable copy. Results can be kept in static HashMaps
 * keyed by resource id, by id plus size, or by body id, for the life of the process. Callers
 * therefore share cached bitmaps; recycling one leaves a recycled entry behind, which the resource
 * lookups detect with isRecycled() and decode again.
 */
package com.pelvania.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.util.FloatMath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * @description 解码各种类型到Bitmap的功能类
 */
public class BitmapDecoder {

	static HashMap<Uri, Bitmap> hashMapUriBmp = new HashMap<Uri, Bitmap>();
	/**
	 * Turns on anti-aliasing and bitmap filtering so that the matrix drawing in
	 * decodeFitScreenMatrixBmpFromUri is smoothed.
	 */
	static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Holds only the most recent Options built by getPurgOption; every call replaces it.
	 */
	static BitmapFactory.Options options;
	/**
	 * One shared ARGB_8888 bitmap, created on the first getMutableBmp call.
	 */
	static Bitmap mutableBmp;
	/** 图片缓存 */
	static HashMap<Integer, Bitmap> resBmpCache = new HashMap<Integer, Bitmap>();
	/**
	 * Filled only by cloneBitmap, keyed by bodyId.
	 */
	static HashMap<Integer, Bitmap> bodyBmpCache = new HashMap<Integer, Bitmap>();
	/** 缩放后的资源图片缓存，按资源id和尺寸 */
	static HashMap<String, Bitmap> scaledBmpCache = new HashMap<String, Bitmap>();

	/**
	 * @description BitmapFactory.Options的属性，inPurgeable当原始信息由于内存紧张需要释放时，
	 *              底层将Bitmap解码成压缩格式存储，内存消耗降低，需要时再解码。
	 */
	public static BitmapFactory.Options getPurgOption() {
		// A fresh instance is built on each call, so each caller gets its own Options even though
		// the static field is overwritten.
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = false;
		return options;
	}

	/**
	 * @description 将uri解码的位图按matrix绘制到指定大小的画布上
	 */
	static public Bitmap decodeFitScreenMatrixBmpFromUri(Context context,
			Uri uri, Matrix matrix, int destWidth, int destHeight) {
		Bitmap resBmp = null;
		Bitmap desBmp = null;
		Canvas canvas = null;
		Bitmap purgBmp = null;

		resBmp = decodeUri(context, uri);
		// A failed decode gives null here, and no canvas is allocated.
		if (resBmp == null) {
			return null;
		}
		// Anything the matrix places outside destWidth x destHeight is clipped, and uncovered
		// areas stay transparent.
		desBmp = Bitmap.createBitmap(destWidth, destHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(desBmp);
		canvas.setDrawFilter(drawFilter);
		canvas.drawBitmap(resBmp, matrix, null);
		// The source is only needed for drawing, so it is recycled straight after.
		resBmp.recycle();

		// convert2PurgBmp recycles desBmp, so only the returned copy stays valid.
		purgBmp = convert2PurgBmp(desBmp);

		return purgBmp;
	}

	public static Bitmap decodeFile(File file) {
		Bitmap bmp = null;
		BitmapFactory.Options options = getPurgOption();
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			// On an IOException, bmp stays null and the trace is printed.
			bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
					options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (bmp);
	}

	public static Bitmap decodeFileInputStream(InputStream inStream) {
		Bitmap bmp = null;
		BitmapFactory.Options options = getPurgOption();
		try {
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
					options);
			// The stream the caller passed in is closed here once the decode has run.
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (bmp);
	}

	/**
	 * @description uri解码成Bitmap
	 */
	public static Bitmap decodeUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		ContentResolver resolver = null;
		InputStream inStream = null;
		int imgWidth = 0;
		int imgHeight = 0;

		int streamAva = 0;

		resolver = context.getContentResolver();
		options = new BitmapFactory.Options();
		// First pass reads only the size into outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;

		try {
			inStream = resolver.openInputStream(uri);
			streamAva = inStream.available();
			BitmapFactory.decodeStream(inStream, null, options);
			inStream.close();
			imgWidth = options.outWidth;
			imgHeight = options.outHeight;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 图片像素或数据过大时按比例缩小解码
		if (imgWidth * imgHeight > 12000000 || streamAva > 5767168) {
			return decodeUriScaled(context, uri);
		}

		options = getPurgOption();
		try {
			inStream = resolver.openInputStream(uri);
			// available() 常小于整个图片，读到流尾为止
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = inStream.read(buffer)) != -1;) {
				bos.write(buffer, 0, n);
			}
			inStream.close();
			buffer = bos.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
					options);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bitmap = decodeUriScaled(context, uri);
		}

		return bitmap;
	}

	/**
	 * Opens the URI twice: once to read the size and once to decode with a sample size. Either
	 * open failing returns null.
	 */
	public static Bitmap decodeUriScaled(Context context, Uri uri) {
		InputStream inStream = null;
		BitmapFactory.Options options = null;
		int imgWidth = 0;
		int imgHeight = 0;
		int scale = 1;
		ContentResolver resolver = null;

		resolver = context.getContentResolver();
		try {
			inStream = resolver.openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inStream, null, options);
		try {
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgWidth = options.outWidth;
		imgHeight = options.outHeight;
		// 采样率使解码后的像素数约为480000
		scale = (int) android.util.FloatMath.sqrt((imgWidth * imgHeight)
				/ 480000.0f);
		// Images under 480000 pixels give a square root below 1, which truncates to 0; for example
		// 400x300 gives sqrt(0.25) = 0.5. That is raised to 1, meaning no subsampling.
		if (scale == 0) {
			scale = 1;
		}

		try {
			inStream = resolver.openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// The same Options object is reused, now for a real decode.
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap tmp = BitmapFactory.decodeStream(inStream, null, options);
		try {
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A null tmp from a failed decode passes through convert2PurgBmp as null.
		return convert2PurgBmp(tmp);
	}

	public static Bitmap decodeFile(String filePath) {
		Bitmap bmp = null;
		BitmapFactory.Options options = getPurgOption();
		try {
			FileInputStream fis = new FileInputStream(filePath);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
					options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (bmp);
	}

	/**
	 * @description 资源解码
	 */
	public static Bitmap decodeResource(Context context, int id) {
		BitmapFactory.Options options = null;
		byte[] buffer = null;
		// A cached entry that has been recycled counts as missing and is decoded again.
		Bitmap resBitmap = resBmpCache.get(id);

		if (resBitmap == null || resBitmap.isRecycled()) {
			options = getPurgOption();
			// openRawResource returns the file's raw bytes, so the decode applies no density
			// scaling.
			InputStream inStream = context.getResources().openRawResource(id);

			try {
				buffer = new byte[inStream.available()];
				inStream.read(buffer);
				inStream.close();
				resBitmap = BitmapFactory.decodeByteArray(buffer, 0,
						buffer.length, options);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Only successful decodes are cached, so a failed id is retried on the next call.
			if (resBitmap != null) {
				resBmpCache.put(id, resBitmap);
			}
		}
		return resBitmap;
	}

	public static Bitmap scale(Bitmap s, int width, int height) {
		return Bitmap.createScaledBitmap(s, width, height, true);
	}

	public static Bitmap decodeScaledResource(Context context, int id,
			int width, int height) {
		// Example: id 7 scaled to 100x50 gives the key "7:100x50".
		String key = id + ":" + width + "x" + height;
		Bitmap bitmap = scaledBmpCache.get(key);

		if (bitmap == null || bitmap.isRecycled()) {
			resBmpCache.remove(id); // 重新解码原图，不回收别处仍在用的缓存位图
			// decodeResource caches this fresh bitmap again. After it is recycled below, that
			// entry reads as recycled and is decoded again on the next lookup.
			Bitmap resBmp = decodeResource(context, id);
			bitmap = scale(resBmp, width, height);
			if (bitmap != resBmp) { // 尺寸相同时scale返回原图，由convert2PurgBmp回收
				resBmp.recycle();
			}
			// convert2PurgBmp recycles bitmap. This is why resBmp must not be recycled separately
			// when scale returned the same object.
			bitmap = convert2PurgBmp(bitmap);
			scaledBmpCache.put(key, bitmap);
		}

		return bitmap;
	}

	/**
	 * @description 复制位图并按bodyId缓存
	 */
	public static Bitmap cloneBitmap(int bodyId, Bitmap originBmp) {
		// Unlike the resource caches, a hit here is returned without an isRecycled() check, and
		// originBmp is then ignored.
		Bitmap bodyBmp = bodyBmpCache.get(bodyId);
		if (bodyBmp == null) {
			// Copies as immutable with the source's config, so the caller's originBmp is left
			// untouched.
			Bitmap cloneBmp = originBmp.copy(originBmp.getConfig(), false);
			bodyBmp = convert2PurgBmp(cloneBmp);
			cloneBmp.recycle();
			bodyBmpCache.put(bodyId, bodyBmp);
		}
		return bodyBmp;
	}

	/**
	 * @description 转化为可释放策略位图
	 * @param srcBmp
	 *            经过解码的原始位图
	 * @return purgBmp 可释放位图，经PNG压缩后重新解码
	 */
	public static Bitmap convert2PurgBmp(Bitmap srcBmp) {
		Bitmap purgBmp = null;
		if (srcBmp == null) {
			return purgBmp;
		}

		byte[] data = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect. The caller's srcBmp is recycled
		// right after this and must not be used again.
		srcBmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		srcBmp.recycle();

		data = bos.toByteArray();
		BitmapFactory.Options options = getPurgOption();
		purgBmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return purgBmp;
	}

	/**
	 * Reads only the bounds, so no pixels are allocated. Calling both this and
	 * getResDrawableHeight decodes the header twice.
	 */
	public static int getResDrawableWidth(Context context, int resId) {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(),
				resId, bfo);

		return bfo.outWidth;
	}

	public static int getResDrawableHeight(Context context, int resId) {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(),
				resId, bfo);

		return bfo.outHeight;
	}

	/**
	 * Shares resBmpCache with decodeResource, so either method can return a bitmap the other
	 * decoded for the same id.
	 */
	public static Bitmap decodeResourceTool(Context context, int id) {
		Bitmap resBitmap = resBmpCache.get(id);
		BitmapFactory.Options options = null;

		if (resBitmap == null || resBitmap.isRecycled()) {
			options = getPurgOption();
			resBitmap = BitmapFactory.decodeResource(context.getResources(),
					id, options);
			if (resBitmap != null) {
				resBmpCache.put(id, resBitmap);
			}
		}

		return resBitmap;
	}

	/**
	 * @description 获取可变位图
	 */
	public static Bitmap getMutableBmp(int width, int height) {
		Bitmap bitmap = null;

		// Once created, the same bitmap is returned whatever size is asked for. For example,
		// getMutableBmp(100,100) followed by getMutableBmp(200,200) returns the 100x100 bitmap
		// both times.
		if (mutableBmp != null) {
			bitmap = mutableBmp;
		} else {
			mutableBmp = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap = mutableBmp;
		}

		return bitmap;
	}
}
