/*
 * Base for the chat SDK setup. Building a subclass makes it the static instance returned by
 * getInstance, and onInit must then be called once. onInit switches to the application context,
 * initializes the SDK, builds the model and notifier through overridable factories, gives the
 * notifier its context and info provider, and then registers listeners.
 */
package com.norrano.beauty.chat.init;

import android.content.Context;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK帮助类的基类：在 Application 中调用一次 onInit，初始化SDK和新消息通知。
 * 子类通过 createModel、initListener、getNotificationListener、createNotifier 等定制。
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	protected Context appContext;

	protected HXSDKModel hxModel;

	protected HXNotifier notifier;

	public HXSDKHelper() {
		// Each construction overwrites the shared instance; getInstance returns null until a
		// subclass is built.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
		EMChat.getInstance().init(appContext);
		hxModel = createModel();
		notifier = createNotifier();
		notifier.init(appContext);
		notifier.setNotificationInfoProvider(getNotificationListener());
		initListener();
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	protected abstract HXSDKModel createModel();

	/** 注册SDK的监听，子类在此添加自己的 */
	protected void initListener() {
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			@Override
			public void onDisconnected(int error) {
				// Only a connection conflict reaches the hook; other disconnect errors are ignored
				// here.
				if (error == EMError.CONNECTION_CONFLICT) {
					onConnectionConflict();
				}
			}
		});
	}

	/** 通知栏内容的提供者，返回null则全部用默认 */
	protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
		return null;
	}

	public HXNotifier createNotifier() {
		return new HXNotifier();
	}

	/** 账号在别处登录 */
	protected void onConnectionConflict() {
	}
}
