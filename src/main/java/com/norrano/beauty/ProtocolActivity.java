/*
 * Shows a local HTML agreement in a WebView under a title bar with a back button. title and page
 * are the two hooks a subclass overrides to show another agreement with the same layout.
 */
package com.norrano.beauty;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevan.app.R;

/**
 * 会员使用协议
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_protocol;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText(title());
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		TextView tv_left = (TextView) findViewById(R.id.title_tv_left_text);
		tv_left.setText("返回");
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView_protocol);
		// Loads the file named by page from the app's assets folder.
		webView.loadUrl("file:///android_asset/" + page());
	}

	/** 标题 */
	protected String title() {
		return getString(R.string.xieyi);
	}

	/** assets 中的协议页面 */
	protected String page() {
		return "xieyi.html";
	}

	@Override
	public void onClick(View v) {
		// Only the back text has this listener, so any click closes the screen.
		finish();
	}
}
