/*
 * Shows an order-confirmation screen for a plan, lets the user pick a payment channel, then asks a
 * server for a charge and hands it to a payment activity. initView reads the plan id, pay type,
 * names and price strings from a nested bundle and fills the price views. onClick switches the
 * channel by setting ispaytype and starts PayInfoTask when the pay button is tapped. PayInfoTask
 * shows a loading dialog, builds a JSON bill off the UI thread, posts it with postJson and
 * launches this package's WXPayEntryActivity with the returned text for a result. onActivityResult
 * closes the loading dialog and either opens EnterPayActivity or shows a failure or cancel dialog.
 */
package com.norrano.beauty.shuhouac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.pingplusplus.android.PingppLog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.EquipmentInfoBean;
import com.norrano.beauty.bean.NeedTestBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.ViewDialogCheckNetWorkPay;
import com.norrano.beauty.utils.ViewDialogCheckNetWorkPayCancel;
import com.norrano.beauty.utils.ViewDialogCheckNetWorkPayFail;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the single onClick below serves every view that initView registers
 * with setOnClickListener(this).
 */
public class YudingInfoFuKuanActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_WECHAT = "wx";
	/**
	 * Request code passed to startActivityForResult in PayInfoTask and matched in
	 * onActivityResult; results arriving with any other code are ignored.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static String YOUR_URL = "https://api.payserver.example/interface/pay/charge";
	private static String YOUR_URL_HUODONG = "https://api.payserver.example/interface/pay/shopCharge";
	/**
	 * Public and static, so the value outlives this activity and is shared by every instance;
	 * doInBackground reassigns it from ishuodong before each post, so its starting value is never
	 * the one posted.
	 */
	public static String URL_FANGAN = YOUR_URL;

	private CheckBox checkBox_dj, checkBox_all;
	private TextView tv_pay;
	private LinearLayout ll_wxzf;
	private ImageView iv_left, iv_right, iv_simple, effectA, effectB, effectC, effectD,effectA_two, effectB_two, effectC_two, effectD_two;
	private TextView tv_title, tv_right, tv_menzhen_time_ampm,
			tv_menzhen_time_pmam;
	private TextView tv_menzhen_time, tv_ssff_info, tv_sfzy_info,
			tv_sssc_info, tv_zxxg_info, tv_ssff_youdian, tv_yuyue_time,
			tv_mzfs;
	private TextView tv_price_pjname, tv_price_combo_name, tv_price_price,
			tv_price_combo_price, tv_heji, tv_price_pjnamem;
	private CircleImageView iv_top_touxiang;
	private TextView tv_top_anli, tv_top_name, tv_top_yiyuan, tv_top_zhiye,
			tv_top_zhicheng;
	private ImageView iv_top_renzheng, iv_home_buwei_one;
	private RelativeLayout rl_container;
	private RatingBar ratingBar1_visible, ratingBar2_visible,
			ratingBar3_visible;
	private LinearLayout ll_combo_name;
	private TextView tv_xiangxi_shanchang, tv_xiangxi_xueli, tv_xiangxi_youshi,
			tv_xiangxi_zhiye, tv_xiangxi_xueshu, tv_xiangxi_zhuanli,
			tv_xiangxi_congye, tv_xiangxi_shenzao;
	/** 手术效果图 **/
	private ImageView iv_shuhou;
	private TextView tv_ssys, tv_shuhou_shape;
	private TextView tv_xdcg, tv_gxntj, tv_znzgc, tv_zain, tv_ndddh, tv_ddhif,
			tv_ngmd, tv_gongji, tv_afb, tv_tjafb;
	private TextView tv_gongji_price, tv_wxzf, tv_tjyaz;

	private TextView ss_name, shz_info, tv_ssff_info_two, tv_ssff_youdian_two,
			plan_name;

	private TextView size;
	private TextView tv_left;

	private TextView title_new_add_patient;

	private LinearLayout scrollView_ll, scrollView_lll;
	private ListView listView_category;
	private TextView tv_huifu_info, tv_sm;
	private TextView tv_qktitle, tv_t_ti, tv_o_ti, tv_th_ti;
	private MyListView lv_qx, lv_sb, lv_xindiantu, lv_yanniao, lv_yanxue;
	private int lv = 1;
	/**
	 * A value of 1 selects YOUR_URL and adds the stored uid to the bill; any other value,
	 * including the default 0 when the bundle lacks it, selects YOUR_URL_HUODONG.
	 */
	private int ishuodong = 0;

	private ImageView iv_sh1, iv_sh2;

	private int doctorId_from_intent;

	private int planId;
	/**
	 * 2 charges the deposit string dingjin and 1 charges the total string heji; any other value
	 * sets neither the price label nor the bill amount.
	 */
	private int payType;
	private String p_name;
	private String combo_name;
	private String combo_price;
	/**
	 * Price strings come straight from the bundle and are shown unchanged; dingjin and heji must
	 * also parse as floats when the bill is built.
	 */
	private String price, title;
	private String heji, dingjin;
	private int ppid;
	private int cid;
	private int uuid;
	private int weight;

	List<ProjectBean> projectBeans;
	List<TitleBean> titles;
	private List<EquipmentInfoBean> equipmentInfoBeans;
	private List<PlanDefectBean> planDefectBeans;
	private List<NeedTestBean> niaoBeans;
	private List<NeedTestBean> xindianBeans;
	private List<NeedTestBean> xueBeans;
	private TemplateTwoActivity.QueXianFenXiAdapter quexianAdapter;

	// 全款和订金的选择时的切换
	private int isPayAll = 1;

	private ImageView iv_wl;
	private TextView tv_combo_youdian;
	private TextView tv_combo;

	private TextView tv_online_price;
	private TextView tv_online_dingjin;
	private LinearLayout ll_zfb;
	private TextView tv_to_pay;

	private float total;
	private float amount_pay;
	private float deposit_pay;
	/**
	 * Created and shown in PayInfoTask.onPreExecute and cancelled in onActivityResult, so this
	 * field is the link between the two.
	 */
	private Dialog mDialog;
	private String logo;
	private String remark;
	private String result_json;
	private String token;

	// 支付渠道：1 微信，其他 支付宝
	private int ispaytype = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.yuding_success;
	}

	
	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("方案下单");

		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.title_tv_right_text);

		/** ListView适配 **/
		lv_qx = (MyListView) findViewById(R.id.lv_qx);
		lv_sb = (MyListView) findViewById(R.id.lv_sb);
		lv_yanxue = (MyListView) findViewById(R.id.lv_yanxue);
		lv_yanniao = (MyListView) findViewById(R.id.lv_yanniao);
		lv_xindiantu = (MyListView) findViewById(R.id.lv_xindiantu);

		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		/** 微信支付 **/
		ll_wxzf = (LinearLayout) findViewById(R.id.ll_wxzf);
		ll_wxzf.setOnClickListener(this);

		ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
		ll_zfb.setOnClickListener(this);

		checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
		checkBox_all.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		checkBox_all.setOnClickListener(this);
		checkBox_dj = (CheckBox) findViewById(R.id.checkBox_dj);
		checkBox_dj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		checkBox_dj.setOnClickListener(this);

		/** 套餐展示的选项 **/
		ll_combo_name = (LinearLayout) findViewById(R.id.ll_combo_name);

		tv_online_price = (TextView) findViewById(R.id.tv_online_price);

		tv_price_price = (TextView) findViewById(R.id.tv_price_price);

		tv_price_combo_name = (TextView) findViewById(R.id.tv_price_combo_name);
		tv_price_combo_price = (TextView) findViewById(R.id.tv_price_combo_price);

		tv_heji = (TextView) findViewById(R.id.tv_heji);

		plan_name = (TextView) findViewById(R.id.plan_name);

		// 关联项目
		ss_name = (TextView) findViewById(R.id.ss_name);
		shz_info = (TextView) findViewById(R.id.shz_info);
		tv_ssff_info_two = (TextView) findViewById(R.id.tv_ssff_info_two);
		tv_ssff_youdian_two = (TextView) findViewById(R.id.tv_ssff_youdian_two);

		iv_shuhou = (ImageView) findViewById(R.id.iv_shuhou);
		tv_ssys = (TextView) findViewById(R.id.tv_ssys);
		listView_category = (ListView) findViewById(R.id.listView_category);

		effectA_two = (ImageView) findViewById(R.id.effectA_two);
		effectB_two = (ImageView) findViewById(R.id.effectB_two);
		effectC_two = (ImageView) findViewById(R.id.effectC_two);
		effectD_two = (ImageView) findViewById(R.id.effectD_two);

		effectA = (ImageView) findViewById(R.id.effectA);
		effectB = (ImageView) findViewById(R.id.effectB);
		effectC = (ImageView) findViewById(R.id.effectC);
		effectD = (ImageView) findViewById(R.id.effectD);

		tv_menzhen_time_ampm = (TextView) findViewById(R.id.tv_menzhen_time_ampm);
		tv_mzfs = (TextView) findViewById(R.id.tv_mzfs);
		tv_combo = (TextView) findViewById(R.id.tv_combo);
		tv_combo_youdian = (TextView) findViewById(R.id.tv_combo_youdian);

		tv_menzhen_time_pmam = (TextView) findViewById(R.id.tv_menzhen_time_pmam);
		tv_menzhen_time = (TextView) findViewById(R.id.tv_menzhen_time);
		tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);

		tv_ssff_info = (TextView) findViewById(R.id.tv_ssff_info);
		tv_sfzy_info = (TextView) findViewById(R.id.tv_sfzy_info);
		tv_sssc_info = (TextView) findViewById(R.id.tv_sssc_info);
		tv_zxxg_info = (TextView) findViewById(R.id.tv_zxxg_info);
		tv_ssff_youdian = (TextView) findViewById(R.id.tv_ssff_youdian);

		iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);

		iv_sh1 = (ImageView) findViewById(R.id.iv_sh1);
		iv_sh2 = (ImageView) findViewById(R.id.iv_sh2);

		ratingBar1_visible = (RatingBar) findViewById(R.id.ratingBar1_visible);
		ratingBar2_visible = (RatingBar) findViewById(R.id.ratingBar2_visible);
		ratingBar3_visible = (RatingBar) findViewById(R.id.ratingBar3_visible);

		// 详情
		tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
		tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan);
		tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);
		iv_top_touxiang = (CircleImageView) findViewById(R.id.iv_top_touxiang);
		iv_top_renzheng = (ImageView) findViewById(R.id.iv_top_renzheng);
		tv_xiangxi_shanchang = (TextView) findViewById(R.id.tv_xiangxi_shanchang);
		tv_xiangxi_xueli = (TextView) findViewById(R.id.tv_xiangxi_xueli);
		tv_xiangxi_youshi = (TextView) findViewById(R.id.tv_xiangxi_youshi);
		tv_xiangxi_zhiye = (TextView) findViewById(R.id.tv_xiangxi_zhiye);
		tv_xiangxi_xueshu = (TextView) findViewById(R.id.tv_xiangxi_xueshu);
		tv_xiangxi_zhuanli = (TextView) findViewById(R.id.tv_xiangxi_zhuanli);
		tv_xiangxi_congye = (TextView) findViewById(R.id.tv_xiangxi_congye);
		tv_xiangxi_shenzao = (TextView) findViewById(R.id.tv_xiangxi_shenzao);

		// 项目名称
		tv_price_pjnamem = (TextView) findViewById(R.id.tv_price_pjnamem);
		tv_price_pjnamem.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_price_combo_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_price_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_price_combo_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_heji.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_online_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_pay.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_xdcg = (TextView) findViewById(R.id.tv_xdcg);
		tv_gxntj = (TextView) findViewById(R.id.tv_gxntj);
		tv_znzgc = (TextView) findViewById(R.id.tv_znzgc);
		tv_zain = (TextView) findViewById(R.id.tv_zain);
		tv_ndddh = (TextView) findViewById(R.id.tv_ndddh);
		tv_ddhif = (TextView) findViewById(R.id.tv_ddhif);
		tv_ngmd = (TextView) findViewById(R.id.tv_ngmd);
		tv_gongji = (TextView) findViewById(R.id.tv_gongji);
		tv_gongji_price = (TextView) findViewById(R.id.tv_gongji_price);
		tv_wxzf = (TextView) findViewById(R.id.tv_wxzf);
		tv_tjyaz = (TextView) findViewById(R.id.tv_tjyaz);
		tv_afb = (TextView) findViewById(R.id.tv_afb);
		tv_tjafb = (TextView) findViewById(R.id.tv_tjafb);

		tv_to_pay = (TextView) findViewById(R.id.tv_to_pay);

		tv_xdcg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_gxntj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_znzgc.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zain.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ndddh.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ddhif.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ngmd.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_gongji.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_gongji_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_wxzf.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_tjyaz.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_afb.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_tjafb.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_to_pay.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_to_pay.setOnClickListener(this);
		PingppLog.DEBUG = true;
		// 获取上一界面传过来的值
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The outer extras only need to contain the key "planId"; the actual values live in a
		// nested bundle stored under that same key, so bundle is replaced by it. Without the key
		// every plan field keeps its default of 0 or null.
		if (bundle != null && bundle.containsKey("planId")) {
			bundle = intent.getBundleExtra("planId");
			planId = bundle.getInt("planId");

			payType = bundle.getInt("payType");

			p_name = bundle.getString("p_name");
			tv_price_pjnamem.setText(p_name + "");

			ishuodong = bundle.getInt("ishuodong");
			combo_name = bundle.getString("combo_name");
			price = bundle.getString("price");
			combo_price = bundle.getString("combo_price");
			dingjin = bundle.getString("dingjin");
			heji = bundle.getString("heji");

			// Chooses which amount the summary shows, e.g. payType 2 with dingjin "500" shows the
			// deposit label and "500元".
			if (payType == 2) {
				tv_gongji.setText("先付定金");
				tv_gongji_price.setText(dingjin + "元");
			} else if (payType == 1) {
				tv_gongji.setText("共计");
				tv_gongji_price.setText(heji + "元");
			}
			tv_ddhif.setText(planId + "");
			tv_price_price.setText(price + "");
			// combo_name must be non-null here; an empty string hides the combo row, any other
			// value fills and shows it.
			if (!combo_name.equals("")) {
				tv_price_combo_name.setText(combo_name + "");
				tv_price_combo_price.setText(combo_price + "");

				ll_combo_name.setVisibility(View.VISIBLE);
			} else if (combo_name.equals("")) {
				ll_combo_name.setVisibility(View.GONE);
			}

			Log.e("planId", planId + "");
		}

		scrollView_ll = (LinearLayout) findViewById(R.id.scrollView_ll);
		scrollView_lll = (LinearLayout) findViewById(R.id.scrollView_lll);

		scrollView_lll.setFocusable(true);
		scrollView_lll.setFocusableInTouchMode(true);
		scrollView_lll.requestFocus();

	}

	@Override
	public void onClick(View view) {
		// Views without a case, including any unregistered id, fall through to default and do
		// nothing.
		switch (view.getId()) {
		case R.id.to_pro_details:
			Intent i = new Intent(this, ProjectDetailsActivity.class);
			startActivity(i);
			break;

		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		// The WeChat row and the full-payment checkbox share one case, and the Alipay row and the
		// deposit checkbox share the next, so tapping a row or its box has the same effect.
		case R.id.ll_wxzf:
		case R.id.checkBox_all:
			Log.e("点击了微信", "点击了微信");
			ispaytype = 1;
			checkBox_all.setChecked(true);
			checkBox_dj.setChecked(false);

			// The checked box is made unclickable so a second tap cannot uncheck it, while the
			// other stays clickable; the two boxes thus behave like a radio pair that always has
			// one choice.
			checkBox_all.setClickable(false);
			checkBox_dj.setClickable(true);

			break;

		case R.id.ll_zfb:
		case R.id.checkBox_dj:
			Log.e("点击了支付宝", "点击了支付宝");
			ispaytype = 2;

			checkBox_all.setChecked(false);
			checkBox_dj.setClickable(false);

			checkBox_dj.setChecked(true);
			checkBox_all.setClickable(true);
			break;
		// 最后确认下单的方案并且支付
		case R.id.tv_to_pay:
			// A new task is built on each tap because an AsyncTask instance can be executed only
			// once.
			PayInfoTask payInfoTask = new PayInfoTask(this);
			payInfoTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the title and each non-null, non-empty message with newlines, e.g. ("A", "", "C")
	 * gives "A\nC", and shows it in a dialog with one OK button.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Inner, non-static class so it can read the activity's planId, payType, dingjin, heji,
	 * ispaytype and ishuodong and call startActivityForResult on it.
	 */
	class PayInfoTask extends AsyncTask<Void, Integer, String> {
		private Context context;

		PayInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// setContentView follows show because AlertDialog installs its own content when first
			// shown, which would replace a layout set earlier.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected String doInBackground(Void... params) {
			SPUtilsYiyuan.init(YudingInfoFuKuanActivity.this);
			// uid defaults to 0 when nothing is stored; it is only added to the bill when
			// ishuodong is 1.
			int uid = SPUtilsYiyuan.getInt("uid", 0);
			Log.e("dadadada", "dadadada");
			Log.e("ishuodong", ishuodong + "");
			Log.e("planId", planId + "");
			// The two branches cover every int, so URL_FANGAN is always set before the post below.
			if (ishuodong != 1) {
				Log.e("ishuodong不等于1", ishuodong + "");

				URL_FANGAN = YOUR_URL_HUODONG;
			} else if (ishuodong == 1) {
				URL_FANGAN = YOUR_URL;
			}

			JSONObject bill = new JSONObject();
			try {
				// The plan id doubles as the order number sent to the server.
				bill.put("order_no", planId);
				// The amount is sent in cents: the price string is parsed, multiplied by 100 and
				// rounded, e.g. "12.5" becomes 1250; rounding absorbs fractional float results
				// from the multiplication.
				if (payType == 2) {
					// 定金
					bill.put("amount", Math.round(Float.parseFloat(dingjin) * 100));
				} else if (payType == 1) {
					// 全款
					bill.put("amount", Math.round(Float.parseFloat(heji) * 100));
				}

				// ispaytype 1 sends the WeChat channel; 2, or any other value, sends Alipay.
				if (ispaytype == 1) {
					bill.put("channel", CHANNEL_WECHAT);
				} else {
					bill.put("channel", CHANNEL_ALIPAY);
				}
				if (ishuodong == 1) {
					Log.e("ishuodong", ishuodong + "");
					bill.put("uid", uid);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// data stays null when postJson throws IOException, which onPostExecute treats as
			// failure; an HTTP error status does not throw in OkHttp, so its body is passed on
			// like a charge.
			String data = null;
			try {
				data = postJson(URL_FANGAN, bill.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			// A null response only shows a toast; no payment activity is started.
			if (data == null) {
				Toast.makeText(context, "请求出错,请检查URL,URL无法获取charge",
						Toast.LENGTH_SHORT).show();
			} else {
				Log.d("charge", data);
				// Builds an explicit component from this app's own package name plus
				// ".wxapi.WXPayEntryActivity", passes the server text under the payment library's
				// charge extra, and returns through onActivityResult with REQUEST_CODE_PAYMENT.
				final Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName,
						packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);

				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}

	/**
	 * Runs the request synchronously, so it must be called off the main thread, as doInBackground
	 * does; a new OkHttpClient is made per call and the whole response body is read into a string.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();

		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");

				// Closes the loading dialog opened in onPreExecute before any follow-up screen or
				// dialog appears.
				mDialog.cancel();
				// A "code" extra of 1 opens EnterPayActivity with planId and p_name nested under
				// the "total" extra and finishes this screen; the result checks below still run
				// afterwards.
				if (data.getExtras().getInt("code") == 1) {
					Intent j = new Intent(this, EnterPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("planId", planId);
					bundle.putString("p_name", p_name);
					Log.e("传递前planId", planId + "");
					j.putExtra("total", bundle);
					startActivity(j);
					finish();
				}

				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				Log.e("errorMsg是", errorMsg + "");
				Log.e("extraMsg是", extraMsg + "");

				Log.e("result是", result + "");
				// result must be non-null here; "fail" and "cancel" show dialogs that keep this
				// screen open, and any other value only reaches the logs above.
				if (result.equals("success")) {
					Intent j = new Intent(this, EnterPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("planId", planId);
					bundle.putString("p_name", p_name);
					Log.e("传递前planId", planId + "");
					j.putExtra("total", bundle);
					startActivity(j);
					finish();

				} else if (result.equals("fail")) {// 支付失败
					createDialogPayFail();
				} else if (result.equals("cancel")) {// 支付取消
					createDialogPayCancel();
				}

			}
		}
	}

	/**
	 * Builds a dialog saying payment succeeded whose positive button opens the system Wi-Fi
	 * settings screen and whose negative button dismisses it and finishes this activity.
	 */
	private void createDialogPay() {
		ViewDialogCheckNetWorkPay.Builder builder = new ViewDialogCheckNetWorkPay.Builder(this);
		builder.setMessage("支付成功");
		LayoutInflater.from(this).inflate(
				R.layout.check_network_dialog_pay, null);
		builder.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent("android.settings.WIFI_SETTINGS");
						mIntent.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(mIntent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.btn_fh,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		// Cancelling with back just closes the dialog; the empty listener leaves the activity
		// open.
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 返回不做处理
			}
		});
		builder.create().show();
	}

	/**
	 * Shows the cancel dialog: the positive button only dismisses it, leaving the user on this
	 * screen to pay again, while the negative button also finishes the activity.
	 */
	private void createDialogPayCancel() {
		ViewDialogCheckNetWorkPayCancel.Builder builder = new ViewDialogCheckNetWorkPayCancel.Builder(this);
		builder.setMessage("支付取消");
		LayoutInflater.from(this).inflate(
				R.layout.check_network_dialog_pay_cancel, null);
		builder.setPositiveButton(R.string.btn_jx,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.btn_fh,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 返回不做处理
			}
		});
		builder.create().show();
	}

	/**
	 * Same layout of choices as the cancel dialog but with the failure layout and message:
	 * continue stays here, the other button dismisses and finishes.
	 */
	private void createDialogPayFail() {
		ViewDialogCheckNetWorkPayFail.Builder builder = new ViewDialogCheckNetWorkPayFail.Builder(this);
		builder.setMessage("支付失败");
		LayoutInflater.from(this).inflate(
				R.layout.check_network_dialog_pay_fail, null);
		builder.setPositiveButton(R.string.btn_jx,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.btn_fh,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setCancelable(true);
		// Back-cancel does nothing beyond closing the dialog, so the user stays on the order
		// screen.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 返回不做处理
			}
		});
		builder.create().show();
	}
}
