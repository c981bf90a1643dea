/*
 * Application class, created before any screen. It stores itself for getInstance, loads the shared
 * font, sets up the image loader with default settings and starts the chat SDK helper. Screens
 * then store the logged-in userInfo and the foreground baseActivity on this object.
 */
package com.norrano.beauty;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrano.beauty.chat.init.YYHXSDKHelper;
import com.norrano.beauty.model.UserInfo;

/**
 * 应用入口：全局字体、图片加载器和当前用户。
 */
public class HBDPurseApp extends Application {
	private static HBDPurseApp instance;
	/** 全局字体 */
	public static Typeface TF_CORESANS_FONT;
	/** 钱包服务登录后的用户信息 */
	public UserInfo userInfo;
	/** 当前在前台的页面 */
	public Activity baseActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		TF_CORESANS_FONT = Typeface.createFromAsset(getAssets(), "fonts/CoreSans.ttf");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 环信：初始化SDK，新消息时通知
		new YYHXSDKHelper().onInit(this);
	}

	public static HBDPurseApp getInstance() {
		return instance;
	}

	/** 关闭当前页面及其下的所有页面，退出应用 */
	public void exitApp() {
		if (baseActivity != null) {
			// finishAffinity closes this activity and every activity below it in the same task.
			baseActivity.finishAffinity();
		}
	}
}
