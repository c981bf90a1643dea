// stand-in: the com.king.photo picker's photo item (a file path, and its bitmap)
package com.king.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageItem {
	private static final int THUMB_SIZE = 256;

	public String imagePath;
	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The bitmap that was set, or else one decoded from imagePath at thumbnail size (null if unreadable). */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}
}
