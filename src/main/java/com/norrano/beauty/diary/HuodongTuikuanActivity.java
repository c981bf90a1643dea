/*
 * Submits a refund request for one plan. The bundle under "planId" supplies the plan id and its
 * display name, the user must enter a non-blank reason, and a background task posts it with the
 * stored token and uuid. The server's message is shown either way, and the page closes unless the
 * reply's state is "0".
 */
package com.norrano.beauty.diary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 申请退款：已支付的方案（或名医活动的报名）写明原因后提交，方案随即变为退款中
 */
public class HuodongTuikuanActivity extends BaseActivity implements View.OnClickListener {
	private int planId;
	private EditText et_liuyan;
	private Dialog mDialog;
	private String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.huodong_tuikuan;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("申请退款");
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// Both planId and planname live in the bundle stored under the "planId" extra; a missing
		// bundle throws here.
		Bundle bundle = getIntent().getBundleExtra("planId");
		planId = bundle.getInt("planId");
		((TextView) findViewById(R.id.tv_plan)).setText(bundle.getString("planname"));
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		findViewById(R.id.tv_sub).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.tv_sub:
			// Trimmed, so a reason of only spaces counts as empty and is not sent.
			String reason = et_liuyan.getText().toString().trim();
			if (reason.equals("")) {
				Toast.makeText(this, "请填写退款原因", Toast.LENGTH_SHORT).show();
				break;
			}
			// The reason is the task's single argument and is read back as reason[0].
			new RefundTask(this).execute(reason);
			break;
		}
	}

	class RefundTask extends AsyncTask<String, Integer, Integer> {
		private Context context;

		RefundTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The content is set after show so the alert's own layout does not override the
			// loading view.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(String... reason) {
			SPUtilsYiyuan.init(HuodongTuikuanActivity.this);
			StringBuffer params = new StringBuffer();
			try {
				// The token and reason are URL-encoded as UTF-8, so spaces and Chinese text
				// survive the form body; "too expensive" becomes "too+expensive". The numeric
				// fields need no encoding.
				params.append("token=").append(URLEncoder.encode(SPUtilsYiyuan.getString("token", ""), "UTF-8"))
						.append("&uuid=").append(SPUtilsYiyuan.getInt("uuid", 0))
						.append("&planId=").append(planId)
						.append("&reason=").append(URLEncoder.encode(reason[0], "UTF-8"));
			} catch (Exception e) {
				// UTF-8 is always supported
			}
			result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/plan/refund", params.toString());
			// The returned code is unused; onPostExecute reads result_json.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Closed before parsing, so the dialog goes away even when the reply is unreadable.
			mDialog.cancel();
			try {
				JSONObject obj = new JSONObject(result_json);
				Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				// A state of "0" keeps the page open so the user can edit and resend; any other
				// state closes it.
				if (!obj.getString("state").equals("0")) {
					finish();
				}
			} catch (Exception e) {
				// Raised when the reply is not JSON or lacks msg or state.
				Toast.makeText(context, "请求出错", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
