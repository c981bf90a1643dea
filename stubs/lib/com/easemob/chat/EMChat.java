// Stand-in for the Easemob chat SDK's entry point (the SDK is not served): holds the app's context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	/** Starts the SDK in a new app process: nobody is signed in and there are no conversations. */
	public void init(Context context) {
		appContext = context.getApplicationContext();
		EMChatManager.getInstance().reset();
	}

	public Context getAppContext() {
		return appContext;
	}

	/** The stand-in broadcasts new messages from the start, so there is nothing to wait for. */
	public void setAppInited() {
	}
}
