/*
 * Routes image loads through one static FinalBitmap that every ImgLoader shares, so any
 * constructor's or load method's configuration applies to all later loads. getInstance keeps a
 * single instance whose first creation fixes the default caches.
 */
package com.pelvania.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.display.Displayer;

public class ImgLoader {

	private Context context;
	private static FinalBitmap fb; 
	static ImgLoader instance; 

	public static  String getImgCacheDir(Context context){
		File cacheDir= StorageUtils.getOwnCacheDirectory(context, "jy/Cache/img/imgcache");
		return cacheDir.getAbsolutePath();
	}
	/**
	 * Only the first call's context is used; later calls return the existing instance.
	 */
	public static ImgLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImgLoader(context);
		return instance;
	}

	private ImgLoader(Context context) {
		this.context = context;
		if (fb == null) {
			fb = FinalBitmap.create(context);
			fb.configBitmapLoadThreadSize(3);
			File cacheDir= StorageUtils.getOwnCacheDirectory(context, "jy/Cache/img/imgcache");	
			fb.configDiskCachePath(cacheDir.getAbsolutePath());
			// 1024*1024*8 gives an 8,388,608-byte memory cache, and the disk cache is 30 MB.
			fb.configMemoryCacheSize(1024*1024*8);
			fb.configDiskCacheSize(1024 * 1024 * 30);
		}
	}

	public ImgLoader(Context context,String cachePath)
	{
		this.context = context;
		
		if (fb == null) {
			fb = FinalBitmap.create(context); 
			
		} 
		// This runs even when fb already exists, replacing the singleton's thread count of 3 and
		// its cache path.
		fb.configBitmapLoadThreadSize(4);
		
		fb.configDiskCachePath(cachePath);

	}
	public ImgLoader(Context context,String cachePath,int maxWidth,int maxHeight)
	{
		this(context,cachePath);
		fb.configBitmapMaxWidth(maxWidth);
		fb.configBitmapMaxHeight(maxHeight);
		
	}
	/**
	 * 加载图片
	 * 
	 * @param view
	 * @param url
	 * @param loadingimg
	 */
	public void loadImg(ImageView view, String url, final int loadingimg) {
		// Both settings stay on the shared loader and also apply to later loadImgbyFb calls.
		fb.configLoadingImage(loadingimg);
		fb.configLoadfailImage(loadingimg);
		fb.display(view, url);
	}
	public void loadImg(ImageView view, String url, final int loadingimg,int width,int height) {
		fb.configLoadingImage(loadingimg);
		fb.configLoadfailImage(loadingimg);
		fb.display(view, url,width,height); 
		
	}
 
	public void loadImgManually(View view, String url,Displayer displayer)
	{
		// The displayer stays configured for every later display call.
		fb.configDisplayer(displayer);
		fb.display(view, url);
	}
	public void loadImgbyFb(View view, String url)
	{
		 
		fb.display(view, url);
	}
}
