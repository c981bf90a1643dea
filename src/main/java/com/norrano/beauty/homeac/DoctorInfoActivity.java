/*
 * Shows a doctor's profile page: a title bar, a header with name, title, hospital, case count,
 * certification badge and avatar, and a block of detail texts. initView binds these views, and
 * onResume reads the doctor id from the launching intent and starts DoctorInfoTask on every
 * resume. The task fetches the profile JSON on a background thread into the shared result_json
 * field. onPostExecute then parses it on the main thread and fills the views, so they must already
 * be bound by initView. Clicks on the title bar's back image close the page.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.util.List;

import org.json.JSONObject;

/**
 * 医生主页界面
 */
public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_new_add_patient; // 沉浸式状态栏
	private TextView tv_title;
	private RelativeLayout rl_container;
	private TextView tv_right;
	private ImageView iv_left;

	List<ProjectBean> projectBeans;
	List<TitleBean> titles;
	private CategoryListAdapter categoryListAdapter;
	private ListView listView_category;
	private ImageView iv_wl;
	private String token;
	private int uuid;
	/**
	 * Doctor id sent as the uid parameter. It stays 0 when the intent carries no "tag" bundle, so
	 * the request then asks for uid 0.
	 */
	private int doctorId_from_intent;
	/**
	 * Raw response written by doInBackground and read by onPostExecute. AsyncTask runs the latter
	 * only after the former returns, so the read sees the finished value.
	 */
	private String result_json;

	private TextView tv_top_anli;
	private TextView tv_top_name;
	private TextView tv_top_zhicheng;
	private TextView tv_top_yiyuan;
	private TextView tv_top_zhiye;
	private TextView tv_xiangxi_shanchang;
	private TextView tv_xiangxi_xueli;
	private TextView tv_xiangxi_youshi;
	private TextView tv_xiangxi_zhiye;
	private TextView tv_xiangxi_xueshu;
	private TextView tv_xiangxi_zhuanli;
	private TextView tv_xiangxi_congye;
	private TextView tv_xiangxi_shenzao;
	private ImageView iv_top_touxiang;
	private ImageView iv_top_renzheng;
	
	private int cid;
	private String title;
	private String remark;
	private int weight;
	private int ppid;
	private String logo;
	private ImageView iv_right;
	private MyGridView gv_hot;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doctor_info;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 添加 token uuid 获取医生信息网络请求
		Intent intent2 = getIntent();
		// getExtras returns null when the intent has no extras, hence the check before
		// containsKey.
		Bundle bundleObject = intent2.getExtras();
		if (bundleObject != null) {
			if (bundleObject.containsKey("tag")) {
				// The id sits in a nested bundle under key "tag" and is read with key "doctorid".
				// getInt yields 0 if that key is absent.
				doctorId_from_intent = intent2.getBundleExtra("tag").getInt(
						"doctorid");
				Log.e("doctorId_from_intent", doctorId_from_intent + "");
			}
		}
		// A new task starts on each resume, so returning to this page refetches and refills the
		// profile.
		DoctorInfoTask task = new DoctorInfoTask(this);
		task.execute();

		categoryListAdapter = new CategoryListAdapter(this);

	}

	@Override
	protected void initView() {

		title_new_add_patient = (TextView) findViewById(R.id.title_new_add_patient);
		// On KitKat and later the status bar is made translucent and this view is shown under it
		// as the immersive status bar spacer. On older versions it is hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			title_new_add_patient.setVisibility(View.VISIBLE);
		} else {
			title_new_add_patient.setVisibility(View.GONE);
		}
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("医生主页");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		// Only the back image and the right text get this activity as their click listener here.
		iv_left.setOnClickListener(this);
		
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("消息");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		
		listView_category = (ListView) findViewById(R.id.listView_category);
		
		tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
		tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan);
		tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);

		iv_top_touxiang = (ImageView) findViewById(R.id.iv_top_touxiang);
		iv_top_renzheng = (ImageView) findViewById(R.id.iv_top_renzheng);

		tv_xiangxi_shanchang = (TextView) findViewById(R.id.tv_xiangxi_shanchang);
		tv_xiangxi_xueli = (TextView) findViewById(R.id.tv_xiangxi_xueli);
		tv_xiangxi_youshi = (TextView) findViewById(R.id.tv_xiangxi_youshi);
		tv_xiangxi_zhiye = (TextView) findViewById(R.id.tv_xiangxi_zhiye);
		tv_xiangxi_xueshu = (TextView) findViewById(R.id.tv_xiangxi_xueshu);
		tv_xiangxi_zhuanli = (TextView) findViewById(R.id.tv_xiangxi_zhuanli);
		tv_xiangxi_congye = (TextView) findViewById(R.id.tv_xiangxi_congye);
		tv_xiangxi_shenzao = (TextView) findViewById(R.id.tv_xiangxi_shenzao);
	}

	

	@Override
	public void onClick(View v) {
		// Both the back image id and the left text id finish the activity. Ids without a case,
		// such as the right text, do nothing.
		switch (v.getId()) {
		case R.id.to_pro_details:
			Intent intent = new Intent(this, ProjectDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Fills each row of a category list from the titles list, one row per title.
	 */
	class CategoryListAdapter extends BaseAdapter {
		private Context context;

		public CategoryListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A new row is inflated and tagged with a fresh holder only when no
			// convertView is given; otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.category_item,
						null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.sm_tv_time_for_rl.setText((titles.get(position).title));
			return convertView;
		}

		@Override
		public int getCount() {

			// The row count follows titles, so titles must be set before the list asks the adapter
			// for rows.
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed; every position yields null.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Holds view references for a recycled row so getView can skip repeated lookups.
	 */
	class ViewHolder {
		ImageView iv_top_renzheng, iv_top_touxiang;
		TextView tv_top_anli, tv_top_name, tv_top_zhicheng, tv_top_yiyuan,
				tv_top_zhiye;
		TextView sm_tv_time_for_rl;
		RelativeLayout sm_tv_time_for_rl_yc;
		TextView sm_tv_hour_for_rl;
	}

	/**
	 * 获取医生信息网络请求
	 */
	class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		DoctorInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Token and uuid come from SPUtilsYiyuan, defaulting to an empty string and 0 when
			// nothing is stored.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			int uid = doctorId_from_intent;
			// Builds the form-style parameter string. For example, token "abc", uuid 7 and doctor
			// id 12 give "token=abc&uuid=7&uid=12".
			StringBuffer buffer = new StringBuffer();
			buffer.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/doctor/info",
					buffer.toString());
			Log.e("异步线程的result_json", result_json + "");
			// Returns 200 whatever the response was, so the outcome of the request is judged only
			// by the parsing in onPostExecute.
			return 200;
		}

			@Override
			protected void onProgressUpdate(Integer... values) {
			}

			@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				// Any parse error, such as a null response or a missing key, stops filling the
				// remaining views and is logged and reported. Views already set keep their new text.
				try {
					ImageLoader imageloader = new ImageLoader(context);
					JSONObject jo1 = new JSONObject(result_json);
					// All profile fields are read from the "data" object inside the response.
					JSONObject jo2 = jo1.getJSONObject("data");

					tv_top_name.setText(jo2.getString("realname") + "");
					// The case count is shown with a suffix meaning valid cases, so "15" becomes
					// "15个有效案例".
					tv_top_anli.setText(jo2.getString("caseNums") + "个有效案例");
					tv_top_zhicheng.setText(jo2.getString("job") + "");
					// Spaces are stripped from the hospital name before display, so "A B" is shown
					// as "AB".
					tv_top_yiyuan.setText(jo2.getString("hospital").replaceAll(" ", "") + "");
					tv_top_zhiye.setText(jo2.getString("doctorCertificate") + "");

					// authType selects the badge: values 1 to 5 map to the drawables below, with 2
					// and 4 sharing one. Any other value leaves the badge unchanged.
					if (jo2.getInt("authType") == 1) {
						iv_top_renzheng.setBackgroundResource(R.drawable.zhuanjiarenzheng);
					} else if (jo2.getInt("authType") == 2) {
						iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
					} else if (jo2.getInt("authType") == 3) {
						iv_top_renzheng.setBackgroundResource(R.drawable.fuzhurenyishi);
					} else if (jo2.getInt("authType") == 4) {
						iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
					} else if (jo2.getInt("authType") == 5) {
						iv_top_renzheng.setBackgroundResource(R.drawable.zhuyuanyishi);
					}

					tv_xiangxi_shanchang.setText(jo2.getString("skill") + "");
					tv_xiangxi_xueli.setText(jo2.getString("degree") + "");
					tv_xiangxi_youshi.setText(jo2.getString("industryAdvantage") + "");
					tv_xiangxi_zhiye.setText(jo2.getString("score") + "");
					tv_xiangxi_xueshu.setText(jo2.getString("academicResults")+ "");
					tv_xiangxi_zhuanli.setText(jo2.getString("patentResults") + "");
					tv_xiangxi_congye.setText(jo2.getString("experience") + "");
					tv_xiangxi_shenzao.setText(jo2.getString("advancedExperience") + "");

					// The avatar URL is built from the uid in the response with size "middle",
					// then loaded into the header image by ImageLoader.
					String url = Tools.genUserProfileImgUrlWithTime(jo2.getInt("uid") + "", "middle");
					imageloader.DisplayImage(url, iv_top_touxiang, hasTaskRunning);

				} catch (Exception e) {
					Log.e("DoctorInfoTask", "解析医生信息失败", e);
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					// Leaving the switch here skips the completion toast below.
					break;
				}
				// Shown only when parsing succeeded.
				Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	
}
