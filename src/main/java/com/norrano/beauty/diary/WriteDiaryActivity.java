/*
 * Lets a user write and publish a diary entry for a surgery project, with up to nine photos, a
 * chosen day after surgery, a pain rating and a public or private switch. initView picks one of
 * two modes. When launched with a "tagappId" bundle whose isShuhou is "isShuhou", the project and
 * day are fixed from the extras. Otherwise the user opens a project list fetched by
 * DiaryProjectTask, then a 91-row day list built from that project's surgery date, and each day
 * choice runs IsFeelTask to learn whether a feeling record exists. Photos from the camera, the
 * system picker or AlbumActivity all land in the shared Bimp.tempSelectBitmap list, which
 * GridAdapter shows and SubmitDataTask uploads one by one before posting the diary. Fields written
 * on the UI thread and read by the tasks tie these steps together: iid or appId, endTime, cctime,
 * isdata_select and isfeel.
 */
package com.norrano.beauty.diary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.Bimp;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.king.photo.util.Res;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.DiagnosisFilterBean;
import com.norrano.beauty.bean.DiaryProjectBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.RecommendBean;
import com.norrano.beauty.bean.TemplateOneBean;
import com.norrano.beauty.shuhouac.ShuhouAddOneActivity;
import com.norrano.beauty.utils.CopyOfViewLeft2;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WriteDiaryActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = WriteDiaryActivity.class.getSimpleName();
	private TextView title_new_add_patient;
	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_left;
	private ImageView iv_left;
	private ImageView iv_right;
	private RelativeLayout rl_container;
	public View loadingView;
	private TextView tv_woyaozuo;
	private String advise;
	private ExpandTabView expandTabView;
	private TextView jieduan;
	private TextView hospitalName;
	private TextView tv2;

	private TextView tv_shenmeshi;
	private TextView tv_shenmeshi_info;

	private View parentView;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	// 大图片
	private ImageView iv_zhengmian;
	private ImageView iv_cemian_45;
	private ImageView iv_cemian_90;
	private ImageView iv_home_buwei_one;
	// 小图片
	private ImageView iv_cemian_45_du, iv_cemian_90_du, iv_zhengmian_no;

	/**
	 * Date string (yyyy-MM-dd) of the chosen day after surgery, which SubmitDataTask sends as
	 * endTime in picker mode. It is cleared when another project is picked and set again from the
	 * day sheet.
	 */
	private String cctime;
	/**
	 * Surgery date of the picked project as yyyy-MM-dd. The first row of the day sheet, the
	 * surgery day itself, copies it into endTime and cctime.
	 */
	private String date;
	/**
	 * Date sent to the isRecord check and passed to the feel screens. An empty value means no
	 * project has been chosen yet, which the day-row click checks. It is set to the surgery date
	 * on a project pick, to the picked day afterwards, and to today's date in post-surgery mode.
	 */
	private String endTime = "";
	/**
	 * Project id actually sent to the server. It is recomputed before each use: appId in
	 * post-surgery mode, iid otherwise.
	 */
	private int aid;
	private int appId;
	public static Bitmap bimap;
	private List<String> datas = new ArrayList<String>();
	/**
	 * Loading dialog shared by SubmitDataTask and DiaryProjectTask. Each task overwrites it in
	 * onPreExecute and cancels it in onPostExecute.
	 */
	private Dialog mDialog;
	private String projectName;
	private String result_for_imagepath;
	/**
	 * Raw server reply shared by all three tasks. Each task writes it in doInBackground and reads
	 * it back in its own onPostExecute.
	 */
	String result_json;
	private String token;
	private int uuid;
	private String tagName;
	private String city;
	private List<ClassifyBean> classifyBeans;
	private List<HomeRijiDataBean> homeRijiBeans;
	private List<RecommendBean> recommendBeans;
	private List<TemplateOneBean> templateOneBean;
	private List<DiaryProjectBean> diaryProjectBeans;
	private TextView tv_sub;
	private MyListView lv_rj;
	private ListView lv_hot_blog;
	private MyGridView gv_hot;
	private ListView lv_doctor;
	private ListView lv_qx;
	private TextView iv_shuhou_yisheng_jianyi;
	private TextView iv_shuhou_yisheng_jj;
	private TextView iv_shuhou_yisheng_fuyao;
	private TextView iv_shuhou_yisheng_yzqk;
	private TextView iv_shuhou_yisheng_huli;
	private TextView tv_template_one_project_name;
	private TextView tv_shuhou_doctor_name;
	private TextView tv_shuhou_date;
	private TextView tv_djtjiantou;
	private TextView tv_jiantou;
	private TextView tv_shuhou_ganjue;
	private TextView tv_shuhou_chuxue;
	private TextView tv_shuhou_huanong;
	private TextView tv_shuhou_tiaojian;
	private TextView tv_shuhou_zl_info;
	private TextView tv_shuhou_service;
	private TextView tv_zlsj_title;
	private TextView tv_pazp_title;
	private ImageView iv_sq;
	private TextView tv_shuhou;
	private EditText do_name;
	private EditText do_hospital;
	private EditText do_price;
	private ImageView iv_zm;
	private TextView tv_feel;
	private EditText et_pingjia;
	private LinearLayout ll_feel;
	private LinearLayout ll_ysjy;
	private LinearLayout ll_qx;
	private ImageView iv_home_today;
	private ImageView iv_home_shuqian;
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	private RatingBar ratingBar3;
	private RatingBar ratingBar4;
	private RatingBar ratingBar5;
	private RatingBar ratingBar6;
	private RatingBar ratingBar7;
	private TextView tv_peoject_info_visible;
	private int isScar;
	private int isVolatility;
	private int isSwelling;
	private int isBleeding;
	private int isFester; // 化脓
	/**
	 * 1 when a feeling record exists for the current project and day, 0 otherwise. IsFeelTask sets
	 * it, and so does a result from FeelSubmitActivity. It decides which feel screen the ll_feel
	 * row opens.
	 */
	private int isfeel;
	private int isPain;
	private LinearLayout ll_peoject_select;
	private TextView tv_peoject_info;
	private TextView tv_peoject_select;
	private List<DiagnosisFilterBean> diagnosisFilterBeans;
	private List<PlanDefectBean> planDefectBeans;
	/**
	 * appId of the project picked from the project sheet in picker mode.
	 */
	private int iid;
	private String projecttitle_forintent;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	private CopyOfViewLeft2 copyOfViewLeft;
	/**
	 * Which angle view opened the photo sheet: 1 for iv_zhengmian, 2 for iv_cemian_45, 3 for
	 * iv_cemian_90.
	 */
	private int ots = 1;
	private String imgA = "";
	private String imgB = "";
	private String imgC = "";
	private GridView noScrollgridview;
	private GridAdapter adapter_photo;
	/**
	 * Row labels of the project sheet. Row 0 is the add-project entry that DiaryProjectTask
	 * inserts, and row i + 1 names diaryProjectBeans[i].
	 */
	private List<String> listall = new ArrayList<String>();
	private MyAdaptertsPopProject adapterpop_project;
	private MyAdaptertsPop adapterpop;
	/**
	 * Server image URLs collected by SubmitDataTask in selection order. It is rebuilt from empty
	 * on every submit.
	 */
	private List<String> imagelist = new ArrayList<String>();
	/**
	 * Holds the current milliseconds plus ".jpg", the external-storage file that the camera
	 * started from showDialog_Group2 writes to. onActivityResult decodes that file when the camera
	 * returns no thumbnail.
	 */
	private String ImageName;// 临时变量
	/**
	 * Request code shared by both camera paths. The gallery picker uses 2 and the feel submit
	 * screen uses 33.
	 */
	private static final int TAKE_PICTURE = 1;
	private String filePath;
	private LinearLayout ll_shuhou;
	private MyAdaptertsPopShuhouTime adapterpop_shuhoutime;
	/**
	 * Day sheet rows, 91 once a project is picked: row 0 is the surgery day and rows 1 to 90 are
	 * days one to ninety after it.
	 */
	private List<String> listshuhoutime = new ArrayList<String>();
	/**
	 * The 90 dates behind rows 1 to 90 of listshuhoutime, so row p maps to cctimes[p - 1].
	 */
	private List<String> cctimes = new ArrayList<String>();
	/**
	 * Equals "isShuhou" in post-surgery mode, where project and day come from the intent. It stays
	 * empty in picker mode.
	 */
	private String isShuhou = "";
	private int ProjectId;
	private String ShuhouTime;
	/**
	 * 1 means public and 0 private. It follows the toggle and is sent with the diary.
	 */
	private int isOpen = 1;
	ToggleButton tlb_information_sc;
	/**
	 * Becomes 1 when IsFeelTask finishes and drops to 0 on each new project pick. While isShuhou
	 * is empty, a value of 0 blocks both the feel screen and publishing.
	 */
	private int isdata_select = 0;
	/**
	 * Surgery time in seconds since the epoch, taken from the intent and multiplied by 1000 before
	 * use.
	 */
	private int SurgeryTime;
	private String remarks;
	private int filter_from_intent;

	@Override
	protected int getLayoutId()
	{
		return R.layout.write_dairy;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the project label that onSaveInstanceState stored under "name".
		if (savedInstanceState != null)
		{
			String name = savedInstanceState.getString("name");
			tv_peoject_select.setText(name);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Log.i(TAG, "ThirdActivity onSaveInstanceState");
		outState.putString("name", tv_peoject_select.getText().toString());
	}

	@Override
	protected void initView()
	{
		// Binds the form, builds the photo grid through Init, and decides between post-surgery
		// mode and picker mode from the intent extras.
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("写日记");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("发布");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_right.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.write_dairy, null);
		Init();
		// 选择项目和术后天数旁的小箭头
		tv_djtjiantou = (TextView) findViewById(R.id.tv_djtjiantou);
		tv_jiantou = (TextView) findViewById(R.id.tv_jiantou);

		tv_shuhou_ganjue = (TextView) findViewById(R.id.tv_shuhou_ganjue);
		tv_shuhou_chuxue = (TextView) findViewById(R.id.tv_shuhou_chuxue);
		tv_shuhou_huanong = (TextView) findViewById(R.id.tv_shuhou_huanong);
		tv_shuhou_tiaojian = (TextView) findViewById(R.id.tv_shuhou_tiaojian);
		tv_shuhou_zl_info = (TextView) findViewById(R.id.tv_shuhou_zl_info);
		tv_shuhou_service = (TextView) findViewById(R.id.tv_shuhou_service);

		tv_feel = (TextView) findViewById(R.id.tv_feel);
		tv_shuhou = (TextView) findViewById(R.id.tv_shuhou);

		// 选择项目时，显示项目的手术日期
		tv_peoject_info = (TextView) findViewById(R.id.tv_peoject_info);
		// 选择项目
		tv_peoject_select = (TextView) findViewById(R.id.tv_peoject_select);
		ll_peoject_select = (LinearLayout) findViewById(R.id.ll_peoject_select);
		ll_peoject_select.setOnClickListener(this);
		// 选择术后第几天
		ll_shuhou = (LinearLayout) findViewById(R.id.ll_shuhou);
		ll_shuhou.setOnClickListener(this);
		// 切换toggle
		tlb_information_sc = (ToggleButton) findViewById(R.id.tlb_information_sc);
		// Starts switched on, matching isOpen's initial value of 1 and the public label set in the
		// listener.
		tlb_information_sc.setToggleOn();
		tlb_information_sc.setOnToggleChanged(new ToggleButton.OnToggleChanged()
		{
			@Override
			public void onToggle(boolean on)
			{
				if (on)
				{
					isOpen = 1;
					tv2.setText("公开");
				}
				else
				{
					isOpen = 0;
					tv2.setText("不公开");
				}
			}
		});
		// 疼痛
		ratingBar7 = (RatingBar) findViewById(R.id.ratingBar7);
		// Snaps the bar back to isPain whenever isPain is 1 to 5, so a user drag cannot change the
		// shown score. For any other isPain value the new rating stands.
		ratingBar7.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				if (isPain == 5.0)
				{
					ratingBar.setRating(5);
				}
				else if (isPain == 4.0)
				{
					ratingBar.setRating(4);
				}
				else if (isPain == 3.0)
				{
					ratingBar.setRating(3);
				}
				else if (isPain == 2.0)
				{
					ratingBar.setRating(2);
				}
				else if (isPain == 1.0)
				{
					ratingBar.setRating(1);
				}
			}
		});
		loadingView = findViewById(R.id.ll_ly_loading);
		// 弹出第一个popwindow,手机相册或拍照
		datas.add("从手机相册选择");
		datas.add("拍照");
		adapterpop = new MyAdaptertsPop(this, datas);
		adapterpop.notifyDataSetChanged();

		// listshuhoutime is still empty here. Picking a project in showDialog_Group3 fills it, and
		// this adapter sees the change because it holds the same list.
		adapterpop_shuhoutime = new MyAdaptertsPopShuhouTime(this, listshuhoutime);
		adapterpop_shuhoutime.notifyDataSetChanged();

		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		do_name = (EditText) findViewById(R.id.do_name);
		do_hospital = (EditText) findViewById(R.id.do_hospital);
		do_price = (EditText) findViewById(R.id.do_price);
		iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
		iv_zhengmian.setOnClickListener(this);
		// 45度
		iv_cemian_45 = (ImageView) findViewById(R.id.iv_cemian_45);
		iv_cemian_45.setOnClickListener(this);
		// 侧面90度
		iv_cemian_90 = (ImageView) findViewById(R.id.iv_cemian_90);
		iv_cemian_90.setOnClickListener(this);
		// 感受
		ll_feel = (LinearLayout) findViewById(R.id.ll_feel);
		ll_feel.setOnClickListener(this);
		// 医生建议
		ll_ysjy = (LinearLayout) findViewById(R.id.ll_ysjy);
		// 器械
		ll_qx = (LinearLayout) findViewById(R.id.ll_qx);
		tv_peoject_info_visible = (TextView) findViewById(R.id.tv_peoject_info_visible);
		// 医生护理
		lv_doctor = (ListView) findViewById(R.id.lv_doctor);
		// 器械
		lv_qx = (ListView) findViewById(R.id.lv_qx);
		// 部位
		iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);
		// 医生建议
		iv_shuhou_yisheng_jianyi = (TextView) findViewById(R.id.iv_shuhou_yisheng_jianyi);

		// 项目，阶段，医生名，诊所，日期
		tv_template_one_project_name = (TextView) findViewById(R.id.tv_template_one_project_name);
		jieduan = (TextView) findViewById(R.id.jieduan);
		tv_shuhou_doctor_name = (TextView) findViewById(R.id.tv_template_doctor_name);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		tv_shuhou_date = (TextView) findViewById(R.id.tv_shuhou_date);
		// 相关信息
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);

		// 日记列表
		lv_rj = (MyListView) findViewById(R.id.lv_rj);
		tv_shenmeshi = (TextView) findViewById(R.id.tv_shenmeshi);
		tv_shenmeshi_info = (TextView) findViewById(R.id.tv_shenmeshi_info);
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		tv_sub.setOnClickListener(this);
		// 整理信息
		tv_zlsj_title = (TextView) findViewById(R.id.tv_zlsj_title);
		tv_pazp_title = (TextView) findViewById(R.id.tv_pazp_title);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv_peoject_select.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zlsj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_feel.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_pingjia.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_pazp_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv2.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_peoject_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The extras are nested: the outer extras only carry the key, and the real values sit in
		// the bundle stored under "tagappId".
		if (bundle != null && bundle.containsKey("tagappId"))
		{
			bundle = intent.getBundleExtra("tagappId");
			appId = bundle.getInt("appId");
			projectName = bundle.getString("projectName");
			isShuhou = bundle.getString("isShuhou");
			ShuhouTime = bundle.getString("ShuhouTime");
			SurgeryTime = bundle.getInt("SurgeryTime");
		}
		// Post-surgery mode fixes the project and day, so both picker rows are made unclickable
		// and their arrows hidden.
		if (isShuhou.equals("isShuhou"))
		{
			tv_peoject_select.setText(projectName);
			ll_peoject_select.setClickable(false);
			tv_jiantou.setVisibility(View.GONE);
			ll_shuhou.setClickable(false);
			tv_djtjiantou.setVisibility(View.GONE);
			tv_peoject_info.setText(ShuhouTime + "");
			// SurgeryTime is in seconds. Formatting it with yyyy-MM-dd and parsing it back drops
			// the time of day, so date2 ends up at local midnight of the surgery day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Log.e("SurgeryTime", SurgeryTime + "");
			Long time = new Long(SurgeryTime + "");
			String datex = sdf.format(new Date(time * 1000L));
			Date date2 = null;
			try
			{
				date2 = sdf.parse(datex);
			}
			catch (ParseException e2)
			{
				e2.printStackTrace();
			}
			// The same format-and-parse step turns the current time into today's local midnight in
			// date1. The local date shadows the field date, which this branch leaves unset.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());
			String date = formatter.format(curDate);
			Date date1 = null;
			try
			{
				date1 = formatter.parse(date);
			}
			catch (ParseException e2)
			{
				e2.printStackTrace();
			}
			// 计算项目时间与当前时间差
			long oneDay = 24 * 3600 * 1000;
			GregorianCalendar cal1 = new GregorianCalendar();
			GregorianCalendar cal2 = new GregorianCalendar();
			cal1.setTime(date1);
			cal2.setTime(date2);
			int dayCount2 = Math.abs((int) ((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (oneDay)));
			if (dayCount2 != 0)
			{
				tv_shuhou.setText("术后第" + Math.abs(dayCount2) + "天");
			}
			else
			{
				tv_shuhou.setText("当天");
			}
			// endTime becomes today's date here, not the surgery date, and IsFeelTask then checks
			// whether a feeling was already recorded for it.
			endTime = date;
			IsFeelTask isFeelTask = new IsFeelTask(WriteDiaryActivity.this);
			isFeelTask.execute();
		}
		// This adapter shares listall with DiaryProjectTask, which clears and refills it before
		// showing the project sheet.
		adapterpop_project = new MyAdaptertsPopProject(this, listall);
		adapterpop_project.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_feel:
				// The single & evaluates both sides. The prompt shows only in picker mode, before
				// IsFeelTask has finished for a chosen day.
				if (isdata_select == 0 & isShuhou.equals(""))
				{
					Toast.makeText(WriteDiaryActivity.this, "亲，请先选择整形项目,再选择术后第几天", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The id is chosen the same way as in the tasks: appId from the intent in
					// post-surgery mode, or iid from the project sheet otherwise.
					if (isShuhou.equals("isShuhou"))
					{
						aid = appId;
					}
					else
					{
						aid = iid;
					}
					// With no record yet, FeelSubmitActivity is started for result 33, and its
					// reply sets the pain bar. With a record, FeelActivity is started without a
					// result. Both receive endTime and appId inside a bundle stored under the key
					// "endTime".
					if (isfeel == 0)
					{
						Intent i = new Intent(WriteDiaryActivity.this, FeelSubmitActivity.class);
						Bundle b = new Bundle();
						b.putString("endTime", endTime);
						b.putInt("appId", aid);
						i.putExtra("endTime", b);
						startActivityForResult(i, 33);
					}
					else
					{
						Intent i = new Intent(WriteDiaryActivity.this, FeelActivity.class);
						Bundle b = new Bundle();
						b.putString("endTime", endTime);
						b.putInt("appId", aid);
						i.putExtra("endTime", b);
						startActivity(i);
					}
				}
				break;
			case R.id.iv_zhengmian:
				// Each angle view records its slot in ots and then opens the same two-row source
				// sheet. The chosen photo comes back through onActivityResult.
				ots = 1;
				showDialog_Group2();
				break;
			case R.id.iv_cemian_45:
				ots = 2;
				showDialog_Group2();
				break;
			case R.id.iv_cemian_90:
				ots = 3;
				showDialog_Group2();
				break;
			case R.id.ll_peoject_select:
				// The row is disabled until the list arrives, so repeated taps don't start more
				// DiaryProjectTask fetches. showDialog_Group3 or the task's failure branch turns
				// it back on.
				ll_peoject_select.setClickable(false);
				DiaryProjectTask diaryProjectTask = new DiaryProjectTask(WriteDiaryActivity.this);
				diaryProjectTask.execute();
				break;
			case R.id.ll_shuhou:
				// An empty endTime means no project has been picked, so the day list has not been
				// built yet.
				if (endTime.equals(""))
				{
					Toast.makeText(WriteDiaryActivity.this, "亲，请先选择整形项目", Toast.LENGTH_SHORT).show();
				}
				else
				{
					showDialog_Group4();
				}
				break;
			case R.id.title_iv_left_image:
				// Bimp.tempSelectBitmap is a static list, so clearing it here keeps these photos
				// from appearing in the next diary screen.
				if (Bimp.tempSelectBitmap != null)
				{
					Bimp.tempSelectBitmap.clear();
				}
				finish();
				break;
			case R.id.title_tv_left_text:
				finish();
				break;

			case R.id.title_tv_right_text:
				// Publishing needs the same project-and-day gate as the feel row, plus non-empty
				// diary text.
				if (isdata_select == 0 & isShuhou.equals(""))
				{
					Toast.makeText(WriteDiaryActivity.this, "亲，请先选择整形项目,再选择术后第几天", Toast.LENGTH_SHORT).show();
				}
				else if (et_pingjia.getText().toString().equals(""))
				{
					Toast.makeText(WriteDiaryActivity.this, "亲，请填写日记内容^-^", Toast.LENGTH_SHORT).show();
				}
				else
				{
					SubmitDataTask submitDataTask = new SubmitDataTask(WriteDiaryActivity.this);
					submitDataTask.execute();
				}
				break;
		}
	}

	/**
	 * Shows the photo source sheet for an angle view. The camera writes a full-size file, the
	 * gallery row opens the system picker, and both results are handled in onActivityResult.
	 */
	private void showDialog_Group2()
	{
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		// A y offset equal to the screen height, with full width and wrap-content height, pushes
		// the sheet to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		btn_quxiao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (datas.get(position).toString().equals("拍照"))
				{
					// 拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The millisecond name keeps successive shots from overwriting each other. It
					// is kept in ImageName so onActivityResult can find the file.
					ImageName = System.currentTimeMillis() + ".jpg";
					// "output" is the value of MediaStore.EXTRA_OUTPUT. With it, the camera saves
					// the full image to this file instead of returning it in the result.
					intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ImageName)));
					startActivityForResult(intent, TAKE_PICTURE);
				}
				else
				{
					// 从本地相册选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// Request code 2 is handled in onActivityResult by decoding the returned
					// content URI.
					startActivityForResult(intent, 2);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same bottom sheet, opened from the add cell of the photo grid. Here the camera gets no
	 * output file, so onActivityResult uses the thumbnail in the result extras. The gallery row
	 * opens AlbumActivity without asking for a result, so its picks only reach this grid through
	 * Bimp.tempSelectBitmap and the refresh in onRestart.
	 */
	private void showDialog_GroupWrite()
	{
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		btn_quxiao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (datas.get(position).toString().equals("拍照"))
				{
					// 拍照
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);

				}
				else
				{
					// 从本地相册选择
					Intent intent = new Intent(WriteDiaryActivity.this, AlbumActivity.class);
					AlbumActivity.CLACC_FLAG = 0;
					// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing AlbumActivity instance
					// forward instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);

				}
				dialog.dismiss();
			}
		});
	}

	private void initVaule()
	{
		mViewArray.add(copyOfViewLeft);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");

		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(copyOfViewLeft.getShowText(), 0);
	}

	private void onRefresh(View view, String showText)
	{
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
		{
			expandTabView.setTitle(showText, position);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String sd = sdf.format(new Date(Long.parseLong(diaryProjectBeans.get(position).surgeryTime)));
			tv_peoject_info.setText(sd);
		}
		Toast.makeText(WriteDiaryActivity.this, showText, Toast.LENGTH_SHORT).show();
	}

	private int getPositon(View tView)
	{
		for (int i = 0; i < mViewArray.size(); i++)
		{
			if (mViewArray.get(i) == tView)
			{
				return i;
			}
		}
		return -1;
	}

	private ArrayList<View> mViewArray = new ArrayList<View>();

	private void initListener()
	{
		copyOfViewLeft.setOnSelectListener(new CopyOfViewLeft2.OnSelectListener()
		{

			@Override
			public void getValue(String distance, String showText)
			{
				onRefresh(copyOfViewLeft, showText);
			}

		});
	}

	// 弹出项目相关选择
	private void showDialog_Group3()
	{
		// Project sheet, shown by DiaryProjectTask once listall and diaryProjectBeans are filled.
		// Row 0 opens ShuhouAddOneActivity. Any other row p selects diaryProjectBeans[p - 1],
		// resets the day choice and rebuilds the day list from that project's surgery date.
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		final ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop_project);
		adapterpop_project.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// The row is re-enabled before the sheet shows, so it can be tapped again whether the
		// sheet is used, cancelled or dismissed by a touch outside.
		ll_peoject_select.setClickable(true);
		dialog.show();

		btn_quxiao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				ll_peoject_select.setClickable(true);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Row 0 is the add entry, so no bean is read for it.
				if (position == 0)
				{
					Intent b = new Intent(WriteDiaryActivity.this, ShuhouAddOneActivity.class);
					startActivity(b);
					dialog.dismiss();
				}
				else
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// surgeryTime is a string of seconds: Long parses it and multiplying by 1000
					// gives milliseconds. A non-numeric value throws NumberFormatException inside
					// this click.
					Long time_int = new Long(diaryProjectBeans.get(position - 1).surgeryTime);
					date = sdf.format(new Date(time_int * 1000L));
					Log.e("返回的时间是", diaryProjectBeans.get(position - 1).surgeryTime + "");

					tv_peoject_info.setText(date);
					endTime = date;
					// Clearing cctime, isdata_select and the day label forces a fresh day pick for
					// the new project before the feel screen or publishing are allowed.
					cctime = null;
					isdata_select = 0;
					tv_shuhou.setText("");
					Log.e("endTime是", endTime + "");
					tv_peoject_select.setText(diaryProjectBeans.get(position - 1).projectName);

					iid = diaryProjectBeans.get(position - 1).appId;
					Log.e("iid", iid + "");
					long time2 = System.currentTimeMillis();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date d1 = new Date(time2);
					String t1 = format.format(d1);
					Log.e("msg", t1);
					// Both lists are rebuilt from empty, so picking another project doesn't append
					// a second run of days.
					listshuhoutime.clear();
					cctimes.clear();
					listshuhoutime.add("当天      " + endTime);
					// 生成手术日期后第1到第90天的日期，加入listshuhoutime和cctimes
					Calendar ca = Calendar.getInstance();
					String lastDay = "";
					for (int i = 1; i <= 90; i++)
					{// 手术日期加i天
						ca.setTime(new Date(time_int * 1000L));
						ca.add(Calendar.DATE, i);
						Date date2 = ca.getTime();
						lastDay = format.format(date2);
						Log.e("lastDay", lastDay + "");
						listshuhoutime.add("第" + i + "天        " + lastDay);
						cctimes.add(lastDay);
					}
					dialog.dismiss();
					ll_peoject_select.setClickable(true);
				}
			}
		});
	}

	// 弹出术后天数相关选择
	private void showDialog_Group4()
	{
		// Day sheet over listshuhoutime, reachable only after a project pick has filled it. The
		// chosen row sets cctime and endTime and updates the label, then IsFeelTask runs for that
		// date.
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		final ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop_shuhoutime);
		adapterpop_shuhoutime.notifyDataSetChanged();

		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		btn_quxiao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Row 0 is the surgery day itself, so both dates take the field date set by the
				// project pick.
				if(position == 0)
				{
					tv_shuhou.setText("当天");
					endTime = date;
					cctime = date;
				}
				// Position i (1 to 90) maps to cctimes[i - 1], because row 0 of listshuhoutime is
				// the extra "当天" entry that cctimes lacks. For example, position 3 gives
				// cctimes[2], the surgery date plus 3 days.
				for (int i = 1; i <= 90; i++)
				{
					if (position == i)
					{
						tv_shuhou.setText("术后第" + i + "天");
						cctime = cctimes.get(position - 1).toString();
						endTime = cctime;
						Log.e("cctimes是", cctime);
					}
				}
				// 选择术后天数后判断是否已经填写感受
				IsFeelTask isFeelTask = new IsFeelTask(WriteDiaryActivity.this);
				isFeelTask.execute();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Wires the photo grid to the shared selection list and decides what a tap on each cell does.
	 */
	public void Init()
	{
		Log.i(TAG, "Init");
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter_photo = new GridAdapter(this);
		adapter_photo.update();
		noScrollgridview.setAdapter(adapter_photo);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Log.e(TAG, "arg2: " + arg2 + " bimp.list.size: " + Bimp.tempSelectBitmap.size());

				// The cell whose index equals the list size is the trailing add cell, and an empty
				// list has only that cell, so both cases open the source sheet. Any other cell
				// opens GalleryActivity at its index. Example: with 2 photos, cells 0 and 1 open
				// the preview and cell 2 adds.
				if (Bimp.tempSelectBitmap.size() == 0 || arg2 == Bimp.tempSelectBitmap.size())
				{
					Log.i(TAG, "+.pop");
					showDialog_GroupWrite();

				}
				else
				{
					Intent intent = new Intent(WriteDiaryActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Adapter over Bimp.tempSelectBitmap, which it reads live on every call, so
	 * notifyDataSetChanged is enough after that list changes elsewhere.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape()
		{
			return shape;
		}

		public void setShape(boolean shape)
		{
			this.shape = shape;
		}

		public GridAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		public void update()
		{
			notifyDataSetChanged();
		}

		public int getCount()
		{
			// Caps the grid at nine cells. Below nine photos an add cell follows them (3 photos
			// give 4 cells), and at nine the add cell disappears. This matches the below-nine
			// checks in onActivityResult.
			if (Bimp.tempSelectBitmap.size() == 9)
			{
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0)
		{

			return null;
		}

		public long getItemId(int arg0)
		{

			return 0;
		}

		public void setSelectedPosition(int position)
		{
			selectedPosition = position;
		}

		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{

				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell is the one whose index equals the list size and shows the add icon.
			// Every other cell shows the bitmap stored at that index.
			if (position == Bimp.tempSelectBitmap.size())
			{
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9)
				{
					holder.image.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder
		{
			public ImageView image;
		}

		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						adapter_photo.notifyDataSetChanged();
						flag++;
						break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading()
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					while (true)
					{
						if (Bimp.max == Bimp.tempSelectBitmap.size())
						{
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						}
						else
						{
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

		int flag = 0;
	}

	public String getString(String s)
	{
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--)
		{
			s.charAt(i);
		}
		return path;
	}

	/**
	 * Refreshes the grid on return from another screen, because photos added in onActivityResult
	 * or through the shared list come with no notify of their own. The loop only logs each stored
	 * path.
	 */
	protected void onRestart()
	{
		adapter_photo.update();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)
		{
			Log.e("Bimp.tempSelectBitmap.get(position).", Bimp.tempSelectBitmap.get(i).imagePath + "");
		}

		super.onRestart();
	}

	/**
	 * Uploads every selected photo and then posts the diary. A result of 500 means an image upload
	 * failed and nothing was posted. A result of 200 means the post was sent and its reply is in
	 * result_json.
	 */
	class SubmitDataTask extends AsyncTask<Void, Integer, Integer>
	{
		private Context context;

		SubmitDataTask(Context context)
		{
			this.context = context;
		}

		/**
		 * 开始执行异步线程之前执行（在主线程内创建）
		 */
		protected void onPreExecute()
		{
			// Modal loading dialog kept in mDialog, so onPostExecute can cancel it whatever the
			// outcome.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Session values come from SPUtilsYiyuan, defaulting to an empty token and a uuid of
			// 0.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			Log.e("iid", iid + "");
			Log.e("cctime", cctime + "");
			Log.e("filePath", filePath + "");
			String result_url = "https://api.service.example/interface/data/imgUp2";
			// The same token and uuid form fields go with each image upload.
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("token", token));
			formparams.add(new BasicNameValuePair("uuid", uuid + ""));
			// Cleared first, so a retry after a failed upload does not keep URLs from the earlier
			// attempt.
			imagelist.clear();
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)
			{
				// A reply that isn't the expected JSON stops the submit, so the diary is not
				// published without that image.
				try
				{
					Log.w(TAG, "imagePath: " + "上传的每一张图片的路径是" + Bimp.tempSelectBitmap.get(i).imagePath);
					File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
					Log.w(TAG, "path: " + file.getAbsolutePath());
					result_for_imagepath = PostFileUtil.uploadFile(file, result_url, formparams);
					Log.e("设置了图片imgA", "设置了图片" + result_for_imagepath);
					JSONObject jsonObject_imagepathB = new JSONObject(result_for_imagepath).getJSONObject("data");
					imgA = jsonObject_imagepathB.getString("imgUrl");
					// URLs are appended in selection order, so the server receives them in grid
					// order.
					imagelist.add(imgA);
					Log.e("imgA", imgA + "");
					Log.e("imagelist", imagelist + "");
				}
				catch (Exception e3)
				{
					e3.printStackTrace();
					return 500;
				}
			}
			// List.toString gives the form "[a, b]", and removing the brackets and spaces leaves a
			// comma-joined list. Example: two URLs u1 and u2 become "u1,u2", and an empty
			// selection becomes an empty string.
			String s = imagelist.toString();
			String replace = s.replace("[", "");
			String replace2 = replace.replace("]", "");
			String replace3 = replace2.replace(" ", "");
			s = replace3;
			Log.e("filePath参数：", s + "");
			// In post-surgery mode the intent's appId is used; otherwise iid from the project
			// sheet is used.
			if (isShuhou.equals("isShuhou"))
			{
				aid = appId;
			}
			else
			{
				aid = iid;
			}
			// Post-surgery mode has no day pick, so endTime (today) is sent. Picker mode sends
			// cctime from the day sheet, set in the same step that leads to isdata_select becoming
			// 1.
			if (isShuhou.equals("isShuhou"))
			{
				cctime = endTime;
				Log.e("endTime", endTime + "");
			}
			// Only the content is URL-encoded with Uri.encode. The token, date, open flag, joined
			// URL list and ids go in as they are.
			params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&").append("endTime").append("=").append(cctime).append("&").append("isOpen").append("=").append(isOpen).append("&").append("filePath")
					.append("=").append(s).append("&")
					.append("content").append("=").append(Uri.encode(et_pingjia.getText().toString())).append("&").append("appId").append("=").append(aid);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/diary/add", params2.toString());
			Log.e("异步线程的result_json", result_json + "");
			// 200 is returned whether or not the post got a usable reply. onPostExecute sorts that
			// out by parsing result_json.
			return 200;
		}

		/**
		 * 异步线程执行后调用，结果将发送到UI线程（主线程）
		 */
		@Override
		protected void onPostExecute(Integer integer)
		{
			switch (integer)
			{
				case 200:
					Log.e("异步线程执行后的result_json", result_json + "");
					try
					{

						// A state of "0" is a refusal from the server: its msg is shown and the
						// form stays open for another try. Any other state counts as success.
						String result_state = new JSONObject(result_json).getString("state");
						String result_msg = new JSONObject(result_json).getString("msg");
						Log.e("返回的state是", result_state + "");
						Log.e("返回的msg是", result_msg + "");
						if (result_state.equals("0"))
						{
							Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
							mDialog.cancel();
						}
						else
						{

							Toast.makeText(context, "写日记操作成功", Toast.LENGTH_SHORT).show();
							mDialog.cancel();
							// On success the shared selection is cleared before finishing, so the
							// next diary starts with an empty grid.
							if(Bimp.tempSelectBitmap != null)
							{
								Bimp.tempSelectBitmap.clear();					
							}
							WriteDiaryActivity.this.finish();
						}
					}
					catch (Exception e)
					{
						Toast.makeText(context, "发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					}

					mDialog.cancel();
					break;
				// An image upload failed, so no diary was posted. The selection is kept for a
				// retry.
				case 500:
					mDialog.cancel();
					Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	}

	// 默认的pop的Adapter
	class MyAdaptertsPop extends BaseAdapter
	{
		private Context context;
		public List<?> list;
		MyHolder holder;

		public MyAdaptertsPop(Context context, List<?> list)
		{
			this.context = context;
			this.list = list;
		}

		/**
		 * Styles rows by position. The first row gets the photo_gallery_selector background with
		 * its second text view shown, the last row gets photo_camera_selector with it hidden, and
		 * any rows between get flat grey. Text is read from datas, the same list this adapter was
		 * given.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MyHolder) convertView.getTag();
			}
			if (position == 0)
			{
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			}
			else if (position == datas.size() - 1)
			{
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			}
			else
			{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}
			holder.tv.setText(datas.get(position));
			return convertView;
		}

		public int getCount()
		{

			return list == null ? 0 : list.size();
		}

		public Object getItem(int position)
		{
			return list.get(position);
		}

		public long getItemId(int position)
		{

			return position;
		}

		class MyHolder
		{
			TextView tv;
			TextView t;
		}
	}

	// 判断术后天数是否有感受———————异步线程
	class IsFeelTask extends AsyncTask<Void, Integer, Integer>
	{
		private Context context;

		IsFeelTask(Context context)
		{
			this.context = context;
		}

		/**
		 * 开始执行异步线程之前执行（在主线程内创建）
		 */
		protected void onPreExecute()
		{
			// The inline loading view covers the form until onPostExecute hides it, which happens
			// on every path through case 200.
			loadingView.setVisibility(View.VISIBLE);

		}

		/**
		 * Asks the server whether a feeling is recorded for aid on endTime. The reply is left in
		 * result_json for onPostExecute.
		 */
		@Override
		protected Integer doInBackground(Void... params)
		{
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			// The id is chosen by the same rule as in onClick and SubmitDataTask.
			if (isShuhou.equals("isShuhou"))
			{
				aid = appId;
			}
			else
			{
				aid = iid;
			}

			params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&").append("appId").append("=").append(aid).append("&").append("endTime").append("=").append(endTime);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/diary/isRecord", params2.toString());
			return 200;
		}

		/**
		 * 异步线程更新操作
		 */
		protected void onProgressUpdate(Integer... progress)
		{

		}

		/**
		 * 异步线程执行后调用，结果将发送到UI线程（主线程）
		 */
		@Override
		protected void onPostExecute(Integer integer)
		{
			switch (integer)
			{
				case 200:
					Log.e("异步线程执行后的result_json", result_json + "");
					try
					{
						// Set before parsing, so even a reply that fails to parse unlocks the feel
						// screen and publishing for this day.
						isdata_select = 1;
						String strtojson = new JSONObject(result_json).getString("data");
						// An empty data string means no record. The bar resets to 0, and isfeel of
						// 0 sends the next tap on the feel row to FeelSubmitActivity. The break
						// leaves the switch early, after hiding the loading view itself.
						if (strtojson.equals(""))
						{
							// 没有感受
							isfeel = 0;
							ratingBar7.setRating(0);
							Log.e("isfeel", isfeel + "");
							loadingView.setVisibility(View.GONE);
							break;
						}
						else
						{
							// Otherwise data is an object, and its isPain value fills the bar.
							JSONObject jsonObject2 = new JSONObject(result_json).getJSONObject("data");
							ratingBar7.setRating(jsonObject2.getInt("isPain"));
							// 有感受
							isfeel = 1;
						}
					}
					catch (Exception e)
					{
						// A reply that cannot be parsed is treated as having no record.
						isfeel = 0;
						Log.e("yichang", e + "");
					}
					adapterpop_project.notifyDataSetChanged();
					loadingView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Adapter for the day sheet. It holds listshuhoutime by reference, so rebuilding that list in
	 * showDialog_Group3 changes what it shows.
	 */
	class MyAdaptertsPopShuhouTime extends BaseAdapter
	{
		private Context context;
		public List<?> list;
		MyHolder holder;

		public MyAdaptertsPopShuhouTime(Context context, List<?> list)
		{
			this.context = context;
			this.list = list;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MyHolder) convertView.getTag();
			}
			// Same position styling as the photo sheet. When the list is full (91 rows), the last
			// row is day 90.
			if (position == 0)
			{
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			}
			else if (position == listshuhoutime.size() - 1)
			{
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			}
			else
			{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}
			holder.tv.setText(listshuhoutime.get(position));
			return convertView;
		}

		public int getCount()
		{

			return list == null ? 0 : list.size();
		}

		public Object getItem(int position)
		{

			return list.get(position);
		}

		public long getItemId(int position)
		{

			return position;
		}

		class MyHolder
		{
			TextView tv;
			TextView t;
		}
	}

	// 项目选择列表的Adapter，首项为添加新项目
	class MyAdaptertsPopProject extends BaseAdapter
	{
		private Context context;
		public List<?> list;
		MyHolder holder;

		public MyAdaptertsPopProject(Context context, List<?> list)
		{
			this.context = context;
			this.list = list;
		}

		/**
		 * Holds listall, which DiaryProjectTask clears and refills. Row 0, the add entry, gets the
		 * photo_gallery_selector background, and the last project gets photo_camera_selector.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MyHolder) convertView.getTag();
			}
			if (position == 0)
			{
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			}
			else if (position == listall.size() - 1)
			{
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			}
			else
			{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}
			holder.tv.setText(listall.get(position));
			return convertView;
		}

		public int getCount()
		{

			return list == null ? 0 : list.size();
		}

		public Object getItem(int position)
		{
			return list.get(position);
		}

		public long getItemId(int position)
		{

			return position;
		}

		class MyHolder
		{
			TextView tv;
			TextView t;
		}
	}

	/**
	 * Fetches the user's projects for the project sheet and opens the sheet once the reply parses.
	 */
	class DiaryProjectTask extends AsyncTask<Void, Integer, Integer>
	{
		private Context context;

		DiaryProjectTask(Context context)
		{
			this.context = context;
		}

		/**
		 * 开始执行异步线程之前执行（在主线程内创建）
		 */
		protected void onPreExecute()
		{
			// Modal loading dialog shown while the list loads. onPostExecute cancels it on both
			// the success and the failure path.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// SPUtilsYiyuan is initialised with this activity before the token and uuid are read.
			SPUtilsYiyuan.init(WriteDiaryActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent("https://api.service.example/interface/diary/project", params2.toString());
			return 200;
		}

		/**
		 * 异步线程更新操作
		 */
		protected void onProgressUpdate(Integer... progress)
		{
		}

		/**
		 * 异步线程执行后调用，结果将发送到UI线程（主线程）
		 */
		@Override
		protected void onPostExecute(Integer integer)
		{
			switch (integer)
			{
				case 200:
					Log.e("异步线程执行后的result_json", result_json + "");
					try
					{
						// listall is cleared first so reopening the sheet doesn't duplicate rows,
						// and diaryProjectBeans is replaced outright.
						if (listall != null)
						{
							listall.clear();
						}
						// The reply must be an object whose data array holds appId, projectName
						// and surgeryTime for each project. A missing key throws into the catch
						// below.
						JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
						diaryProjectBeans = new ArrayList<DiaryProjectBean>();
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							DiaryProjectBean diaryProjectBean = new DiaryProjectBean();
							diaryProjectBean.setAppId(jsonObj.getInt("appId"));
							diaryProjectBean.setProjectName(jsonObj.getString("projectName"));
							diaryProjectBean.setSurgeryTime(jsonObj.getString("surgeryTime"));
							Log.e("diaryProjectBean", diaryProjectBean + "");
							diaryProjectBeans.add(diaryProjectBean);
							// Names are added in bean order. The add entry inserted at index 0
							// after the loop shifts them down by one: with two projects, listall
							// reads add, first, second, and sheet row 2 maps to
							// diaryProjectBeans[1].
							listall.add(jsonObj.getString("projectName"));
						}
						// 列表首项为添加新项目
						listall.add(0, "添加新项目");
					}
					catch (Exception e)
					{
						// On failure the sheet is not shown, so the project row is re-enabled
						// here. The break skips the success steps.
						Log.e("yichang", e + "");
						mDialog.cancel();
						Toast.makeText(context, "获取项目列表失败，请重试", Toast.LENGTH_SHORT).show();
						ll_peoject_select.setClickable(true);
						break;
					}
					// On success the sheet opens, and it re-enables the project row itself.
					adapterpop_project.notifyDataSetChanged();
					showDialog_Group3();
					mDialog.cancel();
					break;
				default:
					break;
			}
		}
	}

	// 拍完照片返回触发事件
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Photo results join Bimp.tempSelectBitmap only while it holds fewer than nine items and
		// the source returned RESULT_OK. The grid shows them after the refresh in onRestart.
		switch (requestCode)
		{
			// 如果是调用相机拍照时
			case TAKE_PICTURE:
				Log.e("list size :", "" + Bimp.tempSelectBitmap.size());
				if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK)
				{

					// The saved copy gets a millisecond file name, and its path is what
					// SubmitDataTask uploads.
					String fileName = String.valueOf(System.currentTimeMillis());
					Log.e("fileName", fileName + "");
					ImageItem takePhoto = new ImageItem();
					// The camera from showDialog_GroupWrite returns a thumbnail in the extras
					// under "data". The camera from showDialog_Group2 writes to ImageName instead,
					// so that file is decoded when no thumbnail came back.
					Bitmap bm = (data != null && data.getExtras() != null) ? (Bitmap) data.getExtras().get("data") : null;
					if (bm == null && ImageName != null)
					{
						bm = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), ImageName).getAbsolutePath());
					}
					takePhoto.imagePath = FileUtils.saveBitmap(bm, fileName);
					takePhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;
			case 2:
				// A gallery pick from showDialog_Group2 is decoded from its content URI and saved
				// as a file, so it gets an imagePath like a camera shot.
				if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK && data != null && data.getData() != null)
				{
					try
					{
						Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
						ImageItem pickPhoto = new ImageItem();
						pickPhoto.imagePath = FileUtils.saveBitmap(bm, String.valueOf(System.currentTimeMillis()));
						pickPhoto.setBitmap(bm);
						Bimp.tempSelectBitmap.add(pickPhoto);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				break;
			// 感受时星级返回值
			case 33:
				// 如果有返回值跳转回来
				if (data != null)
				{
					// The reply from FeelSubmitActivity carries isPain. Setting isfeel to 1 makes
					// the next tap on the feel row open FeelActivity instead.
					Bundle bundle = data.getExtras();
					int painRating = bundle.getInt("isPain");
					Log.e("str", painRating + "");
					ratingBar7.setRating(painRating);
					isfeel = 1;
				}
				break;
			default:
				break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back discards the shared photo selection before closing. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(Bimp.tempSelectBitmap != null)
			{
				Bimp.tempSelectBitmap.clear();					
			}
			finish();
			// Returning true marks the back key as handled, so the default back handling does not
			// also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
