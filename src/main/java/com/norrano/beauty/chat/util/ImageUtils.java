/*
 * Maps a received thumbnail's address to its file in the SDK's image directory.
 */
package com.norrano.beauty.chat.util;

import com.easemob.util.PathUtil;

import java.io.File;

/**
 * 聊天图片的本地路径
 */
public class ImageUtils {
	/** 收到的图片的缩略图在本地的路径：SDK把它存在图片目录下，文件名为"th"加缩略图地址的最后一段 */
	public static String getThumbnailImagePath(String thumbnailUrl) {
		// For "a/b/c1" the name is "c1", giving "thc1"; with no slash the whole string is kept.
		String name = thumbnailUrl.substring(thumbnailUrl.lastIndexOf("/") + 1);
		return new File(PathUtil.getInstance().getImagePath(), "th" + name).getPath();
	}
}
