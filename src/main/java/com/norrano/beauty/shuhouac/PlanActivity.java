/*
 * Shows one treatment plan. Each time the screen resumes, it reads a plan id from the launching
 * intent, fetches that plan from the server on a background thread, and fills a long scrolling
 * screen with the plan's payment status, prices, doctor, schedule, project details, required
 * tests, materials and equipment. DoctorInfoTask runs in a fixed order: onPreExecute shows a
 * loading dialog, doInBackground posts token, uuid and planId and keeps the raw reply in
 * result_json, and onPostExecute parses that JSON on the main thread into widgets and into list
 * fields. The inner adapters read those list fields directly, so every list must be built before
 * its adapter is attached. onClick then sends the user to payment, hospital, doctor, project or
 * chat screens, using ids and names saved during parsing.
 */
package com.norrano.beauty.shuhouac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.EquipmentInfoBean;
import com.norrano.beauty.bean.NeedTestBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.bean.TitleBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.HospitalDetailsActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view that initView registers. All state shown on screen
 * comes from the last successful run of DoctorInfoTask.
 */
public class PlanActivity extends BaseActivity implements View.OnClickListener {
  private TextView tv_iv_car;
  /**
   * Plan id read in onResume from a nested bundle extra. It is sent with the info request and
   * passed on to the booking screen. If the extra is absent it stays 0, and the request still goes
   * out with planId=0.
   */
  private int planId;
  private TextView plan, shz_info, ss_name, ss_fs, tv_mark, plan_name, tv_heji, tv_price_price, tv_price_pjname,
      tv_price_combo_name, tv_price_combo_price, tvtg;
  private ImageView iv_shuhou, iv_wl;
  private ListView listView_category;
  private ImageView effectA, effectB, effectC, effectD;
  private ImageView effectA_two, effectB_two, effectC_two, effectD_two;
  private ImageView iv_sh1, iv_sh2, iv_home_buwei_one;
  private ImageView iv_top_renzheng;
  private ImageView iv_left, iv_right, iv_simple;
  private TextView tv_title, tv_left, tv_right,  tv_combo, tv_zan,  tv_dynamic;
  /**
   * Rows for ShebeiAdapter, whose getCount dereferences this list each time it is called.
   */
  private List<EquipmentInfoBean> equipmentInfoBeans;
  /**
   * Rebuilt from the planDefect array on every successful load. QueXianFenXiAdapter reads this
   * field at call time, so it sees the new list once it is notified or reattached.
   */
  private List<PlanDefectBean> planDefectBeans;
  List<ProjectBean> projectBeans;
  List<TitleBean> titles;
  private BchaoAdapter bchaoAdapter;
  private YanNiaoAdapter yanNiaoAdapter;
  private YanXueAdapter yanXueAdapter;
  private XinDianAdapter xinDianAdapter;
  private CtAdapter ctAdapter;
  private XGuangAdapter xGuangAdapter;
  /**
   * Taken from the response's hospitalId and sent to the hospital details screen when the hospital
   * name is tapped.
   */
  private int hospitalId;
  private int doctorId_from_intent;
  private String token;
  /**
   * Loading dialog of the current task. It is replaced on each run and cancelled on each of the
   * three ways out of the success branch of onPostExecute.
   */
  private Dialog mDialog;
  /**
   * List views filled by the inner adapters. The adapters are attached only in onPostExecute,
   * never in initView.
   */
  private MyListView lv_roudusu, lv_boniaosuan, lv_longxiong, lv_longbi, lv_qx, lv_sb, lv_yanxue, lv_yanniao,
      lv_xindiantu, lv_xguang, lv_ct, lv_bchao;
  private LongbiAdapter longbiAdapter;
  private LongxiongAdapter longxiongAdapter;
  private BoniaoAdapter boniaoAdapter;
  private RoudusuAdapter roudusuAdapter;
  private ShebeiAdapter shebeiAdapter;
  private QueXianFenXiAdapter quexianAdapter;
  /**
   * Four material lists built from material1 to material4 as plain strings. Each feeds one
   * material adapter and decides whether its own row stays visible.
   */
  private List<String> longbis, longxiongs, boniaosuans, roudusus;
  /**
   * Section containers that onPostExecute hides when their data is empty. The visibility of
   * ll_shebei is derived afterwards from the four equipment rows inside it.
   */
  private LinearLayout ll_car, ll_roudusu,ll_shuhou_shape, ll_boniaosuan, ll_longxiong, ll_longbi, ll_haocai, ll_shebei_shoushushi,
      ll_shebei_mazui, ll_shebei_zyshoushu, ll_shebei_jianhu, ll_qx,ll_huayan, ll_combo, lll_plan_pic_two, ll_price_combo, ll_top_doctor , ll_shebei, ll_dynamic;
  private TextView tv_top_name, tv_top_zhicheng, tv_top_yiyuan, tv_top_anli, tv_qadmy, tv_ndqx,tv_top_zhiye_title , tv_xindiantu, tv_ct, tv_now_photo, tv_bchao, tv_yanxue, tv_yanniao, tv_xguang;
  private TextView tv_shuhou_shape,  tv_top_zhiye;
  private TextView tv_ssff_info, tv_ssff_info_two, tv_sfzy_info, tv_sssc_info, tv_zxxg_info;
  private TextView tv_yuyue_time, tv_menzhen_time, tv_menzhen_time_ampm, tv_menzhen_time_pmam,tv_ssys;
  private TextView tv_ssff_youdian_two, tv_ssff_youdian;
  private CircleImageView iv_top_touxiang;
  private TextView tv_xiangxi_shanchang, tv_xiangxi_xueli, tv_xiangxi_youshi, tv_xiangxi_zhiye, tv_xiangxi_xueshu,
      tv_xiangxi_zhuanli, tv_xiangxi_congye, tv_xiangxi_shenzao;
  private TextView tv_combo_yd, tv_combo_youdian,  tv_zlfftitle, tv_fasj, tv_zhxm,tv_zlxg,tv_zlxifo,tv_sfzy,tv_mz,tv_sssc,tv_zxxg,tv_nd,tv_aqx,tv_my_visible;
  private TextView tv_sssb_title , tv_hhsb_title , tv_hxsb_title, tv_sss_title , tv_zy_title, tv_lbtitlle ,  tv_lxtitle ,tv_bns ,tv_rds,tv_jt_title , tv_yy_title ;
  private TextView tv_mjc_title, tv_jz_title, tv_zlfa_visible;
  private TextView tv_heji_title, tv_zzys_title, tv_zljg_title;
  private TextView tv_fasj_title;
  private TextView  tv_my_visibl ;
  private TextView tv_huifu_info;
  /**
   * Test lists built from planTest1 to planTest6, in that order. Each list drives its own adapter
   * and the visibility of its own heading.
   */
  private List<NeedTestBean> xueBeans,niaoBeans, xguangBeans,ctBeans,xindianBeans,bchaoBeans;
  private RatingBar ratingBar1_visible,ratingBar2_visible,ratingBar3_visible;
  /**
   * Doctor uid taken from doctorUid. It opens the doctor profile and the one-to-one chat.
   * doInBackground declares a local with the same name, and that local does not touch this field.
   */
  private int did ;
  private int cid;
  private String remark;
  /**
   * Payment status string from data.status. onClick compares it with "Y", "refund" and "pending"
   * before deciding whether to open booking.
   */
  private String status;
  private int uuid;
  private String logo;
  /**
   * Raw reply. doInBackground writes it on the worker thread and onPostExecute reads it on the
   * main thread. AsyncTask runs the second call after the first finishes, so no other
   * synchronisation is used.
   */
  private String result_json;
  private int ppid;
  private LinearLayout scrollView_ll;
  /**
   * First project's id and name, sent to the project details screen when plan_name is tapped.
   */
  private int projectId1;
  /**
   * Second project. A projectId2 above 0 turns on the combo sections, and tapping tv_combo sends
   * this id and projectName2.
   */
  private int projectId2;
  private String projectName1;
  private String projectName2;
  private int weight;
  private TextView iv_shuqian_zhengmian;
  private TextView  tv_shebei_jianhu_type, tv_shebei_jianhu_title, tv_shebei_mazui_type,tv_shebei_mazui_title, tv_shebei_shoushushi_type,
      tv_shebei_shoushushi_title, tv_shebei_zyshoushu_type, tv_shebei_zyshoushu_title,size , tv_mzfs;
  private RelativeLayout rl_container;
  private TextView title_new_add_patient;
  private String title;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_fangan;
  }

  /**
   * Binds each view once, creates the adapters, registers the click targets and applies the shared
   * typeface. No data is shown yet; onResume starts the load.
   */
  @Override
  protected void initView() {

    // 设置Title头部
    tv_title = (TextView) findViewById(R.id.title_tv_title);
    tv_title.setText("我的诊疗建议");

    rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
    rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

    iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
    iv_left.setImageResource(R.drawable.return_share);
    iv_left.setVisibility(View.VISIBLE);
    // The back icon is routed through onClick, which finishes the activity.
    iv_left.setOnClickListener(this);
    tv_right = (TextView) findViewById(R.id.title_tv_right_text);
    tv_right.setText("");
    tv_right.setVisibility(View.VISIBLE);
    tv_right.setOnClickListener(this);

    lv_roudusu   = (MyListView)findViewById(R.id.lv_roudusu);
    lv_boniaosuan	   = (MyListView)findViewById(R.id.lv_boniaosuan);
    lv_longxiong	   = (MyListView)findViewById(R.id.lv_longxiong);
    lv_longbi	   = (MyListView)findViewById(R.id.lv_longbi);
    lv_qx	   = (MyListView)findViewById(R.id.lv_qx);
    lv_sb	   = (MyListView)findViewById(R.id.lv_sb);
    lv_yanxue	   = (MyListView)findViewById(R.id.lv_yanxue);
    lv_yanniao	   = (MyListView)findViewById(R.id.lv_yanniao);
    lv_xindiantu	   = (MyListView)findViewById(R.id.lv_xindiantu);
    lv_xguang	   = (MyListView)findViewById(R.id.lv_xguang);
    lv_ct	   = (MyListView)findViewById(R.id.lv_ct);
    lv_bchao	   = (MyListView)findViewById(R.id.lv_bchao);
    tv_iv_car = (TextView)findViewById(R.id.tv_iv_car);
    tv_top_zhiye_title = (TextView)findViewById(R.id.tv_top_zhiye_title);
    //设备部分
    tv_shebei_jianhu_type = (TextView)findViewById(R.id.tv_shebei_jianhu_type);
    tv_shebei_jianhu_title = (TextView)findViewById(R.id.tv_shebei_jianhu_title);
    tv_shebei_mazui_type = (TextView)findViewById(R.id.tv_shebei_mazui_type);
    tv_shebei_mazui_title = (TextView)findViewById(R.id.tv_shebei_mazui_title);
    tv_shebei_shoushushi_type = (TextView)findViewById(R.id.tv_shebei_shoushushi_type);
    tv_shebei_shoushushi_title = (TextView)findViewById(R.id.tv_shebei_shoushushi_title);
    tv_shebei_zyshoushu_type = (TextView)findViewById(R.id.tv_shebei_zyshoushu_type);
    tv_shebei_zyshoushu_title = (TextView)findViewById(R.id.tv_shebei_zyshoushu_title);

    ll_car =  (LinearLayout)findViewById(R.id.ll_car);
    // Tapping the payment row is handled by onClick according to the status field filled by the
    // last load.
    ll_car.setOnClickListener(this);


    // The adapters are created here but attached only after the lists they read exist. Each
    // getCount reads its list field directly.
    roudusuAdapter = new RoudusuAdapter(this);
    boniaoAdapter = new BoniaoAdapter(this);
    longxiongAdapter = new LongxiongAdapter(this);
    longbiAdapter = new LongbiAdapter(this);
    quexianAdapter = new QueXianFenXiAdapter(this);
    shebeiAdapter = new ShebeiAdapter(this);
    yanXueAdapter = new YanXueAdapter(this);
    yanNiaoAdapter = new YanNiaoAdapter(this);
    xinDianAdapter = new XinDianAdapter(this);
    bchaoAdapter = new BchaoAdapter(this);
    xGuangAdapter = new XGuangAdapter(this);
    ctAdapter = new CtAdapter(this);


    ll_roudusu =(LinearLayout)findViewById(R.id.ll_roudusu)  ;
    ll_shuhou_shape = (LinearLayout)findViewById(R.id.ll_shuhou_shape);
    ll_boniaosuan =(LinearLayout)findViewById(R.id.ll_boniaosuan)  ;
    ll_longxiong =(LinearLayout)findViewById(R.id.ll_longxiong)  ;
    ll_longbi =(LinearLayout)findViewById(R.id.ll_longbi)  ;
    ll_haocai =(LinearLayout)findViewById(R.id.ll_haocai)  ;
    ll_shebei_shoushushi =(LinearLayout)findViewById(R.id.ll_shebei_shoushushi)  ;
    ll_shebei_mazui =(LinearLayout)findViewById(R.id.ll_shebei_mazui)  ;
    ll_shebei_zyshoushu =(LinearLayout)findViewById(R.id.ll_shebei_zyshoushu)  ;
    ll_shebei_jianhu =(LinearLayout)findViewById(R.id.ll_shebei_jianhu)  ;
    ll_qx =(LinearLayout)findViewById(R.id.ll_qx)  ;
    ll_huayan =(LinearLayout)findViewById(R.id.ll_huayan)  ;
    ll_combo = (LinearLayout)findViewById(R.id.ll_combo)  ;
    lll_plan_pic_two = (LinearLayout)findViewById(R.id.lll_plan_pic_two)  ;
    ll_price_combo = (LinearLayout)findViewById(R.id.ll_price_combo)  ;
    ll_top_doctor = (LinearLayout )findViewById(R.id.ll_top_doctor) ;
    ll_shebei = (LinearLayout) findViewById(R.id.ll_shebei) ;
    ll_dynamic = (LinearLayout)findViewById(R.id.ll_dynamic) ;

    // The doctor block opens the profile of did. That value holds 0 until a load has set it from
    // doctorUid.
    ll_top_doctor.setOnClickListener(this);

    // 拟定方案部分
    tv_qadmy =  (TextView)findViewById(R.id.tv_qadmy);
    tv_ndqx =  (TextView)findViewById(R.id.tv_ndqx);
    tv_now_photo = (TextView)findViewById(R.id.tv_now_photo);
    tv_yanxue = (TextView)findViewById(R.id.tv_yanxue);
    tv_yanniao = (TextView)findViewById(R.id.tv_yanniao);
    tv_xguang = (TextView)findViewById(R.id.tv_xguang);
    tv_ct = (TextView)findViewById(R.id.tv_ct);
    tv_xindiantu = (TextView)findViewById(R.id.tv_xindiantu);
    tv_bchao = (TextView)findViewById(R.id.tv_bchao);
    tv_zan =(TextView)findViewById(R.id.tv_zan) ;
    // tv_zan opens a chat with the plan's doctor, while tv_dynamic opens a chat with a fixed uid.
    tv_zan.setOnClickListener(this);
    tv_dynamic =(TextView)findViewById(R.id.tv_dynamic) ;
    tv_dynamic.setOnClickListener(this);
    tv_mark = (TextView) findViewById(R.id.tv_mark);
    ss_fs = (TextView) findViewById(R.id.ss_fs);
    plan = (TextView) findViewById(R.id.plan);
    iv_shuqian_zhengmian = (TextView) findViewById(R.id.iv_shuqian_zhengmian);
    tv_price_pjname = (TextView)findViewById(R.id.tv_price_pjname);
    tv_price_price = (TextView)findViewById(R.id.tv_price_price);
    tv_price_combo_name = (TextView)findViewById(R.id.tv_price_combo_name);
    tv_price_combo_price = (TextView)findViewById(R.id.tv_price_combo_price);
    tv_heji = (TextView)findViewById(R.id.tv_heji);

    plan_name = (TextView) findViewById(R.id.plan_name);
    // plan_name and tv_combo are underlined later in onPostExecute and act as links to the two
    // projects.
    plan_name.setOnClickListener(this);
    ss_name = (TextView) findViewById(R.id.ss_name);
    shz_info = (TextView) findViewById(R.id.shz_info);
    tv_ssff_info_two = (TextView)findViewById(R.id.tv_ssff_info_two);
    tv_ssff_youdian_two = (TextView)findViewById(R.id.tv_ssff_youdian_two);
    tv_shuhou_shape = (TextView)findViewById(R.id.tv_shuhou_shape);
    iv_shuhou = (ImageView) findViewById(R.id.iv_shuhou);
    tv_ssys = (TextView) findViewById(R.id.tv_ssys);
    listView_category = (ListView)findViewById(R.id.listView_category);

    effectA_two = (ImageView) findViewById(R.id.effectA_two);
    effectB_two = (ImageView) findViewById(R.id.effectB_two);
    effectC_two = (ImageView) findViewById(R.id.effectC_two);
    effectD_two = (ImageView) findViewById(R.id.effectD_two);

    effectA = (ImageView) findViewById(R.id.effectA);
    effectB = (ImageView) findViewById(R.id.effectB);
    effectC = (ImageView) findViewById(R.id.effectC);
    effectD = (ImageView) findViewById(R.id.effectD);

    tv_menzhen_time_ampm = (TextView)findViewById(R.id.tv_menzhen_time_ampm);
    tv_mzfs = (TextView)findViewById(R.id.tv_mzfs);
    tv_combo = (TextView)findViewById(R.id.tv_combo);
    tv_combo.setOnClickListener(this);
    tv_combo_youdian = (TextView)findViewById(R.id.tv_combo_youdian);
    tv_menzhen_time_pmam = (TextView)findViewById(R.id.tv_menzhen_time_pmam);
    tv_menzhen_time = (TextView)findViewById(R.id.tv_menzhen_time);
    tv_yuyue_time = (TextView)findViewById(R.id.tv_yuyue_time);
    tv_ssff_info = (TextView)findViewById(R.id.tv_ssff_info);
    tv_sfzy_info = (TextView)findViewById(R.id.tv_sfzy_info);
    tv_sssc_info = (TextView)findViewById(R.id.tv_sssc_info);
    tv_zxxg_info = (TextView)findViewById(R.id.tv_zxxg_info);
    tv_ssff_youdian = (TextView)findViewById(R.id.tv_ssff_youdian);

    iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei_one);
    iv_sh1 = (ImageView) findViewById(R.id.iv_sh1);
    iv_sh2 = (ImageView) findViewById(R.id.iv_sh2);

    ratingBar1_visible =(RatingBar)findViewById(R.id.ratingBar1_visible) ;
    ratingBar2_visible =(RatingBar)findViewById(R.id.ratingBar2_visible) ;
    ratingBar3_visible =(RatingBar)findViewById(R.id.ratingBar3_visible) ;

    //医生部分
    tv_top_anli = (TextView) findViewById(R.id.tv_top_anli);
    tv_top_name = (TextView) findViewById(R.id.tv_top_name);
    tv_top_zhicheng = (TextView) findViewById(R.id.tv_top_zhicheng);
    tv_top_yiyuan = (TextView) findViewById(R.id.tv_top_yiyuan) ;
    // The hospital name opens the hospital details screen for the hospitalId saved during parsing.
    tv_top_yiyuan.setOnClickListener(this);
    tv_top_zhiye = (TextView) findViewById(R.id.tv_top_zhiye);
    iv_top_touxiang = (CircleImageView)findViewById(R.id.iv_top_touxiang);
    iv_top_renzheng = (ImageView) findViewById(R.id.iv_top_renzheng);
    tv_xiangxi_shanchang   = (TextView)findViewById(R.id.tv_xiangxi_shanchang);
    tv_xiangxi_xueli       = (TextView)findViewById(R.id.tv_xiangxi_xueli);
    tv_xiangxi_youshi     = (TextView)findViewById(R.id.tv_xiangxi_youshi);
    tv_xiangxi_zhiye       = (TextView)findViewById(R.id.tv_xiangxi_zhiye);
    tv_xiangxi_xueshu      = (TextView)findViewById(R.id.tv_xiangxi_xueshu);
    tv_xiangxi_zhuanli     = (TextView)findViewById(R.id.tv_xiangxi_zhuanli);
    tv_xiangxi_congye      = (TextView)findViewById(R.id.tv_xiangxi_congye);
    tv_xiangxi_shenzao     = (TextView)findViewById(R.id.tv_xiangxi_shenzao);
    tv_zlfftitle = (TextView)findViewById(R.id.tv_zlfftitle);
    tvtg = (TextView)findViewById(R.id.tvtg);
    tv_fasj = (TextView)findViewById(R.id.tv_fasj);
    tv_zhxm = (TextView)findViewById(R.id.tv_zhxm);


    tv_combo_yd = (TextView)findViewById(R.id.tv_combo_yd);

    tv_zlxg=(TextView)findViewById(R.id.tv_zlxg);
    tv_zlxifo=(TextView)findViewById(R.id.tv_zlxifo);
    tv_sfzy=(TextView)findViewById(R.id.tv_sfzy);
    tv_mz=(TextView)findViewById(R.id.tv_mz);
    tv_sssc=(TextView)findViewById(R.id.tv_sssc);
    tv_zxxg=(TextView)findViewById(R.id.tv_zxxg);
    tv_nd=(TextView)findViewById(R.id.tv_nd);
    tv_aqx=(TextView)findViewById(R.id.tv_aqx);
    tv_yy_title = (TextView)findViewById(R.id.tv_yy_title);
    tv_my_visible =(TextView)findViewById(R.id.tv_my_visible) ;

    // 设置字体
    tv_top_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_top_zhicheng.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_top_yiyuan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_top_zhiye_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_top_zhiye.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    plan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    plan_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    iv_shuqian_zhengmian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_now_photo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_qadmy.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_ndqx.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    ss_fs.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    ss_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tvtg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    shz_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_fasj.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zhxm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_combo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_combo_yd.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_combo_youdian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zlxg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zlxifo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_sfzy.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_sfzy_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_mz.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_mzfs.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_sssc.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_sssc_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zxxg.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zxxg_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_nd.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_aqx.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_my_visible.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zlfftitle.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_ssff_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_price_combo_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_ssff_info_two.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_ssys.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_yanxue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_bchao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_xindiantu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_ct.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_xguang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_yanniao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_jianhu_type.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_jianhu_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_mazui_type.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_mazui_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_shoushushi_type.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_shoushushi_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_zyshoushu_type.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_shebei_zyshoushu_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);


    tv_sssb_title = (TextView) findViewById(R.id.tv_sssb_title);
    tv_hhsb_title = (TextView) findViewById(R.id.tv_hhsb_title);
    tv_hxsb_title= (TextView) findViewById(R.id.tv_hxsb_title);
    tv_sss_title = (TextView) findViewById(R.id.tv_sss_title);
    tv_zy_title = (TextView) findViewById(R.id.tv_zy_title);
    tv_lbtitlle  = (TextView) findViewById(R.id.tv_lbtitlle);
    tv_lxtitle = (TextView) findViewById(R.id.tv_lxtitle);
    tv_bns = (TextView) findViewById(R.id.tv_bns);
    tv_rds = (TextView) findViewById(R.id.tv_rds);
    tv_jt_title = (TextView) findViewById(R.id.tv_jt_title);

    // These section titles are looked up and styled in a separate pass from the earlier groups,
    // and they get the same typeface.
    tv_sssb_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_hhsb_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_hxsb_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_sss_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_lbtitlle.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_lxtitle.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_bns.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_rds.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_jt_title .setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_yy_title .setTypeface(HBDPurseApp.TF_CORESANS_FONT);



    tv_mjc_title = (TextView) findViewById(R.id.tv_mjc_title);
    tv_jz_title= (TextView) findViewById(R.id.tv_jz_title);
    tv_heji_title = (TextView) findViewById(R.id.tv_heji_title);
    tv_zlfa_visible= (TextView) findViewById(R.id.tv_zlfa_visible);
    tv_zzys_title = (TextView) findViewById(R.id.tv_zzys_title);
    tv_zljg_title = (TextView) findViewById(R.id.tv_zljg_title);
    tv_fasj_title = (TextView) findViewById(R.id.tv_fasj_title);

    tv_fasj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_mjc_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_menzhen_time_ampm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_jz_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_yuyue_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_menzhen_time_pmam.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_menzhen_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_menzhen_time_ampm.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_price_pjname.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_price_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_price_combo_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_heji_title .setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_heji.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_dynamic .setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_mark.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zlfa_visible.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zzys_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    tv_zljg_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
    // The focusable flags are set before requestFocus because a view that is not focusable refuses
    // focus. The container therefore takes the initial focus instead of a child view.
    scrollView_ll = (LinearLayout)findViewById(R.id.scrollView_ll);
    scrollView_ll.setFocusable(true);
    scrollView_ll.setFocusableInTouchMode(true);
    scrollView_ll.requestFocus();



  }


  /**
   * Runs on first display and again whenever the user comes back, for example from the booking
   * screen. Each return starts a fresh fetch and refills the screen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    Intent i = getIntent();
    Bundle extras = i.getExtras();
    if (extras != null) {
      // The id is nested: the extra named planId is itself a Bundle that holds an int planId. This
      // matches how onClick passes the id to the booking screen.
      if (extras.containsKey("planId")) {
        planId = i.getBundleExtra("planId").getInt("planId");
        Log.e("planId", planId + "");
      }
    }
    //获取网络数据
    DoctorInfoTask getHotBlogTask = new DoctorInfoTask(this);
    getHotBlogTask.execute();
  }

  /**
   * Fetch-and-render task. Its Integer result acts as a status code that the switch in
   * onPostExecute consumes.
   */
  class DoctorInfoTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * The activity itself, used for the dialog, the toasts and the image loaders.
     */
    private Context context;

    DoctorInfoTask(Context context) {
      this.context = context;
    }

    @Override
    protected void onPreExecute() {
      // 加载数据过程 对话框提示
      if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
      }
      mDialog = new AlertDialog.Builder(context).create();
      mDialog.show();
      // The custom content is set after show(), because an AlertDialog installs its own content
      // when first shown and would replace an earlier call.
      mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
      // init must come before the reads. A missing key falls back to an empty token or to uuid 0.
      SPUtilsYiyuan.init(PlanActivity.this);
      String token = SPUtilsYiyuan.getString("token", "");
      int uuid =SPUtilsYiyuan.getInt("uuid", 0);
      int did = doctorId_from_intent ;

      // Example: token abc, uuid 7 and planId 12 give the body token=abc&uuid=7&planId=12. The
      // values are appended as they are, without URL encoding.
      StringBuffer params = new StringBuffer();
      params.append("token").append("=").append(token).append("&")
        .append("uuid").append("=").append(uuid).append("&")
        .append("planId").append("=").append(planId);
      result_json = HttpUtils.getJsonContent("https://api.sample-clinic.example/interface/plan/info", params.toString());
      Log.e("异步线程的result_json", result_json+"");

      // Always returns 200, so onPostExecute always takes the case 200 branch. Whether the request
      // worked is decided there, by parsing result_json.
      return 200;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    /**
     * Runs on the main thread in three stages: the state check, then the data object into widgets
     * and list fields, then visibility rules and adapter attachment outside the try. An exception
     * in the first two stages shows a toast, cancels the dialog and leaves the switch, so the
     * third stage runs only after a complete parse.
     */
    @Override
    protected void onPostExecute(Integer result) {
      switch (result) {
        case 200:// 成功
          Log.e("异步线程执行后的result_json", result_json+"");
          try {
            // This loader serves the project and effect images. A second instance is created below
            // for the avatar and the analysis image.
            ImageLoader imageLoader = new ImageLoader(context);

            // A null or malformed reply makes this constructor throw, which lands in the outer
            // catch. state "0" stops rendering and shows msg as a toast; any other value goes on
            // to read data.
            String result_state = new JSONObject(result_json).getString("state");
            String result_msg = new JSONObject(result_json).getString("msg");
            Log.e("返回的state是", result_state + "");
            Log.e("返回的msg是", result_msg + "");
            if (result_state.equals("0")) {
              Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
                // This break leaves the switch. It skips the visibility and adapter steps below,
                // because the list fields were not rebuilt on this path.
                break;
            } else {
              JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
              // Kept in a field because onClick checks it later when the payment row is tapped.
              status =jsonObject.getString("status") + "" ;
              // There are four outcomes. "Y" hides the tv_iv_car marker; "pending" and "refund"
              // change only the label; any other value, including an empty string, shows tv_iv_car
              // with the pay-now label. The two refund cases leave tv_iv_car at whatever
              // visibility it already had.
              if (jsonObject.getString("status").equals("Y")) {
                tv_mark.setText("已支付");
                tv_iv_car.setVisibility(View.GONE);
              }else if (jsonObject.getString("status").equals("pending")){
                tv_mark.setText("退款中");

                              }else if (jsonObject.getString("status").equals("refund")) {
                tv_mark.setText("已退款");
              } else {
                tv_iv_car.setVisibility(View.VISIBLE);
                tv_mark.setText("立即支付");
              }
              //方案
              ss_name.setText(jsonObject.getString("projectName1") + "" );
              projectName1 =   jsonObject.getString("projectName1") + "";
              projectId1 = jsonObject.getInt("projectId1");
              // setFlags replaces the whole paint flag set with the underline flag alone. The same
              // call is applied to plan_name, tv_combo and tv_top_yiyuan, the three tappable
              // texts.
              plan_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
              plan_name.setText(jsonObject.getString("projectName") + "");
              tv_top_name.setText(jsonObject.getString("doctorName") + " ");
              hospitalId = jsonObject.getInt("hospitalId");
              did =  jsonObject.getInt("doctorUid");
              tv_price_pjname.setText(jsonObject.getString("projectName1") + " ");
              tv_price_price.setText(jsonObject.getString("price1") + "元");
              // The second price row is filled only when projectId2 is positive. With 0 those
              // labels keep their layout text.
              if ( jsonObject.getInt("projectId2") > 0){
                tv_price_combo_name.setText(jsonObject.getString("projectName2") + " ");
                tv_price_combo_price.setText(jsonObject.getString("price2") + "元");
              }
              // The total is summed in float from the string prices, and price2 is parsed even
              // when there is no second project. Example: price1 "1200" and price2 "300" give
              // 1500.0, shown as "1500.0元". A missing or non-numeric price throws into the outer
              // catch.
              float total1 = Float.parseFloat(jsonObject.getString("price1"));
              float total2 = Float.parseFloat(jsonObject.getString("price2"));
              float total = total1 + total2 ;
              tv_heji.setText(total + "元");
              // job values 1 to 5 each select a title. Any other value leaves tv_top_zhicheng as
              // it was.
              if (jsonObject.getInt("job") == 1){
                tv_top_zhicheng.setText("认证专家");
              }else if(jsonObject.getInt("job") == 2){
                tv_top_zhicheng.setText("主任医师");
              }else  if(jsonObject.getInt("job") == 3){
                tv_top_zhicheng.setText("副主任医师");
              }else  if(jsonObject.getInt("job") == 4){
                tv_top_zhicheng.setText("主治医师");
              }else  if(jsonObject.getInt("job") == 5){
                tv_top_zhicheng.setText("住院医师");
              }
              projectId2 = jsonObject.getInt("projectId2");
              // The combo description, its picture block and its price row appear only for a
              // positive projectId2. They are not hidden again here when it is 0, so they keep any
              // state from the layout or an earlier load.
              if (jsonObject.getInt("projectId2") > 0){
                ll_combo.setVisibility(View.VISIBLE);
                lll_plan_pic_two.setVisibility(View.VISIBLE);
                ll_price_combo.setVisibility(View.VISIBLE);
              }
              projectName2 =   jsonObject.getString("projectName2") + "";
              tv_combo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
              tv_combo.setText(jsonObject.getString("projectName2") + "");
              tv_top_yiyuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
              // replaceAll removes every space, inner ones included, so "A B" becomes "AB".
              tv_top_yiyuan.setText((jsonObject.getString("hospitalName")+"").replaceAll(" ", ""));
              tv_top_zhiye.setText(jsonObject.getString("doctorCertificate") + "");

              tv_ssys.setText(jsonObject.getString("advantage") + "");
              // clinicTime and surgeryTime arrive in seconds and are multiplied by 1000 for Date,
              // so 90 becomes 90000 ms. The string "0" marks an unset time: the value is still
              // formatted, but the label is written only when it is not "0". A non-numeric value
              // makes new Long throw into the outer catch.
              SimpleDateFormat sdf= new  SimpleDateFormat("yyyy-MM-dd HH:mm");
              Long time=new Long(jsonObject.getString("clinicTime") +"");
              String datex = sdf.format(new Date( time * 1000 ));
              if (!jsonObject.getString("clinicTime").equals("0")){
                tv_menzhen_time.setText(datex);
              }
              Long time2 =new Long(jsonObject.getString("surgeryTime") +"");
              String datex2=sdf.format(new Date( time2 * 1000 ));
              if (!jsonObject.getString("surgeryTime").equals("0")){
                tv_yuyue_time.setText(datex2);
              }
              long  cc1 = jsonObject.getLong("clinicTime");
              Calendar  mCalendar = Calendar.getInstance();
              mCalendar.setTimeInMillis(cc1);
              mCalendar.get(Calendar.AM_PM);

              long  cc2 = jsonObject.getLong("surgeryTime");
              mCalendar.setTimeInMillis(cc2);
              mCalendar.get(Calendar.AM_PM);

              // projectInfo1 must be a JSON object; getJSONObject throws otherwise. Its fields
              // fill the first project block: title, treatment time, effect image, hospitalization
              // text, operation time and three ratings.
              JSONObject jsonArray_pj_one = jsonObject.getJSONObject("projectInfo1");
              tv_ssff_info.setText(jsonArray_pj_one.getString("title") + "");
              tv_zxxg_info.setText(jsonArray_pj_one.getString("treatmentTime") + "");
              // Relative image paths from the response are prefixed with the image host before
              // loading.
              imageLoader.DisplayImage("http://api.sample-clinic.example/"+jsonArray_pj_one.getString("treatmentA") + "", effectA, hasTaskRunning);
              // When cidTwo equals 104, the after-shape image and the size line are shown. For any
              // other value the whole after-shape block is hidden.
              if (jsonArray_pj_one.getInt("cidTwo")  == 104 ){
                imageLoader.DisplayImage("http://api.sample-clinic.example/"+ jsonObject.getString("afterShapeImg") +"", iv_shuhou, hasTaskRunning);
              shz_info.setText("尺寸:" + jsonObject.getString("size") +"" );
               }else {
                             ll_shuhou_shape.setVisibility(View.GONE);
              }
              tv_sfzy_info.setText(jsonArray_pj_one.getString("isHospitalized") + "");
              // setRating takes a float, so each integer becomes a whole-star rating. The
              // RatingBar clamps values above its maximum.
              ratingBar1_visible.setRating(jsonArray_pj_one.getInt("attentionNums"));
                ratingBar2_visible.setRating(jsonArray_pj_one.getInt("safety"));
                ratingBar3_visible.setRating(jsonArray_pj_one.getInt("complex"));
              tv_sssc_info.setText( jsonArray_pj_one.getString("operationTime") + "");
              // projectInfo2 may come as an array or as a single object
              try {
                // In array form, the loop writes every entry into the same three views, so the
                // last entry is what stays; an empty array leaves them untouched. When the value
                // is an object, getJSONArray throws and the catch reads it as one object. If that
                // also fails, the exception propagates to the outer handler.
                JSONArray jsonArray_pjTwo = jsonObject.getJSONArray("projectInfo2");
                if(jsonArray_pjTwo.length() >= 1){
                  for (int i=0;i<jsonArray_pjTwo.length();i++)
                  {
                    JSONObject jsonObj = (JSONObject)jsonArray_pjTwo.get(i);
                    tv_ssff_info_two.setText(jsonObj.getString("title") + "");
                    tv_combo_youdian.setText(jsonObj.getString("advantages") + "");
                    imageLoader.DisplayImage("http://api.sample-clinic.example/"+jsonObj.getString("treatmentA") + "", effectA_two, hasTaskRunning);
                  }
                }
              } catch (Exception e) {
                JSONObject jsonArray_pj_two = jsonObject.getJSONObject("projectInfo2");
                tv_ssff_info_two.setText(jsonArray_pj_two.getString("title") + "");
                tv_combo_youdian.setText(jsonArray_pj_two.getString("advantages") + "");
                imageLoader.DisplayImage("http://api.sample-clinic.example/"+jsonArray_pj_two.getString("treatmentA") + "", effectA_two, hasTaskRunning);
              }

              //填充头像
              ImageLoader avatarLoader = new ImageLoader(context);
              // The avatar URL is built by Tools from the doctor uid with the size "middle".
              String path = Tools.genUserProfileImgUrlWithTime(jsonObject.getInt("doctorUid")+"", "middle");
              avatarLoader.DisplayImage(path, iv_top_touxiang, hasTaskRunning);
              avatarLoader.DisplayImage("http://api.sample-clinic.example/"+jsonObject.getString("analyzeImg") + "", iv_home_buwei_one, hasTaskRunning);
              imageLoader.DisplayImage("http://api.sample-clinic.example/"+jsonObject.getString("effectA") + "", iv_sh1, hasTaskRunning);

              //认证
              if (jsonObject.getInt("authType") == 1){
                iv_top_renzheng.setBackgroundResource(R.drawable.zhuanjiarenzheng);
              }else if(jsonObject.getInt("authType") == 2){
                iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
              }else if(jsonObject.getInt("authType") == 3){
                iv_top_renzheng.setBackgroundResource(R.drawable.fuzhurenyishi);
              }else if(jsonObject.getInt("authType") == 4){
                iv_top_renzheng.setBackgroundResource(R.drawable.zhurenyishi);
              }else if(jsonObject.getInt("authType") == 5){
                iv_top_renzheng.setBackgroundResource(R.drawable.zhuyuanyishi);
              }

              //获取劣势方案：
              JSONArray jsonArray = jsonObject.getJSONArray("planDefect");
              planDefectBeans = new ArrayList<PlanDefectBean>();
              if(jsonArray.length() >= 1){
                for (int i=0;i<jsonArray.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                  PlanDefectBean planDefectBean = new PlanDefectBean();
                  planDefectBean.setTitle(jsonObj.getString("title"));
                  Log.e("tv_info", jsonObj.getString("title")+"");
                  planDefectBean.setRemark(jsonObj.getString("remark"));
                  Log.e("planDefectBean", planDefectBean + "");
                  planDefectBeans.add(planDefectBean);
                }
              }

              //血液检测
              JSONArray jsonArray_xue = jsonObject.getJSONArray("planTest1");
              xueBeans = new ArrayList<NeedTestBean>();
              if(jsonArray_xue.length() >= 1){
                for (int i=0;i<jsonArray_xue.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray_xue.get(i);
                  NeedTestBean needTestBean = new NeedTestBean();
                  needTestBean.setName(jsonObj.getString("name"));
                  needTestBean.setIsMust(jsonObj.getString("isMust"));
                  needTestBean.setGoTo(jsonObj.getString("goTo"));
                  Log.e("needTestBean", needTestBean + "");
                  xueBeans.add(needTestBean);
                }
              }
              //尿液检测
              JSONArray jsonArray_niao = jsonObject.getJSONArray("planTest2");
              niaoBeans = new ArrayList<NeedTestBean>();
              if(jsonArray_niao.length() >= 1){
                for (int i=0;i<jsonArray_niao.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray_niao.get(i);
                  NeedTestBean needTestBean = new NeedTestBean();
                  needTestBean.setName(jsonObj.getString("name"));
                  needTestBean.setIsMust(jsonObj.getString("isMust"));
                  needTestBean.setGoTo(jsonObj.getString("goTo"));
                  Log.e("needTestBean", needTestBean + "");
                  niaoBeans.add(needTestBean);
                }
              }
              //X光检测
              JSONArray jsonArray_xguang = jsonObject.getJSONArray("planTest3");
              xguangBeans = new ArrayList<NeedTestBean>();
              if(jsonArray_xguang.length() >= 1){
                for (int i=0;i<jsonArray_xguang.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray_xguang.get(i);
                  NeedTestBean needTestBean = new NeedTestBean();
                  needTestBean.setName(jsonObj.getString("name"));
                  needTestBean.setIsMust(jsonObj.getString("isMust"));
                  needTestBean.setGoTo(jsonObj.getString("goTo"));
                  Log.e("needTestBean", needTestBean + "");
                  xguangBeans.add(needTestBean);
                }
              }
              //CT检测
              JSONArray jsonArray_ct = jsonObject.getJSONArray("planTest4");
              ctBeans = new ArrayList<NeedTestBean>();
              if(jsonArray_ct.length() >= 1){
                for (int i=0;i<jsonArray_ct.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray_ct.get(i);
                  NeedTestBean needTestBean = new NeedTestBean();
                  needTestBean.setName(jsonObj.getString("name"));
                  needTestBean.setIsMust(jsonObj.getString("isMust"));
                  needTestBean.setGoTo(jsonObj.getString("goTo"));
                  Log.e("needTestBean", needTestBean + "");
                  ctBeans.add(needTestBean);
                }
              }
              //心电图
              JSONArray jsonArray_hert = jsonObject.getJSONArray("planTest5");
              xindianBeans = new ArrayList<NeedTestBean>();
              if(jsonArray_hert.length() >= 1){
                for (int i=0;i<jsonArray_hert.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray_hert.get(i);
                  NeedTestBean needTestBean = new NeedTestBean();
                  needTestBean.setName(jsonObj.getString("name"));
                  needTestBean.setIsMust(jsonObj.getString("isMust"));
                  needTestBean.setGoTo(jsonObj.getString("goTo"));
                  Log.e("needTestBean", needTestBean + "");
                  xindianBeans.add(needTestBean);
                }
              }

              //B超
              JSONArray jsonArray_bchao = jsonObject.getJSONArray("planTest6");
              bchaoBeans = new ArrayList<NeedTestBean>();
              if(jsonArray_bchao.length() >= 1){
                for (int i=0;i<jsonArray_bchao.length();i++)
                {
                  JSONObject jsonObj = (JSONObject)jsonArray_bchao.get(i);
                  NeedTestBean needTestBean = new NeedTestBean();
                  needTestBean.setName(jsonObj.getString("name"));
                  needTestBean.setIsMust(jsonObj.getString("isMust"));
                  needTestBean.setGoTo(jsonObj.getString("goTo"));
                  Log.e("needTestBean", needTestBean + "");
                  bchaoBeans.add(needTestBean);
                }
              }

              //隆鼻
              JSONArray jsonArray_longbi = jsonObject.getJSONArray("material1");
              longbis = new ArrayList<String>();
              if(jsonArray_longbi.length() >= 1){
                for (int i=0;i<jsonArray_longbi.length();i++)
                {
                  longbis.add(jsonArray_longbi.getString(i));
                }
              }
              //隆胸
              JSONArray jsonArray_longxiong = jsonObject.getJSONArray("material2");
              longxiongs = new ArrayList<String>();
              if(jsonArray_longxiong.length() >= 1){
                for (int i=0;i<jsonArray_longxiong.length();i++)
                {
                  longxiongs.add(jsonArray_longxiong.getString(i));
                }
              }
              //玻尿酸
              JSONArray jsonArray_boniaosuan = jsonObject.getJSONArray("material3");
              boniaosuans = new ArrayList<String>();
              if(jsonArray_boniaosuan.length() >= 1){
                for (int i=0;i<jsonArray_boniaosuan.length();i++)
                {
                  boniaosuans.add(jsonArray_boniaosuan.getString(i));
                }
              }
              //肉毒素
              JSONArray jsonArray_roudusu = jsonObject.getJSONArray("material4");
              roudusus = new ArrayList<String>();
              if(jsonArray_roudusu.length() >= 1){
                for (int i=0;i<jsonArray_roudusu.length();i++)
                {
                  roudusus.add(jsonArray_roudusu.getString(i));
                }
              }

              // The anesthesia text is written as given. A missing key throws into the outer catch
              // like the other getString calls.
              tv_mzfs.setText(jsonObject.getString("anesthesia") + "");

              //监护设备，可能是对象也可能是数组
              try {
                JSONObject jsonArray3 = jsonObject.getJSONObject("equipmentData1");
                Log.e("equipmentData1","equipmentData1");
                tv_shebei_jianhu_type.setText(jsonArray3.getString("typeName") + "");
                tv_shebei_jianhu_title.setText(jsonArray3.getString("title") + "");
              } catch (Exception e) {
                JSONArray jsonArray3 = jsonObject.getJSONArray("equipmentData1");
                Log.e("equipmentData1","equipmentData2");
                if(jsonArray3.length() >= 1){
                  for (int i=0;i<jsonArray3.length();i++)
                  {
                    JSONObject jsonObj3 = (JSONObject)jsonArray3.get(i);
                    tv_shebei_jianhu_type.setText(jsonObj3.getString("typeName") + "");
                    tv_shebei_jianhu_title.setText(jsonObj3.getString("title") + "");
                  }
                }else if (jsonArray3.length() == 0){
                  ll_shebei_jianhu.setVisibility(View.GONE);
                }
              }

              //麻醉设备
              try {
                JSONObject jsonArray4 = jsonObject.getJSONObject("equipmentData2");
                Log.e("equipmentData2","equipmentData1");
                tv_shebei_mazui_type.setText(jsonArray4.getString("typeName") + "");
                tv_shebei_mazui_title.setText(jsonArray4.getString("title") + "");
              } catch (Exception e) {
                JSONArray jsonArray4 = jsonObject.getJSONArray("equipmentData2");
                Log.e("equipmentData2","equipmentData2");
                if(jsonArray4.length() >= 1){
                  for (int i=0;i<jsonArray4.length();i++)
                  {
                    JSONObject jsonObj4 = (JSONObject)jsonArray4.get(i);
                    tv_shebei_mazui_type.setText(jsonObj4.getString("typeName") + "");
                    tv_shebei_mazui_title.setText(jsonObj4.getString("title") + "");
                  }
                }else if (jsonArray4.length() == 0){
                  ll_shebei_mazui.setVisibility(View.GONE);
                }
              }

              //手术室
              try {
                JSONObject jsonArray5 = jsonObject.getJSONObject("equipmentData3");
                Log.e("equipmentData3","equipmentData1");
                tv_shebei_shoushushi_type.setText(jsonArray5.getString("typeName") + "");
                tv_shebei_shoushushi_title.setText(jsonArray5.getString("title") + "");
              } catch (Exception e) {
                JSONArray jsonArray5 = jsonObject.getJSONArray("equipmentData3");
                Log.e("equipmentData3","equipmentData2");
                if(jsonArray5.length() >= 1){
                  for (int i=0;i<jsonArray5.length();i++)
                  {
                    JSONObject jsonObj5 = (JSONObject)jsonArray5.get(i);
                    tv_shebei_shoushushi_type.setText(jsonObj5.getString("typeName") + "");
                    tv_shebei_shoushushi_title.setText(jsonObj5.getString("title") + "");
                  }
                }else if  (jsonArray5.length() == 0){
                  ll_shebei_shoushushi.setVisibility(View.GONE);
                }
              }

              // Unlike the other three, the object form here is also checked for emptiness. An
              // empty object {} hides the row instead of failing on the missing typeName key.
              try {
                JSONObject jsonArray6 = jsonObject.getJSONObject("equipmentData4");
                Log.e("equipmentData4","equipmentData1");
                if(jsonArray6.length() == 0){
                  ll_shebei_zyshoushu.setVisibility(View.GONE);
                } else {
                  tv_shebei_zyshoushu_type.setText(jsonArray6.getString("typeName") + "");
                  tv_shebei_zyshoushu_title.setText(jsonArray6.getString("title") + "");
                }
              } catch (Exception e) {
                JSONArray jsonArray6 = jsonObject.getJSONArray("equipmentData4");
                Log.e("equipmentData4","equipmentData2");
                if(jsonArray6.length() >= 1){
                  for (int i=0;i<jsonArray6.length();i++)
                  {
                    JSONObject jsonObj6 = (JSONObject)jsonArray6.get(i);
                    tv_shebei_zyshoushu_type.setText(jsonObj6.getString("typeName") + "");
                    tv_shebei_zyshoushu_title.setText(jsonObj6.getString("title") + "");
                  }
                }else if (jsonArray6.length() == 0){
                  ll_shebei_zyshoushu.setVisibility(View.GONE);
                }
              }
            }
          } catch (Exception e) {
              Log.e("异常是：", e + "");
              Toast.makeText(context, "url解析失败" + e, Toast.LENGTH_SHORT)
                .show();
              mDialog.cancel();
              break;
          }
          //影像检查数据
          if (xguangBeans.size() == 0) {
            tv_xguang.setVisibility(View.GONE);
          }
          if (ctBeans.size() == 0) {
            tv_ct.setVisibility(View.GONE);
          }
          if (bchaoBeans.size() == 0) {
            tv_bchao.setVisibility(View.GONE);
          }
          if (xueBeans.size() == 0) {
            tv_yanxue.setVisibility(View.GONE);
          }

          if (niaoBeans.size() == 0) {
            tv_yanniao.setVisibility(View.GONE);
          }


          if (xindianBeans.size() == 0) {
            tv_xindiantu.setVisibility(View.GONE);
          }
          // Uses non-short-circuit & on booleans, so every size is evaluated. The whole test
          // section is hidden only when all six lists are empty; otherwise just the empty headings
          // above are hidden.
          if ((xindianBeans.size()==0)&(niaoBeans.size()==0)&(xueBeans.size()==0)&(xguangBeans.size()==0)&(ctBeans.size()==0)&(bchaoBeans.size()==0)){

            ll_huayan.setVisibility(View.GONE);
          }
          //我的方案2劣势
          if ((planDefectBeans.size()==0)){
            ll_qx.setVisibility(View.GONE);
            lv_qx.setVisibility(View.GONE);
          }
          //我的方案5辅材
          if ((longxiongs.size() == 0) &(longbis.size() == 0)&(boniaosuans.size() == 0)&(roudusus.size() == 0)){
            ll_haocai.setVisibility(View.GONE);
          }
          if (longbis.size() == 0){
            ll_longbi.setVisibility(View.GONE);
          }
          if (longxiongs.size() == 0){
            ll_longxiong.setVisibility(View.GONE);
          }
          if (boniaosuans.size() == 0){
            ll_boniaosuan.setVisibility(View.GONE);
          }
          if (roudusus.size() == 0){
            ll_roudusu.setVisibility(View.GONE);
          }
          //我的方案6设备
          if ((ll_shebei_jianhu.getVisibility() == View.GONE)&(ll_shebei_mazui.getVisibility() == View.GONE)&(ll_shebei_shoushushi.getVisibility() == View.GONE)&(ll_shebei_zyshoushu.getVisibility() == View.GONE)){
            ll_shebei.setVisibility(View.GONE);
          }

          //我的方案2，劣势分析
          quexianAdapter.notifyDataSetChanged();
          lv_qx.setAdapter(quexianAdapter);
          //我的方案3，血液检测
          yanXueAdapter.notifyDataSetChanged();
          lv_yanxue.setAdapter(yanXueAdapter);
          //我的方案7，影像检查
          if (bchaoBeans.size()!=0){
            bchaoAdapter.notifyDataSetChanged();
            lv_bchao.setAdapter(bchaoAdapter);
          }
          if (ctBeans.size()!=0){
            ctAdapter.notifyDataSetChanged();
            lv_ct.setAdapter(ctAdapter);
          }
          if (xguangBeans.size()!=0){
            xGuangAdapter.notifyDataSetChanged();
            lv_xguang.setAdapter(xGuangAdapter);
          }
          //我的方案4，尿液检测
          yanNiaoAdapter.notifyDataSetChanged();
          lv_yanniao.setAdapter(yanNiaoAdapter);
          //心电图
          xinDianAdapter.notifyDataSetChanged();
          lv_xindiantu.setAdapter(xinDianAdapter);
          //我的方案5，辅材
          longbiAdapter.notifyDataSetChanged();
          lv_longbi.setAdapter(longbiAdapter);
          longxiongAdapter.notifyDataSetChanged();
          lv_longxiong.setAdapter(longxiongAdapter);
          boniaoAdapter.notifyDataSetChanged();
          lv_boniaosuan.setAdapter(boniaoAdapter);
          roudusuAdapter.notifyDataSetChanged();
          lv_roudusu.setAdapter(roudusuAdapter);

          // Only this full success path reveals scrollView_ll and ll_dynamic. The two early exits
          // cancel the dialog and leave both as they were.
          mDialog.cancel();
          scrollView_ll.setVisibility(View.VISIBLE);
          ll_dynamic.setVisibility(View.VISIBLE);
          break;

        // Not reached, because doInBackground returns only 200.
        default:
          break;
      }
    }
  }



  /**
   * Cached row views for the defect list. The holder is stored as the row tag on first inflation,
   * so recycled rows skip findViewById.
   */
  class ViewHolder {
    TextView tv_info, tv_chengdu, tv_sucheng;
  }

  /**
   * ViewHolderA, D, S and V serve the material adapters, which fill only tv_name. ViewHolderG, M,
   * N, X, Y and Z serve the six test adapters, which fill all three fields.
   */
  class ViewHolderA {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderD {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  /**
   * Row views for ShebeiAdapter: name, origin and level labels from shebei_item.
   */
  class ViewHolderF {
    TextView tv_sb_name, tv_sb_cd, tv_sb_level;
  }

  class ViewHolderG {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderM {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderN {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderS {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderV {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderX {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderY {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  class ViewHolderZ {
    TextView tv_name, tv_is_huayan, tv_goto;
  }

  /**
   * Dispatches by view id. The ids, names and status it sends are filled by onPostExecute, so
   * before the first successful load they hold Java defaults: 0 for ints and null for strings.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_car:
        // Paid, refunded and refund-pending plans only get a toast. Any other status opens the
        // booking screen with the same nested extra that onResume reads: a Bundle under "planId"
        // holding int planId, plus ishuodong set to 1.
        if (status.equals("Y")) {
          Toast.makeText(this, "您已经支付过", Toast.LENGTH_SHORT).show();
        } else if(status.equals("refund")){
          Toast.makeText(this, "已退款", Toast.LENGTH_SHORT).show();
        } else if(status.equals("pending")){
          Toast.makeText(this, "退款中", Toast.LENGTH_SHORT).show();
        }else {
          Intent intent = new Intent(this, YudingInfoZiDingYiActivity.class);
          Bundle b = new Bundle();
          b.putInt("planId", planId);
          b.putInt("ishuodong",1);
          intent.putExtra("planId", b);
          startActivity(intent);
        }

        break;
      case R.id.to_pro_details:
        Intent intent_pro_details = new Intent(this, ProjectDetailsActivity.class);
        startActivity(intent_pro_details);

        break;
      case R.id.tv_top_yiyuan:
        Intent intent_hospital = new Intent(this, HospitalDetailsActivity.class);
        Bundle b_hospital = new Bundle();
        // The hospital id is wrapped in a Bundle that is itself stored under the extra
        // "hospitalId".
        b_hospital.putInt("hospitalId", hospitalId);
        intent_hospital.putExtra("hospitalId", b_hospital);
        startActivity(intent_hospital);
        break;
      case R.id.ll_top_doctor:
        Intent intent_doctor = new Intent(this, GeRenZhuYeActivity.class);
        Bundle b_doctor = new Bundle();
        // The profile screen gets the doctor uid did, nested in a Bundle under "uid".
        b_doctor.putInt("uid", did);
        intent_doctor.putExtra("uid", b_doctor);
        startActivity(intent_doctor);
        break;

      // plan_name and tv_combo both open ProjectDetailsActivity with a Bundle under "tagcid"
      // holding projectId and title. plan_name sends the first project and tv_combo the second.
      case R.id.plan_name:
          Intent intent_project_huodong = new Intent(this, ProjectDetailsActivity.class);
          int projectId = projectId1;
          String title = projectName1;
          Log.e("传递的projectId是：", projectId +"");
          Log.e("传递的title是：", title +"");
          Bundle b_project_huodong = new Bundle();
          b_project_huodong.putInt("projectId", projectId);
          b_project_huodong.putString("title", title);
          intent_project_huodong.putExtra("tagcid", b_project_huodong);
          startActivity(intent_project_huodong);
        break;
      case R.id.tv_combo:
        Intent intent_combo = new Intent(this, ProjectDetailsActivity.class);
        int projectId_combo = projectId2;
        String title_combo = projectName2;
        Bundle b_combo = new Bundle();
        b_combo.putInt("projectId", projectId_combo);
        b_combo.putString("title", title_combo);
        intent_combo.putExtra("tagcid", b_combo);
        startActivity(intent_combo);
        break;
      case R.id.tv_dynamic :
        Intent intent_dynamic_chat = new Intent(this, ChatActivityMy.class);
        Bundle b_uid_dynmic = new Bundle();
        // tv_dynamic always opens a chat with the fixed uid 10017, whereas tv_zan below uses the
        // plan's doctor.
        b_uid_dynmic.putInt("uid", 10017);

        intent_dynamic_chat.putExtra("uid", b_uid_dynmic);
        startActivity(intent_dynamic_chat);

        break;
      case R.id.tv_zan :
        Intent intent_chat_one_one = new Intent(this, ChatActivityMy.class);
        Bundle b_chat_my = new Bundle();
        b_chat_my.putInt("uid", did );//方案所属医生的id
        intent_chat_one_one.putExtra("uid", b_chat_my);
        startActivity(intent_chat_one_one);

        break;
      // The back icon closes this screen without touching any data.
      case R.id.title_iv_left_image:
        finish();
        break;
      case R.id.title_tv_left_text:
        finish();
        break;

      default :
        break;
    }

  }

  /**
   * Rows for planTest5: each NeedTestBean's name, isMust and goTo, with goTo wrapped in
   * parentheses. getCount reads xindianBeans at call time, so the field must be non-null whenever
   * the list asks for rows.
   */
  class XinDianAdapter extends BaseAdapter {
    private Context context;

    public XinDianAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return xindianBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      // Returns null rather than the bean. Code that needs a row's data must index the list field.
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      // The row id is simply the position.
      return arg0;
    }

    /**
     * Holder pattern: a null convertView is inflated from huayan_item, its labels are looked up
     * and styled once, and the holder is stored as the tag. A recycled view gets its holder back
     * from getTag, and only the texts are rewritten for the position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderN viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderN();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.huayan_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_is_huayan = (TextView) convertView
          .findViewById(R.id.tv_is_huayan);
        viewHolder.tv_goto = (TextView) convertView
          .findViewById(R.id.tv_goto);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_is_huayan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_goto.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderN) convertView.getTag();
      }
      // Bean fields are read directly. Concatenating "" turns a null into the text "null" instead
      // of throwing. Example: goTo "A" is shown as "(A)".
      viewHolder.tv_name.setText((xindianBeans.get(position).name) + "");
      viewHolder.tv_is_huayan.setText((xindianBeans.get(position).isMust) + "");
      viewHolder.tv_goto.setText("(" + (xindianBeans.get(position).goTo) + ")");

      return convertView;
    }
  }
  /**
   * The same row layout and holder pattern as XinDianAdapter, over bchaoBeans from planTest6. It
   * is attached only when that list has rows.
   */
  class BchaoAdapter extends BaseAdapter {
    private Context context;

    public BchaoAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return bchaoBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderZ viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderZ();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.huayan_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_is_huayan = (TextView) convertView
          .findViewById(R.id.tv_is_huayan);
        viewHolder.tv_goto = (TextView) convertView
          .findViewById(R.id.tv_goto);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_is_huayan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_goto.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderZ) convertView.getTag();
      }
      viewHolder.tv_name.setText((bchaoBeans.get(position).name) + "");
      viewHolder.tv_is_huayan.setText((bchaoBeans.get(position).isMust) + "");
      viewHolder.tv_goto.setText("(" + (bchaoBeans.get(position).goTo) + ")");

      return convertView;
    }
  }

  /**
   * The same pattern over ctBeans from planTest4, attached only when that list has rows.
   */
  class CtAdapter extends BaseAdapter {
    private Context context;

    public CtAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return ctBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderY viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderY();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.huayan_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_is_huayan = (TextView) convertView
          .findViewById(R.id.tv_is_huayan);
        viewHolder.tv_goto = (TextView) convertView
          .findViewById(R.id.tv_goto);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_is_huayan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_goto.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderY) convertView.getTag();
      }
      viewHolder.tv_name.setText((ctBeans.get(position).name) + "");
      viewHolder.tv_is_huayan.setText((ctBeans.get(position).isMust) + "");
      viewHolder.tv_goto.setText("(" + (ctBeans.get(position).goTo) + ")");

      return convertView;
    }
  }
  /**
   * The same pattern over xguangBeans from planTest3, attached only when that list has rows.
   */
  class XGuangAdapter extends BaseAdapter {

    private Context context;

    public XGuangAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return xguangBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderX viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderX();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.huayan_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_is_huayan = (TextView) convertView
          .findViewById(R.id.tv_is_huayan);
        viewHolder.tv_goto = (TextView) convertView
          .findViewById(R.id.tv_goto);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_is_huayan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_goto.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderX) convertView.getTag();
      }
      viewHolder.tv_name.setText((xguangBeans.get(position).name) + "");
      viewHolder.tv_is_huayan.setText((xguangBeans.get(position).isMust) + "");
      viewHolder.tv_goto.setText("(" + (xguangBeans.get(position).goTo) + ")");

      return convertView;
    }
  }



  /**
   * The same pattern over xueBeans from planTest1. It is attached on every successful load, even
   * when the list is empty, in which case it shows no rows.
   */
  class YanXueAdapter extends BaseAdapter {
    private Context context;

    public YanXueAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return xueBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderG viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderG();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.huayan_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_is_huayan = (TextView) convertView
          .findViewById(R.id.tv_is_huayan);
        viewHolder.tv_goto = (TextView) convertView
          .findViewById(R.id.tv_goto);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_is_huayan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_goto.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderG) convertView.getTag();
      }
      viewHolder.tv_name.setText((xueBeans.get(position).name) + "");
      viewHolder.tv_is_huayan.setText((xueBeans.get(position).isMust) + "");
      viewHolder.tv_goto.setText("(" + (xueBeans.get(position).goTo) + ")");

      return convertView;
    }
  }

  /**
   * The same pattern over niaoBeans from planTest2, also attached on every successful load.
   */
  class YanNiaoAdapter extends BaseAdapter {
    private Context context;

    public YanNiaoAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return niaoBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderM viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderM();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.huayan_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_is_huayan = (TextView) convertView
          .findViewById(R.id.tv_is_huayan);
        viewHolder.tv_goto = (TextView) convertView
          .findViewById(R.id.tv_goto);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_is_huayan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_goto.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderM) convertView.getTag();
      }
      viewHolder.tv_name.setText((niaoBeans.get(position).name) + "");
      viewHolder.tv_is_huayan.setText((niaoBeans.get(position).isMust) + "");
      viewHolder.tv_goto.setText("(" + (niaoBeans.get(position).goTo) + ")");

      return convertView;
    }
  }


  /**
   * Material rows from material4. Each string goes into the single tv_name of a haocai_item row,
   * using the same holder reuse as the test adapters.
   */
  class RoudusuAdapter extends BaseAdapter {

    private Context context;

    public RoudusuAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return roudusus.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderS viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderS();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.haocai_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderS) convertView.getTag();
      }
      viewHolder.tv_name.setText((roudusus.get(position)) + "");

      return convertView;
    }
  }

  /**
   * Material rows from material3, with the same layout and reuse as RoudusuAdapter.
   */
  class BoniaoAdapter extends BaseAdapter {

    private Context context;

    public BoniaoAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return boniaosuans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderA viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderA();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.haocai_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderA) convertView.getTag();
      }
      viewHolder.tv_name.setText((boniaosuans.get(position)) + "");

      return convertView;
    }
  }

  /**
   * Material rows from material2, with the same layout and reuse as RoudusuAdapter.
   */
  class LongxiongAdapter extends BaseAdapter {

    private Context context;

    public LongxiongAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return longxiongs.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderD viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderD();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.haocai_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderD) convertView.getTag();
      }
      viewHolder.tv_name.setText((longxiongs.get(position)) + "");

      return convertView;
    }
  }

  /**
   * Material rows from material1, with the same layout and reuse as RoudusuAdapter.
   */
  class LongbiAdapter extends BaseAdapter {

    private Context context;

    public LongbiAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {
      return longbis.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderV viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderV();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.haocai_item, null);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderV) convertView.getTag();
      }
      viewHolder.tv_name.setText((longbis.get(position)) + "");

      return convertView;
    }
  }

  /**
   * Defect rows from planDefect in quexian_item rows. tv_info shows the title and tv_sucheng shows
   * the remark in parentheses, e.g. remark "B" becomes "(B)".
   */
  class QueXianFenXiAdapter extends BaseAdapter {

    private Context context;

    public QueXianFenXiAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return planDefectBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolder viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolder();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.quexian_item, null);
        viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        viewHolder.tv_chengdu = (TextView) convertView
          .findViewById(R.id.tv_chengdu);
        viewHolder.tv_sucheng = (TextView) convertView
          .findViewById(R.id.tv_sucheng);
        viewHolder.tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_chengdu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        viewHolder.tv_sucheng.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      viewHolder.tv_info.setText(planDefectBeans.get(position).title + "");
      Log.e("tv_info", planDefectBeans.get(position).title+"");
      viewHolder.tv_sucheng.setText("("+planDefectBeans.get(position).remark + ")");

      return convertView;
    }
  }

  /**
   * Equipment rows from equipmentInfoBeans in shebei_item rows: title, origin, and level in
   * parentheses. Unlike the other adapters, it sets no typeface on its labels.
   */
  class ShebeiAdapter extends BaseAdapter {

    private Context context;

    public ShebeiAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {

      return equipmentInfoBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      ViewHolderF viewHolder = null;
      ImageLoader imageLoader = new ImageLoader(context);
      if (convertView == null) {
        viewHolder = new ViewHolderF();
        Log.e("context是：", context + "");
        convertView = View.inflate(context, R.layout.shebei_item, null);
        viewHolder.tv_sb_name = (TextView) convertView
          .findViewById(R.id.tv_sb_name);
        viewHolder.tv_sb_cd = (TextView) convertView
          .findViewById(R.id.tv_sb_cd);
        viewHolder.tv_sb_level = (TextView) convertView
          .findViewById(R.id.tv_sb_level);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolderF) convertView.getTag();
      }
      viewHolder.tv_sb_name.setText(equipmentInfoBeans.get(position).title
        + "");
      Log.e("tv_sb_name", equipmentInfoBeans.get(position).title + "");
      viewHolder.tv_sb_cd.setText(equipmentInfoBeans.get(position).origin
        + "");
      viewHolder.tv_sb_level.setText("("
        + equipmentInfoBeans.get(position).level + ")");

      return convertView;
    }
  }
}
