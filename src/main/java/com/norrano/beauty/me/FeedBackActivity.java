/*
 * Sends user feedback. Tapping the submit button starts FeedBackTask with the current text. The
 * task sends it with the stored token and uuid and keeps the reply in result_json. onPostExecute
 * then toasts the server's msg and closes the screen only when state is "1".
 */
package com.norrano.beauty.me;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_feedback;
	/**
	 * Set on the background thread and read in onPostExecute after the request returns.
	 */
	private String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.feedback_ac;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("意见反馈");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.btn_feedback:
			// Each tap starts a new task with the text as it is at that moment, so later edits do
			// not change a request already sent.
			new FeedBackTask(this, et_feedback.getText().toString()).execute();
			break;
		}
	}

	class FeedBackTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private String content;

		FeedBackTask(Context context, String content) {
			this.context = context;
			this.content = content;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/my/feedback",
					"token=" + token + "&uuid=" + uuid + "&content=" + Uri.encode(content));
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			try {
				JSONObject jo = new JSONObject(result_json);
				// The msg is shown on both success and refusal. Only state "1" closes the page, so
				// the user can edit and resend otherwise.
				Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
				if (jo.getString("state").equals("1")) {
					finish();
				}
			} catch (Exception e) {
				// A null or unparsable reply, such as one after a network error, ends here with
				// the network-check toast.
				e.printStackTrace();
				Toast.makeText(context, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
