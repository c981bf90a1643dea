package com.synenia.tools.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Http 工具类。
 */
public class HttpUtils {

	/**
	 * 按 UTF-8 进行 URL 编码；null 按空字符串处理。
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
			throw new IllegalStateException(e);
		}
	}
}
