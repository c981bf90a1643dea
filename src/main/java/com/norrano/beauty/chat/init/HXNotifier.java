/*
 * Counts senders and messages since the last reset and turns each new non-silent message into one
 * status bar notification plus a vibration and a tone. onNewMsg is the entry point: it adds the
 * sender, bumps the count, fills each notification field from the provider or a default, and
 * reposts under one fixed id, so the newest notification replaces the old one. init must run
 * before any message arrives, because it supplies the context and the notification manager; reset
 * clears the counters and cancels the notification.
 */
package com.norrano.beauty.chat.init;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;

import java.util.HashSet;

/**
 * 新消息提醒：通知栏、振动和提示音。通知栏的标题、图标、文字和点击后打开的页面可由
 * HXNotificationInfoProvider 定制，它返回null或0的项用默认。
 */
public class HXNotifier {
	/**
	 * One id serves every notify, cancel and pending intent, so this class keeps a single
	 * notification at a time.
	 */
	protected static final int NOTIFY_ID = 341;

	protected Context appContext;

	protected NotificationManager notificationManager;

	protected HXNotificationInfoProvider notificationInfoProvider;

	/** 上次通知以来发来消息的联系人和消息条数 */
	protected HashSet<String> fromUsers = new HashSet<String>();

	protected int notificationNum = 0;

	/**
	 * Time of the last vibration and tone, in milliseconds; it starts at 0, so the first message
	 * always alerts.
	 */
	protected long lastNotifyTime;

	void init(Context context) {
		appContext = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
		notificationInfoProvider = provider;
	}

	/** 清空计数并取消通知，在用户看到消息时调用 */
	public synchronized void reset() {
		fromUsers.clear();
		notificationNum = 0;
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * Synchronized with reset so the counters are not cleared halfway through an update; a silent
	 * message changes no counter.
	 */
	public synchronized void onNewMsg(EMMessage message) {
		if (EMChatManager.getInstance().isSlientMessage(message)) {
			return;
		}
		sendNotification(message, EasyUtils.isAppRunningForeground(appContext));
		viberateAndPlayTone(message);
	}

	/** 发出通知栏提示；app在前台时不在状态栏滚动显示 */
	protected void sendNotification(EMMessage message, boolean isForeground) {
		fromUsers.add(message.getFrom());
		notificationNum++;
		HXNotificationInfoProvider p = notificationInfoProvider;
		// Each field falls back on its own, so a provider may override any subset by returning
		// null, or 0 for the icon.
		String title = p != null ? p.getTitle(message) : null;
		if (title == null) {
			title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
		}
		int icon = p != null ? p.getSmallIcon(message) : 0;
		if (icon == 0) {
			icon = appContext.getApplicationInfo().icon;
		}
		String ticker = p != null ? p.getDisplayedText(message) : null;
		if (ticker == null) {
			ticker = getMessageDigest(message);
		}
		String latest = p != null ? p.getLatestText(message, fromUsers.size(), notificationNum) : null;
		if (latest == null) {
			latest = fromUsers.size() + "个联系人，发来" + notificationNum + "条消息";
		}
		Intent intent = p != null ? p.getLaunchIntent(message) : null;
		// An intent with no component is replaced by the app's launch intent as well.
		if (intent == null || intent.getComponent() == null) {
			intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		}
		// With the fixed request code and FLAG_UPDATE_CURRENT, the earlier pending intent's extras
		// are updated instead of a second intent being made.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(appContext)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(latest)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		if (!isForeground) {
			builder.setTicker(ticker);
		}
		notificationManager.notify(NOTIFY_ID, builder.getNotification());
	}

	/** 振动并播放提示音，一秒内只提示一次，静音模式下不提示 */
	public void viberateAndPlayTone(EMMessage message) {
		long now = System.currentTimeMillis();
		// Messages within 1000 ms of the last alert are skipped; the time is recorded before the
		// silent-mode check, so a silent-mode message still starts a new window.
		if (now - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = now;
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			return;
		}
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern: wait 0 ms, vibrate 180, pause 80, vibrate 120; -1 means no repeat. Vibrate mode
		// reaches this line and vibrates without a tone.
		vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			Ringtone ringtone = RingtoneManager.getRingtone(appContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	/** 消息摘要：文字消息为其内容，其他为类型 */
	protected String getMessageDigest(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		default:
			// Every type not listed above, voice included, gets this label.
			return "[音频]";
		}
	}

	public interface HXNotificationInfoProvider {
		/** 通知栏标题 */
		String getTitle(EMMessage message);

		/** 通知栏小图标 */
		int getSmallIcon(EMMessage message);

		/** 状态栏滚动显示的文字 */
		String getDisplayedText(EMMessage message);

		/** 通知栏里的文字，fromUsersNum 个联系人发来 messageNum 条消息 */
		String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		/** 点击通知栏打开的页面 */
		Intent getLaunchIntent(EMMessage message);
	}
}
