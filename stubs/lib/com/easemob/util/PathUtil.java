// Stand-in for the Easemob chat SDK's storage paths (the SDK is not served).
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
	private static PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	/**
	 * Where the SDK keeps chat images: an arriving image's thumbnail is saved here as "th" plus
	 * the last part of its thumbnail URL.
	 */
	public File getImagePath() {
		File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "chat/image");
		dir.mkdirs();
		return dir;
	}
}
