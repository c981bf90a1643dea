/*
 * Runs doInBackground on a pool thread and hands its result to onPostExecute through a Handler
 * bound to the constructing thread's Looper, so the callback runs on that thread. The callback is
 * skipped if the task is cancelled before or during the background work.
 */
package com.synenia.tools.thread;

import android.os.Handler;
import android.os.Message;

import com.synenia.tools.log.LogUtils;

/**
 * 本地异步任务
 */
public abstract class NativeAsynTask extends BaseAsynTask {

	private Object result;

	private Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			onPostExecute(result);
			return false;
		}
	};
	private Handler handler = new Handler(callback);
	private Object[] params;

	public NativeAsynTask(Object... params) {
		this.params = params;
	}

	@Override
	public void run() {
		LogUtils.i(getClass(), "start run native task, use thread "
				+ Thread.currentThread().getName());
		if (!isCancel()) {
			result = doInBackground(params);
			if (!isCancel) {
				handler.sendEmptyMessage(0);
			}
		}
		super.run();
	}

	public abstract Object doInBackground(Object... params);

	public abstract void onPostExecute(Object result);
}
