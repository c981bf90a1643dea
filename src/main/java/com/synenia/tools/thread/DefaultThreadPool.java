/*
 * Lazily created single pool that runs BaseAsynTask instances on a ThreadPoolExecutor whose queue
 * capacity and core and maximum thread counts come from configuration. Each submitted task is also
 * kept in a synchronized request list. A task leaves that list when it finishes, is cancelled, or
 * is dropped from a full queue. cancel walks a copy of the list and cancels either every task or
 * only those of one named group.
 */
package com.synenia.tools.thread;

import com.synenia.tools.config.ConfigKey;
import com.synenia.tools.config.ConfigParser;
import com.synenia.tools.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 系统默认的线程池
 */
public class DefaultThreadPool { 

	private static DefaultThreadPool instance = null;
	private LinkedBlockingQueue<Runnable> blockingQueue;
	/**
	 * Synchronized because pool threads remove entries while callers add them.
	 */
	private List<BaseAsynTask> requestList = Collections.synchronizedList(new ArrayList<BaseAsynTask>());
	private AbstractExecutorService pool;

	private DefaultThreadPool() {
		// If a configured value is not a decimal integer, construction fails with
		// NumberFormatException.
		int queueSize = Integer.valueOf(ConfigParser.getInstance().getValue(
				ConfigKey.TASKQUEUESIZE));
		blockingQueue = new LinkedBlockingQueue<Runnable>(queueSize);
		int corePoolSize = Integer.valueOf(ConfigParser.getInstance().getValue(
				ConfigKey.COREPOOLSIZE));
		int maxMumPoolSize = Integer.valueOf(ConfigParser.getInstance()
				.getValue(ConfigKey.MAXIMUMPOOLSIZE));
		// Threads above the core count exit after one idle second.
		long keepTime = 1l;
		// With the queue and all threads busy, the oldest queued task is dropped unrun and taken
		// off the request list here, since its run never removes it.
		pool = new ThreadPoolExecutor(corePoolSize, maxMumPoolSize, keepTime,
				TimeUnit.SECONDS, blockingQueue,
				new ThreadPoolExecutor.DiscardOldestPolicy() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
						if (!e.isShutdown()) {
							Runnable old = e.getQueue().poll();
							if (old != null) {
								requestList.remove(old);
							}
							// Retrying may be rejected again, which repeats the discard until the
							// task fits or the pool is shut down.
							e.execute(r);
						}
					}
				});
	}

	public static DefaultThreadPool getInstance() {
		if (instance == null) {
			instance = new DefaultThreadPool();
		}
		return instance;
	}

	public List<BaseAsynTask> getRequestList() {
		return requestList;
	}

	public void execute(BaseAsynTask bat) { 
		// Recorded before submission so that a task finishing at once still finds itself in the
		// list to remove.
		requestList.add(bat);
		pool.execute(bat); 
	}

	public void removeTaskFromQueue(Object obj) {
	}

	public void shutdown() {
		if (pool != null) {
			pool.shutdown();
			LogUtils.i(DefaultThreadPool.class, "DefaultThreadPool shutdown");
		}
	}

	public void shutdownRightnow() {
		if (pool != null) {
			pool.shutdownNow();
			try {
				pool.awaitTermination(1, TimeUnit.MICROSECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LogUtils.i(DefaultThreadPool.class,
					"DefaultThreadPool shutdownRightnow");
		}
	}

	public void cancel() {
		cancel(null);
	}
	
	public void cancel(String threadGroupName) {
		if (requestList.size() > 0) {
			List<BaseAsynTask> delList = new ArrayList<BaseAsynTask>();
			// Iterates over a copy because each request.cancel removes entries from requestList.
			delList.addAll(requestList);
			for (BaseAsynTask request : delList) {
				// A null group name matches every task.
				if(threadGroupName==null ||(threadGroupName!=null && threadGroupName.equals(request.threadGroupName())))
					request.cancel();
			}
			delList.clear();
			LogUtils.i(DefaultThreadPool.class,
					"DefaultThreadPool cancelRequest");
		}
	}

}
