/*
 * Receives a loaded bitmap together with the URL it was requested for.
 */
package com.synenia.tools.utils;

import android.graphics.Bitmap;

/**
 * 异步加载回调
 */
public interface ImageCallback {
	public void imageLoaded(Bitmap imageBitmap, String imageUrl);
}
