/*
 * Shows a pre-surgery summary for one appointment: project, stage, doctor, hospital and surgery
 * date. initView binds the views, reads appId from the tagappId Bundle when there is one, and
 * starts UpdateDataTask. That task shows a loading dialog, requests the summary with the stored
 * token, uuid and appId, and fills the views on the main thread. TemplateTwoActivity reuses all of
 * this and changes only the layout, so the view ids used here must exist in both layouts. The two
 * nested adapter classes are empty.
 */
package com.norrano.beauty.shuhouac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 术后模板一：术前的项目概况（项目、阶段、医生、医院、手术日期）
 */
public class TemplateOneActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private RelativeLayout rl_container;
	private ImageView iv_left;
	private TextView tv_template_one_project_name;	//项目
	private TextView jieduan;						//阶段
	private TextView tv_template_doctor_name;		//医生
	private TextView hospitalName;					//医院
	private TextView tv_shuhou_date;				//手术日期
	private Dialog mDialog;
	/**
	 * Stays 0 when the intent has no tagappId extra, and 0 is then sent as the appId.
	 */
	private int appId;		//传过来的appId
	String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.moban_one;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("我的术后管理");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_template_one_project_name = (TextView) findViewById(R.id.tv_template_one_project_name);
		jieduan = (TextView) findViewById(R.id.jieduan);
		tv_template_doctor_name = (TextView) findViewById(R.id.tv_template_doctor_name);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		tv_shuhou_date = (TextView) findViewById(R.id.tv_shuhou_date);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras is checked first, so an intent with no extras leaves appId at 0 instead of
		// reaching the nested lookup.
		if (bundle != null && bundle.containsKey("tagappId")) {
			appId = intent.getBundleExtra("tagappId").getInt("appId");
		}
		SPUtilsYiyuan.init(this);
		new UpdateDataTask(this).execute();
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
	 * 加载项目概况
	 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		UpdateDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			// For example, the query is token=abc&uuid=7&appId=3.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("appId").append("=").append(appId);
			result_json = HttpUtils.getJsonContent("https://api.clinic.example/interface/surgery/appTplOne", params2.toString());
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				JSONObject jsonObject = new JSONObject(result_json);
				// State "0" toasts the server's msg and leaves the views as laid out.
				if (jsonObject.getString("state").equals("0")) {
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} else {
					JSONObject data = jsonObject.getJSONObject("data");
					tv_template_one_project_name.setText(data.getString("projectName"));
					jieduan.setText(data.getString("stage"));
					tv_template_doctor_name.setText(data.getString("doctorName"));
					hospitalName.setText(data.getString("hospitalName"));
					// surgeryTime is a string of epoch seconds; multiplying by 1000 gives
					// milliseconds, so "1500000000" becomes 1500000000000 ms, formatted as
					// yyyy-MM-dd in the device time zone.
					long time = Long.parseLong(data.getString("surgeryTime"));
					tv_shuhou_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000L)));
				}
			} catch (Exception e) {
				Log.e("模板一的异常是", e + "");
				Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
			}
			// Reached after success, refusal and parse failure alike, so the loading dialog is
			// dismissed once any reply has been handled.
			mDialog.cancel();
		}
	}

	/**
	 * 推荐医生列表的适配器（其他模板以此类型声明字段）
	 */
	class RecommendDoctorAdapter {
	}

	/**
	 * 缺陷分析列表的适配器（其他模板和下单页以此类型声明字段）
	 */
	class QueXianFenXiAdapter {
	}
}
