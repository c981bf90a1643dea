/*
 * Shows a day's recorded feeling, read-only. The launch bundle gives the day's endTime and an
 * appId; a background task posts them with the stored token and uuid, and the reply fills six
 * rating bars, their labels and the remark. LABELS, KEYS, BARS and TEXTS are parallel arrays
 * indexed by the same feeling.
 */
package com.norrano.beauty.diary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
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
 * 查看某一天已记录的每日感觉（只读）
 */
public class FeelActivity extends BaseActivity implements View.OnClickListener {

	/** 六项感觉的 1-5 分文字：疼痛、肿胀、疤痕、化脓、出血、跳动 */
	private static final String[][] LABELS = {
			{ "没有疼痛", "轻微疼痛", "明显疼痛", "较重疼痛", "严重疼痛" },
			{ "没有肿胀", "轻微肿胀", "明显肿胀", "较重肿胀", "严重肿胀" },
			{ "没有疤痕", "疤痕很淡", "疤痕较轻", "疤痕清晰", "疤痕很重" },
			{ "没有化脓", "化脓很少", "有些化脓", "化脓较多", "化脓严重" },
			{ "没有出血", "出血很少", "有些出血", "出血较多", "出血严重" },
			{ "没有跳动", "偶尔跳动", "有些跳动", "跳动较多", "跳动频繁" } };
	/**
	 * Response keys in the same order as the LABELS rows, BARS and TEXTS; all four must keep the
	 * same length and order.
	 */
	private static final String[] KEYS = { "isPain", "isSwelling", "isScar", "isFester", "isBleeding", "isVolatility" };
	private static final int[] BARS = { R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4,
			R.id.ratingBar5, R.id.ratingBar6 };
	private static final int[] TEXTS = { R.id.tv_shuhou_service, R.id.tv_shuhou_zl_info, R.id.tv_shuhou_tiaojian,
			R.id.tv_shuhou_huanong, R.id.tv_shuhou_chuxue, R.id.tv_shuhou_ganjue };

	private TextView tv_title;
	private RelativeLayout rl_container;
	private ImageView iv_left;
	private TextView time;			//日期
	private TextView textcontent;	//说两句
	private Dialog mDialog;
	private String endTime;
	private int appId;
	String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.feel;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("每日感觉");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		textcontent = (TextView) findViewById(R.id.textcontent);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// If the bundle is missing, endTime stays null and appId stays 0, and the request is still
		// sent.
		if (bundle != null && bundle.containsKey("endTime")) {
			bundle = intent.getBundleExtra("endTime");
			endTime = bundle.getString("endTime");
			appId = bundle.getInt("appId");
		}
		time.setText(endTime);
		SPUtilsYiyuan.init(this);
		// The task reads endTime and appId from fields, so both must be set before it starts.
		new FeelTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		}
	}

	/**
	 * 加载这一天的感觉
	 */
	class FeelTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		FeelTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The content is set after show, so the alert's own layout, installed on first show,
			// does not replace the loading view.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			// Produces, for example, token=abc&uuid=7&appId=12&endTime= followed by the endTime
			// string as received.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("appId").append("=").append(appId).append("&")
					.append("endTime").append("=").append(endTime);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/diary/isRecord", params2.toString());
			// The returned code is unused; onPostExecute works from result_json.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				JSONObject jsonObject = new JSONObject(result_json);
				// A state of "0" is a failure and shows the server's msg; any other state is read
				// as success.
				if (jsonObject.getString("state").equals("0")) {
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} else {
					JSONObject data = jsonObject.getJSONObject("data");
					for (int i = 0; i < KEYS.length; i++) {
						// A score of 3 sets three stars and label index 2, the "明显" wording for
						// that feeling; a score outside 1 to 5 throws and lands in the catch.
						int value = data.getInt(KEYS[i]);
						((RatingBar) findViewById(BARS[i])).setRating(value);
						((TextView) findViewById(TEXTS[i])).setText(LABELS[i][value - 1]);
					}
					textcontent.setText(data.getString("remarks"));
				}
			} catch (Exception e) {
				// Any parse error, missing key or out-of-range score is reported as no record for
				// that day.
				Log.e("每日感觉的异常是", e + "");
				Toast.makeText(context, "这一天还没有记录感觉", Toast.LENGTH_SHORT).show();
			}
			// Runs on both paths, so the loading dialog always closes.
			mDialog.cancel();
		}
	}
}
