/*
 * Supplies Universal Image Loader defaults: an icon size scaled by screen density, and display
 * options that use a single drawable for every placeholder case.
 */
package com.garlanor.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageOptionsFactory {

	/**
	 * 获取默认的图标尺寸(像素)。 
	 */
	public static int getDefaultIconSize() {
		float d = AppConfig.getFloat("density");
		// 56 units times density, rounded to the nearest pixel; at density 1.5 this gives
		// (int)(84.0 + 0.5) = 84.
		return (int)(56.0f * d + 0.5f);
	}

	/**
	 * 获取默认配置项。
	 */
	public static DisplayImageOptions buildImageOptions(int drawableId){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(drawableId) // 在下载中显示的图片
		.showImageForEmptyUri(drawableId) // 对于空URI显示的图片
		.showImageOnFail(drawableId) // 加载时发生错误的图片
		.cacheInMemory(true) // 是否在缓存中缓存图片
		.cacheOnDisk(true) // 是否在磁盘上缓存图片
		.considerExifParams(true) // 指示识别图像旋转的需求
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置位图配置，默认使用ARGB_8888
		.build();
	}
}
