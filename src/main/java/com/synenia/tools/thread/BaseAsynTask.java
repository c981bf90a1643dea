/*
 * Base for tasks run by DefaultThreadPool: execute submits the task and records it in the pool's
 * request list, and run, which subclasses call last, removes it from that list.
 */
package com.synenia.tools.thread;

import android.content.Context;

public abstract class BaseAsynTask implements Runnable {
	protected Context context;
	protected Result result;
	private String threadGroupName;
	protected boolean isCancel = false;
	protected boolean isDone = false;
	
	public void setThreadGroupName(String threadGroupName){
		this.threadGroupName = threadGroupName;
	}
	
	public String threadGroupName(){
		return this.threadGroupName;
	} 
	
	public void run() {
		DefaultThreadPool.getInstance().getRequestList().remove(this);
	};

	public void execute() {
		DefaultThreadPool.getInstance().execute(this);
	}

	public boolean isDone() {
		return isDone;
	}
	
	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * Only removes the task from the list and sets the flag that subclasses check; a running
	 * thread is not interrupted.
	 */
	public void cancel() {
		if(!isCancel())
			DefaultThreadPool.getInstance().getRequestList().remove(this);
		isCancel = true;
	}
}
