package com.norrano.beauty.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击，结束后恢复。
 */
public class TimeCountUtil extends CountDownTimer {
	private TextView textView;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
	}

	@Override
	public void onFinish() {
		textView.setText("获取验证码");
		textView.setClickable(true);
	}
}
