/*
 * Shows one user's profile page, loaded by the uid that the caller passes in the intent. initView
 * binds the views, reads that uid and starts DoctorInfoTask. Its JSON result sets uType, which
 * picks one of two header blocks (1 shows ll_add_for_phone, 2 shows ll_add_for_doctor). Each tab
 * click starts its own AsyncTask, which sends token, uuid (both read from SPUtilsYiyuan) and uid
 * to an endpoint. On the main thread the task replaces a shared list field and then attaches the
 * matching inner adapter to a list view. The adapters only read those list fields, and each guards
 * getCount against a list that is still null.
 */
package com.norrano.beauty.homeac;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.FansBean;
import com.norrano.beauty.bean.GuanZhuBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.PingJiaBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.bean.ZuoguoBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tab, filter and button registered in initView, and supplies
 * the getLayoutId and initView hooks that the base class calls.
 */
public class GeRenZhuYeDoctorActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * tv_blueline_phone1 to tv_blueline_phone5 are the tab underlines for tv_home, tv_pingjia,
	 * tv_diary, tv_top_guanzhu and tv_fans, in that order; onClick makes exactly one of them
	 * visible at a time.
	 */
	private TextView tv_title, tv_left, tv_right, tv_home,
			tv_pingjia, tv_blueline_phone1, tv_blueline_phone2,
			tv_blueline_phone3, tv_blueline_phone4, tv_blueline_phone5,
			 tv_good,
			tv_bad, tv_nomol, tv_age, tv_sex, tv_mark_bottom

			, tv_city, tv_value, tv_level, tv_info, tv_top_name, tv_top_yiyuan,
			tv_top_jianjie;

	private TextView tv_top_zhicheng, tv_top_zhiye, tv_top_anli,
			tv_guanzhu_doctor, tv_zixun_doctor;

	/**
	 * ll_pingjia, ll_riji and ll_guanzhu are the tab content panels. ll_guanzhu is shared by the
	 * attention and fans tabs because both lists land in lv_guanzhu. ll_add_for_phone and
	 * ll_add_for_doctor are the two header variants chosen by uType.
	 */
	private LinearLayout ll_top, ll_add_for_phone, ll_pingjia, ll_riji,
			ll_add_for_doctor, ll_age, ll_guanzhu, ll_add_from_phone_new;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gerenzhuye_docotr;
	}

	private ImageView iv_left, iv_right, iv_wl;
	private RelativeLayout rl_container;

	private MyGridView gv_hot;
	private MyGridView gv_hot_interesteds;
	private TextView title_new_add_patient;

	private CircleImageView iv_top_touxiang;
	private ImageView iv_top_renzheng;

	List<TitleBean> titles;
	private ListView listView_category;

	private CategoryListAdapter categoryListAdapter;

	/**
	 * Rebuilt for every review parsed in PingJiaListTask, so each PingJiaBean holds its own image
	 * path list; after a load this field points at the last review's list.
	 */
	private List<String> pingjia_picpaths;

	/**
	 * adapter_gv backs gv_hot with zuoguoBeans and adapter_gv_interested backs gv_hot_interesteds
	 * with interesteds; DoctorInfoTask attaches both only when uType is 1.
	 */
	private GridViewAdapter adapter_gv;
	private GridViewInterestedAdapter adapter_gv_interested;

	/**
	 * The order of steps matters. The adapters must exist before DoctorInfoTask runs, because its
	 * onPostExecute notifies and attaches them. uid must be read from the intent before the task
	 * starts, because doInBackground reads the field.
	 */
	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("个人主页");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		listView_category = (ListView) findViewById(R.id.listView_category);

		ll_pingjia = (LinearLayout) findViewById(R.id.ll_pingjia);

		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_add_for_phone = (LinearLayout) findViewById(R.id.ll_add_for_phone);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		ll_age.setOnClickListener(this);
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_add_for_doctor = (LinearLayout) findViewById(R.id.ll_add_for_doctor);
		ll_riji = (LinearLayout) findViewById(R.id.ll_riji);
		ll_add_from_phone_new = (LinearLayout) findViewById(R.id.ll_add_from_phone_new);
		ll_add_from_phone_new.setOnClickListener(this);

		tv_blueline_phone1 = (TextView) findViewById(R.id.tv_blueline_phone1);
		tv_blueline_phone2 = (TextView) findViewById(R.id.tv_blueline_phone2);
		tv_blueline_phone3 = (TextView) findViewById(R.id.tv_blueline_phone3);
		tv_blueline_phone4 = (TextView) findViewById(R.id.tv_blueline_phone4);
		tv_blueline_phone5 = (TextView) findViewById(R.id.tv_blueline_phone5);
		tv_bad = (TextView) findViewById(R.id.tv_bad);
		tv_bad.setOnClickListener(this);
		tv_nomol = (TextView) findViewById(R.id.tv_nomol);
		tv_nomol.setOnClickListener(this);
		tv_good = (TextView) findViewById(R.id.tv_good);
		tv_good.setOnClickListener(this);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_age.setOnClickListener(this);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_value = (TextView) findViewById(R.id.tv_value);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_home.setOnClickListener(this);
		tv_mark_bottom = (TextView) findViewById(R.id.tv_mark_bottom);
		tv_mark_bottom.setOnClickListener(this);
		tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
		tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
		tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan);
		tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);

		// Eighteen fixed age ranges for the age picker. MyAdaptertsPop styles index 0 and index 17
		// (datas.size() - 1) differently from the rows in between.
		datas.add("14岁以下");
		datas.add("15~19岁");
		datas.add("20~25岁");
		datas.add("26~30岁");
		datas.add("31~35岁");
		datas.add("36~40岁");
		datas.add("41~45岁");
		datas.add("46~50岁");
		datas.add("51~55岁");
		datas.add("56~60岁");
		datas.add("61~65岁");
		datas.add("66~70岁");
		datas.add("71~75岁");
		datas.add("76~80岁");
		datas.add("81~85岁");
		datas.add("86~90岁");
		datas.add("91~95岁");
		datas.add("96~100岁");

		// Built over the same datas list that the picker's item click indexes, so a clicked
		// position maps straight to the text written into tv_age.
		adapterpop = new MyAdaptertsPop(GeRenZhuYeDoctorActivity.this, datas);

		adapterpop.notifyDataSetChanged();

		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_pingjia.setOnClickListener(this);

		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_top_jianjie = (TextView) findViewById(R.id.tv_top_jianjie);

		gv_hot_interesteds = (MyGridView) findViewById(R.id.gv_hot_interesteds);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);

		iv_top_touxiang = (CircleImageView) findViewById(R.id.iv_top_touxiang);
		iv_top_renzheng = (ImageView) findViewById(R.id.iv_top_renzheng);

		tv_guanzhu_doctor = (TextView) findViewById(R.id.tv_guanzhu_doctor);
		tv_guanzhu_doctor.setOnClickListener(this);
		lv_guanzhu = (MyListView) findViewById(R.id.lv_guanzhu);
		lv_pingjia = (MyListView) findViewById(R.id.lv_pingjia);
		lv_home_riji = (MyListView) findViewById(R.id.lv_home_riji);

		tv_zixun_doctor = (TextView) findViewById(R.id.tv_zixun_doctor);
		tv_zixun_doctor.setOnClickListener(this);
		tv_diary = (TextView) findViewById(R.id.tv_diary);
		tv_diary.setOnClickListener(this);

		tv_top_guanzhu = (TextView) findViewById(R.id.tv_top_guanzhu);
		tv_top_guanzhu.setOnClickListener(this);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_fans.setOnClickListener(this);

		tv_top_hospital = (TextView) findViewById(R.id.tv_top_hospital);
		tv_top_hospital.setOnClickListener(this);

		tv_xiangxi_shanchang = (TextView) findViewById(R.id.tv_xiangxi_shanchang);
		tv_xiangxi_xueli = (TextView) findViewById(R.id.tv_xiangxi_xueli);
		tv_xiangxi_youshi = (TextView) findViewById(R.id.tv_xiangxi_youshi);
		tv_xiangxi_zhiye = (TextView) findViewById(R.id.tv_xiangxi_zhiye);
		tv_xiangxi_xueshu = (TextView) findViewById(R.id.tv_xiangxi_xueshu);
		tv_xiangxi_zhuanli = (TextView) findViewById(R.id.tv_xiangxi_zhuanli);
		tv_xiangxi_congye = (TextView) findViewById(R.id.tv_xiangxi_congye);
		tv_xiangxi_shenzao = (TextView) findViewById(R.id.tv_xiangxi_shenzao);

		fanslistAdapter = new FansListAdapter(GeRenZhuYeDoctorActivity.this);
		guanzhulistAdapter = new GuanZhuListAdapter(
				GeRenZhuYeDoctorActivity.this);
		adapter_gv = new GridViewAdapter(GeRenZhuYeDoctorActivity.this);
		adapter_gv_interested = new GridViewInterestedAdapter(
				GeRenZhuYeDoctorActivity.this);
		pingJiaAdapter = new PingJiaAdapter(GeRenZhuYeDoctorActivity.this);
		homeRijiAdapter = new HomeRijiAdapter(GeRenZhuYeDoctorActivity.this);

		// The caller must store a Bundle, not a bare int, under the extra key "uid", holding the
		// id under "uid" again; the adapters in this file launch the page that way. If the key is
		// absent, uid stays 0 and is still sent in every request.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("uid")) {
				uid = intent.getBundleExtra("uid").getInt("uid");
				Log.e("doctorId_from_intent", uid + "");
			}
		}

		// The result arrives later on the main thread, so the views show their layout defaults
		// until then, and uType stays 0.
		DoctorInfoTask doctorInfoTask = new DoctorInfoTask(
				GeRenZhuYeDoctorActivity.this);
		doctorInfoTask.execute();

		categoryListAdapter = new CategoryListAdapter(
				GeRenZhuYeDoctorActivity.this);

	}

	/**
	 * The tab cases each show one underline and one panel, and every tab except tv_home refetches
	 * its data on each click. The filter, follow and collection buttons fire a request without
	 * changing which panel is visible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_hospital:
			Intent l = new Intent(GeRenZhuYeDoctorActivity.this,
					HospitalDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("hospitalId", hospitalId);

			l.putExtra("hospitalId", bundle);
			startActivity(l);
			break;
		// tv_home sends no request. It chooses the header block from the uType that DoctorInfoTask
		// stored; while uType is still 0, neither header block's visibility is touched.
		case R.id.tv_home:
			tv_blueline_phone1.setVisibility(View.VISIBLE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			ll_guanzhu.setVisibility(View.GONE);
			if (uType == 1) {
				ll_add_for_doctor.setVisibility(View.GONE);
				ll_add_for_phone.setVisibility(View.VISIBLE);
			} else if (uType == 2) {
				ll_add_for_doctor.setVisibility(View.VISIBLE);
				ll_add_for_phone.setVisibility(View.GONE);
			}

			ll_pingjia.setVisibility(View.GONE);
			ll_riji.setVisibility(View.GONE);

			break;
		// Uses the constructor without a level, so the request carries level=0.
		case R.id.tv_pingjia:
			PingJiaListTask pingJiaListTask = new PingJiaListTask(
					GeRenZhuYeDoctorActivity.this);
			pingJiaListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.VISIBLE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			ll_guanzhu.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);

			ll_pingjia.setVisibility(View.VISIBLE);
			ll_riji.setVisibility(View.GONE);
			break;

		case R.id.tv_diary:
			DiaryListTask diaryListTask = new DiaryListTask(
					GeRenZhuYeDoctorActivity.this);
			diaryListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.VISIBLE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			ll_guanzhu.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);

			ll_pingjia.setVisibility(View.GONE);
			ll_riji.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_top_guanzhu:
			GuanzhuListTask guanzhuListTask = new GuanzhuListTask(
					GeRenZhuYeDoctorActivity.this);
			guanzhuListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.VISIBLE);
			tv_blueline_phone5.setVisibility(View.GONE);
			ll_guanzhu.setVisibility(View.VISIBLE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);

			ll_pingjia.setVisibility(View.GONE);
			ll_riji.setVisibility(View.GONE);
			break;

		// Shares the ll_guanzhu panel and lv_guanzhu with the attention tab. FansListTask attaches
		// fanslistAdapter, so the list shows whichever of the two tasks finished last.
		case R.id.tv_fans:
			FansListTask fansListTask = new FansListTask(
					GeRenZhuYeDoctorActivity.this);
			fansListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.VISIBLE);
			ll_guanzhu.setVisibility(View.VISIBLE);
			ll_pingjia.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);

			ll_riji.setVisibility(View.GONE);
			break;

		// tv_good, tv_nomol and tv_bad reload the review list with level 1, 2 and 3. They leave
		// panel visibility alone, so they only have a visible effect while ll_pingjia is shown.
		case R.id.tv_good:
			PingJiaListTask pingJiaListgoodTask = new PingJiaListTask(
					GeRenZhuYeDoctorActivity.this, 1);
			pingJiaListgoodTask.execute();
			break;
		case R.id.tv_nomol:
			PingJiaListTask pingJiaListnomolTask = new PingJiaListTask(
					GeRenZhuYeDoctorActivity.this, 2);
			pingJiaListnomolTask.execute();
			break;
		case R.id.tv_bad:
			PingJiaListTask pingJiaListbadTask = new PingJiaListTask(
					GeRenZhuYeDoctorActivity.this, 3);
			pingJiaListbadTask.execute();
			break;

		// ll_age and tv_age both open the same picker; the choice only changes tv_age and sends no
		// request.
		case R.id.ll_age:
			showDialog_Group2();
			break;
		case R.id.tv_age:
			showDialog_Group2();
			break;

		// Sends a toggle to setAttention; IsGuanzhuTask then sets the label from the "data" value
		// the server returns, not by flipping the current text.
		case R.id.tv_guanzhu_doctor:
			IsGuanzhuTask isguanzhuTask = new IsGuanzhuTask(
					GeRenZhuYeDoctorActivity.this);
			isguanzhuTask.execute();
			break;

		// Sends a toggle to setCollection; MarkTask flips tv_mark_bottom's text only when the
		// server's state is "1".
		case R.id.tv_mark_bottom:
			MarkTask markTask = new MarkTask(GeRenZhuYeDoctorActivity.this);
			markTask.execute();
			break;
		// Passes uid to the chat screen under the same nested Bundle convention that initView
		// reads.
		case R.id.tv_zixun_doctor:
			Intent h = new Intent(GeRenZhuYeDoctorActivity.this,
					ChatActivityMy.class);
			Bundle bundleh = new Bundle();
			bundleh.putInt("uid", uid);

			h.putExtra("uid", bundleh);
			startActivity(h);

			break;
		case R.id.to_pro_details:
			Intent i = new Intent(GeRenZhuYeDoctorActivity.this,
					ProjectDetailsActivity.class);
			startActivity(i);
			break;
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		}
	}

	/**
	 * Builds a picker dialog each time it is called, listing the age ranges through the shared
	 * adapterpop. Tapping an item writes datas[position] into tv_age and closes the dialog; the
	 * cancel button or a touch outside closes it without a change.
	 */
	private void showDialog_Group2() {
		@SuppressLint("InflateParams")
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog,
				null);

		ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);

		final Dialog dialog = new Dialog(GeRenZhuYeDoctorActivity.this,
				R.style.transparentFrameWindowStyle);
		// Width is set to fill the parent both here and in the window attributes below, so the
		// picker spans the screen width.
		dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Uses the full display height as the window's vertical offset, with x at 0;
		// onWindowAttributesChanged then applies these values to the dialog window.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Both listeners are attached after show(); they capture the final dialog local so each
		// can dismiss this particular dialog.
		btn_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tv_age.setText(datas.get(position));
				dialog.dismiss();
			}
		});

	}

	/**
	 * uid is the profile being viewed and is sent with every request. uType is 0 until
	 * DoctorInfoTask stores 1 or 2 from the response, and tv_home reads it.
	 */
	private int uid;
	private int uuid;
	private int uType;

	private int cid;

	private String token;
	private String remark, title, age, logo;
	private int weight, ppid;

	/**
	 * Loads the profile header from the home/info endpoint. doInBackground always returns 200, so
	 * onPostExecute always reaches case 200 whatever HttpUtils returned, and a body that is
	 * missing or cannot be parsed ends in the catch block.
	 */
	class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		DoctorInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Reads into locals that shadow the fields of the same name; token defaults to "" and
			// uuid to 0 when nothing is stored.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/info";
			// Builds a form-style parameter string with values appended as they are; for example
			// token "abc", uuid 7 and uid 42 give "token=abc&uuid=7&uid=42".
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			JSONObject jsonObject;
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					ImageLoader il = new ImageLoader(context);
					// The profile fields sit under the "data" object of the response, and the
					// uType read next chooses which set of keys is parsed.
					jsonObject = new JSONObject(result_json).getJSONObject("data");

					// The uType 1 branch fills sex, age, city and introduction, the counters, the
					// avatar, and the "done" and "interested" arrays. Any other uType besides 2
					// changes nothing.
					if (jsonObject.getInt("uType") == 1) {
						uType = 1;
						ll_add_for_doctor.setVisibility(View.GONE);
						ll_add_for_phone.setVisibility(View.VISIBLE);

						// sex codes 1, 2 and 0 map to the two labels and to an empty string; any
						// other code leaves tv_sex as it was.
						if (jsonObject.getInt("sex") == 1) {
							tv_sex.setText("男");

						} else if (jsonObject.getInt("sex") == 2) {
							tv_sex.setText("女");

						} else if (jsonObject.getInt("sex") == 0) {
							tv_sex.setText("");

						}

						// isCollection and isAttention must be 1 or 0 to change their button
						// labels; other values leave the layout text in place. MarkTask later
						// compares this text to decide how to flip it.
						if (jsonObject.getInt("isCollection") == 1) {
							tv_mark_bottom.setText("取消收藏");
						} else if (jsonObject.getInt("isCollection") == 0) {
							tv_mark_bottom.setText("收藏");
						}

						if (jsonObject.getInt("isAttention") == 1) {
							tv_guanzhu_doctor.setText("取消关注");
						} else if (jsonObject.getInt("isAttention") == 0) {
							tv_guanzhu_doctor.setText("关注");
						}

						// Each counter is a label followed by the number; for example reviewNums
						// 12 appends "12" to the tv_pingjia label.
						tv_pingjia.setText("评价" + jsonObject.getInt("reviewNums"));
						tv_diary.setText("日记" + jsonObject.getInt("diaryNums"));
						tv_top_guanzhu.setText("关注"
								+ jsonObject.getInt("attentionNums"));
						tv_fans.setText("粉丝" + jsonObject.getInt("fansNums"));

						tv_age.setText(jsonObject.getString("ageRange") + "岁");
						tv_city.setText(jsonObject.getString("city") + "");
						tv_info.setText(jsonObject.getString("introduction")
								+ "");
						tv_top_name.setText(jsonObject.getString("realname")
								+ "");
						tv_top_jianjie.setText(jsonObject
								.getString("introduction") + "");

						// The avatar URL comes from Tools using the profile's uid and the "middle"
						// size, and is loaded asynchronously by ImageLoader.
						String path = Tools.genUserProfileImgUrlWithTime(
								jsonObject.getInt("uid") + "", "middle");
						il.DisplayImage(path, iv_top_touxiang, hasTaskRunning);

						JSONArray jsonArray1 = jsonObject
								.getJSONArray("done");

						// The list is replaced before parsing, so an exception partway through
						// leaves only the entries parsed so far; the grids attached below still
						// show them.
						zuoguoBeans = new ArrayList<ZuoguoBean>();
						if (jsonArray1.length() >= 1) {
							for (int j = 0; j < jsonArray1.length(); j++) {

								JSONObject jsonObject2 = (JSONObject) jsonArray1
										.getJSONObject(j);
								ZuoguoBean zuoguoBean = new ZuoguoBean();
								zuoguoBean.setProjectId(jsonObject2.getInt("projectId"));
								zuoguoBean.setProjectName(jsonObject2.getString("projectName"));
								zuoguoBeans.add(zuoguoBean);
								Log.e("zuoguoBean", zuoguoBean + "");
								Log.e("zuoguoBeans的大小是",
										zuoguoBeans.size() + "");
							}
						}
						// "interested" is an array of plain strings, copied as they are into
						// interesteds for gv_hot_interesteds.
						JSONArray jsonArray2 = jsonObject

								.getJSONArray("interested");

						interesteds = new ArrayList<String>();
						if (jsonArray2.length() >= 1) {
							for (int j = 0; j < jsonArray2.length(); j++) {
								interesteds.add(jsonArray2.getString(j));
								Log.e("interesteds的大小是",
										interesteds.size() + "");
							}
						}

					} else if (jsonObject.getInt("uType") == 2) {
						uType = 2;
						ll_add_for_phone.setVisibility(View.GONE);
						ll_add_for_doctor.setVisibility(View.VISIBLE);

						if (jsonObject.getInt("isCollection") == 1) {
							tv_mark_bottom.setText("取消收藏");
						} else if (jsonObject.getInt("isCollection") == 0) {
							tv_mark_bottom.setText("收藏");
						}

						tv_top_name.setText(jsonObject.getString("realname")
								+ "");

						Log.e("realname是", jsonObject.getString("realname") + "");
						// job is read as a string, and only "1" to "5" set tv_top_zhicheng, each
						// with a leading space; any other value leaves the view unchanged.
						if (jsonObject.getString("job").equals("1")) {
							tv_top_zhicheng.setText(" " + "认证专家");
						} else if (jsonObject.getString("job").equals("2")) {
							tv_top_zhicheng.setText(" " + "主任医师");
						} else if (jsonObject.getString("job").equals("3")) {
							tv_top_zhicheng.setText(" " + "副主任医师");
						} else if (jsonObject.getString("job").equals("4")) {
							tv_top_zhicheng.setText(" " + "主治医师");
						} else if (jsonObject.getString("job").equals("5")) {
							tv_top_zhicheng.setText(" " + "住院医师");
						}

						// All spaces are removed from the hospital name. hospitalId is kept for
						// the tv_top_hospital click and stays 0 if this key never parses.
						tv_top_hospital.setText(jsonObject.getString(
								"hospitalName").replaceAll(" ", "")
								+ "");
						hospitalId = jsonObject.getInt("hospitalId");

						tv_top_zhiye.setText(jsonObject
								.getString("doctorCertificate") + "");
						Log.e("执业是", jsonObject.getString("doctorCertificate")
								+ "");

						tv_pingjia.setText("评价" + jsonObject.getInt("reviewNums"));
						tv_diary.setText("日记" + jsonObject.getInt("diaryNums"));
						tv_top_guanzhu.setText("关注"
								+ jsonObject.getInt("attentionNums"));
						tv_fans.setText("粉丝" + jsonObject.getInt("fansNums"));

						// authType 1 to 5 selects the badge drawable, and codes 2 and 4 share the
						// same drawable; other codes set no background.
						if (jsonObject.getInt("authType") == 1) {
							iv_top_renzheng
									.setBackgroundResource(R.drawable.zhuanjiarenzheng);
						} else if (jsonObject.getInt("authType") == 2) {
							iv_top_renzheng
									.setBackgroundResource(R.drawable.zhurenyishi);
						} else if (jsonObject.getInt("authType") == 3) {
							iv_top_renzheng
									.setBackgroundResource(R.drawable.fuzhurenyishi);
						} else if (jsonObject.getInt("authType") == 4) {
							iv_top_renzheng
									.setBackgroundResource(R.drawable.zhurenyishi);
						} else if (jsonObject.getInt("authType") == 5) {
							iv_top_renzheng
									.setBackgroundResource(R.drawable.zhuyuanyishi);
						}

						// Each detail view gets the raw string of one key. Because getString
						// throws on a missing key, the first absent key stops every assignment
						// after it.
						tv_xiangxi_shanchang.setText(jsonObject
								.getString("skill") + "");
						tv_xiangxi_xueli.setText(jsonObject.getString("degree")
								+ "");
						tv_xiangxi_youshi.setText(jsonObject
								.getString("industryAdvantage") + "");
						tv_xiangxi_zhiye.setText(jsonObject.getString("score")
								+ "");
						tv_xiangxi_xueshu.setText(jsonObject
								.getString("academicResults") + "");
						tv_xiangxi_zhuanli.setText(jsonObject
								.getString("patentResults") + "");
						tv_xiangxi_congye.setText(jsonObject
								.getString("experience") + "");
						tv_xiangxi_shenzao.setText(jsonObject
								.getString("advancedExperience") + "");

						String path = Tools.genUserProfileImgUrlWithTime(
								jsonObject.getInt("uid") + "", "middle");
						il.DisplayImage(path, iv_top_touxiang, hasTaskRunning);

					}

				} catch (Exception e) {
					// Any JSON error, including one missing key, is only logged; views set before
					// the failing key keep their new values.
					Log.e("异常是：", "" + e);
				}

				// Runs after the try block, so the grids are attached even when parsing failed
				// part way; their getCount returns 0 for a list that is still null.
				if (uType == 1) {
					adapter_gv.notifyDataSetChanged();
					gv_hot.setAdapter(adapter_gv);

					adapter_gv_interested.notifyDataSetChanged();
					gv_hot_interesteds.setAdapter(adapter_gv_interested);
					ll_top.setVisibility(View.VISIBLE);
				}

				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Rows come from the titles field, one row per entry showing its title text; getItem returns
	 * null, so callers use the position.
	 */
	class CategoryListAdapter extends BaseAdapter {

		private Context context;

		public CategoryListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = View.inflate(context, R.layout.category_item,
						null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.sm_tv_time_for_rl.setText(titles.get(position).title);

			return convertView;
		}
	}

	class ViewHolder {

		TextView tv_top_name, tv_top_zhicheng, tv_top_zhiye, tv_top_yiyuan2,
				tv_top_anli, sm_tv_time_for_rl, sm_tv_hour_for_rl;
		RelativeLayout sm_tv_time_for_rl_yc;
		ImageView iv_top_touxiang, iv_top_renzheng;

	}

	private List<String> datas = new ArrayList<String>();
	private MyAdaptertsPop adapterpop;

	/**
	 * Backs the age picker. getCount uses the list passed in, while getView reads datas directly;
	 * the two agree because initView passes datas itself.
	 */
	class MyAdaptertsPop extends BaseAdapter {

		private Context context;
		public List<?> list;
		/**
		 * A single holder field is reused by every getView call; it is reassigned from the new or
		 * recycled row before any use.
		 */
		MyHolder holder;

		public MyAdaptertsPop(Context context, List<?> list) {

			this.context = context;
			this.list = list;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {

				convertView = View.inflate(context,
						R.layout.group_dialog_adapter, null);

				holder = new MyHolder();

				holder.tv = (TextView) convertView.findViewById(R.id.item);

				holder.t = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);

			} else {
				holder = (MyHolder) convertView.getTag();
			}

			// Every branch sets both the background and the visibility of t, so a recycled row
			// never keeps the style of the position it showed before. Only the last position hides
			// t.
			if (position == 0) {
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);

				holder.t.setVisibility(View.VISIBLE);

			} else if (position == datas.size() - 1) {
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);

				holder.t.setVisibility(View.GONE);

			} else {
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));

				holder.t.setVisibility(View.VISIBLE);

			}
			holder.tv.setText(datas.get(position));

			return convertView;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		class MyHolder {

			TextView tv, t;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Shows the project names from zuoguoBeans in gv_hot. The first cell gets the title_bg_login
	 * colour and the rest get the grey colour, and both colours are set because rows are recycled.
	 */
	class GridViewAdapter extends BaseAdapter {

		MyCHolder ho;
		private Context context;

		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return zuoguoBeans == null ? 0 : zuoguoBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_smile,
						null);
				ho = new MyCHolder();
				ho.tv = (TextView) convertView
						.findViewById(R.id.Item_Text_smile);

				convertView.setTag(ho);
			} else {
				ho = (MyCHolder) convertView.getTag();
			}
			// Reads projectName straight from the bean; getCount guarantees that the position is
			// within zuoguoBeans.
			ho.tv.setText(zuoguoBeans.get(position).projectName);

			ho.tv.setBackgroundResource(R.drawable.dialog_bg);

			ho.tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			if (position == 0) {
				ho.tv.setTextColor(getResources().getColor(R.color.title_bg_login));
			} else {
				ho.tv.setTextColor(getResources()
						.getColor(R.color.home_wenzi_gray));
			}
			return convertView;
		}

		class MyCHolder {
			TextView tv;
			ImageView image;
		}
	}

	/**
	 * Same cell layout and colour rule as GridViewAdapter, but each cell shows one string from
	 * interesteds.
	 */
	class GridViewInterestedAdapter extends BaseAdapter {

		MyCHolder ho;
		private Context context;

		public GridViewInterestedAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return interesteds == null ? 0 : interesteds.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_smile,
						null);
				ho = new MyCHolder();
				ho.tv = (TextView) convertView
						.findViewById(R.id.Item_Text_smile);

				convertView.setTag(ho);
			} else {
				ho = (MyCHolder) convertView.getTag();
			}
			ho.tv.setText(interesteds.get(position));

			ho.tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			if (position == 0) {
				ho.tv.setTextColor(getResources().getColor(R.color.title_bg_login));
			} else {
				ho.tv.setTextColor(getResources()
						.getColor(R.color.home_wenzi_gray));
			}
			return convertView;
		}

		class MyCHolder {
			TextView tv;
			ImageView image;
		}
	}

	/**
	 * Fills a review's photo grid. Each entry in list is a relative path appended to the API host,
	 * and a null list gives zero cells.
	 */
	public class ChildAdapter extends BaseAdapter {

		private List<String> list;
		private Context context;
		private LayoutInflater inflater;

		public ChildAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildHolder holder;

			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.gridview_item_image,
						null);

				holder.Item_Image = (ImageView) convertView
						.findViewById(R.id.Item_Image);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			// A new ImageLoader is created on every getView call, and DisplayImage loads into the
			// recycled holder's ImageView.
			ImageLoader il = new ImageLoader(context);

			il.DisplayImage("http://api.beauty-portal.example/" + list.get(position),
					holder.Item_Image, hasTaskRunning);

			adapter_gv.notifyDataSetChanged();

			return convertView;
		}

		class ChildHolder {
			TextView textView_title;
			ImageView Item_Image;
		}
	}

	/**
	 * Loads reviews from the evaluation endpoint into pingjiaBeans and attaches pingJiaAdapter to
	 * lv_pingjia. level is 0 from the tab and 1, 2 or 3 from the filter buttons, and is sent as
	 * given.
	 */
	class PingJiaListTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		private int level = 0;

		PingJiaListTask(Context context) {
			this.context = context;
		}

		PingJiaListTask(Context context, int level) {
			this.context = context;
			this.level = level;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/evaluation";
			StringBuffer params2 = new StringBuffer();
			// Only page 1 is requested; for example, uid 42 with level 2 adds
			// "&uid=42&page=1&level=2" after the token and uuid pairs.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("page").append("=").append(1).append("&")
					.append("level").append("=").append(level);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");

				try {
					JSONObject jsonObject = new JSONObject(result_json);

					// Replaced before parsing, so a parse failure leaves a partial or empty list
					// rather than the previous results.
					pingjiaBeans = new ArrayList<PingJiaBean>();

					JSONArray pingjia_List = jsonObject.getJSONArray("data");

					for (int i = 0; i < pingjia_List.length(); i++) {
						// opt returns null for a missing index, but the loop bound keeps i within
						// the array, so each cast gets a real element.
						JSONObject jsonObject2 = (JSONObject) pingjia_List
								.opt(i);

						PingJiaBean pingJiaBean = new PingJiaBean();

						pingJiaBean.setrId(jsonObject2.getInt("rId"));
						pingJiaBean.setProjectId(jsonObject2
								.getInt("projectId"));
						pingJiaBean.setProjectName(jsonObject2
								.getString("projectName"));
						pingJiaBean.setDoctorUid(jsonObject2
								.getInt("doctorUid"));
						pingJiaBean.setDoctorName(jsonObject2
								.getString("doctorName"));
						pingJiaBean.setUid(jsonObject2.getInt("uid"));
						pingJiaBean.setRealname(jsonObject2
								.getString("realname"));
						pingJiaBean.setLevel(jsonObject2.getInt("level"));
						pingJiaBean.setContent(jsonObject2
								.getString("content"));
						pingJiaBean.setService(jsonObject2.getInt("service"));
						pingJiaBean.setQuality(jsonObject2.getInt("quality"));
						pingJiaBean.setConditions(jsonObject2
								.getInt("conditions"));
						// posttime is stored as an int count of seconds; PingJiaAdapter multiplies
						// it by 1000 before formatting.
						pingJiaBean.setPosttime(jsonObject2.getInt("posttime"));
						pingJiaBean.setPosttime(jsonObject2.getInt("posttime"));

						pingjia_picpaths = new ArrayList<String>();
						JSONArray pingjia_picpaths_arry = jsonObject2
								.getJSONArray("imgList");
						for (int j = 0; j < pingjia_picpaths_arry.length(); j++) {
							// Each imgList entry is cast to String, so the array must hold
							// strings; any other element type throws and is caught below.
							String jsonObject3 = (String) pingjia_picpaths_arry
									.opt(j);

							pingjia_picpaths.add(jsonObject3);
							Log.e("pingjia_picpaths的大小", "" + pingjia_picpaths.size());
							Log.e("pingjia_picpaths取到的图片", ""
									+ pingjia_picpaths.get(j));
						}
						pingJiaBean.setImgList(pingjia_picpaths);

						pingjiaBeans.add(pingJiaBean);

						Log.e("pingjiaBeans的大小", pingjiaBeans.size() + "");

					}

				} catch (Exception e) {
					Log.e("异常是：", "" + e);
				}

				// Runs outside the try block, so the list is reattached and the toast shown even
				// after a parse error.
				pingJiaAdapter.notifyDataSetChanged();
				lv_pingjia.setAdapter(pingJiaAdapter);
				Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();

				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Loads page 1 of the diary endpoint into homeRijiBeans and attaches homeRijiAdapter to
	 * lv_home_riji, following the same request and parse pattern as the other list tasks.
	 */
	class DiaryListTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		DiaryListTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/diary";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("page").append("=").append(1);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");

				try {
					JSONObject jsonObject1 = new JSONObject(result_json);

					JSONArray jsonArray1 = jsonObject1.getJSONArray("data");

					homeRijiBeans = new ArrayList<HomeRijiDataBean>();

					// The length check only skips an empty array; with zero entries the list stays
					// empty and the adapter shows no rows.
					if (jsonArray1.length() >= 1) {
						for (int j = 0; j < jsonArray1.length(); j++) {

							JSONObject jsonObject2 = (JSONObject) jsonArray1
									.getJSONObject(j);

							HomeRijiDataBean homeRijiDataBean = new HomeRijiDataBean();

							homeRijiDataBean.setdId(jsonObject2.getInt("dId"));
							homeRijiDataBean.setUid(jsonObject2.getInt("uid"));
							homeRijiDataBean.setAppId(jsonObject2
									.getInt("appId"));
							homeRijiDataBean.setRealname(jsonObject2
									.getString("realname"));
							homeRijiDataBean.setProjectId(jsonObject2
									.getInt("projectId"));
							homeRijiDataBean.setProjectName(jsonObject2
									.getString("projectName"));
							homeRijiDataBean.setDoctorUid(jsonObject2
									.getInt("doctorUid"));
							homeRijiDataBean.setDoctorName(jsonObject2
									.getString("doctorName"));
							homeRijiDataBean.setContent(jsonObject2
									.getString("content"));
							// imgOld and imgNew are kept as relative paths; HomeRijiAdapter adds
							// the API host when it loads them.
							homeRijiDataBean.setImgOld(jsonObject2
									.getString("imgOld"));
							homeRijiDataBean.setImgNew(jsonObject2
									.getString("imgNew"));
							homeRijiDataBean
									.setDays(jsonObject2.getInt("days"));
							homeRijiDataBean.setVisitNums(jsonObject2
									.getInt("visitNums"));
							homeRijiDataBean.setPraiseNums(jsonObject2
									.getInt("praiseNums"));
							homeRijiDataBean.setCommentNums(jsonObject2
									.getInt("commentNums"));
							homeRijiDataBean.setPosttime(jsonObject2
									.getInt("posttime"));

							homeRijiBeans.add(homeRijiDataBean);

							Log.e("homeRijiDataBean", homeRijiDataBean + "");
							Log.e("homeRijiBeans的大小是",
									homeRijiBeans.size() + "");
						}
					}
				} catch (Exception e) {
					Log.e("异常是：", "" + e);
				}

				homeRijiAdapter.notifyDataSetChanged();
				lv_home_riji.setAdapter(homeRijiAdapter);
				Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();

				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Loads page 1 of the attention endpoint into guanzhuBeans and attaches guanzhulistAdapter to
	 * lv_guanzhu, the same view the fans tab uses.
	 */
	class GuanzhuListTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		GuanzhuListTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/attention";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("page").append("=").append(1);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject1 = new JSONObject(result_json);

					JSONArray jsonArray1 = jsonObject1.getJSONArray("data");

					guanzhuBeans = new ArrayList<GuanZhuBean>();

					if (jsonArray1.length() >= 1) {
						for (int j = 0; j < jsonArray1.length(); j++) {

							JSONObject jsonObject2 = (JSONObject) jsonArray1
									.getJSONObject(j);

							GuanZhuBean guanzhuBean = new GuanZhuBean();

							guanzhuBean.setAttentionId(jsonObject2
									.getInt("attentionId"));
							// toUid is the id of the other account in each entry;
							// GuanZhuListAdapter uses it for the avatar URL and for opening that
							// profile.
							guanzhuBean.setToUid(jsonObject2.getInt("toUid"));
							guanzhuBean.setToNickname(jsonObject2
									.getString("toNickname"));
							guanzhuBean
									.setPosttime(jsonObject2.getInt("posttime"));
							guanzhuBean.setIsAttention(jsonObject2
									.getInt("isAttention"));
							guanzhuBean.setIntroduction(jsonObject2
									.getString("introduction"));

							guanzhuBeans.add(guanzhuBean);

							Log.e("guanzhuBean", guanzhuBean + "");
							Log.e("guanzhuBeans的大小是", guanzhuBeans.size() + "");
						}
					}

				} catch (Exception e) {
					Log.e("异常是：", "" + e);
				}

				guanzhulistAdapter.notifyDataSetChanged();
				lv_guanzhu.setAdapter(guanzhulistAdapter);
				Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();

				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Loads page 1 of the fans endpoint into fansBeans. The entries carry uid and nickname, where
	 * the attention list carries toUid and toNickname.
	 */
	class FansListTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		FansListTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/fans";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("page").append("=").append(1);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");

				try {
					JSONObject jsonObject1 = new JSONObject(result_json);

					JSONArray jsonArray1 = jsonObject1.getJSONArray("data");

					fansBeans = new ArrayList<FansBean>();

					if (jsonArray1.length() >= 1) {
						for (int j = 0; j < jsonArray1.length(); j++) {

							JSONObject jsonObject2 = (JSONObject) jsonArray1
									.getJSONObject(j);

							FansBean fansBean = new FansBean();

							fansBean.setAttentionId(jsonObject2
									.getInt("attentionId"));
							fansBean.setUid(jsonObject2.getInt("uid"));
							fansBean.setNickname(jsonObject2
									.getString("nickname"));
							fansBean.setPosttime(jsonObject2.getInt("posttime"));
							fansBean.setIsAttention(jsonObject2
									.getInt("isAttention"));
							fansBean.setIntroduction(jsonObject2
									.getString("introduction"));

							fansBeans.add(fansBean);

							Log.e("fansBean", fansBean + "");
							Log.e("fansBeans的大小是", fansBeans.size()+"");
						}
					}

				} catch (Exception e) {
					Log.e("异常是：", "" + e);
				}
				fanslistAdapter.notifyDataSetChanged();
				// Replaces whatever adapter the attention tab left on lv_guanzhu.
				lv_guanzhu.setAdapter(fanslistAdapter);
				Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();

				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Toggles the collection state through setCollection and keeps a loading dialog, held in
	 * mDialog, open while the request runs.
	 */
	class MarkTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		MarkTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The custom layout is set after show(), so it replaces the content of the dialog
			// window that show() created.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/setCollection";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					// The response is parsed twice, once per key. Both keys must exist or the code
					// jumps to the catch block without changing the label.
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");

					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");

					// state "0" only shows the server message. state "1" also flips tv_mark_bottom
					// between its two texts by comparing against the current label, so the label
					// relies on DoctorInfoTask having set one of the two.
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
						mDialog.cancel();

					} else if (result_state.equals("1")) {
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();

						if (tv_mark_bottom.getText().equals("收藏")) {
							tv_mark_bottom.setText("取消收藏");
						} else if (tv_mark_bottom.getText().equals("取消收藏")) {
							tv_mark_bottom.setText("收藏");
						}
						mDialog.cancel();

					}
				} catch (Exception e) {
					Log.e("异常是", e + "");
				}
				// Reached after both branches and after the catch, so the dialog is cancelled on
				// every path through case 200.
				mDialog.cancel();
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Toggles attention through setAttention and shows LoadingDailog while the request runs. The
	 * returned "data" value sets the button label: "1" gives one label and "0" the other.
	 */
	class IsGuanzhuTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		private Context context;

		IsGuanzhuTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			LoadingDailog.show(context, "正在 请求..."); // 开启加载框
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Initialises SPUtilsYiyuan with the activity before reading token and uuid; the other
			// tasks read it without this call.
			SPUtilsYiyuan.init(GeRenZhuYeDoctorActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String method = "https://api.beauty-portal.example/interface/home/setAttention";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent(method, params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					// All three keys must be present; data is read as a string, so a numeric 1 in
					// the JSON is compared as "1".
					String result_data = new JSONObject(result_json)
							.getString("data");

					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");

					Log.e("返回的data是", result_data + "");

					// The breaks inside the try leave the switch early after dismissing. The
					// trailing dismiss covers the catch block and any data value other than "1" or
					// "0".
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
						LoadingDailog.dismiss();
						break;
					} else {
						if (result_data.equals("1")) {
							tv_guanzhu_doctor.setText("取消关注");
							LoadingDailog.dismiss(); // 取消加载框
							break;
						} else if (result_data.equals("0")) {
							tv_guanzhu_doctor.setText("关注");
							LoadingDailog.dismiss(); // 取消加载框
						}

					}
				} catch (Exception e) {
					Log.e("异常是", e + "");
				}
				LoadingDailog.dismiss(); // 取消加载框
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	private MyListView lv_guanzhu, lv_pingjia, lv_home_riji;

	private TextView tv_diary, tv_top_hospital, tv_xiangxi_shanchang,
			tv_xiangxi_xueli, tv_xiangxi_youshi, tv_xiangxi_zhiye,
			tv_xiangxi_xueshu, tv_xiangxi_zhuanli, tv_xiangxi_congye,
			tv_xiangxi_shenzao, tv_top_guanzhu, tv_fans;

	private List<ProjectBean> projectBeans;
	private List<HomeRijiDataBean> homeRijiBeans;

	/**
	 * These lists are written only in onPostExecute, which runs on the main thread, and read by
	 * the adapters' getView, also on the main thread. Each load assigns a new list instead of
	 * changing the old one.
	 */
	List<GuanZhuBean> guanzhuBeans;
	List<FansBean> fansBeans;

	List<PingJiaBean> pingjiaBeans;
	List<ZuoguoBean> zuoguoBeans;

	private FansListAdapter fanslistAdapter;
	private GuanZhuListAdapter guanzhulistAdapter;
	private PingJiaAdapter pingJiaAdapter;
	private HomeRijiAdapter homeRijiAdapter;

	/**
	 * Held across onPreExecute and onPostExecute of MarkTask, so two quick taps overwrite it and
	 * the first dialog is no longer referenced.
	 */
	private Dialog mDialog;

	/**
	 * Set only by the uType 2 branch of DoctorInfoTask and passed to the hospital screen inside a
	 * Bundle stored under "hospitalId".
	 */
	private int hospitalId;
	private int ismark = 0;

	List<String> interesteds;

	/**
	 * Renders guanzhuBeans with the fans_item layout. Tapping an avatar opens this activity again
	 * for that account's toUid, using the nested Bundle convention that initView reads.
	 */
	class GuanZhuListAdapter extends BaseAdapter {

		private Context context;

		public GuanZhuListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return guanzhuBeans == null ? 0 : guanzhuBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageLoader il = new ImageLoader(context);
			ViewHolderB viewHolderb;
			if (convertView == null) {

				viewHolderb = new ViewHolderB();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.fans_item, null);

				viewHolderb.tv_name = (TextView) convertView
						.findViewById(R.id.tv_template_one_project_name);

				viewHolderb.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);

				viewHolderb.tv_guanzhu = (TextView) convertView
						.findViewById(R.id.tv_guanzhu);

				viewHolderb.iv_home_ri_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_touxiang);

				convertView.setTag(viewHolderb);
			} else {
				viewHolderb = (ViewHolderB) convertView.getTag();
			}

			viewHolderb.tv_name.setText(guanzhuBeans.get(position).toNickname
					+ "");

			viewHolderb.tv_info.setText(guanzhuBeans.get(position).introduction
					+ "");

			String path = Tools.genUserProfileImgUrlWithTime(
					guanzhuBeans.get(position).toUid + "", "middle");
			il.DisplayImage(path, viewHolderb.iv_home_ri_touxiang,
					hasTaskRunning);

			// isAttention 1 selects the yi_gz drawable and every other value selects no_gz; both
			// are set explicitly because rows are recycled.
			if (guanzhuBeans.get(position).isAttention == 1) {
				viewHolderb.tv_guanzhu.setBackgroundResource(R.drawable.yi_gz);

			} else {
				viewHolderb.tv_guanzhu.setBackgroundResource(R.drawable.no_gz);

			}

			viewHolderb.tv_guanzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			viewHolderb.iv_home_ri_touxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeDoctorActivity.class);
					// The position is captured when the row is bound. The bean is read at click
					// time, so it comes from whatever list guanzhuBeans holds by then.
					int uid = guanzhuBeans.get(position).toUid;

					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);

					i.putExtra("uid", bundle);
					startActivity(i);
				}

			});

			return convertView;
		}
	}

	class ViewHolderB {

		TextView tv_name, tv_info, tv_guanzhu;
		CircleImageView iv_home_ri_touxiang;

	}

	/**
	 * Renders fansBeans with the same layout as the attention list, but an avatar tap opens
	 * GeRenZhuYeActivity instead of this activity.
	 */
	class FansListAdapter extends BaseAdapter {

		private Context context;

		public FansListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return fansBeans == null ? 0 : fansBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageLoader il = new ImageLoader(context);
			ViewHolderA viewHoldera;
			if (convertView == null) {

				viewHoldera = new ViewHolderA();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.fans_item, null);

				viewHoldera.tv_name = (TextView) convertView
						.findViewById(R.id.tv_template_one_project_name);

				viewHoldera.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);

				viewHoldera.tv_guanzhu = (TextView) convertView
						.findViewById(R.id.tv_guanzhu);

				viewHoldera.iv_home_ri_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_touxiang);

				convertView.setTag(viewHoldera);
			} else {
				viewHoldera = (ViewHolderA) convertView.getTag();
			}

			viewHoldera.tv_name.setText(fansBeans.get(position).nickname + "");

			viewHoldera.tv_info.setText(fansBeans.get(position).introduction
					+ "");

			String path = Tools.genUserProfileImgUrlWithTime(
					fansBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, viewHoldera.iv_home_ri_touxiang,
					hasTaskRunning);

			if (fansBeans.get(position).isAttention == 1) {
				viewHoldera.tv_guanzhu.setBackgroundResource(R.drawable.yi_gz);

			} else {
				viewHoldera.tv_guanzhu.setBackgroundResource(R.drawable.no_gz);

			}

			viewHoldera.tv_guanzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
			viewHoldera.iv_home_ri_touxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid = fansBeans.get(position).uid;

					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);

					i.putExtra("uid", bundle);
					startActivity(i);
				}

			});

			return convertView;
		}
	}

	class ViewHolderA {
		TextView tv_name, tv_info, tv_guanzhu;
		CircleImageView iv_home_ri_touxiang;

	}

	/**
	 * Renders one review per row: names, content, the post date, a nested photo grid and three
	 * star ratings.
	 */
	class PingJiaAdapter extends BaseAdapter {

		private Context context;

		public PingJiaAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return pingjiaBeans == null ? 0 : pingjiaBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageLoader il = new ImageLoader(context);
			ViewHolderE viewHoldere;
			if (convertView == null) {

				viewHoldere = new ViewHolderE();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.pingjia_item_plus,
						null);

				viewHoldere.gv_photo = (MyGridView) convertView
						.findViewById(R.id.gv_photo);

				viewHoldere.iv_top_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_top_touxiang);

				viewHoldere.tv_home_riji_name = (TextView) convertView
						.findViewById(R.id.tv_home_riji_name);

				viewHoldere.tv_home_level = (TextView) convertView
						.findViewById(R.id.tv_home_level);

				viewHoldere.tv_home_project = (TextView) convertView
						.findViewById(R.id.tv_home_project);

				viewHoldere.tv_home_riji_info = (TextView) convertView
						.findViewById(R.id.tv_home_riji_info);

				viewHoldere.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);

				viewHoldere.ratingBar_taidu = (RatingBar) convertView
						.findViewById(R.id.ratingBar_taidu);

				viewHoldere.ratingBar_zhiliang = (RatingBar) convertView
						.findViewById(R.id.ratingBar_zhiliang);

				viewHoldere.ratingBar_yingjian = (RatingBar) convertView
						.findViewById(R.id.ratingBar_yingjian);

				convertView.setTag(viewHoldere);
			} else {

				viewHoldere = (ViewHolderE) convertView.getTag();
			}

			viewHoldere.tv_home_riji_name.setText(pingjiaBeans.get(position).doctorName
					+ "");

			viewHoldere.tv_home_project.setText(pingjiaBeans.get(position).projectName
					+ "");

			viewHoldere.tv_home_riji_info.setText(pingjiaBeans.get(position).content
					+ "");

			// 将bean的时间转成时间格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// posttime is turned into a string and back to a Long, then multiplied by 1000 because
			// Date takes milliseconds; for example 1500000000 becomes 1500000000000.
			// SimpleDateFormat formats the result in the device's default time zone.
			Long time = new Long(pingjiaBeans.get(position).posttime + "");
			viewHoldere.tv_time
					.setText(sdf.format(new Date(time * 1000)));

			// Each bind gives the nested grid a new ChildAdapter over that review's image list.
			viewHoldere.gv_photo.setAdapter(new ChildAdapter(context,
					pingjiaBeans.get(position).getImgList()));

			int level3 = pingjiaBeans.get(position).service;
			Log.e("service是", level3 + "");

			// Only values 1 to 5 set the service, quality and conditions bars. Any other value
			// leaves a bar at its previous rating, which on a recycled row is the rating of the
			// row it showed before.
			if (level3 == 5) {
				viewHoldere.ratingBar_taidu.setRating(5);
			} else if (level3 == 4) {
				viewHoldere.ratingBar_taidu.setRating(4);

			} else if (level3 == 3) {
				viewHoldere.ratingBar_taidu.setRating(3);

			} else if (level3 == 2) {
				viewHoldere.ratingBar_taidu.setRating(2);

			} else if (level3 == 1) {
				viewHoldere.ratingBar_taidu.setRating(1);

			}

			int level2 = pingjiaBeans.get(position).quality;
			Log.e("quality是", level2 + "");

			if (level2 == 5) {
				viewHoldere.ratingBar_zhiliang.setRating(5);

			} else if (level2 == 4) {
				viewHoldere.ratingBar_zhiliang.setRating(4);

			} else if (level2 == 3) {
				viewHoldere.ratingBar_zhiliang.setRating(3);

			} else if (level2 == 2) {
				viewHoldere.ratingBar_zhiliang.setRating(2);

			} else if (level2 == 1) {
				viewHoldere.ratingBar_zhiliang.setRating(1);

			}

			int level = pingjiaBeans.get(position).conditions;
			Log.e("conditions是", level + "");

			if (level == 5) {
				viewHoldere.ratingBar_yingjian.setRating(5);
			} else if (level == 4) {
				viewHoldere.ratingBar_yingjian.setRating(4);
			} else if (level == 3) {
				viewHoldere.ratingBar_yingjian.setRating(3);
			} else if (level == 2) {
				viewHoldere.ratingBar_yingjian.setRating(2);
			} else if (level == 1) {
				viewHoldere.ratingBar_yingjian.setRating(1);
			}

			String path = Tools.genUserProfileImgUrlWithTime(
					pingjiaBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, viewHoldere.iv_top_touxiang, hasTaskRunning);

			return convertView;
		}
	}

	class ViewHolderE {
		TextView tv_home_riji_name, tv_time, tv_home_level, tv_home_project,
				tv_home_riji_info;
		CircleImageView iv_top_touxiang;
		MyGridView gv_photo;
		RatingBar ratingBar_zhiliang, ratingBar_taidu, ratingBar_yingjian;
	}

	/**
	 * Renders diary cards: day count, author, text, project, counters, an avatar and two images
	 * built from imgOld and imgNew.
	 */
	class HomeRijiAdapter extends BaseAdapter {

		private Context context;

		public HomeRijiAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return homeRijiBeans == null ? 0 : homeRijiBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ImageLoader il = new ImageLoader(context);
			ViewHolderR viewHolderr;
			if (convertView == null) {

				viewHolderr = new ViewHolderR();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.home_riji_item,
						null);

				viewHolderr.ll_home_riji_right = (LinearLayout) convertView
						.findViewById(R.id.ll_home_riji_right);

				viewHolderr.iv_zhuanjia_datu = (ImageView) convertView
						.findViewById(R.id.iv_zhuanjia_datu);

				viewHolderr.tv_home_riji_date = (TextView) convertView
						.findViewById(R.id.tv_home_riji_date);

				viewHolderr.tv_home_riji_name = (TextView) convertView
						.findViewById(R.id.tv_home_riji_name);

				viewHolderr.tv_home_riji_info = (TextView) convertView
						.findViewById(R.id.tv_home_riji_info);

				viewHolderr.tv_home_ri_projectinfo = (TextView) convertView
						.findViewById(R.id.tv_home_ri_projectinfo);
				
				viewHolderr.tv_home_ri_doctornameinfo = (TextView) convertView
						.findViewById(R.id.tv_home_ri_doctornameinfo);

				viewHolderr.iv_home_ri_touxiang = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_touxiang);

				viewHolderr.iv_home_ri_image_left = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_image_left);

				viewHolderr.iv_home_ri_image_right = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_image_right);

				viewHolderr.tv_home_riji_time = (TextView) convertView
						.findViewById(R.id.tv_home_riji_time);

				viewHolderr.tv_home_ri_liulan_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_liulan_tv);

				viewHolderr.tv_home_riji_zan_iv = (TextView) convertView
						.findViewById(R.id.tv_home_riji_zan_iv);

				viewHolderr.tv_home_ri_zan_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_zan_tv);

				viewHolderr.tv_home_ri_pinglun_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_pinglun_tv);

				convertView.setTag(viewHolderr);
			} else {

				viewHolderr = (ViewHolderR) convertView.getTag();
			}

			// 卡片中部分信息内容
			viewHolderr.tv_home_riji_date.setText(homeRijiBeans.get(position).days
					+ "");
			viewHolderr.tv_home_riji_name.setText(homeRijiBeans.get(position).realname
					+ "");
			viewHolderr.tv_home_riji_info.setText(homeRijiBeans.get(position).content
					+ "");
			viewHolderr.tv_home_ri_projectinfo.setText(" "
					+ homeRijiBeans.get(position).projectName + "");
			viewHolderr.tv_home_ri_doctornameinfo.setText(" "
					+ homeRijiBeans.get(position).doctorName + "");
			// 卡片中部分小图标和内容
			viewHolderr.tv_home_ri_liulan_tv.setText(homeRijiBeans.get(position).visitNums
					+ "");
			viewHolderr.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums
					+ "");
			viewHolderr.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums
					+ "");

			String path = Tools.genUserProfileImgUrlWithTime(
					homeRijiBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, viewHolderr.iv_home_ri_touxiang,
					hasTaskRunning);

			// imgOld and imgNew are relative paths, so each is appended to the host prefix; the
			// author avatar comes from the uid through Tools.
			il.DisplayImage("http://api.beauty-portal.example/"
					+ homeRijiBeans.get(position).imgOld,
					viewHolderr.iv_home_ri_image_left, hasTaskRunning);

			il.DisplayImage("http://api.beauty-portal.example/"
					+ homeRijiBeans.get(position).imgNew,
					viewHolderr.iv_home_ri_image_right, hasTaskRunning);

			// Opens NewDiaryActivity with dId and appId packed into one Bundle stored under the
			// key "dId"; the receiving screen has to unpack it from that key.
			viewHolderr.ll_home_riji_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent j = new Intent(context, NewDiaryActivity.class);

					int appId = homeRijiBeans.get(position).appId;
					Log.e("传递的appId是：", appId + "");
					Bundle bundle = new Bundle();
					bundle.putInt("dId", homeRijiBeans.get(position).dId);
					bundle.putInt("appId", appId);

					j.putExtra("dId", bundle);

					startActivity(j);
				}
			});

			// Opens this activity again for the diary's author, passing the author's uid in the
			// nested Bundle that initView expects.
			viewHolderr.iv_home_ri_touxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeDoctorActivity.class);
					int uid = homeRijiBeans.get(position).uid;

					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);

					i.putExtra("uid", bundle);
					startActivity(i);
				}

			});

			return convertView;
		}
	}

	class ViewHolderR {
		TextView tv_home_riji_date, tv_home_riji_name, tv_home_riji_info,tv_home_ri_doctornameinfo,
				tv_home_ri_liulan_tv, tv_home_riji_time, tv_home_ri_zan_tv,
				tv_home_riji_zan_iv, tv_home_ri_pinglun_tv,
				tv_home_ri_projectinfo;
		ImageView iv_zhuanjia_datu, iv_home_ri_touxiang, iv_home_ri_image_left,
				iv_home_ri_image_right;
		LinearLayout ll_home_riji_right;

	}
}
