package com.norrano.beauty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class BitmapUtils {
	/**
	 * 把图片存为PNG：有SD卡时存到 SD卡/beautymi/cache/fileName，否则存到 getCacheDir()+fileName，
	 * 与调用者读取的路径一致。
	 */
	public static void saveImg(Context context, Bitmap bitmap, String fileName) {
		File file;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory().toString() + "/beautymi/cache/" + fileName);
		} else {
			file = new File(context.getCacheDir() + fileName);
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
