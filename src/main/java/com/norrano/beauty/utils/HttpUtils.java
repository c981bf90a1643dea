package com.norrano.beauty.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 访问后台接口。在后台线程调用，阻塞直到返回。
 */
public class HttpUtils {

	/**
	 * 以表单方式 POST formBody（k=v&k=v），返回响应正文；网络失败时返回 null。
	 */
	public static String getJsonContent(String url, String formBody) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(formBody.getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (Exception e) {
			Log.e("HttpUtils", url + " 请求失败", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 读取响应正文（出错时为错误正文），按 UTF-8 解码 */
	static String readBody(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
