package com.norrano.beauty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存。文件放在调用方随后读取的位置：有 SD 卡时为 SD 卡的 beautymi/cache/ 下，否则为
 * getCacheDir() 之后直接接文件名。
 */
public class BitmapUtils {

	public static void saveImg(Context context, Bitmap bitmap, String fileName) {
		File file;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory().toString() + "/beautymi/cache/" + fileName);
		} else {
			file = new File(context.getCacheDir() + fileName);
		}
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Log.e("BitmapUtils", "保存图片失败: " + file, e);
		}
	}
}
