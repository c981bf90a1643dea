// stand-in: the Ping++ payment SDK's PaymentActivity (a billing service, not served), which the
// app reaches through its manifest alias <package>.wxapi.WXPayEntryActivity. It takes the charge
// that the app's server made and answers the way the SDK does (pay_result, error_msg, extra_msg),
// but it reaches no WeChat or Alipay and never charges: a charge comes back "cancel", anything
// that is not a charge "fail".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	/** Gives the answer to each charge; the stand-in's own never pays. */
	public static Answer answer = new Answer();

	public static class Answer {
		public Intent answer(String charge) {
			Intent result = new Intent();
			try {
				if (!"charge".equals(new JSONObject(charge).getString("object"))) {
					throw new JSONException("not a charge");
				}
				result.putExtra("pay_result", "cancel");
				result.putExtra("error_msg", "user_cancelled");
			} catch (JSONException e) {
				result.putExtra("pay_result", "fail");
				result.putExtra("error_msg", "invalid_charge");
			}
			result.putExtra("extra_msg", "");
			return result;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, answer.answer(getIntent().getStringExtra(EXTRA_CHARGE)));
		finish();
	}
}
