/*
 * Base for every screen. onCreate first fetches the application object, then inflates the layout
 * from getLayoutId, and only then calls initView, so subclasses can look up views inside initView.
 * onResume records this screen as the app's foreground activity.
 */
package com.norrano.beauty;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面基类：onCreate 中先设置布局，再调用 initView。
 */
public abstract class BaseActivity extends FragmentActivity {
	protected HBDPurseApp myApp;
	/** 页面是否有任务在进行（图片加载时传入） */
	public boolean hasTaskRunning = false;
	/** 应用初始化的图片加载器 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = HBDPurseApp.getInstance();
		setContentView(getLayoutId());
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// exitApp finishes starting from the activity stored here, so the stored activity is
		// always the one resumed most recently.
		myApp.baseActivity = this;
	}

	protected abstract int getLayoutId();

	protected abstract void initView();
}
