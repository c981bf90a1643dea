/*
 * Displays a home carousel entry from the Bundle under the "url" extra. The title bar shows the
 * passed title, and a picture with a caption appears only when an image path is given. A WebView
 * then loads the passed url. WangyeTwo and WangyeThree subclass it without changes.
 */
package com.norrano.beauty.homeac;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.wellevan.app.R;

/**
 * 首页轮播图点开的网页：标题栏显示轮播的标题，下面是轮播的图片、文字（有时）和它的网页。
 * 调用方传 "url" = Bundle{url, title[, image, content]}。
 */
public class Wangye extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.wangye;
	}

	@Override
	protected void initView() {
		Bundle bundle = getIntent().getBundleExtra("url");
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText(bundle.getString("title"));
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// 图片路径相对接口主机
		if (bundle.getString("image") != null) {
			ImageLoader.getInstance().displayImage("http://api.diary-home.example/" + bundle.getString("image"),
					(ImageView) findViewById(R.id.iv_wangye_image));
			TextView tv_content = (TextView) findViewById(R.id.tv_wangye_content);
			tv_content.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tv_content.setText(bundle.getString("content"));
			tv_content.setVisibility(View.VISIBLE);
		}

		WebView webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(bundle.getString("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_iv_left_image) {
			finish();
		}
	}
}
