package com.norrano.beauty.utils;

/**
 * 头像等资源地址
 */
public class Tools {
	private static final String AVATAR_HOST = "http://api.service.example/";

	/**
	 * 用户头像地址，size 为 "middle" 或 "small"；带上当前时间，换过的头像不会取到缓存里的旧图。
	 */
	public static String genUserProfileImgUrlWithTime(String uid, String size) {
		return AVATAR_HOST + "avatar/" + uid + "_" + size + ".jpg?t=" + System.currentTimeMillis();
	}
}
