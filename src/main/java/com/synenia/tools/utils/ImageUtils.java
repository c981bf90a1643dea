/*
 * Decodes an image file at a reduced size, in two passes. The first pass reads only the
 * dimensions, and a power-of-two sample factor is worked out from them. The second pass decodes
 * the pixels with that factor.
 */
package com.synenia.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类。
 */
public class ImageUtils {

	/**
	 * 按目标高宽缩小采样后解码图片；高或宽不大于 0 时按原尺寸解码。解码失败返回 null。
	 */
	public static Bitmap getBitmapByPath(String path, int height, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only mode allocates no pixels. It only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file leaves the dimensions at -1, so the method returns null
		// without a second decode.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options.outHeight, options.outWidth, height, width);
		// Must be reset, or the second decode would return no bitmap again.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Largest power of two that keeps both sides at or above the requested size.
	 */
	private static int calculateInSampleSize(int outHeight, int outWidth, int reqHeight, int reqWidth) {
		int inSampleSize = 1;
		if (reqHeight <= 0 || reqWidth <= 0) {
			return inSampleSize;
		}
		// For a 3000 x 4000 source and a 500 x 500 target, the factor goes 1 → 2 (1500/2000) → 4
		// (750/1000). It stops because 3000/8 = 375 < 500, so the image is decoded at 750 x 1000.
		while (outHeight / (inSampleSize * 2) >= reqHeight
				&& outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
