/*
 * Opens the system installer for an APK file, after checking that the path exists and names a
 * non-empty file.
 */
package com.synenia.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 应用包工具类。
 */
public class PackageUtils {

	/**
	 * 调用系统安装界面安装 apk；文件不存在或为空时返回 false。
	 */
	public static boolean installNormal(Context context, String apkPath) {
		if (apkPath == null) {
			return false;
		}
		File file = new File(apkPath);
		// Directories, missing paths and zero-length files are all refused before any Intent is
		// built.
		if (!file.isFile() || file.length() <= 0) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type is what makes the system route the file to the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Lets a non-Activity Context, such as the application context, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// True only means the installer was launched. The result of the install is not known here.
		return true;
	}
}
