/*
 * Lets the user fill three image slots with camera photos and hands the chosen file paths back to
 * the caller as the activity result. Paths passed in as extras "img1" to "img3" are decoded off
 * the UI thread and shown at start. A click on a slot records the target view in imgToSet and
 * opens the camera with an output file. onActivityResult decodes that file at reduced size,
 * recompresses it to imgpath, copies it to a uniquely named cache file and stores that path as the
 * slot's tag. Each tag change rebuilds the result intent.
 */
package com.pelvania.ui.frg.cardapply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.ApplyCardQuery;
import com.pelvania.ui.BusActivity;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.BitmapDecoder;
import com.pelvania.utils.ImgLoader;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.frgmt_idphoto_upload)
public class IdPhotoUpload extends BusActivity {

	@ViewById
	ImageView img1, img2, img3;
	@ViewById
	TextView tx1, tx2, tx3;
	@ViewById
	TextView reset_tx1, reset_tx2, reset_tx3;
	/**
	 * Slot the pending capture will fill. It is set on click and cleared once the camera returns
	 * OK; when it is null, addPhotoImage updates no view but still rebuilds the result.
	 */
	ImageView imgToSet;
	@ViewById
	TopBar2 topBar;

	/**
	 * Fixed scratch file that every capture is written to before being copied, so its contents
	 * last only until the next capture.
	 */
	protected String imgpath = "";

	/**
	 * Held in a field because selPicCallback reads the bitmap after getBmpFromSD has decoded it.
	 */
	Bitmap bmp;
	// 拍照的照片存储位置
	public File mCurrentPhotoFile;// 照相机拍照得到的图片
	private final static int CAMERA_REQUEST_CODE = 1;

	@AfterViews
	void calledAfterViewInjection() {
		// This must be set before any camera result arrives, since getBmpFromSD writes to imgpath.
		imgpath = ImgLoader.getImgCacheDir(this) + "/upload.jpg";
		Log.w(TAG, "----------------calledAfterViewInjection");
		topBar.setText("", "在线申请VIP卡", "");

		Intent intent = getIntent();
		String imgpath1 = intent.getStringExtra("img1");
		String imgpath2 = intent.getStringExtra("img2");
		String imgpath3 = intent.getStringExtra("img3");
		// A slot's tag holds its path, so setting it before setImgResult means a slot the user
		// never touches still returns the path it was given.
		if (imgpath1 != null) {
			img1.setTag(imgpath1);
			setImgFileInfo(imgpath1, img1);
			tx1.setText("");
		}
		if (imgpath2 != null) {
			img2.setTag(imgpath2);
			setImgFileInfo(imgpath2, img2);
			tx2.setText("");
		}
		if (imgpath3 != null) {
			img3.setTag(imgpath3);
			setImgFileInfo(imgpath3, img3);
			tx3.setText("");
		}
		setImgResult();
	}

	/**
	 * Decoding runs on a background thread so a full file does not block the UI; setImgBmp then
	 * posts the bitmap back to the UI thread to touch the view.
	 */
	@Background
	public void setImgFileInfo(String tag, ImageView img) {
		Bitmap bmp = BitmapDecoder.decodeFile(tag);
		setImgBmp(img, bmp);
	}

	@UiThread
	public void setImgBmp(ImageView img, Bitmap bmp) {
		img.setImageBitmap(bmp);
	}

	@Background
	public void doAppOrderPay(ApplyCardQuery.TblWebApplyCard singleData) {
	}

	/**
	 * The result is rebuilt once more so it reflects the current tags when the screen closes.
	 */
	@Click(R.id.ok_btn)
	public void onOkBtnClick() {
		setImgResult();
		this.finish();
	}

	@Subscribe
	public void onPopSelf(Event event) {
		if (event.id == EventEnum.POPSELF) {
			this.finish();
		}
	}

	@Click({ R.id.img1, R.id.img2, R.id.img3 })
	public void onImgClick(View view) {
		switch (view.getId()) {
		case R.id.img1:
			imgToSet = img1;
			break;
		case R.id.img2:
			imgToSet = img2;
			break;
		case R.id.img3:
			imgToSet = img3;
			break;
		}
		cameraGet();
	}

	/**
	 * Retaking works like a first click: the old path stays on the slot until a new capture
	 * replaces it.
	 */
	@Click({ R.id.reset_tx1, R.id.reset_tx2, R.id.reset_tx3 })
	public void onResetClick(View view) {
		switch (view.getId()) {
		case R.id.reset_tx1:
			imgToSet = img1;
			break;
		case R.id.reset_tx2:
			imgToSet = img2;
			break;
		case R.id.reset_tx3:
			imgToSet = img3;
			break;
		}
		cameraGet();
	}

	/**
	 * The tag set here is what setImgResult reports; the hint label is cleared when a bitmap
	 * exists and restored to the upload prompt when bmp is null.
	 */
	private void addPhotoImage(final Bitmap bmp, String dpath) {
		if (imgToSet != null) {
			imgToSet.setImageBitmap(bmp);
			imgToSet.setTag(dpath);
			AndroidKit.Toast(dpath);
			switch (imgToSet.getId()) {
			case R.id.img1:
				tx1.setText(bmp == null ? "点击上传" : "");
				break;
			case R.id.img2:
				tx2.setText(bmp == null ? "点击上传" : "");
				break;
			case R.id.img3:
				tx3.setText(bmp == null ? "点击上传" : "");
				break;
			}
		}
		setImgResult();
	}

	/**
	 * Only slots with a tag are added, so an unfilled slot is simply absent; the caller must check
	 * result code 802.
	 */
	public void setImgResult() {
		Intent data = new Intent();
		if (img1.getTag() != null) {
			data.putExtra("img1", img1.getTag().toString());
		}
		if (img2.getTag() != null) {
			data.putExtra("img2", img2.getTag().toString());
		}
		if (img3.getTag() != null) {
			data.putExtra("img3", img3.getTag().toString());
		}
		setResult(802, data);
	}

	// 调用照相机
	private void cameraGet() {
		// EXTRA_OUTPUT makes the camera write the image to mCurrentPhotoFile, which is why
		// onActivityResult reads that file rather than the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mCurrentPhotoFile = new File(getPhotoFileName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	/**
	 * The name comes from the current second, e.g. a capture at 14:05:09 gives "IMG_", the date
	 * digits, then "_140509.jpg"; the quoted IMG is literal text.
	 */
	private String getPhotoFileName() {
		String path = ImgLoader.getImgCacheDir(this);
		File mDirectory = new File(ImgLoader.getImgCacheDir(this));
		if (!mDirectory.exists()) {
			mDirectory.mkdirs();
		}
		File mDirectory1 = new File(path);
		if (!mDirectory1.exists()) {
			mDirectory1.mkdirs();
		}
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return path + "/" + dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent camera_data) {
		// Cancelled or other results go straight to super; a null file field takes the null-uri
		// branch, which only shows a failure toast.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (mCurrentPhotoFile != null) {
				getBmpFromSD(camera_data, Uri.fromFile(mCurrentPhotoFile), true);
			} else {
				getBmpFromSD(camera_data, null, true);
			}
			// Cleared so a later result cannot fill this slot without a new click.
			imgToSet = null;
		}
		super.onActivityResult(requestCode, resultCode, camera_data);
	}

	/**
	 * 处理照相机返回的事件
	 * 
	 * @param camera_data
	 * @param isCompress
	 *            是否压缩
	 * @param uri
	 */
	private void getBmpFromSD(Intent camera_data, Uri uri, boolean isCompress) {
		// selPicCallback runs only when decoding and writing both succeed, so a failed decode or
		// write leaves the slot unchanged without a message.
		boolean isok = false;
		if (uri != null) {
			bmp = decodeUriAsBitmap(uri, isCompress);
			if (bmp != null) {
				isok = SaveStream(toStream(bmp, true), imgpath);
			} else {
				isok = false;
			}
		} else {
			AndroidKit.Toast("内存不足获取图片失败\n请关闭重新打开装修监理管家再试");
		}
		if (isok) {
			selPicCallback();
		}
	}

	public void selPicCallback() {
		File mDirectory = new File(ImgLoader.getImgCacheDir(this));
		if (!mDirectory.exists()) {
			mDirectory.mkdirs();
		}
		// The copy is named by epoch milliseconds, so each capture keeps its own file while
		// imgpath is overwritten by the next one.
		String dpath = ImgLoader.getImgCacheDir(this) + "/" + (new Date()).getTime() + ".jpg";
		if (copyFile(imgpath, dpath))
			addPhotoImage(bmp, dpath);
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		// Returns true only when the source exists and the whole copy completes; a missing source
		// or any exception gives false, and try-with-resources closes both streams either way.
		int bytesum = 0;
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
						FileOutputStream fs = new FileOutputStream(newPath)) {
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				}
				return true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * With isCompress true this gives JPEG at quality 50, otherwise quality 100 through
	 * Bitmap2Bytes; getBmpFromSD always passes true.
	 */
	public static byte[] toStream(Bitmap b, boolean isCompress) {
		byte[] bs = null;
		if (isCompress) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			bs = baos.toByteArray();
		} else {
			bs = Bitmap2Bytes(b);
		}
		return bs;
	}

	protected static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	protected Bitmap decodeUriAsBitmap(Uri uri, boolean isCompress) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			if (isCompress) {
				// A sample size of 2 keeps every second pixel in each direction, so a 4000x3000
				// photo decodes to 2000x1500 and uses a quarter of the memory.
				o2.inSampleSize = 2;
			} else {
				o2.inSampleSize = 1;
			}
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 保存字节流
	 * 
	 * @param by
	 * @param fileName
	 */
	public static boolean SaveStream(byte[] by, String fileName) {
		// A null array writes nothing and returns false; otherwise any existing file at fileName
		// is overwritten.
		if (by != null) {
			try (FileOutputStream fout = new FileOutputStream(fileName)) {
				fout.write(by);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
