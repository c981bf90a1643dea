/*
 * Shows the details of one treatment project. initView binds the title bar, section headings and
 * value fields, gives them the shared typeface, reads the project id and title from the launching
 * intent, then starts UpdateDataTask. That task shows the loading view and sends the stored token
 * and uuid with the project id to the details endpoint on a worker thread. Back on the UI thread
 * it parses the returned "data" object into text fields, two rating bars and two images, then
 * hides the loading view. onClick switches between the project section and the aftercare section,
 * and HomeRijiAdapter with ViewHolder renders diary rows from homeRijiBeans.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.fragment.HomeFragment;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.util.List;

import org.json.JSONObject;

/**
 * The title tabs, the back image and the right text view all register this activity as their
 * listener in initView, so every click goes through the single onClick switch.
 */
public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private TextView title_new_add_patient;
	private RelativeLayout rl_container;
	private TextView tv_right;
	private TextView tv_left;
	private ImageView iv_left;
	private RatingBar ratingBar8;
	private RatingBar ratingBar7;

	/** 加载中 */
	public View loadingView;
	private TextView peoject_info;
	private TextView kangfu_info;
	private int cidOne;
	private int icidTwo;
	/**
	 * Set only from the intent bundle in initView; it stays 0 when the extras lack "tagcid", and
	 * that 0 is still sent as projectId in the request.
	 */
	private int projectId;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * AsyncTask runs those two steps in that order, so no lock is needed here.
	 */
	private String result_json;
	private ImageView iv_caozuo_left;
	private ImageView iv_caozuo_right;
	private ImageView iv_xiaoguo_one;
	private ImageView iv_xiaoguo_two;
	private ImageView iv_xiaoguo_three;
	private ImageView iv_xiaoguo_four;
	private List<ProjectBean> projectBeans;
	private String title;
	private String introduction;
	private String expertOpinion;
	private TextView tv_price;
	private TextView tv_xiaoguo;
	private TextView tv_chaixian;
	private TextView tv_mazui;
	private TextView tv_zl;
	private TextView tv_title_project;
	private TextView tv_title_shuhou;
	private LinearLayout ll_add_for_qrcode;
	private LinearLayout ll_add_for_phone;
	private TextView tv_caozuo;
	private TextView tv_blueline_phone6;
	private TextView tv_blueline_phone7;
	private String titleforresullt;
	private TextView tv_pro_info;
	private TextView tv_taboo;
	private TextView tv_shuqianxuzhi;
	private TextView tv_xiaoguo_info;
	private TextView tv_shuhoukangfu;
	private String afterIntroduction;
	private TextView tv_zhouqi;
	private TextView tv_huli;
	private TextView tv_yanzhong;
	private TextView tv_huifu;
	private TextView tv_youdian;
	private TextView tv_quedian;
	private TextView tv_fuzuoyong;
	private TextView tv_sssj;
	private TextView tv_shiherenqun;
	private TextView tv_sssj_title;
	private TextView tv_sfzy_title;
	private TextView tv_mzff_title;
	private TextView tv_cxss_title;
	private TextView tv_xgcx_title;
	private TextView tv_hfsj_title;
	private TextView tv_czzff_title;
	private TextView tv_yd_title;
	private TextView tv_qd_title;
	private TextView tv_fzy_title;
	private TextView tv_zlxg_title;
	private TextView tv_shrq_title;
	private TextView tv_sqxz_title;

	private TextView tv_shuhoukangfu_title;
	private TextView tv_kfzq_title;
	private TextView tv_shhlb_title;
	private TextView tv_yzqk_title;
	private TextView tv_wxts_info;
	private TextView tv_shjj_title;
	private ListView lv_riji;
	/**
	 * Read directly by HomeRijiAdapter.getCount and getView, so it must hold a list before any
	 * ListView asks that adapter for rows.
	 */
	private List<HomeRijiDataBean> homeRijiBeans;
	private HomeRijiAdapter homeRijiAdapter;
	private ImageView iv_right;
	private MyGridView gv_hot;
	private int weight;
	private String token;
	private int uuid;
	private TextView tv_or;
	private TextView tv_guanzhudu;
	private TextView tv_fuzadu;
	LinearLayout scrollView_ll;

	@Override
	protected int getLayoutId() {
		// initView casts each lookup to a fixed widget type, so every id it uses must exist in
		// this layout with that widget type, or the cast throws ClassCastException.
		return R.layout.activity_project_details;
	}

	/**
	 * Runs the whole screen setup in order: bind views, apply the typeface, fire a one-off Volley
	 * request, read the intent, then start the detail task, so projectId is already set when the
	 * task builds its request.
	 */
	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		// Placeholder title shown until the intent bundle supplies one, which the server's
		// data.title then replaces once parsing succeeds.
		tv_title.setText("项目详情");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		ratingBar7 = (RatingBar) findViewById(R.id.ratingBar7);
		ratingBar8 = (RatingBar) findViewById(R.id.ratingBar8);
		tv_right.setText("");
		// The right text view is visible with empty text and has a click listener, but onClick has
		// no case for its id, so its taps fall through to default.
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		// Shown by UpdateDataTask.onPreExecute and hidden in onPostExecute after parsing, whether
		// or not parsing succeeded.
		loadingView = findViewById(R.id.ll_ly_loading);
		peoject_info = (TextView) findViewById(R.id.tv_peoject_info);
		tv_taboo = (TextView) findViewById(R.id.tv_taboo);
		tv_shuqianxuzhi = (TextView) findViewById(R.id.tv_shuqianxuzhi);
		tv_xiaoguo_info = (TextView) findViewById(R.id.tv_xiaoguo_info);
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);

		tv_huifu = (TextView) findViewById(R.id.tv_huifu);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_xiaoguo = (TextView) findViewById(R.id.tv_xiaoguo);
		tv_chaixian = (TextView) findViewById(R.id.tv_chaixian);
		tv_mazui = (TextView) findViewById(R.id.tv_mazui);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_yanzhong = (TextView) findViewById(R.id.tv_yanzhong);
		tv_youdian = (TextView) findViewById(R.id.tv_youdian);
		tv_quedian = (TextView) findViewById(R.id.tv_quedian);
		tv_shiherenqun = (TextView) findViewById(R.id.tv_shiherenqun);
		tv_fuzuoyong = (TextView) findViewById(R.id.tv_fuzuoyong);
		tv_sssj = (TextView) findViewById(R.id.tv_sssj);
		tv_pro_info = (TextView) findViewById(R.id.tv_pro_info);
		tv_shuhoukangfu = (TextView) findViewById(R.id.tv_shuhoukangfu);
		tv_zhouqi = (TextView) findViewById(R.id.tv_zhouqi);
		tv_huli = (TextView) findViewById(R.id.tv_huli);

		// These two containers and the two underline bars below are the state onClick swaps when
		// the user changes tabs.
		ll_add_for_qrcode = (LinearLayout) findViewById(R.id.ll_add_for_qrcode);
		ll_add_for_phone = (LinearLayout) findViewById(R.id.ll_add_for_phone);
		tv_blueline_phone6 = (TextView) findViewById(R.id.tv_blueline_phone6);
		tv_blueline_phone7 = (TextView) findViewById(R.id.tv_blueline_phone7);
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
		iv_xiaoguo_one = (ImageView) findViewById(R.id.iv_xiaoguo_one);
		iv_xiaoguo_two = (ImageView) findViewById(R.id.iv_xiaoguo_two);
		iv_xiaoguo_three = (ImageView) findViewById(R.id.iv_xiaoguo_three);
		iv_xiaoguo_four = (ImageView) findViewById(R.id.iv_xiaoguo_four);
		iv_caozuo_left = (ImageView) findViewById(R.id.iv_caozuo_left);
		iv_caozuo_right = (ImageView) findViewById(R.id.iv_cazuo_right);

		tv_title_project = (TextView) findViewById(R.id.tv_title_project);
		tv_title_project.setOnClickListener(this);
		tv_title_shuhou = (TextView) findViewById(R.id.tv_title_shuhou);
		tv_title_shuhou.setOnClickListener(this);
		tv_shuhoukangfu_title = (TextView) findViewById(R.id.tv_shuhoukangfu_title);
		tv_kfzq_title = (TextView) findViewById(R.id.tv_kfzq_title);
		tv_shhlb_title = (TextView) findViewById(R.id.tv_shhlb_title);
		tv_yzqk_title = (TextView) findViewById(R.id.tv_yzqk_title);
		tv_wxts_info = (TextView) findViewById(R.id.tv_wxts_info);
		tv_shjj_title = (TextView) findViewById(R.id.tv_shjj_title);
		tv_or = (TextView) findViewById(R.id.tv_or);
		tv_guanzhudu = (TextView) findViewById(R.id.tv_guanzhudu);
		tv_fuzadu = (TextView) findViewById(R.id.tv_fuzadu);
		tv_sssj_title = (TextView) findViewById(R.id.tv_sssj_title);
		tv_sfzy_title = (TextView) findViewById(R.id.tv_sfzy_title);
		tv_mzff_title = (TextView) findViewById(R.id.tv_mzff_title);
		tv_cxss_title = (TextView) findViewById(R.id.tv_cxss_title);
		tv_xgcx_title = (TextView) findViewById(R.id.tv_xgcx_title);
		tv_hfsj_title = (TextView) findViewById(R.id.tv_hfsj_title);
		tv_czzff_title = (TextView) findViewById(R.id.tv_czzff_title);
		tv_yd_title = (TextView) findViewById(R.id.tv_yd_title);
		tv_qd_title = (TextView) findViewById(R.id.tv_qd_title);
		tv_fzy_title = (TextView) findViewById(R.id.tv_fzy_title);
		tv_zlxg_title = (TextView) findViewById(R.id.tv_zlxg_title);
		tv_shrq_title = (TextView) findViewById(R.id.tv_shrq_title);
		tv_sqxz_title = (TextView) findViewById(R.id.tv_sqxz_title);

		// Section titles and value fields all get the font held in HBDPurseApp.TF_CORESANS_FONT; a
		// view added to the layout needs its own line here to match.
		tv_or.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_guanzhudu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fuzadu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sssj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sfzy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_mzff_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cxss_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xgcx_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_hfsj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_czzff_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_yd_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_qd_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fzy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zlxg_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shrq_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sqxz_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shjj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhoukangfu_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_kfzq_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shhlb_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_yzqk_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_wxts_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title_shuhou.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_shuhoukangfu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zhouqi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_huli.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_yanzhong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_taboo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_pro_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sssj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zl.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_mazui.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_chaixian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiaoguo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_huifu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_caozuo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_youdian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_quedian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fuzuoyong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shiherenqun.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuqianxuzhi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		// Instantiate the RequestQueue.
		final RequestQueue mQueue = Volley.newRequestQueue(this);
		String url = "http://www.baidu.com";
		// 声明请求request
		// Request for a response from the provided URL.
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The response body is only logged; nothing from it reaches the views.
						mQueue.stop();
						Log.d("TAG", response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mQueue.stop();
						Log.e("TAG", error.getMessage(), error);

					}
				});
		// Add the request to the RequestQueue.
		mQueue.add(stringRequest);
		// The extras must hold a nested Bundle under the key "tagcid"; id and title come from that
		// inner bundle, not from the top-level extras. Example: a caller that puts projectId 12
		// into a bundle and stores that bundle under "tagcid" yields projectId 12 here.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!=null&&bundle.containsKey("tagcid")) {
		bundle = intent.getBundleExtra("tagcid");
		projectId = bundle.getInt("projectId");
		titleforresullt = bundle.getString("title");
		// Replaces the placeholder title right away, before the server answers.
		tv_title.setText(titleforresullt);
		Log.e("doctorId_from_intent", projectId + "");
		Log.e("title_from_intent", titleforresullt + "");
		}

		homeRijiAdapter = new HomeRijiAdapter(this);
		// UpdateDataTask is an inner class, so it reads projectId and loadingView straight from
		// this activity; starting it after the intent is read is what makes it use the caller's
		// id.
		ProjectDetailsActivity.UpdateDataTask prodetalTask = new UpdateDataTask(
				this);
		prodetalTask.execute();

		// 使linearlayout本身获取焦点
		scrollView_ll = (LinearLayout) findViewById(R.id.scrollView_ll);
		scrollView_ll.setFocusable(true);
		scrollView_ll.setFocusableInTouchMode(true);
		scrollView_ll.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// The two tab cases mirror each other: the tapped tab gets title_bg_login text and
		// underline colours, and the other gets home_wenzi_gray text and a qianhuise underline.
		switch (v.getId()) {
		case R.id.tv_title_project:
			tv_title_project.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_title_shuhou.setTextColor(getResources().getColor(
					R.color.home_wenzi_gray));
			// The project tab shows ll_add_for_phone and hides ll_add_for_qrcode; the aftercare
			// case below does the reverse.
			ll_add_for_qrcode.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.VISIBLE);
			tv_blueline_phone6.setBackgroundResource(R.color.title_bg_login);
			tv_blueline_phone7.setBackgroundResource(R.color.qianhuise);
			break;
		case R.id.tv_title_shuhou:
			tv_title_shuhou.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_title_project.setTextColor(getResources().getColor(
					R.color.home_wenzi_gray));
			ll_add_for_qrcode.setVisibility(View.VISIBLE);
			ll_add_for_phone.setVisibility(View.GONE);
			tv_blueline_phone6.setBackgroundResource(R.color.qianhuise);
			tv_blueline_phone7.setBackgroundResource(R.color.title_bg_login);
			break;
		case R.id.title_iv_left_image:
			// The back arrow in the title bar closes this screen.
			finish();
			break;

		// Clicks from the right text view end up here and do nothing.
		default:
			break;
		}
	}

	/**
	 * The Integer result is a status code that onPostExecute switches on; doInBackground returns
	 * 200 in every case, so the default branch is not reached.
	 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Used to build the ImageLoader and to show the failure Toast.
		 */
		private Context context;

		UpdateDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts, so the spinner is up for the
			// whole network call.
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// 从服务器获取项目详情
			SPUtilsYiyuan.init(ProjectDetailsActivity.this);
			// With nothing stored, the token falls back to "" and uuid to 0, and those defaults
			// are sent as they are.
			String token = SPUtilsYiyuan.getString("token",
					"");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			Log.e("projectId是", projectId + "");
			// Builds a query string from the stored values. Example: token "abc", uuid 7 and
			// projectId 12 give "token=abc&uuid=7&projectId=12". Values are appended without any
			// encoding.
			StringBuffer requestParams = new StringBuffer();
			requestParams.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("projectId").append("=").append(projectId);
			// The returned text is kept in result_json for onPostExecute rather than returned,
			// because the task's result type carries only the status code.
			result_json = HttpUtils
					.getJsonContent(
							"https://api.clinic-portal.example/interface/project/details",
							requestParams.toString());
			Log.e("异步线程的result_json", result_json + "");
			// The status does not depend on the response, so a failed request only shows up later,
			// when parsing throws.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:// 获取服务器数据成功
				Log.e("异步线程执行后的result_json", result_json + "");
				JSONObject jsonObject;
				try {
					// Every value comes from the nested "data" object. getString and getInt throw
					// JSONException on a missing key, which skips all later assignments, so fields
					// after a missing key keep their earlier text.
					jsonObject = new JSONObject(result_json).getJSONObject(
							"data");

					tv_title.setText(jsonObject.getString("title") + "");
					tv_pro_info.setText(jsonObject
							.getString("introduction") + "");
					// getInt also accepts a numeric string such as "4", which becomes a rating of
					// 4.0; the int is widened to the float that setRating takes.
					ratingBar7.setRating(jsonObject.getInt("attentionNums"));
					ratingBar8.setRating(jsonObject.getInt("safety"));
					tv_sssj.setText(jsonObject.getString("operationTime") + "");
					tv_zl.setText(jsonObject.getString("isHospitalized"));
					tv_mazui.setText(jsonObject.getString("anesthesia") + "");
					tv_chaixian.setText(jsonObject.getString("stitchesTime")
							+ "");
					tv_xiaoguo.setText(jsonObject.getString("treatmentTime")
							+ "");
					tv_price.setText(jsonObject.getString("price") + "");
					tv_huifu.setText(jsonObject.getString("recoveryTime") + "");
					tv_caozuo.setText(jsonObject.getString("treatment") + "");
					// One ImageLoader is built per bind and shared by both images below.
					ImageLoader il = new ImageLoader(context);
					// The image loads only when the relative path is non-empty; the path is
					// appended to the server's base address. An empty path leaves the ImageView as
					// the layout defines it.
					if (!jsonObject.getString("treatmentA").isEmpty()) {
						il.DisplayImage("http://api.clinic-portal.example/"
								+ jsonObject.getString("treatmentA"),
								iv_caozuo_left, hasTaskRunning);
					}

					tv_youdian.setText(jsonObject.getString("advantages") + "");
					tv_quedian.setText(jsonObject.getString("faults") + "");
					tv_fuzuoyong.setText(jsonObject.getString("sideEffect")
							+ "");
					// Only iv_xiaoguo_one gets an image from this response; the other three effect
					// views and iv_caozuo_right are not set here.
					if (!jsonObject.getString("effectA").isEmpty()) {
						il.DisplayImage("http://api.clinic-portal.example/"
								+ jsonObject.getString("effectA"),
								iv_xiaoguo_one, hasTaskRunning);
					}

					tv_shiherenqun.setText(jsonObject.getString("fit") + "");
					tv_shuqianxuzhi.setText(jsonObject.getString("sense") + "");
					tv_shuhoukangfu.setText(jsonObject
							.getString("afterIntroduction") + "");
					tv_zhouqi.setText(jsonObject.getString("recoveryCycle")
							+ "");
					tv_huli.setText(jsonObject.getString("notes") + "");
					tv_yanzhong.setText(jsonObject.getString("serious") + "");
					tv_taboo.setText(jsonObject.getString("taboo") + "");

				} catch (Exception e) {
					// Any exception, including a non-JSON response, ends up here: it is logged and
					// a short Toast reports that loading failed.
					Log.e("异常是：", e + "");
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				}
				// Outside the try, so the spinner hides on both success and failure.
				loadingView.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

		/**
		 * Left empty because doInBackground never calls publishProgress.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Holds no list of its own; every call reads the outer homeRijiBeans field, so replacing that
	 * field changes what the adapter shows once the list view asks it again.
	 */
	class HomeRijiAdapter extends BaseAdapter {

		private Context context;

		public HomeRijiAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Throws NullPointerException if homeRijiBeans has not been assigned yet.
			return homeRijiBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in homeRijiBeans rather than through getItem, which
			// returns null.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself, so ids shift when items are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new ImageLoader is created on every getView call, including for recycled rows.
			ImageLoader il = new ImageLoader(context);
			// A row is inflated only when the list has no recycled view to offer; the holder is
			// then stored in the view's tag, and later calls reuse it from there.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				Log.e("context是：", context + "");

				// Inflated with a null parent, so the item root's layout params are not applied
				// against the ListView.
				convertView = View.inflate(context, R.layout.home_riji_item,
						null);
				viewHolder.tv_home_riji_date = (TextView) convertView
						.findViewById(R.id.tv_home_riji_date);
				viewHolder.tv_home_riji_name = (TextView) convertView
						.findViewById(R.id.tv_home_riji_name);
				viewHolder.tv_home_riji_info = (TextView) convertView
						.findViewById(R.id.tv_home_riji_info);
				viewHolder.tv_home_ri_projectinfo = (TextView) convertView
						.findViewById(R.id.tv_home_ri_projectinfo);
				viewHolder.tv_home_ri_doctornameinfo = (TextView) convertView
						.findViewById(R.id.tv_home_ri_doctornameinfo);
				viewHolder.iv_home_ri_touxiang = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_touxiang);
				viewHolder.iv_home_ri_image_left = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_image_left);
				viewHolder.iv_home_ri_image_right = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_image_right);

				viewHolder.tv_home_riji_time = (TextView) convertView
						.findViewById(R.id.tv_home_riji_time);

				viewHolder.tv_home_ri_liulan_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_liulan_tv);

				viewHolder.tv_home_riji_zan_iv = (TextView) convertView
						.findViewById(R.id.tv_home_riji_zan_iv);
				viewHolder.tv_home_ri_zan_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_zan_tv);

				viewHolder.tv_home_ri_pinglun_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_pinglun_tv);

				// The tag is the only link between a recycled row and its holder; the else branch
				// below depends on it.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Appending "" turns each value into a String, so setText never treats a numeric field
			// as a resource id.
			viewHolder.tv_home_riji_date.setText(homeRijiBeans.get(position).days + "");
			viewHolder.tv_home_riji_name.setText(homeRijiBeans.get(position).realname + "");
			viewHolder.tv_home_riji_info.setText(homeRijiBeans.get(position).content + "");
			viewHolder.tv_home_ri_projectinfo.setText(homeRijiBeans.get(position).projectName + "");
			viewHolder.tv_home_ri_doctornameinfo.setText(homeRijiBeans.get(position).doctorName + "");
			// posttime is turned into a string and passed to HomeFragment.getStandardDate, whose
			// result is shown as the row time.
			viewHolder.tv_home_riji_time.setText(HomeFragment
					.getStandardDate(homeRijiBeans.get(position).posttime + ""));
			viewHolder.tv_home_ri_liulan_tv.setText(homeRijiBeans.get(position).visitNums + "");
			viewHolder.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums + "");
			viewHolder.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums + "");
			// The avatar address is built from the author's uid with the "middle" size argument.
			String path = Tools.genUserProfileImgUrlWithTime(
					homeRijiBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, viewHolder.iv_home_ri_touxiang,
					hasTaskRunning);
			// Before and after images are the relative paths imgOld and imgNew appended to the
			// server base; unlike onPostExecute, these have no empty check, so an empty path
			// requests the bare base address.
			il.DisplayImage("http://api.clinic-portal.example/"+homeRijiBeans.get(position).imgOld,
					viewHolder.iv_home_ri_image_left, hasTaskRunning);
			il.DisplayImage("http://api.clinic-portal.example/"+homeRijiBeans.get(position).imgNew,
					viewHolder.iv_home_ri_image_right, hasTaskRunning);
			return convertView;
		}
	}

	/**
	 * Caches one row's child views after the first inflate, so a recycled row does not need
	 * findViewById again.
	 */
	class ViewHolder {

		TextView tv_home_riji_date;
		TextView tv_home_riji_name;
		TextView tv_home_riji_info;
		ImageView iv_zhuanjia_datu;
		TextView tv_home_ri_projectinfo;// 手术项目
		TextView tv_home_ri_doctornameinfo;// 手术医生

		ImageView iv_home_ri_touxiang;// 头像
		ImageView iv_home_ri_image_left;// 左边的图片
		ImageView iv_home_ri_image_right;// 右边的图片

		TextView tv_home_riji_time;

		TextView tv_home_ri_liulan_tv;

		TextView tv_home_riji_zan_iv;
		TextView tv_home_ri_zan_tv;

		TextView tv_home_ri_pinglun_tv;

	}

}
