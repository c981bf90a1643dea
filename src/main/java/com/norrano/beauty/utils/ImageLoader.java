package com.norrano.beauty.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 异步加载网络图片到 ImageView（由应用初始化的 Universal Image Loader 完成）
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * hasTaskRunning 是调用页面的任务标记，加载总是异步进行，与它无关。
	 */
	public void DisplayImage(String url, ImageView imageView, boolean hasTaskRunning) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}
}
