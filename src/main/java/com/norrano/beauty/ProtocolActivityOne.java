package com.norrano.beauty;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevan.app.R;

/**
 * 赔付协议
 */
public class ProtocolActivityOne extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_peifu;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("赔付协议");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		TextView tv_left = (TextView) findViewById(R.id.title_tv_left_text);
		tv_left.setText("返回");
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView_protocol);
		webView.loadUrl("file:///android_asset/peifu.html");
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
