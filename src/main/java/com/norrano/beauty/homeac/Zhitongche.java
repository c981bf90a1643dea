/*
 * Shows a doctor promotion page. The banner and the doctor's avatar load from the ztcinfo Bundle,
 * and the doctor's name, hospital and skills arrive later from DoctorInfoTask, which fetches them
 * in the background by docuid. The sign-up button opens YudingInfoMingYiActivity for the same
 * doctor. docuid is set in initView before the task starts, and both the task and the click
 * handler read it.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.shuhouac.YudingInfoMingYiActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.wellevan.app.R;

import org.json.JSONObject;

/**
 * 名医直通车：首页专家广告点开的活动页，显示活动大图和这位医生，报名进入名医预约。
 * 调用方传 "ztcinfo" = Bundle{docuid, ztcimg}。
 */
public class Zhitongche extends BaseActivity implements View.OnClickListener {
	/**
	 * The doctor's uid, read from the ztcinfo Bundle; the same value feeds the avatar url, the
	 * info request and the sign-up extra.
	 */
	private int docuid;
	private TextView tv_doctor_name;
	private TextView tv_doctor_yiyuan;
	private TextView tv_doctor_chanchang;

	@Override
	protected int getLayoutId() {
		return R.layout.zhitongche;
	}

	@Override
	protected void initView() {
		Bundle bundle = getIntent().getBundleExtra("ztcinfo");
		docuid = bundle.getInt("docuid");
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText("名医直通车");
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// 活动大图的路径相对接口主机
		ImageLoader.getInstance().displayImage("http://api.diary-home.example/" + bundle.getString("ztcimg"),
				(ImageView) findViewById(R.id.iv_ztc_image));
		// Tools builds the avatar url from the uid as text and the size name "middle".
		ImageLoader.getInstance().displayImage(Tools.genUserProfileImgUrlWithTime(docuid + "", "middle"),
				(ImageView) findViewById(R.id.iv_touxiang));
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_yiyuan = (TextView) findViewById(R.id.tv_doctor_yiyuan);
		tv_doctor_chanchang = (TextView) findViewById(R.id.tv_doctor_chanchang);
		findViewById(R.id.tv_baoming).setOnClickListener(this);
		new DoctorInfoTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.tv_baoming:
			// 报名：名医预约页读取 "doctorUid" = Bundle{doctorUid}
			Intent intent = new Intent(this, YudingInfoMingYiActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("doctorUid", docuid);
			intent.putExtra("doctorUid", bundle);
			startActivity(intent);
			break;
		}
	}

	/** 医生信息 */
	class DoctorInfoTask extends AsyncTask<Void, Integer, String> {
		private Context context;

		DoctorInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Preferences are initialised with this context before the token and uuid are read.
			SPUtilsYiyuan.init(context);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			// For docuid 42 the query is token=…&uuid=…&uid=42.
			return HttpUtils.getJsonContent("https://api.diary-home.example/interface/doctor/info",
					"token=" + token + "&uuid=" + uuid + "&uid=" + docuid);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// State is not checked here. Any reply without a data object falls to the catch
				// and its no-doctor toast, leaving the layout text in place.
				JSONObject data = new JSONObject(result).getJSONObject("data");
				tv_doctor_name.setText(data.getString("realname"));
				tv_doctor_yiyuan.setText(data.getString("hospital"));
				// The skills text gets a label prefix, so a skill text S shows "擅长:S".
				tv_doctor_chanchang.setText("擅长:" + data.getString("skill"));
			} catch (Exception e) {
				Toast.makeText(context, "没有医生信息", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
