/*
 * Shows one project's diagnosis details. The launch bundle under "tagId" gives the projectId and a
 * provisional title. A background task fetches the details with the stored token and uuid while a
 * loading view is visible, and the reply overwrites the title and fills seven text fields.
 */
package com.norrano.beauty.finddoctor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
 * 寻医问诊：项目的诊断详情（注意事项、优缺点、治疗方式、时长、恢复时间、效果）
 */
public class FindDoctorProjectDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_saf_tips;
	private TextView tv_youdian;
	private TextView tv_quedian;
	private TextView tv_fangshi;
	private TextView tv_shichang;
	private TextView tv_xiuyang;
	private TextView tv_xiaoguo;
	public View loadingView;
	private int projectId;
	String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.find_doctor_project_details;
	}

	@Override
	protected void initView() {
		// The bundle is stored under "tagId" but carries projectId and projecttitle_forintent; a
		// missing bundle throws.
		Bundle b = getIntent().getBundleExtra("tagId");
		projectId = b.getInt("projectId");
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		// This title shows until the fetch returns, and the server's title then replaces it.
		tv_title.setText(b.getString("projecttitle_forintent"));
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		loadingView = findViewById(R.id.ll_ly_loading);
		tv_saf_tips = (TextView) findViewById(R.id.tv_saf_tips);
		tv_youdian = (TextView) findViewById(R.id.tv_youdian);
		tv_quedian = (TextView) findViewById(R.id.tv_quedian);
		tv_fangshi = (TextView) findViewById(R.id.tv_fangshi);
		tv_shichang = (TextView) findViewById(R.id.tv_shichang);
		tv_xiuyang = (TextView) findViewById(R.id.tv_xiuyang);
		tv_xiaoguo = (TextView) findViewById(R.id.tv_xiaoguo);
		// Starts once the views are bound, because onPostExecute writes straight into them.
		new UpdateDataDetailsTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_iv_left_image) {
			finish();
		}
	}

	/**
	 * 获得项目详情
	 */
	class UpdateDataDetailsTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		UpdateDataDetailsTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			// Produces, for example, token=abc&uuid=7&projectId=12, with the values appended as
			// they are.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("projectId").append("=").append(projectId);
			// The raw reply is kept in the field for onPostExecute to parse on the UI thread.
			result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/diagnosis/projectDetails", params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			try {
				// Only the data object is read and state is not checked, so a reply without data
				// throws and shows the toast.
				JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
				// Fields are set one at a time; a missing key stops the rest and leaves the fields
				// before it filled.
				tv_title.setText(jsonObject.getString("title"));
				tv_saf_tips.setText(jsonObject.getString("notes"));
				tv_youdian.setText(jsonObject.getString("advantages"));
				tv_quedian.setText(jsonObject.getString("faults"));
				tv_fangshi.setText(jsonObject.getString("treatment"));
				tv_shichang.setText(jsonObject.getString("treatmentTime"));
				tv_xiuyang.setText(jsonObject.getString("recoveryTime"));
				tv_xiaoguo.setText(jsonObject.getString("treatmentEffect"));
			} catch (Exception e) {
				Log.e("异常是：", e + "");
				Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			// Hidden on both success and failure, since the catch does not return.
			loadingView.setVisibility(View.GONE);
		}
	}
}
