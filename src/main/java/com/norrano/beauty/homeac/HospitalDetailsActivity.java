/*
 * Shows one hospital's profile. initView binds the text and logo views, reads hospitalId from the
 * nested Bundle extra, and starts HospitalTask. Its background step sends the stored token, uuid
 * and hospitalId and keeps the reply in result_json. onPostExecute then parses that reply on the
 * main thread and fills the title, name, area, address, phone, introduction and logo. The Integer
 * result is always 200 and is never read; result_json is how the reply passes from one step to the
 * other.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import org.json.JSONObject;

/**
 * 医院主页：extra "hospitalId" 中的 hospitalId（Bundle）
 */
public class HospitalDetailsActivity extends BaseActivity implements View.OnClickListener {
	private int hospitalId;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
	 * main thread.
	 */
	private String result_json;
	private TextView tv_title;
	private ImageView iv_hospital_logo;
	private TextView tv_hospital_name;
	private TextView tv_hospital_area;
	private TextView tv_hospital_address;
	private TextView tv_hospital_phone;
	private TextView tv_hospital_info;

	@Override
	protected int getLayoutId() {
		return R.layout.hospital_details_acttt;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("医院详情");
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		iv_hospital_logo = (ImageView) findViewById(R.id.iv_hospital_logo);
		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
		tv_hospital_area = (TextView) findViewById(R.id.tv_hospital_area);
		tv_hospital_address = (TextView) findViewById(R.id.tv_hospital_address);
		tv_hospital_phone = (TextView) findViewById(R.id.tv_hospital_phone);
		tv_hospital_info = (TextView) findViewById(R.id.tv_hospital_info);
		// The extra and the int inside it share the key "hospitalId", so callers must wrap the id
		// in a Bundle under that same key.
		hospitalId = getIntent().getBundleExtra("hospitalId").getInt("hospitalId");
		new HospitalTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_iv_left_image) {
			finish();
		}
	}

	class HospitalTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		HospitalTask(Context context) {
			this.context = context;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			// Builds the query token=…&uuid=…&hospitalId=…, for example
			// token=abc&uuid=7&hospitalId=12.
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("hospitalId").append("=").append(hospitalId);
			result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/hospital/details", params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			try {
				JSONObject json = new JSONObject(result_json);
				if (json.getString("state").equals("0")) {
					Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject data = json.getJSONObject("data");
				// The title bar's placeholder text is replaced by the hospital name.
				tv_title.setText(data.getString("name"));
				tv_hospital_name.setText(data.getString("name"));
				// Area is the province and city joined by a dash, so province P and city C show
				// "P-C".
				tv_hospital_area.setText(data.getString("province") + "-" + data.getString("city"));
				tv_hospital_address.setText(data.getString("address"));
				tv_hospital_phone.setText(data.getString("phone"));
				tv_hospital_info.setText(data.getString("introduction"));
				// The logo field is a path relative to the image host, so it is appended to the
				// host prefix.
				new ImageLoader(context).DisplayImage("http://api.clinic-portal.example/" + data.getString("logo"), iv_hospital_logo, hasTaskRunning);
			} catch (Exception e) {
				// A missing key stops the remaining steps: views filled before the failure keep
				// their new text, and later ones keep their layout text.
				Log.e("异常是：", e + "");
				Toast.makeText(context, "没有医院信息", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
