package com.synenia.tools.net.http;

import android.os.Handler;
import android.os.Message;

import com.synenia.tools.thread.BaseAsynTask;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http 异步任务基类。子类设置 url、handler 和 message，并在 run 结束时调用 super.run()。
 */
public abstract class HttpAsynTask extends BaseAsynTask {

	protected String url;

	protected Handler handler;

	protected Message message;

	/**
	 * The request currently being executed, kept so cancel can abort it from another thread.
	 */
	protected volatile HttpRequestBase request;

	// 连接超时（毫秒）
	protected int connectTimeout = 10000;

	// 读取超时（毫秒）
	protected int readTimeout = 30000;

	/**
	 * Aborts a running request first, then marks the task cancelled.
	 */
	@Override
	public void cancel() {
		HttpRequestBase current = request;
		if (current != null) {
			current.abort();
		}
		super.cancel();
	}
}
