/*
 * Customizes the chat SDK helper so incoming messages raise app-specific notifications and a login
 * conflict signs the user out. initListener runs the base setup, then registers an event listener
 * that hands each new-message event to the notifier built by createNotifier. That notifier skips
 * silent messages and sends a status-bar notification with a foreground or background flag. It
 * posts an UnreadMsgCountEvent only in the foreground, then vibrates or plays a tone.
 * onConnectionConflict wipes stored credentials and restarts at LoginActivity.
 */
package com.norrano.beauty.chat.init;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.bean.event.UnreadMsgCountEvent;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import org.simple.eventbus.EventBus;

/**
 * SDK帮助类，处理新消息通知和账号冲突
 * 
 */
public class YYHXSDKHelper extends HXSDKHelper {
	/**
	 * Holds the instance registered with EMChatManager; it stays null until initEventListener
	 * runs.
	 */
	protected EMEventListener eventListener = null;
	@Override
	protected HXSDKModel createModel() {
		return new DefaultHXSDKModel(appContext);
	}

	@Override
	protected void initListener() {
		super.initListener();
		initEventListener();
	}

	protected void initEventListener() {
		eventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                switch (event.getEvent()) {
                    case EventNewMessage: // 普通消息
                    {
                        // For EventNewMessage the event data is the EMMessage itself; every other
                        // event type is ignored.
                        EMMessage message = (EMMessage) event.getData();
                        // 提示新消息
                        HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // 注册消息事件监听
        EMChatManager.getInstance().registerEventListener(eventListener);
	}

	/**
	 * Only the launch intent is customized here; the null and 0 returns leave the notifier's
	 * default title, icon and text.
	 */
	@Override
	protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
		// app在后台，有新消息来时，状态栏的消息提示换成自己写的
		return new HXNotifier.HXNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				//修改标题,这里使用默认
				return null;
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				//设置小图标，这里为默认
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，这里使用默认
				return null;
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				//设置点击通知栏跳转事件
				Intent intent = new Intent();
				switch (message.getChatType()) {
				case Chat:
				    intent.setClass(appContext, ChatActivityMy.class);
				    Bundle bundle = new Bundle();
				    // The sender id is parsed as an int, so a non-numeric sender name throws
				    // NumberFormatException. The uid is wrapped in a Bundle under the extra key
				    // uid, so ChatActivityMy must read a Bundle, not an int. Other chat types get
				    // an empty Intent.
				    bundle.putInt("uid", Integer.parseInt(message.getFrom()));
				    intent.putExtra("uid", bundle);
					break;

				default:
					break;
				}
				return intent;
			}
		};
	}
	
	@Override
	public HXNotifier createNotifier() {
		return new HXNotifier() {
			@Override
			public synchronized void onNewMsg(final EMMessage message) {
			    if (EMChatManager.getInstance().isSlientMessage(message)) {
			        // 设置了不提醒的消息不做提示
			        return;
			    }
				// 判断app是否在后台
				if(!EasyUtils.isAppRunningForeground(appContext)){
					// 发送通知栏提示
					sendNotification(message, false);
				}else{
				    // In the foreground the unread count is refreshed through EventBus, and the
				    // notification is still sent with the flag set to true.
				    EventBus.getDefault().post(new UnreadMsgCountEvent());
				    sendNotification(message, true);
				}
				viberateAndPlayTone(message);
			}
		};
	}

	@Override
	protected void onConnectionConflict() {
		//清空保存用户信息
		SPUtilsYiyuan.init(appContext);
        SPUtilsYiyuan.removeShare("username");
		SPUtilsYiyuan.removeShare("password");
		SPUtilsYiyuan.removeShare("token");
		SPUtilsYiyuan.removeShare("uuid");
		SPUtilsYiyuan.removeShare("uid");
		SPUtilsYiyuan.removeShare("uType");
		SPUtilsYiyuan.removeShare("nickname");
		
        EMChatManager.getInstance().logout();								//退出到登录界面
        Intent intent = new Intent(appContext, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed to drop
        // the old back stack before the login screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);					//清空原有任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						//在新任务中启动登录界面
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
	}
	
}
