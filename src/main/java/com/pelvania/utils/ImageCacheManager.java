package com.pelvania.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageCacheManager {

	/**
	 * Universal Image Loader 的配置，磁盘缓存放在 jy/Cache/ 下（GlobalUtils.ClearBuff 清除的目录）
	 */
	public static ImageLoaderConfiguration getImageConfig(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "jy/Cache/img/uilcache");
		return new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.build();
	}
}
