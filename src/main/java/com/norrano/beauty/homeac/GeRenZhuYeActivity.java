package com.norrano.beauty.homeac;

import android.content.Intent;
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

/**
 * Profile page. initView looks up every view, wires click and pull-to-refresh handlers, reads the
 * profile id from the intent, then starts loading the doctor info.
 */
public class GeRenZhuYeActivity extends BaseActivity implements android.view.View.OnClickListener{

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		// The title bar text is cleared; this page shows no title.
		tv_title.setText("");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		// Every view given setOnClickListener(this) is routed to this activity's onClick, so a
		// newly clickable view needs both the registration here and handling there.
		iv_left.setOnClickListener(this);
		tv_guanzhu_bottom = (TextView) findViewById(R.id.tv_guanzhu_bottom);
		// The shared font is applied view by view; a new label only gets it through its own
		// setTypeface call.
		tv_guanzhu_bottom.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_siliao_bottom = (TextView) findViewById(R.id.tv_siliao_bottom);
		tv_siliao_bottom.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_is_guanzhu_doctor  = (TextView) findViewById(R.id.tv_is_guanzhu_doctor);  //我关注的医生
		tv_true_name  = (TextView) findViewById(R.id.tv_true_name);  //真实姓名
		iv_guanzhu_bottom = (TextView) findViewById(R.id.iv_guanzhu_bottom);

		tv_siliao = (TextView) findViewById(R.id.tv_siliao);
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
		ll_sigu_bottom_doctor = (LinearLayout) findViewById(R.id.ll_sigu_bottom_doctor);
		//五个标签
		ll_nomol = (LinearLayout) findViewById(R.id.ll_nomol);
		ll_sigu = (LinearLayout) findViewById(R.id.ll_sigu);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		ll_bad = (LinearLayout) findViewById(R.id.ll_bad);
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
		datas.add("66~70岁");
		datas.add("71~75岁");
		datas.add("76~80岁");
		datas.add("81~85岁");
		datas.add("86~90岁");
		datas.add("91~95岁");
		datas.add("96~100岁");

		// datas must be filled before this adapter is built. The entries above become its rows, in
		// the order they were added.
		adapterpop = new MyAdaptertsPop(this,datas);
		// Any further change to datas needs another notifyDataSetChanged before the list shows it.
		adapterpop.notifyDataSetChanged();



		// These listeners are registered here rather than at the lookups, which is fine because
		// both views were found above; moving them above their findViewById would fail on null.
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

		// These views were looked up earlier (tv_top_zhicheng with the specialty group); the
		// setTypeface calls must stay below those lookups.
		tv_top_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_top_zhicheng.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_top_jianjie.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_top_hospital = (TextView) findViewById(R.id.tv_top_hospital);
		tv_top_hospital.setOnClickListener(this);
		tv_top_hospital.setTypeface(HBDPurseApp.TF_CORESANS_FONT);



		// Each pull on a list builds and executes a fresh task. A second pull while one is running
		// starts another, so tasks for the same list can overlap.
		lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
		lv_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				FansListTask fansListTask = new FansListTask(GeRenZhuYeActivity.this);
				fansListTask.execute();
			}
		});
		lv_guanzhu = (PullToRefreshListView) findViewById(R.id.lv_guanzhu);
		lv_guanzhu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {
				GuanzhuListTask guanzhuListTask = new GuanzhuListTask(GeRenZhuYeActivity.this);
				guanzhuListTask.execute();
			}
		});
		//好评
		lv_pingjia = (PullToRefreshListView) findViewById(R.id.lv_pingjia);
		lv_pingjia.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {

				android.util.Log.e("下拉了","下拉了good");
				// The number passed to each review task pairs it with its list: 1 here for the
				// good list, 2 for the middle list, 3 for the bad list. Changing a code without
				// changing its list sends reviews to the wrong tab.
				PingJiaListTask pingjiaTask = new PingJiaListTask(GeRenZhuYeActivity.this,1);
				pingjiaTask.execute();
			}
		});
		//中评
		lv_pingjia_middle = (PullToRefreshListView) findViewById(R.id.lv_pingjia_middle);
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
		lv_home_riji.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {
				// diary_page is only logged here; it starts at 1, and the diary task reads the
				// activity for its page.
				android.util.Log.e("diary_page是：" , "" + diary_page);
				DirtyListTask dirtyTask = new DirtyListTask(GeRenZhuYeActivity.this);
				dirtyTask.execute();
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
		// tv_top_zhiye was looked up with the specialty group above, so it can take the font here.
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

		// The adapters are only created here; none is attached to a list or grid in this method.
		fanslistAdapter = new FansListAdapter(this);

		guanzhulistAdapter = new GuanZhuListAdapter(this);

		adapter_gv = new GridViewAdapter(this);
		adapter_gv_interested  = new GridViewInterestedAdapter(this);

		pingJiaAdapter = new PingJiaAdapter(this);
		pingJianAdapter = new PingJianAdapter(this);
		pingJiabAdapter = new PingJiabAdapter(this);

		homeRijiAdapter = new HomeRijiAdapter(this);

		// getExtras returns null when the intent carries no extras; the null check covers a launch
		// without any.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The id is read from a Bundle stored under the key "uid", and then from the int "uid"
		// inside it. A caller must nest it that way. When no "uid" extra is present, uid keeps its
		// default of 0.
		if (bundle != null && bundle.containsKey("uid")) {
			uid = intent.getBundleExtra("uid").getInt("uid");
			android.util.Log.e("doctorId_from_intent", "" + uid);
		}
		// The diary list starts hidden and only appears once something makes it visible again.
		lv_home_riji.setVisibility(View.GONE);

		// Started only after uid has been read and the list adapters above exist. The task gets
		// only this activity, so whatever id it uses comes from the activity's state at that time.
		DoctorInfoTask doctorInfoTask = new DoctorInfoTask(this);
		doctorInfoTask.execute();

		// Created after the doctor info task has been started.
		categoryListAdapter = new CategoryListAdapter(this);



	}

	/**
	 * All view fields stay null until initView runs. Any code that touches them must run after it.
	 */
	private TextView tv_sc_title,tv_sz_title,tv_cy_title,tv_zl_title,tv_xs_title,tv_zy_title,tv_ys_title,tv_xl_title,
	tv_xiangxi_shanchang,tv_xiangxi_shenzao,tv_xiangxi_congye,tv_xiangxi_zhuanli,tv_xiangxi_xueshu,tv_xiangxi_zhiye,tv_xiangxi_youshi,tv_xiangxi_xueli;
	private ListView listView_category;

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
	 * Created with the field so it already exists when initView appends the age ranges. Each call
	 * to initView appends the full set again.
	 */
	private List<String> datas = new ArrayList<String>();

	private LinearLayout ll_call_md_bottom;

	private TextView tv_top_hospital;
	private TextView tv_top_anli; //专长
	private TextView tv_top_jianjie;//医生简介
	private MyGridView gv_hot ;
	private MyGridView gv_hot_interesteds ;

	private RelativeLayout rl_container;
	/**
	 * Profile id from the launching intent; 0 when the intent did not supply one.
	 */
	private int uid;
	private LinearLayout ll_diary_top;
	private LinearLayout ll_fans_top;
	private LinearLayout ll_guanzhu_top;
	private TextView tv_xm_title;
	private LinearLayout ll_top_zhiyezhenghao;
	private LinearLayout ll_pingjia;
	private TextView tv_top_zhicheng;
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
	private PullToRefreshListView lv_pingjia;
	private PullToRefreshListView lv_pingjia_middle;
	private PullToRefreshListView lv_pingjia_bad;
	private FansListAdapter fanslistAdapter;
	private GuanZhuListAdapter guanzhulistAdapter;
	private GridViewAdapter adapter_gv;
	private GridViewInterestedAdapter adapter_gv_interested;
	private TextView tv_top_zhiye_title;
	private TextView tv_top_zhiye;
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
	 * Diary paging starts at page 1.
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
}
