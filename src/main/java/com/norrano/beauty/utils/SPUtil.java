package com.norrano.beauty.utils;

/**
 * 偏好工具的单例入口
 */
public class SPUtil {
	private static SPUtil instance;

	private SPUtil() {
	}

	public static synchronized SPUtil getInstance() {
		if (instance == null) {
			instance = new SPUtil();
		}
		return instance;
	}
}
