package com.norrano.beauty.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等本地偏好（token、uuid、uid、uType、nickname、username、password）。使用前先 init。
 */
public class SPUtilsYiyuan {
	private static final String NAME = "yiyuan";
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void removeShare(String key) {
		sp.edit().remove(key).commit();
	}
}
