// Stand-in for the Easemob chat SDK's manager (the SDK is not served): signs in to the chat
// service stand-in that stubs/server runs at im.chat.example; callbacks arrive on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class EMChatManager {
	static final String SERVER = "http://im.chat.example/chat/";
	private static EMChatManager instance = new EMChatManager();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	String getCurrentUser() {
		return currentUser;
	}

	public void login(final String user, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error;
				try {
					JSONObject reply = post("login", "username=" + encode(user) + "&password=" + encode(password));
					if (reply.getBoolean("ok")) {
						currentUser = user;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess();
							}
						});
						return;
					}
					error = reply.optString("error");
				} catch (Exception e) {
					error = String.valueOf(e.getMessage());
				}
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(-1, message);
					}
				});
			}
		}).start();
	}

	public void logout() {
		final String user = currentUser;
		currentUser = null;
		if (user == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					post("logout", "username=" + encode(user));
				} catch (Exception ignored) {
				}
			}
		}).start();
	}

	static String encode(String s) throws Exception {
		return URLEncoder.encode(String.valueOf(s), "UTF-8");
	}

	static JSONObject post(String call, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + call).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return new JSONObject(bos.toString("UTF-8"));
	}
}
