// stand-in: the Ping++ One SDK's pay screen (a billing service, not served). It never charges:
// the bill comes back to the caller unpaid, as a cancelled payment (result 101, code 0).
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	public static boolean SHOW_CHANNEL_WECHAT, SHOW_CHANNEL_UPMP, SHOW_CHANNEL_ALIPAY;

	public static void CallPayActivity(Activity activity, String bill, String url) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(101, new Intent().putExtra("code", 0));
		finish();
	}
}
