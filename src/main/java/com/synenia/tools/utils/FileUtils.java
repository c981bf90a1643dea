/*
 * Checks whether a path names an existing regular file; null, a missing path and a directory all
 * give false.
 */
package com.synenia.tools.utils;

import java.io.File;

/**
 * 文件工具类。
 */
public class FileUtils {

	/**
	 * 路径指向一个已存在的普通文件时返回 true。
	 */
	public static boolean isFileExist(String path) {
		return path != null && new File(path).isFile();
	}
}
