/*
 * Runs an APK download as a started service. onCreate posts a progress notification; onStart reads
 * the url extra, picks a file in the public Downloads directory and runs an HttpDownAsynTask.
 * Progress callbacks broadcast the percentage under SEND_ACTION and redraw the notification. On
 * success the service marks isDownloaded and launches installation; on failure it just clears the
 * notification. Every ending path shown cancels the notification and stops the service.
 */
package com.norrano.beauty.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.synenia.tools.net.http.HttpDownAsynTask;
import com.synenia.tools.utils.PackageUtils;
import com.wellevan.app.R;
import com.norrano.beauty.utils.MessageUtil;

import java.io.File;

public class AppUpdateService extends Service {

	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews viewRmt;
	/**
	 * Every notify and cancel call uses id 0, so each update replaces the same entry in the status
	 * bar.
	 */
	private static final int DOWNL_NOTIFICATION_ID = 0;
	private HttpDownAsynTask mAsynDownLTask;
	/** 是否已下载 */
	public boolean isDownloaded;
	
	/**
	 * Action of the progress broadcast; receivers read the int percentage under SEND_KEY.
	 */
	public final static String SEND_ACTION = "com.seldevo.hbdpurse.updateProgress";
	public final static String SEND_KEY = "UpdateProgress";
	
	

	@Override
	public void onCreate() {
		super.onCreate();
		// The notification and its views are built here so that onStart and the task callbacks can
		// update or cancel them later.
		initNotification();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no url, so the service clears its notification and stops at once.
		if (intent == null) {
			notificationManager.cancel(DOWNL_NOTIFICATION_ID);
			stopSelf();
			return;
		}
		String url = intent.getStringExtra("url");
		// Computing the path also deletes any APK already there; a null result means external
		// storage is not mounted.
		String saveUrl = getSaveUrl();
		if (saveUrl != null) {
			initDownloadTask(url, saveUrl);
			// onStart returns right away; the task's callbacks decide when the service stops.
			mAsynDownLTask.execute();
		}else{
			MessageUtil.showToast(this, "未发现SD卡，下载失败！");
			notificationManager.cancel(DOWNL_NOTIFICATION_ID);
			stopSelf();
		}
	}

	private void initDownloadTask(String url, String saveUrl) {
		// The anonymous subclass ties the download's callbacks to this service's notification and
		// lifecycle.
		mAsynDownLTask = new HttpDownAsynTask(AppUpdateService.this, url,
				saveUrl) {
			@Override
			public void onSuccess(File saveFile) {
				// It is set before installing, so progress callbacks that arrive later no longer
				// redraw the notification.
				isDownloaded = true;
				PackageUtils.installNormal(AppUpdateService.this,
						saveFile.getAbsolutePath());
				notificationManager.cancel(DOWNL_NOTIFICATION_ID);
				AppUpdateService.this.stopSelf();	
			}
			
			
			@Override
			public void onProgressChange(long totalSize, long downloadedSize,
					int progress) {
				// Once isDownloaded is true, progress values are dropped.
				if (!isDownloaded) {
					updateProgress(progress);
				}
			
			}

			@Override
			public void onException(int errorCode) {
				// errorCode is not examined, so every failure ends the same way: no notification
				// and a stopped service.
				notificationManager.cancel(DOWNL_NOTIFICATION_ID);
				AppUpdateService.this.stopSelf();
			}
		};
	}

	/**
	 * 发送更新进度的广播
	 * @param progress
	 */
	private void updateProgress(int progress){
		Intent i= new Intent(SEND_ACTION);
		i.putExtra(SEND_KEY, progress);
		sendBroadcast(i);
		
		// The maximum is 100, so progress is read as a percentage: 42 fills 42 of 100 and the text
		// shows 42%.
		viewRmt.setProgressBar(R.id.pb_notific_downl_dl, 100, progress, false);
		viewRmt.setTextViewText(R.id.tv_notific_downl_progress, "下载"+progress+"%");
		// Reassigning contentView and notifying again under the same id redraws the existing
		// entry.
		notification.contentView = viewRmt;
		notificationManager.notify(DOWNL_NOTIFICATION_ID, notification);
	}
	/**
	 * 初始化通知栏
	 */
	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon, ticker text and timestamp are given through the Notification constructor.
		notification = new Notification(R.drawable.ic_launcher, "医源美容下载中...",
				System.currentTimeMillis());
		viewRmt = new RemoteViews(getPackageName(),
				R.layout.ly_notification_download);
		viewRmt.setImageViewResource(R.id.iv_notific_download_img,
				R.drawable.ic_launcher);
		viewRmt.setProgressBar(R.id.pb_notific_downl_dl, 100, 0, false);
		viewRmt.setTextViewText(R.id.tv_notific_downl_progress, "下载0%");
		// DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
		notification.defaults=Notification.DEFAULT_ALL;
		notification.audioStreamType= -1; 
		notification.contentView = viewRmt;
		// It is posted at creation, before any download starts, and shows 0%.
		notificationManager.notify(DOWNL_NOTIFICATION_ID, notification);
	}

	private String getSaveUrl() {
		String res = null;
		// Only the mounted state counts as available; any other state leaves res null, which
		// onStart reports as a missing SD card.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File mPath = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// The name is always the same, so every download targets <Downloads>/HBDPurse.apk.
			res = mPath.getAbsolutePath() + File.separator + "HBDPurse.apk";
			File saveFile = new File(res);
			if (saveFile.exists()) {
				// A file left from an earlier run is removed before the path is returned.
				saveFile.delete(); 
			}
		} 
		return res;
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service works only when started.
		return null;
	}

}
