// stand-in: the com.king.photo picker's file helper (saves a camera photo to a file)
package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/** Saves the bitmap as name.jpg (on the SD card when mounted, else in the app's cache) and returns its path. */
	public static String saveBitmap(Bitmap bm, String name) {
		File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? new File(Environment.getExternalStorageDirectory(), "beautymi/photo")
				: new File(Res.context.getCacheDir(), "photo");
		File file = new File(dir, name + ".jpg");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Log.e("FileUtils", "保存图片失败: " + file, e);
		}
		return file.getPath();
	}
}
