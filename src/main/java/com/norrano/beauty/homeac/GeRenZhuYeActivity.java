/*
 * Drives one profile screen for the user id passed in the launching intent, and shows either a
 * plain-user layout or a doctor layout depending on the uType the server returns. initView binds
 * the views and starts DoctorInfoTask. Its result sets uType, isFirend, to_uid, hospitalId and the
 * header texts, and for plain users it also fills the project tag lists. Tab clicks and
 * pull-to-refresh gestures start AsyncTasks that each fetch one page of JSON, append beans to list
 * fields shared with the inner adapters, and bump a per-list page counter. Each task attaches its
 * adapter only while a per-list flag still holds 1. Follow, favorite and friend-request buttons
 * post to the server and change their labels according to the reply.
 */
package com.norrano.beauty.homeac;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.TagListView;
import java.util.ArrayList;
import java.util.List;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import com.norrano.beauty.bean.ZuoguoBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.utils.Tag;
import com.norrano.beauty.utils.ViewDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.Toast;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.ShopPictureDetailView;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Paint;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.bean.FansBean;
import com.norrano.beauty.bean.GuanZhuBean;
import com.norrano.beauty.diary.NewDiaryActivity;
import android.graphics.Color;
import android.widget.RatingBar;
import com.norrano.beauty.bean.PingJiaBean;
import com.norrano.beauty.utils.LoadingDailog;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.View.OnClickListener;

/**
 * Profile page. initView looks up every view, wires click and pull-to-refresh handlers, reads the
 * profile id from the intent, then starts loading the doctor info.
 * 个人主页
 * This is the profile page for a user. Tapping an avatar in a review opens another instance of
 * this page for that user's uid.
 */
@SuppressWarnings("deprecation")
public class GeRenZhuYeActivity extends BaseActivity implements android.view.View.OnClickListener{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gerenzhuye;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		// The title starts blank. DoctorInfoTask later writes the plain-user or doctor heading
		// into it, once the profile type is known.
		tv_title.setText("");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		// This back arrow is the only title-bar control given a listener here. The
		// title_iv_left_image case in onClick handles it by finishing the activity.
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_guanzhu_bottom = (TextView) findViewById(R.id.tv_guanzhu_bottom);
		tv_guanzhu_bottom.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_siliao_bottom = (TextView) findViewById(R.id.tv_siliao_bottom);
		tv_siliao_bottom.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		// This label is made visible when the server reports the doctor as not followed, and
		// IsGuanzhuTask hides it again once a follow succeeds.
		tv_is_guanzhu_doctor  = (TextView) findViewById(R.id.tv_is_guanzhu_doctor);  //我关注的医生
		tv_true_name  = (TextView) findViewById(R.id.tv_true_name);  //真实姓名
		// Declared as a TextView despite its prefix. It is shown next to the plain-user follow
		// label when the profile is not followed, and hidden by IsGuanzhuTask after a successful
		// follow.
		iv_guanzhu_bottom = (TextView) findViewById(R.id.iv_guanzhu_bottom);

		tv_siliao = (TextView) findViewById(R.id.tv_siliao);
		// Private chat depends on isFirend. A value of 0 opens a friend-request dialog, 1 opens
		// the chat screen, and any other value does nothing.
		tv_siliao.setOnClickListener(this);
		tv_zixun_doctor = (TextView) findViewById(R.id.tv_zixun_doctor);
		tv_zixun_doctor.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zixun_doctor.setOnClickListener(this);
		ll_write_dct = (LinearLayout) findViewById(R.id.ll_write_dct);
		ll_write_dct.setOnClickListener(this);
		ll_zx_dct_dct = (LinearLayout) findViewById(R.id.ll_zx_dct_dct);
		ll_zx_dct_dct.setOnClickListener(this);
		listView_category  =(ListView) findViewById(R.id.listView_category);
		ll_top_hospital = (LinearLayout) findViewById(R.id.ll_top_hospital);
		ll_pingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
		ll_top_zhiyezhenghao  = (LinearLayout) findViewById(R.id.ll_top_zhiyezhenghao);
		ll_add_for_phone = (RelativeLayout) findViewById(R.id.ll_add_for_phone);
		ll_age  = (LinearLayout) findViewById(R.id.ll_age);
		ll_age.setOnClickListener(this);
		ll_home_top = (LinearLayout) findViewById(R.id.ll_home_top);
		ll_home_top.setOnClickListener(this);
		ll_write_bottom = (LinearLayout) findViewById(R.id.ll_write_bottom);
		ll_write_bottom.setOnClickListener(this);
		ll_call_md_dct = (LinearLayout) findViewById(R.id.ll_call_md_dct);
		ll_call_md_dct.setOnClickListener(this);
		// Hidden by DoctorInfoTask when the logged-in user is looking at their own doctor profile,
		// so the follow and chat actions only appear for other viewers.
		ll_sigu_bottom_doctor = (LinearLayout) findViewById(R.id.ll_sigu_bottom_doctor);
		//五个标签
		ll_nomol = (LinearLayout) findViewById(R.id.ll_nomol);
		ll_sigu = (LinearLayout) findViewById(R.id.ll_sigu);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		ll_bad = (LinearLayout) findViewById(R.id.ll_bad);
		// The plain-user counterpart of ll_sigu_bottom_doctor. DoctorInfoTask hides it when the
		// stored login uid equals the profile uid.
		ll_sigu_bottom = (LinearLayout) findViewById(R.id.ll_sigu_bottom);


		tagview = (TagListView) findViewById(R.id.tagview);
		tagview_interest = (TagListView)findViewById(R.id.tagview_interest);
		ll_pingjia_top = (LinearLayout) findViewById(R.id.ll_pingjia_top);
		ll_pingjia_top.setOnClickListener(this);
		ll_diary_top = (LinearLayout) findViewById(R.id.ll_diary_top);
		ll_diary_top.setOnClickListener(this);
		ll_guanzhu_top = (LinearLayout) findViewById(R.id.ll_guanzhu_top);
		ll_guanzhu_top.setOnClickListener(this);
		ll_fans_top = (LinearLayout) findViewById(R.id.ll_fans_top);
		ll_fans_top.setOnClickListener(this);
		ll_top_jianjie = (LinearLayout) findViewById(R.id.ll_top_jianjie);
		ll_call_md_bottom = (LinearLayout) findViewById(R.id.ll_call_md_bottom);
		ll_call_md_bottom.setOnClickListener(this);
		ll_add_for_doctor = (RelativeLayout) findViewById(R.id.ll_add_for_doctor);
		// The five blue underlines mark the selected tab, and onClick keeps exactly one visible: 1
		// home, 2 evaluations, 3 diary, 4 following, 5 fans.
		tv_blueline_phone1 = (TextView) findViewById(R.id.tv_blueline_phone1);
		tv_blueline_phone2 = (TextView) findViewById(R.id.tv_blueline_phone2);
		tv_blueline_phone3 = (TextView) findViewById(R.id.tv_blueline_phone3);
		tv_blueline_phone4 = (TextView) findViewById(R.id.tv_blueline_phone4);
		tv_blueline_phone5 = (TextView) findViewById(R.id.tv_blueline_phone5);

		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_age.setOnClickListener(this);
		tv_sadd = (TextView) findViewById(R.id.tv_sadd);

		tv_bad = (TextView) findViewById(R.id.tv_bad);
		tv_bad.setOnClickListener(this);
		tv_nomol = (TextView) findViewById(R.id.tv_nomol);
		tv_nomol.setOnClickListener(this);
		tv_good = (TextView) findViewById(R.id.tv_good);
		tv_good.setOnClickListener(this);

		tv_mark_bottom = (TextView) findViewById(R.id.tv_mark_bottom);
		tv_mark_bottom.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_value = (TextView) findViewById(R.id.tv_value);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_info = (TextView) findViewById(R.id.tv_info);

		// The home tab text and the ll_home_top container run the same switch branch in onClick,
		// so tapping either one shows the basic-info panel.
		tv_home = (TextView) findViewById(R.id.tv_home); //个人主页
		tv_home.setOnClickListener(this);

		tv_guanzhu_doctor = (TextView) findViewById(R.id.tv_guanzhu_doctor);
		tv_guanzhu_doctor.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		//专长，职称，医院，职业
		tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
		tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
		tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan);
		tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);

		//给年龄中的listview设置数据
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

		// The 18 age-range labels above are the only data of the picker adapter. MyAdaptertsPop
		// styles position 0 and position 17 (the last one, datas.size() - 1) differently from the
		// rows between them, so adding or removing labels moves the bottom styling.
		adapterpop = new MyAdaptertsPop(this,datas);
		adapterpop.notifyDataSetChanged();



		tv_mark_bottom.setOnClickListener(this);
		tv_guanzhu_doctor.setOnClickListener(this);
		tv_pingjia  = (TextView)findViewById(R.id.tv_pingjia);

		tv_top_name = (TextView) findViewById(R.id.tv_top_name); //医生姓名
		tv_top_jianjie = (TextView) findViewById(R.id.tv_top_jianjie); //医生简介
		gv_hot_interesteds = (MyGridView) findViewById(R.id.gv_hot_interesteds);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		iv_top_touxiang = (CircleImageView) findViewById(R.id.iv_top_touxiang);
		iv_top_renzheng= (ImageView) findViewById(R.id.iv_top_renzheng);
		tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu); //关注

		ll_call_md = (LinearLayout) findViewById(R.id.ll_call_md);

		tv_top_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_top_zhicheng.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_top_jianjie.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_top_hospital = (TextView) findViewById(R.id.tv_top_hospital);
		tv_top_hospital.setOnClickListener(this);
		tv_top_hospital.setTypeface(HBDPurseApp.TF_CORESANS_FONT);



		lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
		// Each pull runs a new FansListTask for the current fans_page. The task appends to
		// fansBeans and advances the page, so the list grows by one page per pull and is never
		// cleared.
		lv_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				FansListTask fansListTask = new FansListTask(GeRenZhuYeActivity.this);
				fansListTask.execute();
			}
		});
		lv_guanzhu = (PullToRefreshListView) findViewById(R.id.lv_guanzhu);
		// Same paging pattern as the fans list, driven by guanzhu_page and the guan flag, with
		// results appended to guanzhuBeans.
		lv_guanzhu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {
				GuanzhuListTask guanzhuListTask = new GuanzhuListTask(GeRenZhuYeActivity.this);
				guanzhuListTask.execute();
			}
		});
		//好评
		lv_pingjia = (PullToRefreshListView) findViewById(R.id.lv_pingjia);
		// Pulling the good list requests level 1 at ping_page. The middle and bad lists keep their
		// own page counters, so each of the three lists pages on its own.
		lv_pingjia.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {

				android.util.Log.e("下拉了","下拉了good");
				PingJiaListTask pingjiaTask = new PingJiaListTask(GeRenZhuYeActivity.this,1);
				pingjiaTask.execute();
			}
		});
		//中评
		lv_pingjia_middle = (PullToRefreshListView) findViewById(R.id.lv_pingjia_middle);
		// Level 2 requests use ping_nomolpage and append to pingjianBeans, independent of the
		// other two lists.
		lv_pingjia_middle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {

				android.util.Log.e("下拉了","下拉了nomol");

				PingJiaListnomolTask pingjianomolTask = new PingJiaListnomolTask(GeRenZhuYeActivity.this,2);
				pingjianomolTask.execute();

			}
		});
		//差评
		lv_pingjia_bad = (PullToRefreshListView) findViewById(R.id.lv_pingjia_bad);
		// Level 3 requests use ping_badpage and append to pingjiabBeans.
		lv_pingjia_bad.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {

				android.util.Log.e("下拉了","下拉了bad");

				PingJiaListbadTask pingjiabadTask = new PingJiaListbadTask(GeRenZhuYeActivity.this,3);
				pingjiabadTask.execute();


			}
		});
		//日记
		lv_home_riji = (PullToRefreshListView) findViewById(R.id.lv_home_riji);
		// Each pull asks for diary_page, which only advances after a page that actually returned
		// entries.
		lv_home_riji.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {
				android.util.Log.e("diary_page是：" , "" + diary_page);
				DiaryListTask diaryTask = new DiaryListTask(GeRenZhuYeActivity.this);
				diaryTask.execute();
			}
		});

		tv_guanzhu.setOnClickListener(this);

		tv_diary = (TextView) findViewById(R.id.tv_diary);
		tv_top_guanzhu = (TextView) findViewById(R.id.tv_top_guanzhu);
		tv_fans = (TextView) findViewById(R.id.tv_fans);


		tv_xiangxi_shanchang = (TextView) findViewById(R.id.tv_xiangxi_shanchang);
		tv_xiangxi_xueli = (TextView) findViewById(R.id.tv_xiangxi_xueli);
		tv_xiangxi_youshi = (TextView) findViewById(R.id.tv_xiangxi_youshi);
		tv_xiangxi_zhiye = (TextView) findViewById(R.id.tv_xiangxi_zhiye);
		tv_xiangxi_xueshu = (TextView) findViewById(R.id.tv_xiangxi_xueshu);
		tv_xiangxi_zhuanli = (TextView) findViewById(R.id.tv_xiangxi_zhuanli);
		tv_xiangxi_congye = (TextView) findViewById(R.id.tv_xiangxi_congye);
		tv_xiangxi_shenzao  = (TextView) findViewById(R.id.tv_xiangxi_shenzao);

		tv_top_zhiye_title = (TextView) findViewById(R.id.tv_top_zhiye_title);
		tv_top_zhiye.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xb_title = (TextView) findViewById(R.id.tv_xb_title);
		tv_jbxi_title = (TextView) findViewById(R.id.tv_jbxi_title);
		tv_pingjia_title = (TextView) findViewById(R.id.tv_pingjia_title);
		tv_riji_title = (TextView) findViewById(R.id.tv_riji_title);
		tv_guanzhu_title = (TextView) findViewById(R.id.tv_guanzhu_title);
		tv_fensi_title = (TextView) findViewById(R.id.tv_fensi_title);
		tv_xm_title = (TextView) findViewById(R.id.tv_xm_title);
		tv_nl_title = (TextView) findViewById(R.id.tv_nl_title);
		tv_dq_title = (TextView) findViewById(R.id.tv_dq_title);
		tv_js_title = (TextView) findViewById(R.id.tv_js_title);
		zg_title = (TextView) findViewById(R.id.zg_title);
		xq_title = (TextView) findViewById(R.id.xq_title);



		tv_pingjia_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_riji_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_guanzhu_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fensi_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_top_zhiye_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_pingjia.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_diary.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_top_guanzhu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fans.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_jbxi_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_xb_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sex.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_xm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_nl_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_dq_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_js_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_true_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_age.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_city.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_siliao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_guanzhu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		zg_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		xq_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_bad.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_nomol.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_good.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sc_title  = (TextView) findViewById(R.id.tv_sc_title);
		tv_sz_title = (TextView) findViewById(R.id.tv_sz_title);
		tv_cy_title = (TextView) findViewById(R.id.tv_cy_title);
		tv_zl_title = (TextView) findViewById(R.id.tv_zl_title);
		tv_xs_title = (TextView) findViewById(R.id.tv_xs_title);
		tv_zy_title = (TextView) findViewById(R.id.tv_zy_title);
		tv_ys_title = (TextView) findViewById(R.id.tv_ys_title);
		tv_xl_title = (TextView) findViewById(R.id.tv_xl_title);

		tv_sc_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sz_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zl_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xs_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ys_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xl_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_xiangxi_shanchang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_shenzao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_congye.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_zhuanli.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_xueshu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_zhiye.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_youshi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xiangxi_xueli.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		fanslistAdapter = new FansListAdapter(this);

		guanzhulistAdapter = new GuanZhuListAdapter(this);

		adapter_gv = new GridViewAdapter(this);
		adapter_gv_interested  = new GridViewInterestedAdapter(this);

		// The three evaluation adapters each read their own bean list: pingjiaBeans, pingjianBeans
		// and pingjiabBeans. They share a row layout but no data.
		pingJiaAdapter = new PingJiaAdapter(this);
		pingJianAdapter = new PingJianAdapter(this);
		pingJiabAdapter = new PingJiabAdapter(this);

		homeRijiAdapter = new HomeRijiAdapter(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Launchers put a nested Bundle under the extra key "uid" with an int "uid" inside, and
		// every launcher of this screen in this class does so. If the key is absent, uid keeps its
		// default 0 and all requests are sent with uid=0.
		if (bundle != null && bundle.containsKey("uid")) {
			uid = intent.getBundleExtra("uid").getInt("uid");
			android.util.Log.e("doctorId_from_intent", "" + uid);
		}
		// The diary list stays hidden until the diary tab is opened, which makes it visible and
		// starts loading.
		lv_home_riji.setVisibility(View.GONE);

		// Started last, after every view and adapter field has been assigned, because its
		// onPostExecute writes into many of those views and the tag lists.
		DoctorInfoTask doctorInfoTask = new DoctorInfoTask(this);
		doctorInfoTask.execute();

		categoryListAdapter = new CategoryListAdapter(this);



	}

	/**
	 * All view fields stay null until initView runs. Any code that touches them must run after it.
	 */
	//详细信息的textview
	private TextView tv_sc_title,tv_sz_title,tv_cy_title,tv_zl_title,tv_xs_title,tv_zy_title,tv_ys_title,tv_xl_title,
	tv_xiangxi_shanchang,tv_xiangxi_shenzao,tv_xiangxi_congye,tv_xiangxi_zhuanli,tv_xiangxi_xueshu,tv_xiangxi_zhiye,tv_xiangxi_youshi,tv_xiangxi_xueli;
	private ListView listView_category;

	//底部及医生相关的控件
	private LinearLayout ll_sigu_bottom,ll_sigu_bottom_doctor;
	private LinearLayout ll_nomol;
	private LinearLayout ll_sigu;
	private LinearLayout ll_good;
	private LinearLayout ll_bad;
	private TextView tv_good;
	private TextView tv_nomol;
	private TextView tv_bad;
	private LinearLayout ll_age;
	private TextView xq_title;
	private TextView zg_title;
	private TextView tv_age;
	private TextView tv_guanzhu_doctor;
	private TextView tv_sadd;
	private LinearLayout ll_top_jianjie;
	//pop
	private MyAdaptertsPop adapterpop;
	/**
	 * Backs both the age picker rows and the text copied into tv_age on selection. MyAdaptertsPop
	 * receives this same list object and also reads this field directly.
	 */
	private List<String> datas = new ArrayList<String>();

	private LinearLayout ll_call_md_bottom;

	private TextView tv_top_hospital;
	private TextView tv_top_anli; //专长
	private TextView tv_top_jianjie;//医生简介
	private MyGridView gv_hot ;
	private MyGridView gv_hot_interesteds ;

	private RelativeLayout rl_container;
	/** 被操作的用户的用户id */
	private int uid;//传回来的uid
	private LinearLayout ll_diary_top;
	private LinearLayout ll_fans_top;
	private LinearLayout ll_guanzhu_top;
	private TextView tv_xm_title;
	private LinearLayout ll_top_zhiyezhenghao;
	private LinearLayout ll_pingjia;
	private TextView tv_top_zhicheng;//职称
	private TextView tv_value;
	private TextView tv_level;
	private LinearLayout ll_top_hospital;
	private LinearLayout ll_home_top;

	private TextView tv_blueline_phone1;
	private TextView tv_blueline_phone2;
	private TextView tv_blueline_phone3;
	private TextView tv_blueline_phone4;
	private TextView tv_blueline_phone5;
	private PingJiaAdapter pingJiaAdapter;
	private PingJianAdapter pingJianAdapter;
	private PingJiabAdapter pingJiabAdapter;
	private PullToRefreshListView lv_fans;
	private PullToRefreshListView lv_guanzhu;
	private PullToRefreshListView lv_home_riji;
	// 个人中心评价
	private PullToRefreshListView lv_pingjia;
	private PullToRefreshListView lv_pingjia_middle;
	private PullToRefreshListView lv_pingjia_bad;
	private FansListAdapter fanslistAdapter;
	private GuanZhuListAdapter guanzhulistAdapter;
	/**
	 * @Description: 作过
	 */
	private GridViewAdapter adapter_gv;
	/**
	 * @Description:感兴趣
	 */
	private GridViewInterestedAdapter adapter_gv_interested;
	private TextView tv_top_zhiye_title;
	private TextView tv_top_zhiye;//执业证号
	private TextView tv_top_yiyuan;
	private CategoryListAdapter categoryListAdapter;
	private TextView tv_diary;
	private TextView tv_fans;
	private TextView tv_fensi_title;
	private TextView tv_guanzhu_title;
	private TextView tv_riji_title;
	private TextView tv_pingjia_title;
	private TextView tv_pingjia;

	private TextView tv_true_name;
	private TextView tv_nl_title;
	private TextView tv_js_title;
	private TextView tv_dq_title;
	private TextView tv_jbxi_title;
	private TextView tv_xb_title;

	private TextView tv_guanzhu_bottom;
	/**
	 * Page number sent with the next diary request. It starts at 1 and only increases after a
	 * successful load that reached the end of onPostExecute.
	 */
	private int diary_page = 1;
	private ImageView iv_left;
	private TextView iv_guanzhu_bottom;
	private TextView tv_siliao_bottom;
	private TextView tv_guanzhu;
	private RelativeLayout ll_add_for_phone;

	private ImageView iv_top_renzheng;
	private CircleImageView iv_top_touxiang;

	private TextView tv_top_name;
	private LinearLayout ll_call_md;
	private TextView tv_mark_bottom;
	private TextView tv_info;
	private RelativeLayout ll_add_for_doctor;

	private TextView tv_sex;
	private TextView tv_city;
	private TextView tv_siliao;
	private LinearLayout ll_call_md_dct;
	private LinearLayout ll_write_dct;
	private LinearLayout ll_write_bottom;
	private LinearLayout ll_zx_dct_dct;
	private TextView tv_is_guanzhu_doctor;

	private TextView tv_title;
	private TextView tv_home;
	private TextView tv_zixun_doctor;
	private TextView tv_top_guanzhu;
	private LinearLayout ll_pingjia_top;
	private TagListView tagview;
	private TagListView tagview_interest;
	private HomeRijiAdapter homeRijiAdapter;

	/**
	 * Holds 1 while the diary adapter still has to be attached. After each load it becomes 3, so
	 * later loads only call notifyDataSetChanged, and opening the diary tab sets it back to 1.
	 */
	private int diaryAdapterAttached = 1;
	/**
	 * First-load flag for the good evaluation list. Unlike guan and fan, no tab click resets it,
	 * so the adapter is attached only on the first good-list load.
	 */
	private int ping = 1;
	/**
	 * Same 1-then-3 scheme for the following list. The following tab resets it to 1 on every open.
	 */
	private int guan = 1;//判断是不是第一次加载
	/**
	 * Same 1-then-3 scheme for the fans list. The fans tab resets it to 1 on every open.
	 */
	private int fan = 1;

	/**
	 * Filled only for doctor profiles by DoctorInfoTask. The hospital link passes it on; before
	 * that load, or for plain users, it stays 0.
	 */
	private int hospitalId;
	/**
	 * 评价列表的显示方式：1 显示被评价的医生，2 显示评价的用户。
	 * **/
	private int uType;//用户类型 1 普通用户  2 医生
	/**
	 * Set from the server field isFirend, for plain users only. Chat buttons treat 0 as "send a
	 * friend request first" and 1 as "open the chat directly".
	 */
	private int isFirend;//是否是好友

	/**
	 * Replaced with a new list on each plain-user DoctorInfoTask result. It is null before that,
	 * and GridViewAdapter.getCount needs it to be non-null.
	 */
	List<ZuoguoBean> zuoguoBeans;
	List<String> interesteds;

	/**
	 * Tag lists handed to the two TagListViews. They are only appended to in setUpData and
	 * setUpDataInterest and never cleared in this class.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private final List<Tag> mTags_interest = new ArrayList<Tag>();
	/**
	 * Page number for the good (level 1) list. Like the other page counters, it keeps advancing
	 * across tab switches because nothing here resets it.
	 */
	private int ping_page = 1;

	/**
	 * Text typed into a friend-request dialog. It is written just before AddFriendTask starts and
	 * read in that task's background step.
	 */
	private String friend_info;

	/**
	 * One click handler serves every view registered with this in initView, and switches on the
	 * view id. Tab cases start their loading task before changing visibility. Because
	 * onPostExecute runs later on the main thread, the visibility set here can be overridden by
	 * the task.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_hospital:
			// The hospital screen receives the id the same way this screen receives uid: an int
			// inside a Bundle stored under the extra key "hospitalId".
			Intent l1 = new Intent(GeRenZhuYeActivity.this,
					HospitalDetailsActivity.class);
			Bundle b1 = new Bundle();
			b1.putInt("hospitalId", hospitalId);
			l1.putExtra("hospitalId", b1);
			startActivity(l1);
			break;
		// Home tab: shows underline 1 and hides the other lists. The basic-info panel is then
		// chosen by uType below.
		case R.id.ll_home_top:
			tv_blueline_phone1.setVisibility(View.VISIBLE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			// Before DoctorInfoTask finishes, uType is still 0. In that case neither panel's
			// visibility is changed here, so the two panels stay in their current state.
			if (uType == 1) {
				ll_add_for_doctor.setVisibility(View.GONE);
				ll_add_for_phone.setVisibility(View.VISIBLE);
			} else if (uType == 2) {
				ll_add_for_doctor.setVisibility(View.VISIBLE);
				ll_add_for_phone.setVisibility(View.GONE);
			}
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			break;
		case R.id.tv_home:
			tv_blueline_phone1.setVisibility(View.VISIBLE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			if (uType == 1) {
				ll_add_for_doctor.setVisibility(View.GONE);
				ll_add_for_phone.setVisibility(View.VISIBLE);
			} else if (uType == 2) {
				ll_add_for_doctor.setVisibility(View.VISIBLE);
				ll_add_for_phone.setVisibility(View.GONE);
			}
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			break;
		// Opening the evaluation tab always selects the good chip and loads level 1. It does not
		// reset ping_page, so reopening the tab fetches the next good page rather than page 1
		// again.
		case R.id.ll_pingjia_top://评价
			ll_good.setBackgroundResource(R.drawable.yuan_bg);
			tv_good.setTextColor(getResources().getColor(R.color.white));
			ll_nomol.setBackgroundResource(R.color.white);
			tv_nomol.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right_noelect);
			tv_bad.setTextColor(getResources().getColor(R.color.title_bg_login));
			// The task runs in the background, and its onPostExecute shows lv_pingjia and hides
			// the middle and bad lists after the visibility changes below have already applied.
			PingJiaListTask pingJiaListTask = new PingJiaListTask(this, 1);
			pingJiaListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.VISIBLE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.VISIBLE);
			lv_home_riji.setVisibility(View.GONE);
			break;
		case R.id.ll_diary_top:
									//顶部日记
			DiaryListTask diaryListTask = new DiaryListTask(this);
			diaryListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.VISIBLE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			lv_fans.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.VISIBLE);
			// This resets diaryAdapterAttached to 1 each time the diary tab is opened.
			diaryAdapterAttached = 1;
			break;
		case R.id.ll_guanzhu_top://关注
			// The flag reset after execute still takes effect before the result arrives, because
			// onPostExecute runs on the main thread after this handler returns. The adapter is
			// therefore set on the list again.
			GuanzhuListTask guanzhuListTask = new GuanzhuListTask(this);
			guanzhuListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.VISIBLE);
			tv_blueline_phone5.setVisibility(View.GONE);
			lv_guanzhu.setVisibility(View.VISIBLE);
			lv_fans.setVisibility(View.GONE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			guan = 1;
			break;
		case R.id.ll_fans_top:
			// Same order as the following tab: start the task, then set fan to 1 so the pending
			// result reattaches fanslistAdapter.
			FansListTask fansListTask = new FansListTask(this);
			fansListTask.execute();
			tv_blueline_phone1.setVisibility(View.GONE);
			tv_blueline_phone2.setVisibility(View.GONE);
			tv_blueline_phone3.setVisibility(View.GONE);
			tv_blueline_phone4.setVisibility(View.GONE);
			tv_blueline_phone5.setVisibility(View.VISIBLE);
			lv_guanzhu.setVisibility(View.GONE);
			ll_pingjia.setVisibility(View.GONE);
			lv_fans.setVisibility(View.VISIBLE);
			ll_add_for_doctor.setVisibility(View.GONE);
			ll_add_for_phone.setVisibility(View.GONE);
			lv_home_riji.setVisibility(View.GONE);
			fan = 1;
			break;
		// The three chips behave as a radio group. Each branch restyles all three backgrounds and
		// text colors before starting the task for its level.
		case R.id.tv_good://好评 好评对应1，中评对应2，差评对应3
			Log.e("ping1", ping + "");
			Log.e("ping_page1", ping_page + "");
			ll_good.setBackgroundResource(R.drawable.yuan_bg);
			tv_good.setTextColor(getResources().getColor(R.color.white));
			ll_nomol.setBackgroundResource(R.color.white);
			tv_nomol.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right_noelect);
			tv_bad.setTextColor(getResources().getColor(R.color.title_bg_login));
			PingJiaListTask pingJiaListgoodTask = new PingJiaListTask(this, 1);
			pingJiaListgoodTask.execute();
			Log.e("ping2", ping + "");
			Log.e("ping_page2", ping_page + "");
			break;
		// The middle chip uses a plain color background, while the two end chips use drawables.
		// The level 2 task then shows only lv_pingjia_middle.
		case R.id.tv_nomol:
			ll_good.setBackgroundResource(R.drawable.yuan_bg_noselect);
			tv_good.setTextColor(getResources().getColor(R.color.title_bg_login));
			ll_nomol.setBackgroundResource(R.color.title_bg_login);
			tv_nomol.setTextColor(getResources().getColor(R.color.white));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right_noelect);
			tv_bad.setTextColor(getResources().getColor(R.color.title_bg_login));
			PingJiaListnomolTask pingJiaListnomolTask = new PingJiaListnomolTask(
					this, 2);
			pingJiaListnomolTask.execute();
			break;
		// Bad chip: level 3 through PingJiaListbadTask, whose result shows only lv_pingjia_bad.
		case R.id.tv_bad:
			ll_good.setBackgroundResource(R.drawable.yuan_bg_noselect);
			tv_good.setTextColor(getResources().getColor(R.color.title_bg_login));
			ll_nomol.setBackgroundResource(R.color.white);
			tv_nomol.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			ll_bad.setBackgroundResource(R.drawable.yuan_bg_right);
			tv_bad.setTextColor(getResources().getColor(R.color.white));
			PingJiaListbadTask pingJiaListbadTask = new PingJiaListbadTask(this,
					3);
			pingJiaListbadTask.execute();
			break;

		// The age row and the age text both open the same bottom picker. A choice only changes
		// tv_age locally and is not sent anywhere in this class.
		case R.id.ll_age:
			showDialog_Group2();
			break;
		case R.id.tv_age:

			showDialog_Group2();
			break;
		case R.id.tv_siliao://私聊
			// For non-friends, the request text is read from the inflated dialog layout when the
			// positive button is pressed. AddFriendTask then sends it to to_uid.
			if(isFirend==0){
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.dialog, null);
				new AlertDialog.Builder(this)
				    .setTitle("亲 ，你们还不是好友，需要验证你的身份，请输入您的请求信息：")
				    .setView(textEntryView)
				    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
				     
				    public void onClick(DialogInterface dialog, int whichButton) {
				        // The EditText is looked up in textEntryView, the inflated dialog content,
				        // not in the activity layout. This is why the view reference is captured
				        // as final outside the listener.
				        EditText requestInfoEdit = (EditText) textEntryView.findViewById(R.id.username_edit);
				        friend_info = requestInfoEdit.getText().toString()+"";
				    	AddFriendTask addFriendTask = new AddFriendTask(GeRenZhuYeActivity.this);
				    	addFriendTask.execute();
				        final TextView textView = (TextView) findViewById(R.id.tv);  
				    }
				     
				    })
				    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				             
				    }
				})
				    .create()
				    .show();
			}else if(isFirend==1){
				// Chat screens receive the target uid with the same nested-Bundle convention used
				// to open this profile.
				Intent hhh = new Intent(GeRenZhuYeActivity.this,
						ChatActivityMy.class);
				Bundle bundlehhh = new Bundle();
				bundlehhh.putInt("uid", uid);
				hhh.putExtra("uid", bundlehhh);
				startActivity(hhh);
			}
			break;
		// The follow label and three other bottom-bar controls all start IsGuanzhuTask. The server
		// toggles the follow state, and the reply decides the new label.
		case R.id.tv_guanzhu:
			IsGuanzhuTask isguanzhuTaskw = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTaskw.execute();
			break;
		case R.id.ll_call_md_bottom:
			// The bottom chat control uses the styled ViewDialog from createDialog1 instead of the
			// plain AlertDialog used by tv_siliao. Both lead to the same AddFriendTask.
			if(isFirend==0){
				createDialog1();
			}else if(isFirend==1){
				Intent hhh = new Intent(GeRenZhuYeActivity.this,
						ChatActivityMy.class);
				Bundle bundlehhh = new Bundle();
				bundlehhh.putInt("uid", uid);
				hhh.putExtra("uid", bundlehhh);
				startActivity(hhh);
			}
			break;
		case R.id.ll_write_bottom:
			IsGuanzhuTask isguanzhuTaskwb = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTaskwb.execute();
			break;
		case R.id.ll_call_md_dct:
			IsGuanzhuTask isguanzhuTaskl = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTaskl.execute();
			break;
		case R.id.tv_guanzhu_doctor:
			IsGuanzhuTask isguanzhuTask = new IsGuanzhuTask(
					GeRenZhuYeActivity.this);
			isguanzhuTask.execute();
			break;
		// Both favorite controls start MarkTask, which toggles the favorite label only when the
		// server answers with state "1".
		case R.id.ll_write_dct:
			MarkTask markTaskwl = new MarkTask(this);
			markTaskwl.execute();
			break;
		case R.id.tv_mark_bottom:
			MarkTask markTaskw = new MarkTask(this);
			markTaskw.execute();
			break;
		// Doctor consult buttons open chat without any isFirend check, unlike the plain-user chat
		// buttons.
		case R.id.ll_zx_dct_dct:
			Intent fv = new Intent(GeRenZhuYeActivity.this,
					ChatActivityMy.class);
			Bundle bundlefv = new Bundle();
			bundlefv.putInt("uid", uid);
			fv.putExtra("uid", bundlefv);
			startActivity(fv);
			break;
		case R.id.tv_zixun_doctor:
			Intent h = new Intent(GeRenZhuYeActivity.this, ChatActivityMy.class);
			Bundle bundleh = new Bundle();
			bundleh.putInt("uid", uid);
			h.putExtra("uid", bundleh);
			startActivity(h);
			break;
		case R.id.to_pro_details:
			Intent i = new Intent(this, ProjectDetailsActivity.class);
			startActivity(i);
			break;
		// Back arrow: finishing the activity returns to whatever screen launched this profile
		// instance.
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		case R.id.title_tv_right_text:
			Intent hh = new Intent(GeRenZhuYeActivity.this, ChatActivityMy.class);
			Bundle bundlehh = new Bundle();
			bundlehh.putInt("uid", uid);
			hh.putExtra("uid", bundlehh);
			startActivity(hh);
			break;

		}
	}

	/**
	 * Builds a bottom sheet with the age list each time it is called. The same adapterpop instance
	 * is reused for every sheet.
	 */
	private void showDialog_Group2() {
		View view = getLayoutInflater()
				.inflate(R.layout.group_choose_dialog, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_group);

		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		// 设置显示位置
		wl.x = 0;
		// Putting y at the full display height pushes the window to the bottom edge. Together with
		// MATCH_PARENT width, it renders as a full-width sheet above the bottom of the screen.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();

		// 设置宽度
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Pushes the modified attributes to the dialog window before show, so the position, width
		// and animation apply on first display.
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The clicked position indexes datas directly, so the row order in the adapter must match
		// datas. For example, position 2 writes the third label into tv_age.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_age.setText(datas.get(position));
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sizes a ListView to show every row without scrolling. It asks the adapter for each row view,
	 * measures it, and sums the heights. A null adapter leaves the layout unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {

				View listItem = listAdapter.getView(i, null, listView);
				// Measuring with 0, 0 passes UNSPECIFIED specs in both directions, so each row
				// reports its natural height regardless of the parent's width.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: three rows of 100 px with a 2 px divider give 300 + 2 * (3 - 1) = 304 px.
			// With zero rows the sum becomes minus one divider height, because the count minus one
			// is -1.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			listView.setLayoutParams(params);
		} else {
			return;
		}
	}

	// 获取数据
	private void setUpData() {

		// Turns each done project into a tag whose id is its index. For example, projects named A
		// and B become tags with id 0 "A" and id 1 "B", both unchecked. It needs zuoguoBeans to be
		// loaded first.
		for (int i = 0; i < zuoguoBeans.size(); i++) {
			final com.norrano.beauty.utils.Tag tag = new com.norrano.beauty.utils.Tag();
			tag.setId(i);
			tag.setChecked(false);
			tag.setTitle(zuoguoBeans.get(i).projectName);
			mTags.add(tag);
		}
	}

	private void setUpDataInterest() {

		// Same conversion for the interested list, which holds plain strings, so each string
		// becomes a tag title directly.
		for (int i = 0; i < interesteds.size(); i++) {
			final com.norrano.beauty.utils.Tag tag = new com.norrano.beauty.utils.Tag();
			tag.setId(i);
			tag.setChecked(false);
			tag.setTitle(interesteds.get(i));
			mTags_interest.add(tag);
		}
	}
	
	/**
	 * Styled friend-request dialog. The positive button reads et_info into friend_info, starts
	 * AddFriendTask and dismisses. The negative button only dismisses.
	 */
	private void createDialog1() {
		ViewDialog.Builder builder = new ViewDialog.Builder(this);
		builder.setTitle(R.string.prompt_label);
		builder.setMessage(R.string.dialog_label);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.layout_view_dialog, null);
		builder.setView(textEntryView);

		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The typeface is applied only at confirm time, just before the text is read. It
				// therefore changes the font only for the instant before the dialog closes.
				EditText requestInfoEdit = (EditText) textEntryView.findViewById(R.id.et_info);
				requestInfoEdit.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				friend_info = requestInfoEdit.getText().toString()+"";
		    	AddFriendTask addFriendTask = new AddFriendTask(GeRenZhuYeActivity.this);
		    	addFriendTask.execute();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Back-press cancellation is allowed, and the cancel listener does nothing, so cancelling
		// sends no request.
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		builder.create().show();
	}
    /** 接口认证token  传递给后台 */
    private String token;
    /**  当前登录用户的用户id*/
    private int uuid;
    /**
     * Shared by DoctorInfoTask, AddFriendTask and IsGuanzhuTask. Each onPreExecute replaces it
     * with a new loading dialog, so cancel always acts on the dialog created most recently.
     */
    private Dialog mDialog;
    private String title;//加好友的时候默认设置的alert
    /**
     * Target of friend requests. Only the plain-user branch of DoctorInfoTask assigns it, so for
     * doctor profiles it keeps its default 0.
     */
    private int to_uid;//加好友UID(被添加好友的UID)

    /**
     * Accumulates every diary entry loaded so far. It is created lazily on the first non-empty
     * page and never cleared, so HomeRijiAdapter shows all pages in load order.
     */
    private List<HomeRijiDataBean> homeRijiBeans;// 日记列表的页数

    List<TitleBean> titles;

    /**
     * Loads one diary page for uid. The background step only builds the form string and fetches
     * JSON; the main-thread step parses, appends and advances the page.
     */
    class DiaryListTask extends AsyncTask<Void, Integer, Integer>{
        private String result_json;
        private Context context;
        DiaryListTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The session token and the logged-in uuid come from SPUtilsYiyuan, with "" and 0 as
            // fallbacks. Every request in this class sends them alongside the viewed uid.
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            params2.append("token").append("=").append (token).append("&")
                    .append("uuid").append("=").append (uuid).append("&")
                    .append("uid").append("=").append (uid)
                    ;
            // The page goes in the query string, while token, uuid and uid go in the second
            // argument to HttpUtils.getJsonContent.
            String url = "https://api.service.example/interface/home/diary?page=" + diary_page;
            result_json = HttpUtils.getJsonContent(url, params2.toString());
            Log.e("异步线程的result_json",result_json+"");
            // Returns 200 unconditionally, so onPostExecute always takes the parsing branch.
            // Network problems only show up as parse exceptions there.
            return 200;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer){
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {

                        JSONArray jsonArray1= new JSONObject(result_json).getJSONArray("data");
                        // An empty data array means no more entries. It stops the refresh spinner
                        // and returns before diary_page is incremented, so the next pull asks for
                        // the same page again.
                        if(jsonArray1.length()==0){//当服务器没有记录时
                            Log.e("diary_page是：", diary_page+"");

                            lv_home_riji.onRefreshComplete();//结束下拉刷新等待
                            return;
                        }
                        // The list is created here only once a non-empty page arrives, which is
                        // why HomeRijiAdapter.getCount tolerates null.
                        if(homeRijiBeans==null){
                            homeRijiBeans=new ArrayList<HomeRijiDataBean>();
                        }
                        if(jsonArray1.length()>=1){
                            for (int i = 0; i <jsonArray1.length();i++) {
                                JSONObject jsonObject2= jsonArray1.getJSONObject(i);

                                HomeRijiDataBean homeRijiDataBean=new HomeRijiDataBean();
                                homeRijiDataBean.setdId(jsonObject2.getInt("dId"));
                                homeRijiDataBean.setUid(jsonObject2.getInt("uid"));
                                homeRijiDataBean.setAppId(jsonObject2.getInt("appId"));
                                homeRijiDataBean.setRealname(jsonObject2.getString("realname"));
                                homeRijiDataBean.setNickname(jsonObject2.getString("nickname"));
                                homeRijiDataBean.setProjectId(jsonObject2.getInt("projectId"));
                                homeRijiDataBean.setProjectName(jsonObject2.getString("projectName"));
                                homeRijiDataBean.setDoctorUid(jsonObject2.getInt("doctorUid"));
                                homeRijiDataBean.setDoctorName(jsonObject2.getString("doctorName"));
                                homeRijiDataBean.setContent(jsonObject2.getString("content"));
                                homeRijiDataBean.setImgOld(jsonObject2.getString("imgOld"));
                                homeRijiDataBean.setImgNew(jsonObject2.getString("imgNew"));
                                homeRijiDataBean.setDays(jsonObject2.getInt("days"));
                                homeRijiDataBean.setVisitNums(jsonObject2.getInt("visitNums"));
                                homeRijiDataBean.setPraiseNums(jsonObject2.getInt("praiseNums"));
                                homeRijiDataBean.setCommentNums(jsonObject2.getInt("commentNums"));
                                // posttime is read as an int of seconds, like the other beans
                                // here. The diary row shows days rather than this time.
                                homeRijiDataBean.setPosttime(jsonObject2.getInt("posttime"));

                                homeRijiBeans.add(homeRijiDataBean);
                                Log.e("homeRijiDataBean", homeRijiDataBean + "");
                                Log.e("homeRijiBeans的大小是",homeRijiBeans.size()+"");

                            }
                        }

                    } catch (Exception e) {
                        Log.e("异常是：", e+"");
                    }
                    // Reached after parsing and also after a parse exception. A failed page
                    // therefore still stops the spinner, refreshes the adapter and advances
                    // diary_page.
                    lv_home_riji.onRefreshComplete();
                    homeRijiAdapter.notifyDataSetChanged();
                    // The adapter is set only when the flag is 1. Setting it again on every load
                    // would reset the list's scroll position. The flag then becomes 3 and the page
                    // counter moves on.
                    if(diaryAdapterAttached == 1){
                        lv_home_riji
                                .setAdapter(homeRijiAdapter);
                    }


                    // 修改列表状态
                    diaryAdapterAttached = 3;
                    // 加载列表页数增加
                    diary_page++;
                    Log.e("diary_page是：", diary_page+"");
                    break;

                default:
                    break;
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    /**
     * Sends a friend request to to_uid with friend_info as the message, showing the shared loading
     * dialog while it runs.
     */
    class AddFriendTask extends AsyncTask<Void, Integer, Integer>{
        private String result_json;
        private Context context;
        AddFriendTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            // The dialog must be shown before setContentView, because AlertDialog only builds its
            // window on show. The custom loading layout then replaces the default content.
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);//自定义加载动画
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Unlike DiaryListTask, this task initializes SPUtilsYiyuan with the activity before
            // reading the token and uuid.
            SPUtilsYiyuan.init(GeRenZhuYeActivity.this);
            String token = SPUtilsYiyuan.getString("token", "");
            int uuid = SPUtilsYiyuan.getInt("uuid", 0);
            StringBuffer params2 = new StringBuffer();
            // Only content is percent-encoded. For example, a message "hi there" is sent as
            // hi%20there, so spaces and ampersands in user text cannot break the form string.
            params2.append("token").append("=").append (token).append("&")
                    .append("uuid").append("=").append (uuid).append("&")
                    .append("uid").append("=").append (to_uid).append("&")
                    .append("content").append("=").append (Uri.encode(friend_info));
            result_json = HttpUtils.getJsonContent("https://api.service.example/interface/home/addFriend", params2.toString());
            Log.e("异步线程的result_json",result_json+"");
            return 200;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer){
                case 200:
                    Log.e("异步线程执行后的result_json",result_json+"");
                    try {

                        // The reply is parsed three times for state, msg and data. If any key is
                        // absent, the exception skips the toasts, and the dialog is still
                        // cancelled after the catch.
                        String result_state = new JSONObject(result_json).getString("state");
                        String result_msg = new JSONObject(result_json).getString("msg");
                        String result_data = new JSONObject(result_json).getString("data");
                        Log.e("返回的state是", result_state+"");
                        Log.e("返回的msg是", result_msg+"");
                        Log.e("返回的data是", result_data+"");

                        // Either state shows the server message as a toast. The state "0" branch
                        // cancels and returns early, and every other state falls through to the
                        // cancel below.
                        if(result_state.equals("0")){
                            Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                            return;
                        }else{
                            Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.e("异常是", e+"");
                    }
                    mDialog.cancel();
                    break;

                default:
                    break;
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }
    /**
     * Row holder for CategoryListAdapter. Only sm_tv_time_for_rl is read in getView.
     */
    class ViewHolder {
        TextView sm_tv_hour_for_rl;
        TextView sm_tv_time_for_rl;
        RelativeLayout sm_tv_time_for_rl_yc;
        ImageView iv_top_touxiang;//头像
        ImageView iv_top_renzheng;
        TextView tv_top_name;
        TextView tv_top_yiyuan2;
        TextView tv_top_zhicheng;
        TextView tv_top_zhiye;
        TextView tv_top_anli;
    }

    /**
     * Lists the titles in the titles field, which is not assigned in this class. getCount
     * therefore needs titles to be set before the adapter is queried.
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
                convertView = View.inflate(context, R.layout.category_item, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.sm_tv_time_for_rl.setText(titles.get(position).title);
            return convertView;
        }
    }



    /**
     *gridview图片
     */
    public class ChildAdapter extends BaseAdapter {
        /**
         * Image grid inside a good-list evaluation row. Each cell shows one image path from the
         * evaluation, and a tap opens the picture viewer at that index.
         */
        private List<String> list = new ArrayList<String>();
        private Context context;
        private LayoutInflater inflater;

        public ChildAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells, so rows whose imgList is null render an empty
            // grid.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();

                convertView = inflater.inflate(R.layout.gridview_item_image, null);
                holder.Item_Image = (ImageView) convertView.findViewById(R.id.Item_Image);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            ImageLoader il = new ImageLoader(context);
            // The stored paths are relative. The host prefix is added only for display, while the
            // viewer intent below receives the relative paths unchanged.
            il.DisplayImage("http://api.service.example/" + list.get(position), holder.Item_Image, hasTaskRunning);
            holder.Item_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GeRenZhuYeActivity.this,ShopPictureDetailView.class);
                    intent.putExtra("index",position);
                    // The cast requires the list to be an ArrayList. The evaluation tasks in this
                    // class always build imgList as an ArrayList, which satisfies this.
                    intent.putStringArrayListExtra("imglist", (java.util.ArrayList<String>) list);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ChildHolder {

            ImageView Item_Image;
            TextView textView_title;
        }

    }

    /**
     *gridview图片
     */
    public class ChildbAdapter extends BaseAdapter {
        /**
         * Same image grid as ChildAdapter, used for rows of the bad evaluation list.
         */
        private List<String> list ;
        private Context context;
        private LayoutInflater inflater;

        public ChildbAdapter(Context context, List<String> list) {
            super();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildHolderB holder;
            if (convertView == null) {
                holder = new ChildHolderB();

                convertView = inflater.inflate(R.layout.gridview_item_image, null);
                holder.Item_Image = (ImageView) convertView.findViewById(R.id.Item_Image);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolderB) convertView.getTag();
            }
            ImageLoader il = new ImageLoader(context);
            il.DisplayImage("http://api.service.example/" + list.get(position), holder.Item_Image, hasTaskRunning);
            holder.Item_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GeRenZhuYeActivity.this,ShopPictureDetailView.class);
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("imglist", (java.util.ArrayList<String>) list);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ChildHolderB {

            ImageView Item_Image;
            TextView textView_title;
        }

    }
    /**
     *gridview图片
     */
    public class ChildnAdapter extends BaseAdapter {
        /**
         * Same image grid as ChildAdapter, used for rows of the middle evaluation list.
         */
        private List<String> list ;
        private Context context;
        private LayoutInflater inflater;

        public ChildnAdapter(Context context, List<String> list) {
            super();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChildHolderN holder;
            if (convertView == null) {
                holder = new ChildHolderN();

                convertView = inflater.inflate(R.layout.gridview_item_image, null);
                holder.Item_Image = (ImageView) convertView.findViewById(R.id.Item_Image);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolderN) convertView.getTag();
            }
            ImageLoader il = new ImageLoader(context);
            il.DisplayImage("http://api.service.example/" + list.get(position), holder.Item_Image, hasTaskRunning);
            holder.Item_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GeRenZhuYeActivity.this,ShopPictureDetailView.class);
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("imglist", (java.util.ArrayList<String>) list);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ChildHolderN {

            ImageView Item_Image;
            TextView textView_title;
        }

    }//职称

	/**
	 * Fetches the profile header for uid, branches on uType to fill either the plain-user or the
	 * doctor layout, and records the state other handlers rely on: uType, isFirend, to_uid and
	 * hospitalId.
	 */
	class DoctorInfoTask extends AsyncTask<Void, Integer, Integer>{
		private String result_json;
		private Context context;

		DoctorInfoTask(Context context){
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Shown for the whole request and cancelled on both the success path and the exception
			// path in onPostExecute.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... args) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer requestParams = new StringBuffer();
			requestParams.append("token").append("=").append(token).
			append("&").append("uuid").append("=").append(uuid).
			append("&").append("uid").append("=").append(uid);
			// The profile info endpoint takes the same token, uuid and uid triple as the list
			// endpoints, but has no page parameter.
			result_json = HttpUtils.getJsonContent("https://api.shop.example/interface/home/info", requestParams.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		// 这里的Integer参数对应AsyncTask中的第三个参数
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					ImageLoader il = new ImageLoader(context);
					// All profile fields sit under the data object. A reply without it throws into
					// the catch, which shows the no-information toast.
					JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
					// uType 1 is the plain-user layout: the doctor-only rows are hidden, the
					// phone-style info panel is shown, and the done and interested lists are
					// filled for tags.
					if(jsonObject.getInt("uType")==1){
						to_uid = jsonObject.getInt("uid");
						// Compares against the stored key "uid", not "uuid" as used for requests,
						// to decide whether the viewer is looking at their own page.
						int uuid = SPUtilsYiyuan.getInt("uid", 0);
						if(uuid==jsonObject.getInt("uid")){
							//自己查看自己，不用显示底部的关注、聊天等选项
							ll_sigu_bottom.setVisibility(View.GONE);
						}else{
							//别人查看自己，需要显示底部的关注、聊天等选项
							ll_sigu_bottom.setVisibility(View.VISIBLE);
						}
						uType = 1;
						tv_true_name.setText(jsonObject.getString("realname")+"");
						ll_top_zhiyezhenghao.setVisibility(View.GONE);
						ll_top_hospital.setVisibility(View.GONE);
						ll_add_for_doctor.setVisibility(View.GONE);
						ll_add_for_phone.setVisibility(View.VISIBLE);
						tv_title.setText("个人主页");
						// sex 1 shows male, 2 shows female, and 0 shows blank text. Any other
						// value leaves the text from the layout.
						if(jsonObject.getInt("sex")==1){
							tv_sex.setText("男");
						}else if(jsonObject.getInt("sex")==2){
							tv_sex.setText("女");
						}else if(jsonObject.getInt("sex")==0){
							tv_sex.setText("");
						}
						// The follow hint is made visible only for 0. For 1, the hint keeps the
						// visibility it already has.
						if(jsonObject.getInt("isAttention")==1){
							tv_guanzhu_bottom.setText("已关注");
						}else if(jsonObject.getInt("isAttention")==0){
							tv_guanzhu_bottom.setText("关注");
							iv_guanzhu_bottom.setVisibility(View.VISIBLE);
						}
						// Only the plain-user branch reads isFirend. For doctors it stays 0, but
						// the doctor chat buttons do not check it.
						isFirend = jsonObject.getInt("isFirend");
						jsonObject.getInt("isFirend");
						tv_pingjia.setText(jsonObject.getInt("reviewNums")+"");
						tv_diary.setText(jsonObject.getInt("diaryNums")+"");
						tv_top_guanzhu.setText(jsonObject.getInt("attentionNums")+"");
						tv_fans.setText(jsonObject.getInt("fansNums")+"");
						tv_age.setText(jsonObject.getString("ageRange")+"");
						// City is shown as province, a dash, then city. For example, province A
						// and city B display as A-B.
						tv_city.setText(jsonObject.getString("province")+"-"+jsonObject.getString("city"));
						tv_info.setText(jsonObject.getString("introduction")+"");
						tv_top_name.setText(jsonObject.getString("nickname")+"");
						tv_top_jianjie.setText("简介:"+jsonObject.getString("introduction"));
						// The avatar URL is generated from the uid and a size name by Tools, not
						// taken from the JSON.
						String path = Tools.genUserProfileImgUrlWithTime(jsonObject.getInt("uid")+"","middle");
						il.DisplayImage(path, iv_top_touxiang, hasTaskRunning);

						//做过的项目
						JSONArray jsonArray1 = jsonObject.getJSONArray("done");
						// A new list replaces any earlier one, so repeated results do not merge
						// projects. The tag lists built from it later are appended to instead.
						zuoguoBeans  = new ArrayList<ZuoguoBean>();
						if(jsonArray1.length()>=1){
							for(int i=0;i<jsonArray1.length();i++){
								JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
								ZuoguoBean zuoguoBean = new ZuoguoBean();
								zuoguoBean.setProjectId(jsonObject2.getInt("projectId"));
								zuoguoBean.setProjectName(jsonObject2.getString("projectName"));
								zuoguoBeans.add(zuoguoBean);
								Log.e("zuoguoBean", zuoguoBean+"");
								Log.e("zuoguoBeans的大小是", zuoguoBeans.size()+"");
							}
						}

						//感兴趣的项目
						JSONArray jsonArray2 = jsonObject.getJSONArray("interested");						
						// The interested array holds plain strings, so each entry is added as is.
						interesteds = new ArrayList<String>();
						if(jsonArray2.length()>=1){
							for(int i=0;i<jsonArray2.length();i++){
								interesteds.add(jsonArray2.getString(i));
								Log.e("interesteds的大小是", interesteds.size()+"");
							}
						}
					}else if(jsonObject.getInt("uType")==2){

						// uType 2 is the doctor layout: the intro row and phone panel are hidden,
						// the doctor panel is shown, and title, hospital, badge and detail texts
						// are filled.
						int uuid = SPUtilsYiyuan.getInt("uid", 0);
						if(uuid==jsonObject.getInt("uid")){
							//自己查看自己，不用显示底部的关注、聊天等选项
							ll_sigu_bottom_doctor.setVisibility(View.GONE);
						}else{
							//别人查看自己，需要显示底部的关注、聊天等选项
							ll_sigu_bottom_doctor.setVisibility(View.VISIBLE);
						}

						uType = 2;
						ll_top_jianjie.setVisibility(View.GONE);
						ll_add_for_phone.setVisibility(View.GONE);
						ll_add_for_doctor.setVisibility(View.VISIBLE);
						tv_title.setText("医生主页");

						tv_top_name.setText(jsonObject.getString("realname")+"");
						Log.e("realname是", jsonObject.getString("realname")+"");
						if(jsonObject.getInt("isCollection")==1){
							tv_mark_bottom.setText("已收藏");
						}else if(jsonObject.getInt("isCollection")==0){
							tv_mark_bottom.setText("收藏");
						}
						if(jsonObject.getInt("isAttention")==1){
							tv_guanzhu_doctor.setText("已关注");
						}else if(jsonObject.getInt("isAttention")==0){
							tv_guanzhu_doctor.setText("关注");
							tv_is_guanzhu_doctor.setVisibility(View.VISIBLE);
						}
						tv_pingjia.setText(jsonObject.getInt("reviewNums")+"");
						tv_diary.setText(jsonObject.getInt("diaryNums")+"");
						tv_top_guanzhu.setText(jsonObject.getInt("attentionNums")+"");
						tv_fans.setText(jsonObject.getInt("fansNums")+"");

						// job arrives as a string code from "1" to "5" and maps to one of five
						// title labels. Other codes leave tv_top_zhicheng unchanged.
						if(jsonObject.getString("job").equals("1")){
							tv_top_zhicheng.setText(" 专家认证");
						}else if(jsonObject.getString("job").equals("2")){
							tv_top_zhicheng.setText(" 主任医师");
						}else if(jsonObject.getString("job").equals("3")){
							tv_top_zhicheng.setText(" 副主任医师");
						}else if(jsonObject.getString("job").equals("4")){
							tv_top_zhicheng.setText(" 主治医师");
						}else if(jsonObject.getString("job").equals("5")){
							tv_top_zhicheng.setText(" 住院医师");
						}
						Log.e("职称是", jsonObject.getString("job")+"");
						// Paint.setFlags replaces the whole flag set, so the hospital text keeps
						// only the underline flag from here on.
						tv_top_hospital.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
						// Every space is stripped from the hospital name. For example, "City
						// Central" becomes "CityCentral".
						tv_top_hospital.setText(jsonObject.getString("hospitalName").replaceAll(" ", "")+"");
						hospitalId = jsonObject.getInt("hospitalId");
						tv_top_zhiye.setText(jsonObject.getString("doctorCertificate")+"");
						Log.e("执业是", jsonObject.getString("doctorCertificate")+"");
						// authType 1 to 5 select a badge background. Codes 2 and 4 use the same
						// drawable, and other codes leave the badge as laid out.
						if(jsonObject.getInt("authType")==1){
							//专家认证
							iv_top_renzheng.setBackgroundResource(R.drawable.zhuanjiarenzheng);
						}else if(jsonObject.getInt("authType")==2){
							//主任医师
							iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
						}else if(jsonObject.getInt("authType")==3){
							//副主任医师
							iv_top_renzheng.setBackgroundResource(R.drawable.fuzhurenyishi);
						}else if(jsonObject.getInt("authType")==4){
							iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
						}else if(jsonObject.getInt("authType")==5){
							//住院医师
							iv_top_renzheng.setBackgroundResource(R.drawable.zhuyuanyishi);
						}
						// Each detail label gets its JSON string plus "" exactly as sent. A
						// missing key throws and sends the whole result to the catch.
						tv_xiangxi_shanchang.setText(jsonObject.getString("skill")+"");
						tv_xiangxi_xueli.setText(jsonObject.getString("degree")+"");
						tv_xiangxi_youshi.setText(jsonObject.getString("industryAdvantage")+"");
						tv_xiangxi_zhiye.setText(jsonObject.getString("score")+"");
						tv_xiangxi_xueshu.setText(jsonObject.getString("academicResults")+"");
						tv_xiangxi_zhuanli.setText(jsonObject.getString("patentResults")+"");
						tv_xiangxi_congye.setText(jsonObject.getString("experience")+"");
						tv_xiangxi_shenzao.setText(jsonObject.getString("advancedExperience")+"");
						String path = Tools.genUserProfileImgUrlWithTime(jsonObject.getInt("uid")+"","middle");
						il.DisplayImage(path, iv_top_touxiang, hasTaskRunning);
					}
				} catch (Exception e) {
					// The break leaves the switch early, so the tag lists are not built when
					// parsing failed partway.
					Log.e("异常是：", e+"");
					mDialog.cancel();
					Toast.makeText(context, "没有医生信息", Toast.LENGTH_SHORT).show();
					break;
				}
				// Tags are built only for plain users, after the dialog closes. This relies on
				// zuoguoBeans and interesteds having been assigned in the uType 1 branch.
				mDialog.cancel();
				if(uType==1){
					setUpData();//标签
					setUpDataInterest();//兴趣标签
					tagview.setTags(mTags);
					tagview_interest.setTags(mTags_interest);
				}
				break;
			default:
				break;
			}
		}


		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}
	/**
	 * Next fans page to request. It is advanced at the end of each FansListTask result, except
	 * when the server returns an empty array.
	 */
	private int fans_page = 1;
	List<FansBean> fansBeans;
	List<GuanZhuBean> guanzhuBeans;

	/**
	 * Row holder shared in shape with ViewHolderB. It caches the card, name, intro, avatar and
	 * follow badge of a fans_item row.
	 */
	class ViewHolderA {	
		LinearLayout ll_home_riji_right;
		TextView tv_name;
		TextView tv_info;
		CircleImageView iv_home_ri_touxiang;
		TextView tv_guanzhu;
	
	}

	/**
	 * FansListAdapter 粉丝的适配器
	 * 
	 */
	class FansListAdapter extends BaseAdapter {

		private Context context;
		public FansListAdapter(Context context){
			this.context=context;
		}

		@Override
		public int getCount() {
			// Counts zero until the first non-empty fans page creates fansBeans.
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
			// A new ImageLoader is created for every row bind. The uid-derived avatar URL is
			// passed in with the hasTaskRunning field.
			ImageLoader il = new ImageLoader(context);
			ViewHolderA viewHoldera ;
			if(convertView==null){
				//得到viewHoldera对象
				viewHoldera=new ViewHolderA();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.fans_item, null);
				
				viewHoldera.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
				viewHoldera.tv_name = (TextView) convertView.findViewById(R.id.tv_template_one_project_name);
				viewHoldera.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				viewHoldera.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
				viewHoldera.iv_home_ri_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
				
				viewHoldera.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldera.tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(viewHoldera);
			}else{
				viewHoldera= (ViewHolderA) convertView.getTag();
			}
			// Adding "" turns a null nickname or introduction into the text "null" instead of
			// passing null to setText.
			viewHoldera.tv_name.setText(fansBeans.get(position).nickname + "");	
			viewHoldera.tv_info.setText(fansBeans.get(position).introduction + "");
			//获取头像的路径
			String path = Tools.genUserProfileImgUrlWithTime(fansBeans.get(position).uid+"", "middle");
			il.DisplayImage(path, viewHoldera.iv_home_ri_touxiang,hasTaskRunning);
			// isAttention 1 shows the followed badge; any other value shows the not-followed
			// badge.
			if(fansBeans.get(position).isAttention==1){//isAttention:1
				viewHoldera.tv_guanzhu.setBackgroundResource(R.drawable.yi_gz);
			}else{//isAttention:0
				viewHoldera.tv_guanzhu.setBackgroundResource(R.drawable.no_gz);
			}
			
			//关注按钮的点击事件
			viewHoldera.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			//点击卡片进入个人主页
			viewHoldera.ll_home_riji_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The card and the avatar both open a new instance of this activity for the
					// fan's uid, using the same nested Bundle key that initView reads.
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid = fansBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			//点击头像
			viewHoldera.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i_geren = new Intent(context, GeRenZhuYeActivity.class);
					int uid = fansBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i_geren.putExtra("uid", bundle);
					startActivity(i_geren);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Class FansListTask 继承 AsyncTask<Void, Integer, Integer> 粉丝
	 */
	class FansListTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;
		private Context context;
		
		FansListTask(Context context) {
			this.context = context;
		}

		/**
		 * Same request shape as the diary task, but against the fans endpoint with fans_page in
		 * the query string.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid).append("&")
			.append("uid").append("=").append(uid);
			
			String url = "https://api.app-host.example/interface/home/fans?page="+fans_page;
			result_json = HttpUtils.getJsonContent(url,params2.toString());
			Log.e("异步线程的result_json", result_json+"");
			int resultCode = 200;
			return resultCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer resultCode) {
			
			switch (resultCode) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				JSONArray jsonArray1;
				try {
					jsonArray1 = new JSONObject(result_json).getJSONArray("data");
					// break leaves the switch, not a loop. An empty page therefore stops the
					// spinner and skips the adapter update and the fans_page increment.
					if(jsonArray1.length()==0){
						lv_fans.onRefreshComplete();
						break;
					}
					if (fansBeans == null) {
						fansBeans = new ArrayList<FansBean>();
					}
				
					JSONObject jsonObject2;
					if(jsonArray1.length()>=1){
						for (int j = 0; j < jsonArray1.length(); j++) {
							jsonObject2 = jsonArray1.getJSONObject(j);
							FansBean fansBean= new FansBean();
							fansBean.setAttentionId(jsonObject2.getInt("attentionId"));
							fansBean.setUid(jsonObject2.getInt("uid"));
							fansBean.setNickname(jsonObject2.getString("nickname"));
							fansBean.setPosttime(jsonObject2.getInt("posttime"));
							fansBean.setIsAttention(jsonObject2.getInt("isAttention"));
							fansBean.setIntroduction(jsonObject2.getString("introduction"));
							
							//把fansBean加到fansBeans列表
							fansBeans.add(fansBean);
							Log.e("fansBean",fansBean+"");
							Log.e("fansBeans的大小是",fansBeans.size()+"");
							}
						}
					} catch (Exception e) {
						Log.e("异常是：", e+"");
					}
				
				// Runs after success or after a parse exception, so even a failed page advances
				// fans_page by one.
				lv_fans.onRefreshComplete();
					fanslistAdapter.notifyDataSetChanged();
					if(fan==1){
						lv_fans.setAdapter(fanslistAdapter);
					}
				// After this, later fans results only notify the adapter, until the fans tab sets
				// fan back to 1.
				fan=3;
				fans_page = fans_page+1;
				break;
			default:
				break;
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
	}
	/**
	 * @Description: 作过的gridview的适配器
	 */
	class GridViewAdapter extends BaseAdapter {
		private Context context;
		MyCHolder ho;
		public GridViewAdapter(Context context) {
			this.context = context;
		}
		class MyCHolder {
			ImageView image;
			TextView tv;
		}
		@Override
		public int getCount() {
			// Requires zuoguoBeans to be non-null, which holds only after a plain-user profile has
			// loaded.
			return zuoguoBeans.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if(convertView==null){
			convertView = inflater.inflate(R.layout.gridview_item_smile, null);
			ho = new MyCHolder();
			ho.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
			convertView.setTag(ho);
			}else{
				ho = (MyCHolder) convertView.getTag();
			}
			ho.tv.setText(zuoguoBeans.get(position).projectName);
			ho.tv.setBackgroundResource(R.drawable.dialog_bg);
			adapter_gv.notifyDataSetChanged();
			//点击事件
			ho.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			if(position==0){
				ho.tv.setTextColor(getResources().getColor(R.color.title_bg_login));}
				
				
			    ho.tv.setTextColor(getResources().getColor(R.color.home_wenzi_gray));		
			return convertView;
		}
	}
	/**
	 * @Description: 感兴趣的gridview的适配器
	 */
	class GridViewInterestedAdapter extends BaseAdapter {
		private Context context;
		MyCHolder ho;
		public GridViewInterestedAdapter(Context context) {
			this.context = context;
		}
		class MyCHolder {
			ImageView image;
			TextView tv;
		}
		@Override
		public int getCount() {
			// Requires interesteds to be non-null, which holds only after a plain-user profile has
			// loaded.
			return interesteds.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if(convertView==null){
			convertView = inflater.inflate(R.layout.gridview_item_smile, null);
			ho = new MyCHolder();
			ho.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
			convertView.setTag(ho);
			}else{
				ho = (MyCHolder) convertView.getTag();
			}
			ho.tv.setText(interesteds.get(position));
			ho.tv.setBackgroundResource(R.drawable.dialog_bg);
			adapter_gv_interested.notifyDataSetChanged();
			//点击事件
			ho.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			if(position==0){
				ho.tv.setTextColor(getResources().getColor(R.color.title_bg_login));}
				
				
			    ho.tv.setTextColor(getResources().getColor(R.color.home_wenzi_gray));		
			return convertView;
		}
	}
	
	/**
	 * Row holder for the following list, with the same fields and layout as ViewHolderA.
	 */
	class ViewHolderB {	
		LinearLayout ll_home_riji_right;
		TextView tv_name;
		TextView tv_info;
		CircleImageView iv_home_ri_touxiang;
		TextView tv_guanzhu;
	
	}
	
	/**
	 * GuanZhuListAdapter 关注的适配器
	 * 
	 */
	class GuanZhuListAdapter extends BaseAdapter {

		private Context context;
		public GuanZhuListAdapter(Context context){
			this.context=context;
		}

		@Override
		public int getCount() {
			// Counts zero until the first non-empty following page creates guanzhuBeans.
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
			ViewHolderB viewHolderb ;
			if(convertView==null){
				//得到viewHolderb对象
				viewHolderb=new ViewHolderB();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.fans_item, null);
				
				viewHolderb.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
				viewHolderb.tv_name = (TextView) convertView.findViewById(R.id.tv_template_one_project_name);
				viewHolderb.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				viewHolderb.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
				viewHolderb.iv_home_ri_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
				
				viewHolderb.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolderb.tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(viewHolderb);
			}else{
				viewHolderb= (ViewHolderB) convertView.getTag();
			}
			// Following rows use the target user's fields, toNickname and toUid, where fans rows
			// use nickname and uid.
			viewHolderb.tv_name.setText(guanzhuBeans.get(position).toNickname + "");	
			viewHolderb.tv_info.setText(guanzhuBeans.get(position).introduction + "");
			//获取头像的路径
			String path = Tools.genUserProfileImgUrlWithTime(guanzhuBeans.get(position).toUid+"", "middle");
			il.DisplayImage(path, viewHolderb.iv_home_ri_touxiang,hasTaskRunning);
			if(guanzhuBeans.get(position).isAttention==1){//isAttention:1
				viewHolderb.tv_guanzhu.setBackgroundResource(R.drawable.yi_gz);
			}else{//isAttention:0
				viewHolderb.tv_guanzhu.setBackgroundResource(R.drawable.no_gz);
			}
			
			//点击卡片进入个人主页
			viewHolderb.ll_home_riji_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid = guanzhuBeans.get(position).toUid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			//关注按钮的点击事件
			viewHolderb.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			//点击头像
			viewHolderb.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i_geren = new Intent(context, GeRenZhuYeActivity.class);
					int uid = guanzhuBeans.get(position).toUid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i_geren.putExtra("uid", bundle);
					startActivity(i_geren);
				}
			});
			return convertView;
		}
		
	}//判断是不是第一次加载
	/**
	 * Next following page to request. It advances after each non-empty GuanzhuListTask result, and
	 * on a parse exception as well.
	 */
	private int guanzhu_page=1;



	
	
	/**
	 * Renders diary entries from homeRijiBeans: text, counts, avatar and the two images. Taps open
	 * the project, the author's profile or the diary detail.
	 */
	class HomeRijiAdapter extends BaseAdapter{
		private Context context;

		public HomeRijiAdapter(Context context){
			this.context = context;
		}

		@Override
		public int getCount()
		{
			// Zero until DiaryListTask creates homeRijiBeans on the first non-empty page.
			return homeRijiBeans == null ? 0 : homeRijiBeans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolderR holder = null;
			ImageLoader il= new ImageLoader(context);
			if(convertView == null)
			{
				holder = new ViewHolderR();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.home_riji_item, null);
				holder.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
				holder.iv_zhuanjia_datu = (ImageView) convertView.findViewById(R.id.iv_zhuanjia_datu);
				holder.tv_home_riji_date=(TextView) convertView.findViewById(R.id.tv_home_riji_date);
				holder.tv_home_riji_name=(TextView) convertView.findViewById(R.id.tv_home_riji_name);
				holder.tv_home_riji_info=(TextView) convertView.findViewById(R.id.tv_home_riji_info);
				holder.tv_home_ri_projectinfo = (TextView) convertView.findViewById(R.id.tv_home_ri_projectinfo);
				holder.tv_home_ri_doctornameinfo = (TextView) convertView.findViewById(R.id.tv_home_ri_doctornameinfo);
				holder.iv_home_ri_touxiang=(ImageView) convertView.findViewById(R.id.iv_home_ri_touxiang);
				holder.iv_home_ri_image_left = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_left);
				holder.iv_home_ri_image_right = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_right);
				holder.tv_home_riji_time=(TextView) convertView.findViewById(R.id.tv_home_riji_time);
				holder.tv_home_ri_liulan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_liulan_tv);
				holder.tv_home_riji_zan_iv = (TextView) convertView.findViewById(R.id.tv_home_riji_zan_iv);
				holder.tv_home_ri_zan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_zan_tv);
				holder.tv_home_ri_pinglun_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_pinglun_tv);
				holder.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_projectinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_projectinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_liulan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_zan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_pinglun_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_riji_date.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				//将找到的控件组合到一个对象上
				convertView.setTag(holder);
			}else{
				holder = (ViewHolderR) convertView.getTag();
			}

			// The date field shows the days number, not posttime.
			holder.tv_home_riji_date.setText(homeRijiBeans.get(position).days+"");
			holder.tv_home_riji_name.setText(homeRijiBeans.get(position).nickname+"");
			holder.tv_home_riji_info.setText(homeRijiBeans.get(position).content+"");
			// The leading space separates the value from the label text that comes before it in
			// the row layout.
			holder.tv_home_ri_projectinfo.setText(" "+homeRijiBeans.get(position).projectName);//添加一个空格
			holder.tv_home_ri_doctornameinfo.setText(" "+homeRijiBeans.get(position).doctorName);
			holder.tv_home_ri_liulan_tv.setText(homeRijiBeans.get(position).visitNums+"");
			holder.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums+"");
			holder.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums+"");


			// The avatar comes from the Tools URL builder for the author uid. The two diary images
			// are relative paths with the host prefix added.
			String touxiang_url = Tools.genUserProfileImgUrlWithTime(homeRijiBeans.get(position).uid+"","middle");
			il.DisplayImage(touxiang_url, holder.iv_home_ri_touxiang,hasTaskRunning);
			il.DisplayImage("http://api.beauty-diary.example/"+homeRijiBeans.get(position).imgOld, holder.iv_home_ri_image_left,hasTaskRunning);
			il.DisplayImage("http://api.beauty-diary.example/"+homeRijiBeans.get(position).imgNew, holder.iv_home_ri_image_right,hasTaskRunning);

			/**
			 * 项目名称点击事件
			 */
			
			holder.tv_home_ri_projectinfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Project details receive projectId and title inside a Bundle stored under the
					// extra key "tagcid", the same convention the evaluation rows use.
					Intent p=new Intent(context,ProjectDetailsActivity.class);
					Bundle bundlep=new Bundle();
					bundlep.putInt("projectId", homeRijiBeans.get(position).projectId);
					bundlep.putString("title", homeRijiBeans.get(position).projectName);
					p.putExtra("tagcid", bundlep);
					startActivity(p);
				}
			});
			
			
			/**
			 * 对头像添加了点击事件，
			 */
			holder.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent i=new Intent(context,GeRenZhuYeActivity.class);
					int uid =homeRijiBeans.get(position).uid;
					Bundle bundle=new Bundle();
					bundle.putInt("uid", uid);
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			
			/**
			 * 对日记右边跳转到日记详情页面，也设置了监听
			 */
			holder.ll_home_riji_right.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					// The diary detail receives both dId and appId inside one Bundle stored under
					// the extra key "dId".
					Intent j=new Intent(context,NewDiaryActivity.class);
					int dId=homeRijiBeans.get(position).dId;
					int appId=homeRijiBeans.get(position).appId;
					Log.e("传递过去的的dId是：", dId+"");
					Log.e("传递过去的dId是：", appId+"");
					Bundle bundle=new Bundle();
					bundle.putInt("dId", dId);
					bundle.putInt("appId", appId);
					j.putExtra("dId", bundle);
					startActivity(j);
				}
			});
			
			
			
			return convertView;
		}

	}
	/**
	 * Caches every view of a home_riji_item row, so recycled rows skip the findViewById calls.
	 */
	class ViewHolderR
	{
		LinearLayout ll_home_riji_right;
		ImageView iv_zhuanjia_datu;
		TextView tv_home_riji_date;
		TextView tv_home_riji_name;
		TextView tv_home_riji_info;
		TextView tv_home_ri_projectinfo;
		TextView tv_home_ri_doctornameinfo;
		ImageView iv_home_ri_touxiang;
		ImageView iv_home_ri_image_left;
		ImageView iv_home_ri_image_right;
		TextView tv_home_riji_time;
		TextView tv_home_ri_liulan_tv;
		TextView tv_home_riji_zan_iv;
		TextView tv_home_ri_zan_tv;
		TextView tv_home_ri_pinglun_tv;
	}
	
	/**
	 * Toggles following of uid on the server. The reply's data says the new state, and both the
	 * plain-user and the doctor follow labels are updated whichever layout is visible.
	 */
	class IsGuanzhuTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;
		private Context context;

		IsGuanzhuTask(Context context) {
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

			SPUtilsYiyuan.init(GeRenZhuYeActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			// Only the viewed uid is sent, with no desired state, so the server decides whether
			// this call follows or unfollows.
			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);

			result_json = HttpUtils.getJsonContent(
					"https://api.beauty-diary.example/interface/home/setAttention",
					params1.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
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
					String result_data = new JSONObject(result_json)
							.getString("data");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					Log.e("返回的data是", result_data + "");
					// State "0" means the server refused and only the message is shown. Otherwise
					// data "1" means now following and "0" means not following.
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					} else {
						// 在关注和未关注之间转换
						if (result_data.equals("1")) {
							// Hides the follow hints once following. The unfollow branch below
							// shows them again.
							tv_guanzhu_bottom.setText("已关注");
							iv_guanzhu_bottom.setVisibility(View.GONE);
							
							tv_guanzhu_doctor.setText("已关注");
							tv_is_guanzhu_doctor.setVisibility(View.GONE);
							
							mDialog.cancel();
						} else if (result_data.equals("0")) {
							
							
							tv_guanzhu_bottom.setText("关注");
							iv_guanzhu_bottom.setVisibility(View.VISIBLE);
							tv_guanzhu_doctor.setText("关注");
							tv_is_guanzhu_doctor.setVisibility(View.VISIBLE);
							
							

							mDialog.cancel();
						}
					}

				} catch (Exception e) {
					Log.e("异常是", e + "");
				}
				// Cancels on every path, including after the exception log, so the loading dialog
				// never stays up after a reply.
				mDialog.cancel();
				break;

			default:
				break;
			}
		}

	}

	// ==================================关注异步类=========================================
	class GuanzhuListTask extends AsyncTask<Void, Integer, Integer>
	{
		private String result_json;
		
		private Context context;
		GuanzhuListTask(Context context)
		{
			this.context=context;
		}

		@Override
		protected void onPreExecute()
		{
		}

		/**
		 * Builds the same token, uuid and uid form as the other list tasks. Only guanzhu_page in
		 * the URL changes between pulls.
		 */
		@Override
		protected Integer doInBackground(Void... params)
		{
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&").append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent("https://api.beauty-diary.example/interface/home/attention?page="
								+ guanzhu_page, params1.toString());

			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}

		@Override
		protected void onPostExecute(Integer integer)
		{
			switch (integer)
			{

				case 200:
					Log.e("异步线程执行后的result_json", result_json + "");
					try
					{
						JSONObject jsonObject = new JSONObject(result_json);
						JSONArray jsonArray1 = jsonObject.getJSONArray("data");
						// Both variables read the same data array. The empty check uses one and
						// the loop uses the other.
						JSONArray pingjia_List = jsonObject.getJSONArray("data");

						if (pingjia_List.length() == 0)
						{
							lv_guanzhu.onRefreshComplete();
							return;
						}
						else
						// 否则执行循环
						{
							if (guanzhuBeans == null) {
								guanzhuBeans = new ArrayList<GuanZhuBean>();
							}
							if (jsonArray1.length() >= 1)
							{
								for (int j = 0; j < jsonArray1.length(); j++)
								{
									JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
									GuanZhuBean guanzhuBean = new GuanZhuBean();
									guanzhuBean.setAttentionId(jsonObject2.getInt("attentionId"));
									guanzhuBean.setToUid(jsonObject2.getInt("toUid"));
									guanzhuBean.setToNickname(jsonObject2.getString("toNickname"));
									guanzhuBean.setPosttime(jsonObject2.getInt("posttime"));
									guanzhuBean.setIsAttention(jsonObject2.getInt("isAttention"));
									guanzhuBean.setIntroduction(jsonObject2.getString("introduction"));

									guanzhuBeans.add(guanzhuBean);
									Log.e("guanzhuBean", guanzhuBean + "");
									Log.e("guanzhuBeans的大小是", guanzhuBeans.size() + "");
								}
							}
						}

					} catch (Exception e)
					{
						Log.e("异常是：", e + "");
					}
					// Reached after success or after a parse exception. It stops the spinner,
					// notifies the adapter and advances the page.
					lv_guanzhu.onRefreshComplete();
					guanzhulistAdapter.notifyDataSetChanged();
					if (guan == 1)
					{
						lv_guanzhu.setAdapter(guanzhulistAdapter);
					}

					// Later following results only notify the adapter, until the following tab
					// resets guan to 1.
					guan = 3;

					guanzhu_page++;// 进行自增一次
					break;
				default:
					break;

			}

		}

	}
	/** 评价的数据集合 */
	List<PingJiaBean> pingjiaBeans;
	
	/**
	 * Holder for the good-list rows of pingjia_item_plus, including three rating bars and a nested
	 * image grid.
	 */
	class ViewHolderE {
		/**评价用户名*/
		TextView tv_home_riji_name;
		/**评价用户的头像*/
		CircleImageView iv_top_touxiang;
		/**评价用户的等级*/
		TextView tv_home_level;
		/**评价用户的评价项目名称*/
		TextView tv_home_project;
		/**评价用户的评价描述内容*/
		TextView tv_home_riji_info;
		/**评价用户的评价时间*/
		TextView tv_time;
		/**评价用户的评价项目栏的LinearLayout*/
		LinearLayout ll_project_title;
		
		RatingBar ratingBar_taidu;
		
		RatingBar ratingBar_zhiliang;
		
		RatingBar ratingBar_yingjian;
		/**态度描述*/
		TextView tv_taidu;
		/**质量描述*/
		TextView  tv_zhiliang;
		/**硬件描述*/
		TextView tv_yingjian;
		/**评价用户的评价图片*/
		MyGridView gv_photo;
	}
	
	/**
	 * Binds good-level evaluations from pingjiaBeans. What the avatar and name show, and where an
	 * avatar tap leads, depends on uType as loaded by DoctorInfoTask.
	 */
	class PingJiaAdapter extends BaseAdapter {

		private Context context;

		public PingJiaAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count is 0 until pingjiaBeans has been set.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new ImageLoader is created per bind, and the nested grid gets a fresh ChildAdapter
			// each time. A recycled row therefore never keeps the previous row's images.
			ViewHolderE viewHoldere;
			ImageLoader il = new ImageLoader(context);
			if (convertView == null) {
				viewHoldere = new ViewHolderE();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.pingjia_item_plus,
						null);
				viewHoldere.gv_photo = (MyGridView) convertView
						.findViewById(R.id.gv_photo);
				
				viewHoldere.iv_top_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_top_touxiang);
				viewHoldere.ll_project_title = (LinearLayout) convertView
						.findViewById(R.id.ll_project_title);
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
				
				viewHoldere.ratingBar_taidu = (RatingBar) convertView.findViewById(R.id.ratingBar_taidu);
				
				viewHoldere.ratingBar_zhiliang = (RatingBar) convertView.findViewById(R.id.ratingBar_zhiliang);
				
				viewHoldere.ratingBar_yingjian = (RatingBar) convertView.findViewById(R.id.ratingBar_yingjian);
				
				viewHoldere.tv_taidu = (TextView) convertView.findViewById(R.id.tv_taidu);
				
				viewHoldere.tv_zhiliang = (TextView) convertView.findViewById(R.id.tv_zhiliang);
				
				viewHoldere.tv_yingjian = (TextView) convertView.findViewById(R.id.tv_yingjian);
				
				viewHoldere.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_taidu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_zhiliang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_yingjian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				
				convertView.setTag(viewHoldere);
			} else {
				viewHoldere = (ViewHolderE) convertView.getTag();
			}
			// With uType still 0, neither branch runs. The row then keeps whatever name and avatar
			// it showed before it was recycled.
			if (uType == 1) {
				viewHoldere.tv_home_riji_name.setText(pingjiaBeans.get(position).doctorName +"");
				// 加载被评价医生的头像
				String path =Tools.genUserProfileImgUrlWithTime(pingjiaBeans.get(position).doctorUid + "","middle");
				il.DisplayImage(path , viewHoldere.iv_top_touxiang, hasTaskRunning);
			} else if (uType == 2) {
				viewHoldere.tv_home_riji_name.setText(pingjiaBeans.get(position).realname+"");
				// 加载评价人的头像
				String path =Tools.genUserProfileImgUrlWithTime(pingjiaBeans.get(position).uid + "","middle");
				il.DisplayImage(path , viewHoldere.iv_top_touxiang, hasTaskRunning);
			}
			
			viewHoldere.tv_home_level.setText(pingjiaBeans.get(position).level+"");
			viewHoldere.tv_home_project.setText(pingjiaBeans.get(position).projectName+"");
			viewHoldere.tv_home_riji_info.setText(pingjiaBeans.get(position).content+"");
			/**
			 * 用来执行评价时间的转化
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		    // posttime is in seconds. The Long times int product is computed as a long, so
		    // 1,500,000,000 s becomes 1,500,000,000,000 ms without the int overflow an int
		    // multiplication would hit. The format uses the device's default time zone.
		    Long time=new Long(pingjiaBeans.get(position).posttime+"");  
		    viewHoldere.tv_time.setText(sdf.format(new Date(time*1000)));
			// The row's imgList is passed straight to the grid, which sends the same list to the
			// picture viewer when an image is tapped.
			viewHoldere.gv_photo.setAdapter(new ChildAdapter(context,
					pingjiaBeans.get(position).getImgList()));
			
    		// Only the values 1 to 5 call setRating. Any other value leaves the rating the row
    		// already shows, which on a recycled row belongs to an earlier evaluation.
    		int level3 = pingjiaBeans.get(position).service;
    		Log .e("service是",new StringBuilder(String.valueOf(level3)).toString());
    		if(level3==5){
    			viewHoldere.ratingBar_taidu.setRating(5);
    		} else if(level3==4){
    			viewHoldere.ratingBar_taidu.setRating(4);
    		} else if(level3==3){
    			viewHoldere.ratingBar_taidu.setRating(3);
    		} else if(level3==2){
    			viewHoldere.ratingBar_taidu.setRating(2);
    		} else if(level3==1){
    			viewHoldere.ratingBar_taidu.setRating(1);
    		}
    		int level2 = pingjiaBeans.get(position).quality;
    		Log .e("quality是",new StringBuilder(String.valueOf(level2)).toString());
    		if(level2==5){
    			viewHoldere.ratingBar_zhiliang.setRating(5);
    		} else if(level2==4){
    			viewHoldere.ratingBar_zhiliang.setRating(4);
    		} else if(level2==3){
    			viewHoldere.ratingBar_zhiliang.setRating(3);
    		} else if(level2==2){
    			viewHoldere.ratingBar_zhiliang.setRating(2);
    		} else if(level2==1){
    			viewHoldere.ratingBar_zhiliang.setRating(1);
    		}
    		int level = pingjiaBeans.get(position).conditions;
    		Log .e("conditions是",new StringBuilder(String.valueOf(level)).toString());
			if(level==5){
				viewHoldere.ratingBar_yingjian.setRating(5);
			} else if(level==4){
				viewHoldere.ratingBar_yingjian.setRating(4);
			} else if(level==3){
				viewHoldere.ratingBar_yingjian.setRating(3);
			} else if(level==2){
				viewHoldere.ratingBar_yingjian.setRating(2);
			} else if(level==1){
				viewHoldere.ratingBar_yingjian.setRating(1);
			}
		    
			/**
			 * 点击评价列表中的评价项目，点击后进入项目详情页
			 */
			viewHoldere.ll_project_title
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent p = new Intent(context,
									ProjectDetailsActivity.class);
							Bundle bundlep = new Bundle();
							bundlep.putInt("projectId",
									pingjiaBeans.get(position).projectId);
							bundlep.putString("title",
									pingjiaBeans.get(position).projectName);
							p.putExtra("tagcid", bundlep);
							startActivity(p);
						}
						
					});
			/**头像是医生的头像，点击进入医生的个人主页*/
			if (uType == 1) {
				viewHoldere.iv_top_touxiang
				.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A doctorUid of 0 means the evaluation has no doctor profile, so the
							// tap only shows a toast instead of opening a profile.
							if(pingjiaBeans.get(position).doctorUid!=0){
								Intent i = new Intent(context, GeRenZhuYeActivity.class);
								int uid = pingjiaBeans.get(position).doctorUid;
								Bundle bundle = new Bundle();
								bundle.putInt("uid", uid);
								i.putExtra("uid", bundle);
								startActivity(i);
							}else{
								/** doctorUid 为0时没有医生资料可显示，只做提示 */
								Toast toast = Toast.makeText(context, "没有找到该医生资料", Toast.LENGTH_SHORT);
								toast.show();
							}
							
						}
					});
			}else if (uType == 2) {
			/**头像是评价用户的头像，点击进入该用户的个人主页*/	
				viewHoldere.iv_top_touxiang
				.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context, GeRenZhuYeActivity.class);
							int uid = pingjiaBeans.get(position).uid;
							Bundle bundle = new Bundle();
							bundle.putInt("uid", uid);
							i.putExtra("uid", bundle);
							startActivity(i);
						}
					});
			}
			return convertView;
		}

	}
	/**
	 * 收藏的异步网络请求
	 */
	class MarkTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Toggles the favorite state of uid on the server. No dialog is shown here, yet the result
		 * path calls LoadingDailog.dismiss.
		 */
		private String result_json;
		private Context context;
		
		MarkTask(Context context) {
			super();
			this.context = context;
		}
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The token and uuid identify the caller and uid is the favorited profile, the same
			// triple as the follow request.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			/** 用户点击收藏 3个参数，token，uuid  当前用户ID，uid  被操作用户  用户id */
			String markURL = "https://api.beauty-service.example/interface/home/setCollection";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token)
					       .append("&").append("uuid").append("=")
					       .append(uuid).append("&").append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent(markURL,params2.toString());
			
			Log.e("异步线程的result_json", result_json+"");
			return 200;
			
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		@Override
		protected void onPostExecute(Integer integer) {
			String result_state ;
			String result_msg ;
			
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				try {
					result_state = new JSONObject(result_json).getString("state");
					result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					// State "0" only shows the message. State "1" shows the message and then flips
					// the label based on its current text. Other states do nothing.
					if(result_state.equals("0")){
						Toast toast = Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT);
						toast.show();
						LoadingDailog.dismiss();
					}else if(result_state.equals("1")){
							Toast toast = Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT);
							toast.show();
							// The new state is inferred from the label, not read from the reply.
							// If the label text is anything other than these two strings, it stays
							// as it is.
							if(tv_mark_bottom.getText().equals("收藏")){
								tv_mark_bottom.setText("已收藏");
							}else if(tv_mark_bottom.getText().equals("已收藏")){
								tv_mark_bottom.setText("收藏");
							}
						LoadingDailog.dismiss();
					}
				} catch (Exception e) {
					Log.e("异常是", e + "");
				}
				break;
			}
		}
	}

	/**
	 * Adapter for the age picker sheet, built over datas in initView. getView styles rows by
	 * position, and its text also comes from the outer datas field.
	 */
	class MyAdaptertsPop extends BaseAdapter {
		public List<?> list;
		private Context context;

		public MyAdaptertsPop(Context context, List<?> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike the other adapters here, getItem returns the real element, which is the age
			// label string.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The holder is kept in a field and reassigned on every getView, so it only ever refers to
		 * the row currently being bound.
		 */
		MyHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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

			// Position 0 gets the top-rounded selector and position datas.size() - 1 (17 with the
			// 18 labels) gets the bottom selector with its divider hidden. Rows in between get a
			// flat grey background.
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

		class MyHolder {
			TextView t, tv;
		}
	}
	/**
	 * Scratch list rebuilt for each parsed good evaluation. Each bean keeps its own list object,
	 * so the field only points at the last one built.
	 */
	private List<String> pingjia_picpaths;
	/**
	 * Accumulated bad-level evaluations read by PingJiabAdapter. It is created on the first result
	 * and appended to on every page.
	 */
	List<PingJiaBean> pingjiabBeans;
	private List<String> pingjiab_picpaths;
	/**
	 * First-load flag for the bad list: 1 attaches pingJiabAdapter, then it becomes 3. No tab
	 * click resets it.
	 */
	private int ping_bad = 1;
	private int ping_badpage = 1;

	// Loads the good review list page by page
	class PingJiaListTask extends AsyncTask<Void, Integer, Integer> {
		private String result_json;

		/**
		 * Sent as the level form field. The one-argument constructor leaves it at 0, while onClick
		 * and the pull handler pass 1.
		 */
		private int level = 0;
		private Context context;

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
			StringBuffer parameters = new StringBuffer();
			parameters.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("level").append("=").append(level);

			// Good, middle and bad lists share one endpoint and differ only by level and by which
			// page counter goes into the query string.
			result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/home/evaluation?page="
					+ ping_page, parameters.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject = new JSONObject(result_json);
					// The list is created before the empty check, so pingjiaBeans becomes non-null
					// even when the first page is empty.
					if (pingjiaBeans == null) {
						pingjiaBeans = new ArrayList<PingJiaBean>();
					}
					JSONArray pingjia_List = jsonObject.getJSONArray("data");
					// An empty page still makes the good list the visible one, then leaves without
					// advancing ping_page or attaching the adapter.
					if (pingjia_List.length() == 0) {
						Log.e("level", level + "");
						Log.e("ping_good", ping + "");
						Log.e("ping_page_good", ping_page + "");
						lv_pingjia.setVisibility(View.VISIBLE);
						lv_pingjia_middle.setVisibility(View.GONE);
						lv_pingjia_bad.setVisibility(View.GONE);
						lv_pingjia.onRefreshComplete();
						break;
					}
					for (int i = 0; i < pingjia_List.length(); i++) {
						// opt returns null for an index out of range. Within the loop bounds it
						// returns the element, which the cast assumes is a JSON object.
						JSONObject skilldata1_opt = (JSONObject) pingjia_List.opt(i);
						PingJiaBean pingJiaBean = new PingJiaBean();
						pingJiaBean.setrId(skilldata1_opt.getInt("rId"));
						pingJiaBean.setProjectId(skilldata1_opt.getInt("projectId"));
						pingJiaBean.setProjectName(skilldata1_opt.getString("projectName"));
						pingJiaBean.setDoctorUid(skilldata1_opt.getInt("doctorUid"));
						pingJiaBean.setDoctorName(skilldata1_opt.getString("doctorName"));
						pingJiaBean.setUid(skilldata1_opt.getInt("uid"));
						pingJiaBean.setRealname(skilldata1_opt.getString("realname"));
						pingJiaBean.setLevel(skilldata1_opt.getInt("level"));
						pingJiaBean.setContent(skilldata1_opt.getString("content"));
						pingJiaBean.setService(skilldata1_opt.getInt("service"));
						pingJiaBean.setQuality(skilldata1_opt.getInt("quality"));
						pingJiaBean.setConditions(skilldata1_opt.getInt("conditions"));
						pingJiaBean.setPosttime(skilldata1_opt.getInt("posttime"));
						
						// A new list per evaluation is required because setImgList keeps the
						// reference. Reusing one list would make every row show the same images.
						pingjia_picpaths = new ArrayList<String>();
						JSONArray pingjia_picpaths_arry = skilldata1_opt.getJSONArray("imgList");
						for (int j = 0; j < pingjia_picpaths_arry.length(); j++) {
							String picPath = (String) pingjia_picpaths_arry.opt(j);
							pingjia_picpaths.add(picPath);
							Log.e("pingjia_picpaths的大小", pingjia_picpaths.size()+"");
							Log.e("pingjia_picpaths取到的图片", pingjia_picpaths.get(j) + "");
							
						}
						pingJiaBean.setImgList(pingjia_picpaths);
						
						pingjiaBeans.add(pingJiaBean);
						
						Log.e("pingjiaBeans的大小", pingjiaBeans.size()+"");
						
					}
				} catch (Exception e) {
					Log.e("异常是：", e + "");
				}

				// Reached after success or after an exception, so even a page that failed to parse
				// advances ping_page.
				lv_pingjia.onRefreshComplete();
				pingJiaAdapter.notifyDataSetChanged();
				// The first good-list load attaches the adapter. After that, ping stays 3 and
				// later pages only notify.
				if (ping == 1)
					lv_pingjia.setAdapter(pingJiaAdapter);
				ping = 3;
				ping_page = ping_page + 1;

				Log.e("ping_good", ping + "");
				Log.e("ping_page_good", ping_page + "");
				lv_pingjia.setVisibility(View.VISIBLE);
				lv_pingjia_middle.setVisibility(View.GONE);
				lv_pingjia_bad.setVisibility(View.GONE);
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
	
	// Loads the bad review list page by page
	class PingJiaListbadTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Same flow as PingJiaListTask, but it uses ping_badpage, appends to pingjiabBeans, and
		 * shows only lv_pingjia_bad.
		 */
		private String result_json;

		private int level = 0;
		private Context context;

		PingJiaListbadTask(Context context) {
			this.context = context;
		}

		PingJiaListbadTask(Context context, int level) {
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
			StringBuffer parameters = new StringBuffer();
			parameters.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("level").append("=").append(level);

			// Level 3 from onClick and from the pull handler. The page in the query string comes
			// from ping_badpage.
			result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/home/evaluation?page="
					+ ping_badpage, parameters.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject = new JSONObject(result_json);
					if (pingjiabBeans == null) {
						pingjiabBeans = new ArrayList<PingJiaBean>();
					}
					JSONArray pingjia_List = jsonObject.getJSONArray("data");
					// An empty page switches the visible list to bad, stops the spinner, and
					// leaves ping_badpage unchanged.
					if (pingjia_List.length() == 0) {
						Log.e("level", level + "");
						Log.e("ping_bad", ping_bad + "");
						Log.e("ping_badpage", ping_badpage + "");
						lv_pingjia.setVisibility(View.GONE);
						lv_pingjia_middle.setVisibility(View.GONE);
						lv_pingjia_bad.setVisibility(View.VISIBLE);
						lv_pingjia_bad.onRefreshComplete();
						break;
					}
					for (int i = 0; i < pingjia_List.length(); i++) {
						JSONObject skilldata1_opt = (JSONObject) pingjia_List.opt(i);
						PingJiaBean pingJiaBean = new PingJiaBean();
						pingJiaBean.setrId(skilldata1_opt.getInt("rId"));
						pingJiaBean.setProjectId(skilldata1_opt.getInt("projectId"));
						pingJiaBean.setProjectName(skilldata1_opt.getString("projectName"));
						pingJiaBean.setDoctorUid(skilldata1_opt.getInt("doctorUid"));
						pingJiaBean.setDoctorName(skilldata1_opt.getString("doctorName"));
						pingJiaBean.setUid(skilldata1_opt.getInt("uid"));
						pingJiaBean.setRealname(skilldata1_opt.getString("realname"));
						pingJiaBean.setLevel(skilldata1_opt.getInt("level"));
						pingJiaBean.setContent(skilldata1_opt.getString("content"));
						pingJiaBean.setService(skilldata1_opt.getInt("service"));
						pingJiaBean.setQuality(skilldata1_opt.getInt("quality"));
						pingJiaBean.setConditions(skilldata1_opt.getInt("conditions"));
						pingJiaBean.setPosttime(skilldata1_opt.getInt("posttime"));
						
						// A fresh path list per evaluation, for the same reason as in the
						// good-list task: each bean keeps its own list.
						pingjiab_picpaths = new ArrayList<String>();
						JSONArray pingjia_picpaths_arry = skilldata1_opt.getJSONArray("imgList");
						for (int j = 0; j < pingjia_picpaths_arry.length(); j++) {
							String picPath = (String) pingjia_picpaths_arry.opt(j);
							pingjiab_picpaths.add(picPath);
						}
						pingJiaBean.setImgList(pingjiab_picpaths);
						
						pingjiabBeans.add(pingJiaBean);
						
						Log.e("pingjiaBeans的大小", pingjiabBeans.size()+"");
						
					}
				} catch (Exception e) {
					Log.e("异常是：", e + "");
				}

				// The adapter is attached only on the first bad-list load, and the bad page
				// counter then moves on by one.
				lv_pingjia_bad.onRefreshComplete();
				pingJiabAdapter.notifyDataSetChanged();
				if (ping_bad == 1)
					lv_pingjia_bad.setAdapter(pingJiabAdapter);
				ping_bad = 3;
				ping_badpage = ping_badpage + 1;

				Log.e("level", level + "");
				Log.e("ping_bad", ping_bad + "");
				Log.e("ping_badpage", ping_badpage + "");
				lv_pingjia.setVisibility(View.GONE);
				lv_pingjia_middle.setVisibility(View.GONE);
				lv_pingjia_bad.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}
	/**
	 * Accumulated middle-level evaluations read by PingJianAdapter. It is created on the first
	 * result and appended to after that.
	 */
	List<PingJiaBean> pingjianBeans;
	private List<String> pingjian_picpaths;
	// 为1时表示首次加载，需要给列表设置适配器
	private int ping_nomol = 1;
	/**
	 * Next middle page to request. It advances after every result except an empty one.
	 */
	private int ping_nomolpage = 1;

	/**
	 * Holder for bad-list rows, with the same fields as ViewHolderE over the shared
	 * pingjia_item_plus layout.
	 */
	class ViewHolderBad {
		MyGridView gv_photo;
		CircleImageView iv_top_touxiang;
		TextView tv_home_riji_name;
		TextView tv_home_level;
		TextView tv_home_project;
		TextView tv_home_riji_info;
		TextView tv_time;
		RatingBar ratingBar_taidu;
		RatingBar ratingBar_zhiliang;
		RatingBar ratingBar_yingjian;
		TextView tv_taidu;
		TextView tv_zhiliang;
		TextView tv_yingjian;
		LinearLayout ll_project_title;
	}

	/**
	 * Middle-level counterpart of PingJiaListTask. It uses ping_nomol and ping_nomolpage and shows
	 * only lv_pingjia_middle.
	 */
	class PingJiaListnomolTask extends
			AsyncTask<Void, Integer, Integer> {
		private String result_json;
		private Context context;
		private int level = 0;

		PingJiaListnomolTask(Context context) {
			this.context = context;
		}

		PingJiaListnomolTask(Context context, int level) {
			this.context = context;
			this.level = level;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			// Level 2 requests page through ping_nomolpage, separately from the good and bad
			// lists.
			String uri_info = "https://api.host.example/interface/home/evaluation?page="
					+ ping_nomolpage;
			StringBuffer params = new StringBuffer();
			params.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid).append("&")
					.append("level").append("=").append(level);
			result_json = HttpUtils.getJsonContent(uri_info, params.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					JSONObject jsonObject = new JSONObject(result_json);
					if (pingjianBeans == null) {
						pingjianBeans = new ArrayList<PingJiaBean>();
					}
					JSONArray jsonArray_pingjia_List = jsonObject
							.getJSONArray("data");

					// Unlike the break in the other two evaluation tasks, this returns from
					// onPostExecute. The visible list and the spinner are set first, so the
					// outcome on screen is the same.
					if (jsonArray_pingjia_List.length() == 0) {
						Log.e("level", level + "");
						Log.e("ping_nomol", ping_nomol + "");
						Log.e("ping_nomolpage", ping_nomolpage + "");
						lv_pingjia.setVisibility(View.GONE);
						lv_pingjia_middle.setVisibility(View.VISIBLE);
						lv_pingjia_bad.setVisibility(View.GONE);
						lv_pingjia_middle.onRefreshComplete();
						return;
					}
					for (int j = 0; j < jsonArray_pingjia_List.length(); j++) {
						JSONObject jsonObject_pingjia = (JSONObject) jsonArray_pingjia_List
								.opt(j);
						PingJiaBean pingData = new PingJiaBean();
						pingData.setrId(jsonObject_pingjia.getInt("rId"));
						pingData.setProjectId(jsonObject_pingjia
								.getInt("projectId"));
						pingData.setProjectName(jsonObject_pingjia
								.getString("projectName"));
						pingData.setDoctorUid(jsonObject_pingjia
								.getInt("doctorUid"));
						pingData.setDoctorName(jsonObject_pingjia
								.getString("doctorName"));
						pingData.setUid(jsonObject_pingjia.getInt("uid"));
						pingData.setRealname(jsonObject_pingjia
								.getString("realname"));
						pingData.setLevel(jsonObject_pingjia.getInt("level"));
						pingData.setContent(jsonObject_pingjia
								.getString("content"));
						pingData.setService(jsonObject_pingjia
								.getInt("service"));
						pingData.setQuality(jsonObject_pingjia
								.getInt("quality"));
						pingData.setConditions(jsonObject_pingjia
								.getInt("conditions"));
						pingData.setPosttime(jsonObject_pingjia
								.getInt("posttime"));
						// Each evaluation gets its own path list before the bean takes the
						// reference, which keeps every row's images separate.
						pingjian_picpaths = new ArrayList<String>();
						JSONArray jsonArray_pingjia_picpaths = jsonObject_pingjia
								.getJSONArray("imgList");
						for (int c = 0; c < jsonArray_pingjia_picpaths.length(); c++) {
							String pingjia_picpath = (String) jsonArray_pingjia_picpaths
									.opt(c);
							pingjian_picpaths.add(pingjia_picpath);
						}
						pingData.setImgList(pingjian_picpaths);
						pingjianBeans.add(pingData);
						Log.e("pingjianBeans的大小",
								pingjianBeans.size() + "");
					}
				} catch (Exception e) {
					Log.e("异常是：", e + "");
				}
				// Reached after success or after an exception. It stops the spinner, notifies,
				// attaches on the first load only, and advances ping_nomolpage.
				lv_pingjia_middle.onRefreshComplete();
				pingJianAdapter.notifyDataSetChanged();
				if (ping_nomol == 1) {
					lv_pingjia_middle.setAdapter(pingJianAdapter);
				}
				ping_nomol = 3;
				ping_nomolpage = ping_nomolpage + 1;
				Log.e("ping_nomol", ping_nomol + "");
				Log.e("ping_nomolpage", ping_nomolpage + "");
				lv_pingjia.setVisibility(View.GONE);
				lv_pingjia_middle.setVisibility(View.VISIBLE);
				lv_pingjia_bad.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	}

	/*
	 * 控制个人中心评价的ListView
	 */
	class PingJiabAdapter extends BaseAdapter {
		private Context context;

		public PingJiabAdapter(Context context) {
			this.context = context;

		}

		public int getCount() {
			return pingjiabBeans == null ? 0 : pingjiabBeans.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			ImageLoader il = new ImageLoader(context);

			ViewHolderBad holder;
			if (view == null) {
				holder = new ViewHolderBad();
				Log.e("context是：", context + "");
				view = View
						.inflate(context, R.layout.pingjia_item_plus, null);
				holder.gv_photo = (MyGridView) view.findViewById(R.id.gv_photo);
				holder.iv_top_touxiang = (CircleImageView) view
						.findViewById(R.id.iv_top_touxiang);
				holder.ll_project_title = (LinearLayout) view
						.findViewById(R.id.ll_project_title);
				holder.tv_home_riji_name = (TextView) view
						.findViewById(R.id.tv_home_riji_name);
				holder.tv_home_level = (TextView) view
						.findViewById(R.id.tv_home_level);
				holder.tv_home_project = (TextView) view
						.findViewById(R.id.tv_home_project);
				holder.tv_home_riji_info = (TextView) view
						.findViewById(R.id.tv_home_riji_info);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.ratingBar_taidu = (RatingBar) view
						.findViewById(R.id.ratingBar_taidu);
				holder.ratingBar_zhiliang = (RatingBar) view
						.findViewById(R.id.ratingBar_zhiliang);
				holder.ratingBar_yingjian = (RatingBar) view
						.findViewById(R.id.ratingBar_yingjian);
				holder.tv_taidu = (TextView) view.findViewById(R.id.tv_taidu);
				holder.tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
				holder.tv_yingjian = (TextView) view.findViewById(R.id.tv_yingjian);
				holder.tv_taidu = (TextView) view.findViewById(R.id.tv_taidu);
				holder.tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
				holder.tv_yingjian = (TextView) view.findViewById(R.id.tv_yingjian);
				holder.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_taidu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_zhiliang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_yingjian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				view.setTag(holder);
			} else {
				holder = (ViewHolderBad) view.getTag();
			}
			// Same uType rule as the good list: 1 shows the evaluated doctor, 2 shows the
			// evaluating user. With uType 0, the recycled row's name and avatar remain.
			if (uType == 1) {
				holder.tv_home_riji_name.setText(pingjiabBeans.get(position).doctorName
						+ "");
				String img_url = Tools.genUserProfileImgUrlWithTime(
						pingjiabBeans.get(position).doctorUid + "", "middle");
				il.DisplayImage(img_url, holder.iv_top_touxiang, hasTaskRunning);
			} else if (uType == 2) {
				holder.tv_home_riji_name.setText(pingjiabBeans.get(position).realname
						+ "");
				String img_url = Tools.genUserProfileImgUrlWithTime(
						pingjiabBeans.get(position).uid + "", "middle");
				il.DisplayImage(img_url, holder.iv_top_touxiang, hasTaskRunning);
			}
			holder.tv_home_level.setText(pingjiabBeans.get(position).level + "");
			holder.tv_home_project.setText(pingjiabBeans.get(position).projectName
					+ "");
			holder.tv_home_riji_info.setText(pingjiabBeans.get(position).content + "");

			SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
			// The posttime seconds are multiplied by 1000 as a long before formatting, so large
			// second counts do not overflow int arithmetic.
			Long posttime = new Long(pingjiabBeans.get(position).posttime + "");
			holder.tv_time.setText(fm.format(new Date(posttime * 1000)));
			// A new ChildbAdapter per bind replaces the nested grid's contents with this row's
			// images.
			ChildbAdapter childAdapter = new ChildbAdapter(context,
					pingjiabBeans.get(position).getImgList());
			holder.gv_photo.setAdapter(childAdapter);
			// The three bars are set only for the values 1 to 5. Other values keep the rating left
			// on a recycled row.
			int service = pingjiabBeans.get(position).service;
			Log.e("service是", service + "");
			if (service == 5) {
				holder.ratingBar_taidu.setRating(5);
			} else if (service == 4) {
				holder.ratingBar_taidu.setRating(4);
			} else if (service == 3) {
				holder.ratingBar_taidu.setRating(3);
			} else if (service == 2) {
				holder.ratingBar_taidu.setRating(2);
			} else if (service == 1) {
				holder.ratingBar_taidu.setRating(1);
			}

			int quality = pingjiabBeans.get(position).quality;
			Log.e("quality是", quality + "");
			if (quality == 5) {
				holder.ratingBar_zhiliang.setRating(5);
			} else if (quality == 4) {
				holder.ratingBar_zhiliang.setRating(4);
			} else if (quality == 3) {
				holder.ratingBar_zhiliang.setRating(3);
			} else if (quality == 2) {
				holder.ratingBar_zhiliang.setRating(2);
			} else if (quality == 1) {
				holder.ratingBar_zhiliang.setRating(1);
			}

			int conditions = pingjiabBeans.get(position).conditions;
			Log.e("conditions是", conditions + "");
			if (conditions == 5) {
				holder.ratingBar_yingjian.setRating(5);
			} else if (conditions == 4) {
				holder.ratingBar_yingjian.setRating(4);
			} else if (conditions == 3) {
				holder.ratingBar_yingjian.setRating(3);
			} else if (conditions == 2) {
				holder.ratingBar_yingjian.setRating(2);
			} else if (conditions == 1) {
				holder.ratingBar_yingjian.setRating(1);
			}

			holder.ll_project_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(context,
							ProjectDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("projectId",
							pingjiabBeans.get(position).projectId);
					bundle.putString("title",
							pingjiabBeans.get(position).projectName);
					i.putExtra("tagcid", bundle);
					startActivity(i);
				}
			});
			// The avatar listener depends on uType at bind time. A zero doctorUid shows a toast
			// instead of opening a profile.
			if (uType == 1) {
				holder.iv_top_touxiang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (pingjiabBeans.get(position).doctorUid != 0) {
							Intent i = new Intent(context,
									GeRenZhuYeActivity.class);
							int uid = pingjiabBeans.get(position).doctorUid;
							Bundle bundle = new Bundle();
							bundle.putInt("uid", uid);
							i.putExtra("uid", bundle);
							startActivity(i);
						} else {
							Toast.makeText(context, "没有找到该医生资料", Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else if (uType == 2) {
				holder.iv_top_touxiang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(context,
								GeRenZhuYeActivity.class);
						int uid = pingjiabBeans.get(position).uid;
						Bundle bundle = new Bundle();
						bundle.putInt("uid", uid);
						i.putExtra("uid", bundle);
						startActivity(i);
					}
				});
			}
			return view;
		}

	}
	
	/**
	 * Holder for middle-list rows over the same pingjia_item_plus layout used by the good and bad
	 * lists.
	 */
	class ViewHolderN {
		TextView tv_home_riji_name;//点评用户的名字
		TextView tv_home_level;//点评用户的身份
		TextView tv_home_project;//点评的项目
		TextView tv_home_riji_info;//备注
		TextView tv_time;//时间
		MyGridView gv_photo;//显示图片
		CircleImageView iv_top_touxiang;//头像
		RatingBar ratingBar_taidu;//评价等级
		RatingBar ratingBar_zhiliang;//评价等级
		RatingBar ratingBar_yingjian;//评价等级
		TextView tv_taidu;
		TextView tv_zhiliang;
		TextView tv_yingjian;
		LinearLayout ll_project_title;//点击跳转的布局
		
	}

	/**
	 * 点评
	 */
	class PingJianAdapter extends BaseAdapter {
		/**
		 * Binds middle-level evaluations from pingjianBeans with the same uType-dependent name,
		 * avatar and tap rules as the good-list adapter.
		 */
		private Context context;

		public PingJianAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return pingjianBeans == null ? 0 : pingjianBeans.size();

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderN viewHoldere;// 声明ViewHolder
			ImageLoader imageLoader=new ImageLoader(context);
			if (convertView == null) {
				viewHoldere = new ViewHolderN();// 初始化ViewHolder
				Log.e("context是：",context+"");
				
				convertView = View.inflate(context,
						R.layout.pingjia_item_plus, null);// 初始化View
				viewHoldere.gv_photo = (MyGridView) convertView.findViewById(R.id.gv_photo);// 显示的图片
				viewHoldere.iv_top_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_top_touxiang);// 点评用户的头像
				viewHoldere.ll_project_title = (LinearLayout) convertView.findViewById(R.id.ll_project_title);// 点击布局
				viewHoldere.tv_home_riji_name = (TextView) convertView.findViewById(R.id.tv_home_riji_name);// 点评的用户的名字
				viewHoldere.tv_home_level = (TextView) convertView.findViewById(R.id.tv_home_level);// 点评用户的身份
				viewHoldere.tv_home_project = (TextView) convertView.findViewById(R.id.tv_home_project);// 点评的项目的标题
				viewHoldere.tv_home_riji_info = (TextView) convertView.findViewById(R.id.tv_home_riji_info);// 点评项目的备注
				viewHoldere.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//点评的时间
				viewHoldere.ratingBar_taidu = (RatingBar) convertView.findViewById(R.id.ratingBar_taidu);//评价等级
				viewHoldere.ratingBar_zhiliang = (RatingBar) convertView.findViewById(R.id.ratingBar_zhiliang);//评价等级
				viewHoldere.ratingBar_yingjian = (RatingBar) convertView.findViewById(R.id.ratingBar_yingjian);//评价等级
				viewHoldere.tv_taidu = (TextView) convertView.findViewById(R.id.tv_taidu);
				viewHoldere.tv_zhiliang = (TextView) convertView.findViewById(R.id.tv_zhiliang);
				viewHoldere.tv_yingjian = (TextView) convertView.findViewById(R.id.tv_yingjian);
				
				// 自定义字体
				viewHoldere.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_taidu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_zhiliang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_yingjian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(viewHoldere);
			} else {
				viewHoldere = (ViewHolderN) convertView.getTag();// 取出这个ViewHolder
			}
			// uType 1 shows the doctor named in each evaluation, and uType 2 shows the user who
			// wrote it. Neither branch runs before the profile has loaded.
			if (uType==1) {
				viewHoldere.tv_home_riji_name.setText(pingjianBeans.get(position).doctorName+"");//点评用户的名字
				//加载点评人的头像
				String path=Tools.genUserProfileImgUrlWithTime(pingjianBeans.get(position).doctorUid+"","middle");
				imageLoader.DisplayImage(path, viewHoldere.iv_top_touxiang,hasTaskRunning);
			}else if (uType==2) {
				viewHoldere.tv_home_riji_name.setText(pingjianBeans.get(position).realname+"");//点评用户的名字
				//加载点评人的头像
				String path=Tools.genUserProfileImgUrlWithTime(pingjianBeans.get(position).uid+"","middle");
				imageLoader.DisplayImage(path, viewHoldere.iv_top_touxiang,hasTaskRunning);
			}
			
			viewHoldere.tv_home_level.setText(pingjianBeans.get(position).level+"");//点评用户的身份
			
			viewHoldere.tv_home_project.setText(pingjianBeans.get(position).projectName+"");//点评的项目的标题
			viewHoldere.tv_home_riji_info.setText(pingjianBeans.get(position).content+"");//点评项目的备注
			// posttime 以秒为单位
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			// The seconds value is converted to a Long through its string form and then multiplied
			// by 1000. For example, 86,400 s becomes 86,400,000 ms, one day after the epoch.
			Long time=new Long(pingjianBeans.get(position).posttime+"");  
			String d = sdf.format(new Date(time*1000));  
			viewHoldere.tv_time.setText(d);
			 
			// The grid adapter receives the bean's own imgList, so a picture tap opens the viewer
			// with only this evaluation's images.
			viewHoldere.gv_photo.setAdapter(new ChildnAdapter(context, pingjianBeans.get(position).getImgList()));
			
			// The service, quality and conditions values drive the three bars only when they are
			// between 1 and 5.
			int service=pingjianBeans.get(position).service;
			Log.e("service是", service +"");
			if (service==5) {
				
				viewHoldere.ratingBar_taidu.setRating(5);
			}else if (service==4) {
				
				viewHoldere.ratingBar_taidu.setRating(4);
			}else if (service==3) {
				
				viewHoldere.ratingBar_taidu.setRating(3);
			}else if (service==2) {
				
				viewHoldere.ratingBar_taidu.setRating(2);
			}else if (service==1) {
				
				viewHoldere.ratingBar_taidu.setRating(1);
			}
			
			int quality=pingjianBeans.get(position).quality;
			Log.e("quality是", quality +"");
			if (quality==5) {
				
				viewHoldere.ratingBar_zhiliang.setRating(5);
			}else if (quality==4) {
				
				viewHoldere.ratingBar_zhiliang.setRating(4);
			}else if (quality==3) {
				
				viewHoldere.ratingBar_zhiliang.setRating(3);
			}else if (quality==2) {
				
				viewHoldere.ratingBar_zhiliang.setRating(2);
			}else if (quality==1) {
				
				viewHoldere.ratingBar_zhiliang.setRating(1);
			}
			
			int conditions =pingjianBeans.get(position).conditions;
			Log.e("conditions是", conditions +"");
			if (conditions==5) {
				
				viewHoldere.ratingBar_yingjian.setRating(5);
			}else if (conditions==4) {
				
				viewHoldere.ratingBar_yingjian.setRating(4);
			}else if (conditions==3) {
				
				viewHoldere.ratingBar_yingjian.setRating(3);
			}else if (conditions==2) {
				
				viewHoldere.ratingBar_yingjian.setRating(2);
			}else if (conditions==1) {
				
				viewHoldere.ratingBar_yingjian.setRating(1);
			}

			viewHoldere.ll_project_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent projectIntent = new Intent(context,
							ProjectDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("projectId",pingjianBeans.get(position).projectId);
					bundle.putString("title", pingjianBeans.get(position).projectName);
					projectIntent.putExtra("tagcid", bundle);
					startActivity(projectIntent);
				}
			});
			
			/**
			 * 头像的点击
			 * 
			 */
			
			if (uType==1) {
				viewHoldere.iv_top_touxiang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A doctorUid of 0 means there is no doctor profile to open, so only the
						// toast is shown.
						if (pingjianBeans.get(position).doctorUid!=0) {
							Intent i = new Intent(context, GeRenZhuYeActivity.class);
							int uid = pingjianBeans.get(position).doctorUid;
							Bundle b = new Bundle();
							b.putInt("uid", uid);
							i.putExtra("uid", b);
							startActivity(i);
						}else {
							Toast.makeText(context, "没有找到该医生资料",Toast.LENGTH_SHORT).show();
						}
					
					}
				});
				//点评用户的头像,和点击事件
			}else if (uType==2) {
				viewHoldere.iv_top_touxiang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, GeRenZhuYeActivity.class);
						int uid = pingjianBeans.get(position).uid;
						Bundle b = new Bundle();
						b.putInt("uid", uid);
						i.putExtra("uid", b);
						startActivity(i);
					
					}
				});
				//点评用户的头像,和点击事件
			}
			
			return convertView;
		}

	}
}
