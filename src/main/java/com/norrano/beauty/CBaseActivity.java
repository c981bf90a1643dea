/*
 * Base activity that, in onCreate, keeps itself as mContext, initializes SPUtilsYiyuan with it,
 * creates an AsyncHttpClient and takes the shared ImageLoader and SPUtil instances. It then calls
 * the subclass hooks initView, initData and setListener in that order.
 */
package com.norrano.beauty;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.utils.SPUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;

public abstract class CBaseActivity extends FragmentActivity {
	protected Context mContext;
	protected AsyncHttpClient asyncHttpClient;
	protected ImageLoader imageLoader;
	protected SPUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		SPUtilsYiyuan.init(mContext);
		asyncHttpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		spUtil = SPUtil.getInstance();
		// The fields above are set before the hooks run, so the hooks can use them.
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void initData();
}
