/*
 * Shows a booking screen for a doctor's activity, with project name, price, deposit and phone
 * number, and lets the user sign up and pay or ask for a refund. On every resume it reads a doctor
 * uid from the launching intent and runs DoctorInfoTask, which posts token, uuid and doctorUid to
 * the checkPay endpoint and copies activityId, projectId, saLogId, price, deposit, phone and the
 * pay status into fields and views. The pay button then branches on that status. When the status
 * is "Y" it opens HuodongTuikuanActivity. Otherwise ToPayTask posts the booking to doPayInfo and,
 * on success, opens YudingInfoFuKuanActivity with the returned planId and the displayed prices.
 * Both tasks share mDialog and result_json.
 */
package com.norrano.beauty.shuhouac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.EquipmentInfoBean;
import com.norrano.beauty.bean.NeedTestBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.diary.HuodongTuikuanActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.List;

import org.json.JSONObject;

/**
 * Gives BaseActivity its layout id and view setup. Its single onClick routes taps from the back
 * icon, pay button, project name and change-number link.
 */
public class YudingInfoMingYiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from the checkPay response and sent as activityId to doPayInfo. Payment only runs once
	 * isPay is non-null, and isPay is assigned after this field in the same parse, so the request
	 * carries a loaded value.
	 */
	private int activityId;
	private String p_name;// 项目名称
	/**
	 * Loading dialog shared by both tasks: each onPreExecute replaces it, and each onPostExecute
	 * cancels whichever dialog the field holds at that moment.
	 */
	private Dialog mDialog;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute on the UI thread;
	 * the two tasks write to the same field.
	 */
	private String result_json;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;
	private TextView tv_pay;// 我要预定
	private MyListView lv_qx;// 先天疾病缺陷
	private TemplateTwoActivity.QueXianFenXiAdapter quexianAdapter;
	private TextView tv_qktitle;// 缺陷项目
	private RelativeLayout rl_container;

	private MyListView lv_sb;// 缺陷类表
	private MyListView lv_yanxue;// 验血
	private MyListView lv_yanniao;// 验尿
	private MyListView lv_xindiantu;// 心电图

	private CheckBox checkBox_all;// 全款
	private CheckBox checkBox_dj;// 定金
	private int planId;
	private int saLogId;
	private EditText et_liuyan;
	private TextView tv_menzhen_time_ampm;// 上下午
	private TextView plan_name;// 方案名称
	private TextView ss_name;// 手术名称
	private TextView shz_info;// 方案描述
	private TextView tv_ssff_info;// 手术方法简介
	private TextView tv_ssff_info_two;// 手术方法简介
	private TextView tv_ssff_youdian_two;// 手术方法优点
	private TextView tv_ssys;// 手术医生
	private TextView tv_mzfs;// 门诊方案
	private TextView tv_combo;// 套餐内容
	private TextView tv_combo_youdian;// 套餐优点
	private TextView tv_sfzy_info;// 是否住院
	private TextView tv_sssc_info;// 手术时长
	private TextView tv_zxxg_info;// 住院休哥
	private TextView tv_ssff_youdian;// 手术项目优点
	private TextView tv_huifu_info;// 恢复情况

	private TextView tv_xiangxi_shanchang;// 个人详情
	private TextView tv_xiangxi_xueli;
	private TextView tv_xiangxi_youshi;
	private TextView tv_xiangxi_zhiye;
	private TextView tv_xiangxi_xueshu;
	private TextView tv_xiangxi_zhuanli;
	private TextView tv_xiangxi_congye;
	private TextView tv_xiangxi_shenzao;

	private TextView tv_top_name;// 名称
	private TextView tv_top_zhicheng;// 职称
	private TextView tv_top_yiyuan;// 医院
	private TextView tv_top_zhiye;// 执业时长
	private TextView tv_top_anli;// 案例
	private TextView title_new_add_patient;// 顾问费

	private CircleImageView iv_top_touxiang;// 头像
	private ImageView iv_top_renzheng;// 认证
	private ImageView iv_shuhou;// 背景
	private ImageView iv_simple;
	private ImageView iv_wl;

	private int cid;// 产品ID
	private LinearLayout ll_combo_name;// 推荐套餐
	private TextView tv_t_ti;// 温馨提示
	private TextView tv_th_ti;// 温馨提示
	private TextView tv_o_ti;// 温馨提示
	private TextView tv_sm;// 温馨提示
	private TextView tv_y;// ，rmb
	private TextView size;
	private TextView tv_yy;// ，rmb
	private TextView tv_menzhen_time;// 门诊时间
	private TextView tv_change_number;// 更改电话号码
	private TextView tv_yuyue_time;// 预约门诊时间
	private TextView tv_menzhen_time_pmam;// 下午门诊

	private TextView tv_price_pjnamem;// 选择的方案
	private TextView tv_price_pjname;// 选择的方案
	private TextView tv_price_price;// 选择的方案的价格
	private TextView tv_heji;// 合计
	private TextView tv_online_price;// 定金
	private TextView tv_price_combo_name;// 选择的套餐名称
	private TextView tv_price_combo_price;// 选择的套餐价格

	private EditText et_phone_number;// 更改电话号码
	private RatingBar ratingBar1_visible;
	private RatingBar ratingBar2_visible;
	private RatingBar ratingBar3_visible;

	private String title;
	private String remark;
	private ImageView iv_home_buwei_one;
	private ImageView iv_sh1;
	private ImageView iv_sh2;

	private int uuid;// 用户id
	private String token;

	/**
	 * Payment type sent as payType: 1 when the full-amount box is checked (the default), 2 when
	 * the deposit box is checked.
	 */
	private int lv = 1;// 支付类型
	private int isPayAll = 1;
	private int weight;// 体重
	private int doctorId_from_intent;// 医生id
	private int ppid;
	private int doctorUid;// 聊天id
	private String logo;
	private int projectId;
	private float amount_pay;
	private float price;// 手术费用
	private float total;
	
	/**
	 * Pay status from checkPay. It stays null until a response parses this far, and the pay button
	 * ignores taps while it is null; the values compared are "N", "Y", "refund" and "pending".
	 */
	private String isPay;
	private float deposit;
	private float deposit_pay;
	List<TitleBean> titles;
	List<ProjectBean> projectBeans;
	private LinearLayout scrollView_ll;
	private ListView listView_category;// 缺陷类别
	private List<PlanDefectBean> planDefectBeans;// 缺陷类别
	private LinearLayout scrollView_lll;

	private ImageView effectA_two;
	private ImageView effectB_two;
	private ImageView effectC_two;
	private ImageView effectD_two;
	private ImageView effectA;
	private ImageView effectB;
	private ImageView effectC;
	private ImageView effectD;
	private String projectName;
	private List<EquipmentInfoBean> equipmentInfoBeans;
	private List<NeedTestBean> xueBeans;
	private List<NeedTestBean> niaoBeans;
	private List<NeedTestBean> xindianBeans;
	@Override
	protected int getLayoutId() {
		return R.layout.yuding_info_mingyi;
	}

	/**
	 * Looks up every view, sets the title, font and click listeners. The checkbox pair and the
	 * focus setup at the end depend on the order shown here.
	 */
	@Override
	protected void initView() {
		 tv_title = (TextView) findViewById(R.id.title_tv_title);
		 tv_title.setText("方案下单");
		 rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		 rl_container.setBackgroundColor(this.getResources().getColor(R.color.title_bg_login));

		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.title_tv_right_text);

		lv_qx = (MyListView) findViewById(R.id.lv_qx);// 先天疾病缺陷
		lv_sb = (MyListView) findViewById(R.id.lv_sb);// 缺陷类别
		lv_yanxue = (MyListView) findViewById(R.id.lv_yanxue);// 验血
		lv_yanniao = (MyListView) findViewById(R.id.lv_yanniao);// 验尿
		lv_xindiantu = (MyListView) findViewById(R.id.lv_xindiantu);// 心电图
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);// 留言

		tv_pay = (TextView) findViewById(R.id.tv_pay);// 我要预订
		tv_pay.setOnClickListener(this);
		checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);// 全款
		checkBox_all.setTypeface(HBDPurseApp.TF_CORESANS_FONT);// 全款
		// The two checkboxes act as a radio pair. Checking one unchecks the other and makes itself
		// unclickable, so the user can never clear both. Unchecked events do nothing. For example,
		// tapping the deposit box sets lv to 2 and unchecks the full box; the full box's listener
		// then gets false and leaves lv alone.
		checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					lv = 1;
					checkBox_dj.setChecked(false);
					checkBox_all.setClickable(false);
					checkBox_dj.setClickable(true);
				}
			}
		});
		checkBox_dj = (CheckBox) findViewById(R.id.checkBox_dj);// 定金
		checkBox_dj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);// 定金
		checkBox_dj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					lv = 2;
					checkBox_all.setChecked(false);
					checkBox_dj.setClickable(false);
					checkBox_all.setClickable(true);
				}
			}
		});

		ll_combo_name = (LinearLayout) findViewById(R.id.ll_combo_name);
		tv_online_price = (TextView) findViewById(R.id.tv_online_price);// 定金
		tv_price_price = (TextView) findViewById(R.id.tv_price_price);// 真实价格
		tv_price_combo_name = (TextView) findViewById(R.id.tv_price_combo_name);// 套餐名称
		tv_price_combo_price = (TextView) findViewById(R.id.tv_price_combo_price);// 真实价格
		tv_heji = (TextView) findViewById(R.id.tv_heji);// 合计
		plan_name = (TextView) findViewById(R.id.plan_name);// 方案名称
		ss_name = (TextView) findViewById(R.id.ss_name);// 手术名称
		shz_info = (TextView) findViewById(R.id.shz_info);// 方案描述

		tv_ssff_info_two = (TextView) findViewById(R.id.tv_ssff_info_two);// 手术方法
																		// 思路简介
		tv_ssff_youdian_two = (TextView) findViewById(R.id.tv_ssff_youdian_two);// 手术方法优点
		iv_shuhou = (ImageView) findViewById(R.id.iv_shuhou);
		tv_ssys = (TextView) findViewById(R.id.tv_ssys);

		listView_category = (ListView) findViewById(R.id.listView_category);// 缺陷类别

		et_phone_number = (EditText) findViewById(R.id.et_phone_number);// 手机号

		effectA_two = (ImageView) findViewById(R.id.effectA_two);
		effectB_two = (ImageView) findViewById(R.id.effectB_two);
		effectC_two = (ImageView) findViewById(R.id.effectC_two);
		effectD_two = (ImageView) findViewById(R.id.effectD_two);
		effectA = (ImageView) findViewById(R.id.effectA);
		effectB = (ImageView) findViewById(R.id.effectB);
		effectC = (ImageView) findViewById(R.id.effectC);
		effectD = (ImageView) findViewById(R.id.effectD);

		tv_menzhen_time_ampm = (TextView) findViewById(R.id.tv_menzhen_time_ampm);// 上下午
		tv_mzfs = (TextView) findViewById(R.id.tv_mzfs);// 门诊方案
		tv_combo = (TextView) findViewById(R.id.tv_combo);// 套餐内容
		tv_combo_youdian = (TextView) findViewById(R.id.tv_combo_youdian);// 套餐优点

		tv_menzhen_time_pmam = (TextView) findViewById(R.id.tv_menzhen_time_pmam);// 上下午门诊时间
																					// 根据上下午门诊显示

		tv_menzhen_time = (TextView) findViewById(R.id.tv_menzhen_time);// 门诊时间
		tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);// 门诊时间
		
		tv_ssff_info = (TextView) findViewById(R.id.tv_ssff_info);// 手术方法
		tv_sfzy_info = (TextView) findViewById(R.id.tv_sfzy_info);// 住院否，名医专家
		tv_sssc_info = (TextView) findViewById(R.id.tv_sssc_info);// 手术时长，名医专有
		tv_zxxg_info = (TextView) findViewById(R.id.tv_zxxg_info);// 住院休哥，名医专有
		tv_ssff_youdian = (TextView) findViewById(R.id.tv_ssff_youdian);// 手术项目优点
		iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);// 手术部位
		iv_sh1 = (ImageView) findViewById(R.id.iv_sh1);
		iv_sh2 = (ImageView) findViewById(R.id.iv_sh2);

		ratingBar1_visible = (RatingBar) findViewById(R.id.ratingBar1_visible);// 名医
		ratingBar2_visible = (RatingBar) findViewById(R.id.ratingBar2_visible);
		ratingBar3_visible = (RatingBar) findViewById(R.id.ratingBar3_visible);
		tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
		tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan);
		tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);
		iv_top_touxiang = (CircleImageView) findViewById(R.id.iv_top_touxiang);// 名医头像
		iv_top_renzheng = (ImageView) findViewById(R.id.iv_top_renzheng);// 名医认证

		tv_xiangxi_shanchang = (TextView) findViewById(R.id.tv_xiangxi_shanchang);
		tv_xiangxi_xueli = (TextView) findViewById(R.id.tv_xiangxi_xueli);
		tv_xiangxi_youshi = (TextView) findViewById(R.id.tv_xiangxi_youshi);
		tv_xiangxi_zhiye = (TextView) findViewById(R.id.tv_xiangxi_zhiye);
		tv_xiangxi_xueshu = (TextView) findViewById(R.id.tv_xiangxi_xueshu);
		tv_xiangxi_zhuanli = (TextView) findViewById(R.id.tv_xiangxi_zhuanli);
		tv_xiangxi_congye = (TextView) findViewById(R.id.tv_xiangxi_congye);
		tv_xiangxi_shenzao = (TextView) findViewById(R.id.tv_xiangxi_shenzao);

		tv_change_number = (TextView) findViewById(R.id.tv_change_number);// 更改电话号码
		tv_sm = (TextView) findViewById(R.id.tv_sm);// 温馨提示

		tv_t_ti = (TextView) findViewById(R.id.tv_t_ti);// 温馨提示
		tv_th_ti = (TextView) findViewById(R.id.tv_th_ti);// 温馨提示
		tv_o_ti = (TextView) findViewById(R.id.tv_o_ti);// 温馨提示

		tv_y = (TextView) findViewById(R.id.tv_y);// ，rmb
		tv_yy = (TextView) findViewById(R.id.tv_yy);// ，rmb
		
		tv_price_pjnamem = (TextView) findViewById(R.id.tv_price_pjnamem);// 页面标题方案名称

		tv_price_pjnamem.setOnClickListener(this);
		
		tv_change_number.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_change_number.setOnClickListener(this);
		et_phone_number.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_y.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_price_pjnamem.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_price_combo_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_price_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_price_combo_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_heji.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_online_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_yy.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_liuyan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_t_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_th_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_o_ti.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_pay.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		scrollView_ll = (LinearLayout) findViewById(R.id.scrollView_ll);
		scrollView_lll = (LinearLayout) findViewById(R.id.scrollView_lll);
		// Focus goes to this layout when the screen opens, so it starts on the container rather
		// than on the phone or message fields.
		scrollView_lll.setFocusable(true);
		scrollView_lll.setFocusableInTouchMode(true);
		scrollView_lll.requestFocus();
	}

	/**
	 * The reload runs on every resume, so the pay status is fetched again after returning from the
	 * refund or payment screen. The uid must arrive as an int inside a nested Bundle stored under
	 * "doctorUid". If that Bundle is absent, doctorUid keeps its earlier value: 0 at first, or the
	 * value from the last response.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("doctorUid")) {
			doctorUid = intent.getBundleExtra("doctorUid").getInt("doctorUid");
			Log.e("doctorUid", doctorUid + "");
		}
		// A new task is created each time because an AsyncTask instance can be executed only once.
		DoctorInfoTask doctorInfoTask = new DoctorInfoTask(this);// 医生信息异步线程
		doctorInfoTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_pro_details:
			Intent i = new Intent(YudingInfoMingYiActivity.this, ProjectDetailsActivity.class);// 跳转方案详情activity
			startActivity(i);
			break;
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.tv_pay:
			// A null status means the status has not loaded or failed to parse, so the tap is
			// ignored.
			if (isPay == null) {
				break;
			}
			// "Y" sends the user to the refund screen with saLogId, stored as "planId" inside a
			// Bundle also keyed "planId". "refund" and "pending" make the button unclickable, so
			// this else branch handles "N" and any other value.
			if (isPay.equals("Y")) {
				Intent k = new Intent(YudingInfoMingYiActivity.this,HuodongTuikuanActivity.class);
				Bundle bundled = new Bundle();
				bundled.putInt("planId", saLogId);
				bundled.putString("planname", projectName);
				k.putExtra("planId", bundled);
				startActivity(k);
			} else {
				ToPayTask toPayTask = new ToPayTask(this);// 去支付异步线程
				toPayTask.execute();
			}
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		// Opens the project details, passing projectId and projectName inside a Bundle keyed
		// "tagcid".
		case R.id.tv_price_pjnamem:
			Intent c = new Intent(YudingInfoMingYiActivity.this,
					ProjectDetailsActivity.class);// 跳转方案详情activity
			Bundle bundlec = new Bundle();
			bundlec.putInt("projectId", projectId);
			bundlec.putString("title", projectName);
			c.putExtra("tagcid", bundlec);
			startActivity(c);
			break;
		case R.id.tv_change_number:
			Log.e("执行了dddddd", "执行了dddddd");
			// Makes the phone field editable by touch and focuses it, then puts the cursor after
			// the last character so the user edits from the end.
			et_phone_number.setFocusable(true);
			et_phone_number.setFocusableInTouchMode(true);
			et_phone_number.requestFocus();
			et_phone_number.findFocus();
			// 光标放到号码末尾
			et_phone_number.setSelection(et_phone_number.getText().length());
			// toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
			// tap can hide it instead.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
	        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	/*
	 * 去支付异步线程
	 */
	class ToPayTask extends AsyncTask<Void, Integer, Integer> {// 去支付异步线程

		/**
		 * Used for the loading dialog and the result toasts.
		 */
		private Context context;

		ToPayTask(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Runs on the UI thread before the request. The layout is set after show() because an
		 * AlertDialog installs its own content when it is first shown and would replace a layout
		 * set earlier.
		 */
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(this.context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Runs on the worker thread. Token and uuid come from SharedPreferences, defaulting to ""
		 * and 0. Phone and message are Uri-encoded; the other values are appended as they are.
		 * Example: token abc, uuid 7, activityId 12, lv 2, phone "138 0000" and an empty message
		 * give "token=abc&uuid=7&activityId=12&payType=2&phone=138%200000&message=".
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			// 从SharedPreferences中获取token和uuid
			SPUtilsYiyuan.init(YudingInfoMingYiActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			
			int doctor = doctorId_from_intent;
			// 拼接请求参数
			StringBuffer requestParams = new StringBuffer();
			requestParams.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("activityId").append("=").append(activityId)
					.append("&").append("payType").append("=").append(lv).append("&")
					.append("phone").append("=").append(Uri.encode(et_phone_number.getText().toString())).append("&")
					.append("message").append("=").append(Uri.encode(et_liuyan.getText().toString()));
			result_json = HttpUtils.getJsonContent(
					"https://api.shop-app.example/interface/shop/doPayInfo",// 我要预订
					requestParams.toString());
			Log.e("异步线程的result_json", result_json + "");
			// The result is always 200, whatever the request returned, so onPostExecute always
			// enters its 200 case and failures show up only while parsing result_json.
			return 200;
		}

		/**
		 * State "0" shows the server's msg and leaves the user on this screen. Any other state
		 * reads the plan id and opens the payment screen. A null or malformed response throws,
		 * shows the network-error toast and stops before navigating. A break inside the try leaves
		 * the switch, skipping the navigation below.
		 */
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
						LoadingDailog.dismiss();
						mDialog.cancel();
						break;
					} else {
						// "data" must be an integer string: "data":"345" gives planId 345, while a
						// non-numeric value throws NumberFormatException and lands in the catch.
						planId = Integer.parseInt(new JSONObject(result_json)
								.getString("data"));

					}
				} catch (Exception e) {
					Log.e("异常是：", "" + e);
					Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					break;
				}

				// The payment screen receives the displayed price texts as strings, not the parsed
				// floats, inside a Bundle keyed "planId". ishuodong is set to 2 here.
				Intent j = new Intent(YudingInfoMingYiActivity.this,
						YudingInfoFuKuanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("planId", planId);
				Log.e("名医planId", planId + "");
				bundle.putInt("payType", lv);
				bundle.putString("p_name", p_name);
				bundle.putString("combo_name", tv_price_combo_name.getText()
						.toString() + "");
				bundle.putString("p_name", p_name);
				bundle.putString("price", tv_price_price.getText().toString()
						+ "");
				bundle.putString("combo_price", tv_price_combo_price.getText()
						.toString() + "");
				bundle.putString("heji", tv_heji.getText().toString() + "");
				bundle.putString("dingjin", tv_online_price.getText()
						.toString() + "");
				bundle.putInt("ishuodong", 2);
				j.putExtra("planId", bundle);
				startActivity(j);
				mDialog.cancel();
				break;
			default:
				break;
			}

		}
	}

	/*
	 * 医生信息异步线程
	 */
	class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {// 医生信息异步线程
		/**
		 * Used for the loading dialog, the ImageLoader and the error toast.
		 */
		private Context context;

		DoctorInfoTask(Context context) {
			super();
			this.context = context;
		}

		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(this.context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Posts the same token and uuid as ToPayTask plus doctorUid. It is 0 when neither the
		 * intent nor an earlier response supplied one. Like ToPayTask, it always returns 200.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			// 从SharedPreferences中获取token和uuid
			SPUtilsYiyuan.init(YudingInfoMingYiActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			int doctor = doctorId_from_intent;
			// 拼接请求参数
			StringBuffer requestParams = new StringBuffer();
			requestParams.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("doctorUid").append("=").append(doctorUid);

			result_json = HttpUtils.getJsonContent(
					"https://api.shop-app.example/interface/shop/checkPay",// 活动及支付状态
					requestParams.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		/**
		 * Every key read here is required: a missing key or unparseable number throws. Fields
		 * assigned before the failing key keep their new values, while later ones and the scroll
		 * content stay as they were.
		 */
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					ImageLoader imageLoaderr = new ImageLoader(this.context);
					JSONObject data = new JSONObject(result_json)
							.getJSONObject("data");

					 activityId = data.getInt("activityId");
					 Log.e("activityId", activityId+"");
					// Overwrites the uid from the response, so a later resume without the intent
					// extra reuses this value.
					doctorUid = data.getInt("doctorUid");
					String doctorName = data.getString("doctorName");
					projectId = data.getInt("projectId");
					projectName = data.getString("projectName");
					tv_price_pjnamem.setText(data.getString("projectName") + "");

					saLogId = data.getInt("saLogId");

					p_name = data.getString("projectName");// 项目名称
					tv_price_price.setText(data.getString("price") + "元");// 当前方案的费用
					// The price arrives as a string: "1999.00" parses to 1999.0f, and a
					// non-numeric value throws and goes to the catch.
					price = (Float.parseFloat(data.getString("price")));//手术费用
					deposit = (Float.parseFloat(data.getString("deposit")));
					isPay = data.getString("isPay") + "";
					
					// Button text follows the status: "N" invites sign-up, "Y" offers a refund,
					// "refund" and "pending" disable the button. An unknown value leaves the
					// previous text and clickability.
					if (isPay.equals("N")) {
						tv_pay.setText("我要报名");
					}else if(isPay.equals("Y")){
						tv_pay.setText("申请退款");
					}else if(isPay.equals("refund")){
						tv_pay.setText("已退款");
						tv_pay.setClickable(false);
					}else if(isPay.equals("pending")){
						tv_pay.setText("退款中");
						tv_pay.setClickable(false);
					}
					// The total shows the raw price string, while the price view above appends the
					// currency character. These texts are what ToPayTask later forwards.
					tv_heji.setText(data.getString("price") + "");
					amount_pay = Float.valueOf(data.getString("price"));
					Log.e("amount_pay", amount_pay+"");
					tv_online_price.setText(data.getString("deposit") + "");
					et_phone_number.setText(data.getString("phone") + "");

				} catch (Exception e) {
					Log.e("异常是：", "" + e);
					Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					break;
				}
				// The main content becomes visible only after every field above has parsed.
				scrollView_ll.setVisibility(View.VISIBLE);
				mDialog.cancel();
				break;
			default:
				break;
			}

		}
	}

}
