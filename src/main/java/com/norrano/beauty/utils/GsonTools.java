package com.norrano.beauty.utils;

import com.google.gson.Gson;

/**
 * JSON 解析
 */
public class GsonTools {

	public static <T> T getPerson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
