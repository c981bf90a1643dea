/*
 * Lets a user write a post-surgery diary entry: pick one of their surgery projects, pick the day
 * after surgery, optionally attach up to 9 photos, set public or private, and publish.
 * DiaryProjectTask loads the user's projects into a dialog. Choosing a project sets the surgery
 * date and builds 91 selectable days. Choosing a day sets endTime and runs IsFeelTask, which loads
 * any recorded pain rating and unlocks the feel screen and publishing. Photos live in the shared
 * static list Bimp.tempSelectBitmap, which GridAdapter shows and SubmitDataTask uploads one by one
 * before posting the entry.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**写术后日记
 * 
 * 1.获取项目列表
 * 
 */
public class Shuhou_WriteDiaryActivity extends BaseActivity implements OnClickListener{
	/**
	 * Request code for the camera intent; onActivityResult handles it apart from 2 (gallery pick)
	 * and 33 (pain rating result).
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private static final String TAG = Shuhou_WriteDiaryActivity.class.getSimpleName();
	private TextView title_new_add_patient;
	private TextView tv_title, tv_right, tv_left;
	private EditText et_pingjia, do_name, do_hospital, do_price;
	private ImageView iv_left, iv_right, iv_zm, iv_sq;
	private ImageView iv_cemian_45_du,iv_cemian_90_du;
	private ImageView iv_zhengmian,iv_zhengmian_no,iv_cemian_45,iv_cemian_90;
	private Spinner mySpinner;
	private LinearLayout ll_peoject_select,ll_shuhou,ll_feel,ll_ysjy,ll_qx;
	private  TextView tv_peoject_select,tv_peoject_info_visible;
	private TextView tv_zlsj_title,tv_pazp_title;
	private TextView iv_shuhou_yisheng_yzqk,iv_shuhou_yisheng_jianyi,iv_shuhou_yisheng_fuyao,iv_shuhou_yisheng_huli,iv_shuhou_yisheng_jj;
	ToggleButton tlb_information_sc;
	private RatingBar ratingBar1,ratingBar2,ratingBar3,ratingBar4,ratingBar5,ratingBar6,ratingBar7;
	private TextView tv_peoject_info;
	//判断是否有数据返回
	private int isdata_select = 0;
	private String projecttitle_forintent;
	private LinearLayout ll_popup;
	private RelativeLayout rl_container;
	private PopupWindow pop = null;
	private TextView tv_sub;
	private List<String> datas = new ArrayList<String>();
	/**
	 * Placeholder "add picture" bitmap, decoded once in initView.
	 */
	public static Bitmap bimap ;
	private ArrayAdapter<String> adapter;
	private Dialog mDialog;
	private List<DiaryProjectBean> diaryProjectBeans;
	private List<HomeRijiDataBean> homeRijiBeans;
	private List<DiagnosisFilterBean> diagnosisFilterBeans;
	private TextView tv_template_one_project_name;
	private TextView tv_shuhou_doctor_name;
	private TextView hospitalName;
	private TextView jieduan;
	private TextView tv_shenmeshi;
	private TextView tv_shenmeshi_info;
	private TextView tv_shuhou_date;
	private TextView tv_shuhou_service;
	private TextView tv_shuhou_tiaojian;
	private TextView tv_shuhou_huanong;
	private TextView tv_shuhou_chuxue;
	private TextView tv_shuhou_ganjue;
	private TextView tv_shuhou_zl_info;
	private TextView tv2;
	private TextView tv_feel,tv_shuhou;
	private MyAdaptertsPop adapterpop;
	private MyAdaptertsPopProject adapterpop_project;
	private MyAdaptertsPopShuhouTime adapterpop_shuhoutime;
	private TextView tv_woyaozuo;
	private ListView lv_doctor,lv_qx;
	private List<RecommendBean> recommendBeans;
	private ImageView iv_home_buwei_one;
	private MyGridView gv_hot;
	private ListView lv_hot_blog;
	private MyListView lv_rj ;
	
	private ImageView iv_home_today,iv_home_shuqian;
	private View parentView;
	public View loadingView;
	private int appId;
	/**
	 * Surgery date of the chosen project as yyyy-MM-dd; row 0 of the day list sets endTime back to
	 * this value.
	 */
	private String date;
	/**
	 * Date string of the last chosen day 1 to 90, taken from cctimes.
	 */
	private String cctime;
	private String city;
	private List<ClassifyBean> classifyBeans;
	private int isScar;
	private int isSwelling;
	/**
	 * Pain value from IsFeelTask; while it is 1 to 5 the ratingBar7 listener snaps the bar back to
	 * it, and 0 leaves the bar free.
	 */
	private int isPain;
	private int isBleeding;
	private int isVolatility;
	private int isFester;
	private int ProjectId;
	private CopyOfViewLeft2 copyOfViewLeft;
	private ExpandTabView expandTabView;
	private List<PlanDefectBean> planDefectBeans;
	private String result_for_imagepath;
	private String token;
	private int uuid;
	/**
	 * 1 when the chosen day already has a feel record, 0 otherwise; the ll_feel click uses it to
	 * pick between submitting and viewing.
	 */
	private int isfeel;
	private int filter_from_intent;
	private String advise;
	private String filePath;
	private String remarks;
	private String tagName;
	/**
	 * appId of the chosen project, sent to the feel screens, IsFeelTask and the diary post.
	 */
	private int iid;
	private List<TemplateOneBean> templateOneBean;
	private GridAdapter adapter_photo;
	/**
	 * Holds only the most recently uploaded image URL; the full set goes into imagelist.
	 */
	private String imgA = "",imgB="",imgC="";
	/**
	 * Rows of the project dialog: "add new project" at index 0, then one project name per entry of
	 * diaryProjectBeans, so row n matches bean n - 1.
	 */
	private List<String> listall = new ArrayList<String>();
	/**
	 * URLs returned by the upload endpoint, filled in upload order and cleared at the start of
	 * each submit.
	 */
	private List<String> imagelist = new ArrayList<String>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private List<String> listshuhoutime = new ArrayList<String>();// 项目列表的时间。
	private List<String> cctimes = new ArrayList<String>();// 封装的赋值到指定的时间
	/**
	 * Date sent as endTime; empty until a project is chosen, which is what the ll_shuhou click
	 * checks before opening the day list.
	 */
	private String endTime = "";
	String result_json;
	/**
	 * File name for the full-size camera shot, a timestamp plus ".jpg", reset each time
	 * showDialog_Group2 opens.
	 */
	private String ImageName;
	/**
	 * 1 for public, 0 for private; starts at 1 to match setToggleOn in initView and is sent as
	 * isOpen.
	 */
	private int isOpen = 1;
	/**
	 * Restores the project name stored under "name" by onSaveInstanceState.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//恢复状态
		if (savedInstanceState != null) {
			tv_peoject_select.setText(savedInstanceState.getString("name"));
			String string = savedInstanceState.getString("name");

		} 
	}

	/**
	 * Saves the shown project name so it can be put back after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "ThirdActivity onSaveInstanceState");
		outState.putString("name",tv_peoject_select.getText().toString());
	}
	

	/**
	 * Layout that BaseActivity inflates for this screen.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.shuhou_write_dairy;
	}

	/**
	 * Binds the title bar, photo grid, form fields and listeners, and builds the three dialog
	 * adapters over datas, listshuhoutime and listall.
	 */
	@Override
	protected void initView() {
		tv_title = ((TextView) findViewById(R.id.title_tv_title));
		tv_title.setText("写日记");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		iv_left = ((ImageView) findViewById(R.id.title_iv_left_image));
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = ((TextView) findViewById(R.id.title_tv_right_text));
		tv_right.setText("发布");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_right.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		// Res and the placeholder bitmap are set up before Init, which builds the photo grid.
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		
		// Registers this activity in PublicWay's shared activity list.
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.write_dairy, null);
		Init();

		tv_shuhou_ganjue = (TextView) findViewById(R.id.tv_shuhou_ganjue);
		tv_shuhou_chuxue = (TextView) findViewById(R.id.tv_shuhou_chuxue);
		tv_shuhou_huanong = (TextView) findViewById(R.id.tv_shuhou_huanong);
		tv_shuhou_tiaojian = (TextView) findViewById(R.id.tv_shuhou_tiaojian);
		tv_shuhou_zl_info = (TextView) findViewById(R.id.tv_shuhou_zl_info);
		tv_shuhou_service = (TextView) findViewById(R.id.tv_shuhou_service);
		tv_feel = (TextView) findViewById(R.id.tv_feel);
		tv_shuhou = (TextView) findViewById(R.id.tv_shuhou);
		tv_peoject_info = (TextView) findViewById(R.id.tv_peoject_info);
		tv_peoject_select = (TextView) findViewById(R.id.tv_peoject_select);
		ll_peoject_select = (LinearLayout) findViewById(R.id.ll_peoject_select);
		ll_peoject_select.setOnClickListener(this);
		ll_shuhou = (LinearLayout) findViewById(R.id.ll_shuhou);
		ll_shuhou.setOnClickListener(this);

		tlb_information_sc = (ToggleButton) findViewById(R.id.tlb_information_sc);
		// Starts public so the toggle matches isOpen = 1.
		tlb_information_sc.setToggleOn();
		/**
		 * 公开/不公开 切换回调
		 */
		tlb_information_sc.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					isOpen = 1;
					tv2.setText("公开");
				} else {
					isOpen = 0;
					tv2.setText("不公开");
				}
			}
		});
		ratingBar7 = (RatingBar) findViewById(R.id.ratingBar7);
		// Whenever the bar changes, it is set back to isPain if that is 1 to 5, so a loaded rating
		// cannot be edited here; with isPain at 0 the new rating stays.
		ratingBar7.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(isPain== 5.0){
					ratingBar.setRating(5);
				}else if(isPain== 4.0){
					ratingBar.setRating(4);
				}else if(isPain== 3.0){
					ratingBar.setRating(3);
				}else if(isPain== 2.0){
					ratingBar.setRating(2);
				}else if(isPain== 1.0){
					ratingBar.setRating(1);
				}
			}
		});
		// Loading overlay shown while IsFeelTask runs.
		loadingView=findViewById(R.id.ll_ly_loading);
		// Picker entries; the adapters and click handlers check for the "拍照" (take photo) text, so
		// these strings must not change.
		datas.add("从手机相册选择");
		datas.add("拍照"); 
		// Built once and reused by both photo picker dialogs.
		adapterpop = new MyAdaptertsPop(this, datas);
		adapterpop.notifyDataSetChanged();
		adapterpop_shuhoutime = new MyAdaptertsPopShuhouTime(this ,listshuhoutime);
		adapterpop_shuhoutime.notifyDataSetChanged();

		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		do_name = (EditText) findViewById(R.id.do_name);
		do_hospital = (EditText) findViewById(R.id.do_hospital);
		do_price = (EditText) findViewById(R.id.do_price);
		iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
		iv_zhengmian.setOnClickListener(this);
		iv_cemian_45 = (ImageView) findViewById(R.id.iv_cemian_45);
		iv_cemian_45.setOnClickListener(this);
		iv_cemian_90 = (ImageView) findViewById(R.id.iv_cemian_90);
		iv_cemian_90.setOnClickListener(this);
	
		ll_feel = (LinearLayout)findViewById(R.id.ll_feel);
		ll_feel.setOnClickListener(this);
	
		
		ll_ysjy = (LinearLayout)findViewById(R.id.ll_ysjy);
		ll_qx = (LinearLayout)findViewById(R.id.ll_qx);
		tv_peoject_info_visible = (TextView) findViewById(R.id.tv_peoject_info_visible);
		
		lv_doctor = (ListView) findViewById(R.id.lv_doctor);
		lv_qx = (ListView) findViewById(R.id.lv_qx);
		iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);
		iv_shuhou_yisheng_jianyi = (TextView) findViewById(R.id.iv_shuhou_yisheng_jianyi);
		tv_template_one_project_name = (TextView) findViewById(R.id.tv_template_one_project_name);
		jieduan = (TextView) findViewById(R.id.jieduan);
		tv_shuhou_doctor_name = (TextView) findViewById(R.id.tv_template_doctor_name);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		tv_shuhou_date = (TextView) findViewById(R.id.tv_shuhou_date);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		lv_rj = (MyListView) findViewById(R.id.lv_rj);
		tv_shenmeshi = (TextView) findViewById(R.id.tv_shenmeshi);
		tv_shenmeshi_info = (TextView) findViewById(R.id.tv_shenmeshi_info);
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		tv_sub.setOnClickListener(this);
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
		// Adapter over listall, which DiaryProjectTask refills before showDialog_Group3 shows it.
		adapterpop_project = new MyAdaptertsPopProject(Shuhou_WriteDiaryActivity.this, listall);
		adapterpop_project.notifyDataSetChanged();
		
	}

	/**
	 * Routes taps from the title bar, the three photo slots, project and day selectors, the feel
	 * row and publish.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zhengmian:// 正面  点击的是1
			// ots records which photo slot opened the picker: 1 front, 2 side 45, 3 side 90.
			ots = 1;
			showDialog_Group2();
			break;
		case R.id.ll_feel:
			// isdata_select is only set by a successful IsFeelTask, so a project and a day must
			// both be chosen first.
			if(isdata_select == 0){
				Toast.makeText(this, "亲，请先选择整形项目,再选择术后第几天", Toast.LENGTH_SHORT).show();
				return;
			}
			// No record yet: open FeelSubmitActivity for a result under code 33, which carries the
			// new pain rating back. Otherwise open FeelActivity only to view it.
			if(isfeel == 0){
				Intent i = new Intent(this, FeelSubmitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("endTime", endTime);
				bundle.putInt("appId", iid);
				// endTime and appId travel in a nested Bundle stored under the extra key
				// "endTime".
				i.putExtra("endTime", bundle);
				startActivityForResult(i, 33);// 返回疼痛值
			}else{
				Intent i = new Intent(this, FeelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("endTime", endTime);
				bundle.putInt("appId", iid);
				i.putExtra("endTime", bundle);
				startActivity(i);// 查看疼痛值
			}
			break;
		case R.id.title_iv_left_image:
			// Bimp.tempSelectBitmap is static, so the picked photos are cleared here or they would
			// show up the next time the screen opens.
			if (Bimp.tempSelectBitmap!=null) {
				Bimp.tempSelectBitmap.clear();
			}
			finish();
			break;
		case R.id.iv_cemian_45:// 侧面45得  点击的是2
			ots = 2;
			showDialog_Group2();
			break;
		case R.id.iv_cemian_90:// 侧面90  点击的是3
			ots = 3;
			showDialog_Group2();
			break;
		case R.id.ll_peoject_select:// 选择项目
			//防止重复点击
			ll_peoject_select.setClickable(false);

			// The row is made clickable again in showDialog_Group3, its cancel button, its item
			// click, or the task's error path.
			DiaryProjectTask diaryProjectTask = new DiaryProjectTask(this);
			diaryProjectTask.execute();
			
			break;
		case R.id.ll_shuhou:// 术后第几天选择。 必须先选择项目
			// An empty endTime means no project is chosen yet, so the list of days has not been
			// built.
			if(endTime.equals("")){
				Toast.makeText(this, "亲，请先选择整形项目", Toast.LENGTH_SHORT).show();
			}else{
				showDialog_Group4();
			}
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		case R.id.title_tv_right_text:// 日记发布
			// Publishing needs a chosen day, which IsFeelTask confirms, and non-empty diary text;
			// photos are optional.
			if(isdata_select==0){
				Toast.makeText(this, "亲，请先选择整形项目,再选择术后第几天", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_pingjia.getText().toString().equals("")){
				Toast.makeText(this, "亲，请填写日记内容^-^", Toast.LENGTH_SHORT).show();
				return;
			}
			// Uploads the photos, then posts the entry; see SubmitDataTask.
			SubmitDataTask submitDataTask = new SubmitDataTask(this);
			submitDataTask.execute();
			
			break;

		default:
			break;
		}
	}

	/**
	 * Bottom-sheet picker for a single photo. The camera writes the full image to ImageName on
	 * external storage, and the gallery uses ACTION_PICK with request code 2.
	 */
	private void showDialog_Group2() {
		// The new name is kept in a field so onActivityResult can find the file the camera wrote.
		ImageName = System.currentTimeMillis() + ".jpg";
		// 实例化dialog
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog,
				null);
		final ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();
		final Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height with wrap-content height puts the dialog at the bottom of
		// the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Matches on the row text, not the index, to tell camera from gallery.
				if (datas.get(position).toString().equals("拍照")) {
		       	     Intent intent1=new Intent("android.media.action.IMAGE_CAPTURE");  
		     	     // EXTRA_OUTPUT makes the camera save the full picture to this file;
		     	     // onActivityResult decodes it when the result carries no "data" bitmap.
		     	     intent1.putExtra(MediaStore.EXTRA_OUTPUT , Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ImageName)));  
		     	      startActivityForResult(intent1, TAKE_PICTURE);  
					
				} else {
					// Request code 2 is read back in onActivityResult as a gallery pick.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 2);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Picker opened from the photo grid. The camera runs without EXTRA_OUTPUT, so the result
	 * carries a small "data" bitmap; the album choice opens AlbumActivity, which fills
	 * Bimp.tempSelectBitmap, and onRestart then refreshes the grid.
	 */
	private void showDialog_GroupWrite() {
		// 实例化dialog
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog,
				null);
		final ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();
		final Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (datas.get(position).toString().equals("拍照")) {
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
				} else {
					Intent intent = new Intent(Shuhou_WriteDiaryActivity.this,
							AlbumActivity.class);
					// AlbumActivity reads this static flag; 0 is set before each launch from here.
					AlbumActivity.CLACC_FLAG = 0;
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Puts copyOfViewLeft into the tab view with its title labels; onRefresh and getPositon use
	 * mViewArray.
	 */
	private void initVaule() {
		mViewArray.add(copyOfViewLeft);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(copyOfViewLeft.getShowText(), 0);
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String sd = sdf.format(new Date(Long.parseLong(diaryProjectBeans.get(position).surgeryTime)));
			tv_peoject_info.setText(sd);
		}
		Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Index of the view in mViewArray, matched by identity, or -1 if absent.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	private void initListener() {
		copyOfViewLeft
				.setOnSelectListener(new CopyOfViewLeft2.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						onRefresh(copyOfViewLeft, showText);
					}
				});
	}
		
	

	/**
	 * Shows the project list that DiaryProjectTask loaded. Row 0 opens ShuhouAddOneActivity, and
	 * any other row selects project position - 1 and builds the day list that showDialog_Group4
	 * uses.
	 */
	private void showDialog_Group3() {
		// 实例化dialog
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog,
				null);
		final ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop_project);
		adapterpop_project.notifyDataSetChanged();
		final Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// Re-enabled as soon as the dialog shows, so the project row accepts taps again while it
		// is open.
		ll_peoject_select.setClickable(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ll_peoject_select.setClickable(true);
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Row 0 is "add new project", added in front of the project names by
				// DiaryProjectTask.
				if (position == 0) {
					Intent b = new Intent(Shuhou_WriteDiaryActivity.this,ShuhouAddOneActivity.class);
					startActivity(b);

					dialog.dismiss();
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// surgeryTime is read as seconds, so it is multiplied by 1000 to get the
					// milliseconds Date expects.
					Long time = new Long(diaryProjectBeans.get(position - 1).surgeryTime);
					// For example, a surgeryTime of 1500000000 becomes 1500000000000 ms and is
					// formatted in the device time zone as yyyy-MM-dd.
					date = sdf.format( new Date(time*1000));			//需要考虑下毫秒的情况
					Log.e("返回的时间是", ""+diaryProjectBeans.get(position - 1).surgeryTime);
					tv_peoject_info.setText(date);
					/**
					 * 封装endTime的值
					 */
					endTime = date;
					
					Log.e("endTime是", ""+endTime);
					
					
					

					// Picking a project sets its name, the surgery date and iid, and sets endTime
					// to the surgery date.
					tv_peoject_select.setText(diaryProjectBeans.get(position - 1).projectName);
					iid = diaryProjectBeans.get(position - 1).appId;
					Log.e("iid", ""+iid);
					
					long time22=System.currentTimeMillis();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date d1=new Date(time22);
					String t1=format.format(d1);
					Log.e("msg", t1); 
					// 重新选择项目时，清空之前项目的术后天数
					listshuhoutime.clear();
					// Both lists are rebuilt so days from a previously chosen project do not
					// remain.
					cctimes.clear();
					// Index 0 of listshuhoutime is the surgery day, so listshuhoutime has 91
					// entries and cctimes, holding only days 1 to 90, has 90.
					listshuhoutime.add("当天      " + endTime);
					Calendar ca = Calendar.getInstance();
					// The calendar is reset to the surgery date on every pass, so each add is from
					// the surgery date and not cumulative: i = 3 gives surgery date + 3 days.
					for (int i = 1; i <= 90; i++) {
						ca.setTime(new Date(time * 1000));
						ca.add(Calendar.DATE, i);// 日期加i天
						Date lastDay = ca.getTime();

						String t2 = format.format(lastDay);
						Log.e("lastDay", ""+t2);
						listshuhoutime.add("第" + i + "天        " + t2);
						cctimes.add(t2);
					}

					dialog.dismiss();
					//允许再次点击
					ll_peoject_select.setClickable(true);
				}
			}
		});
	}
	/**
	 * Shows the 91 day rows, sets endTime from the chosen row, then runs IsFeelTask for that
	 * project and date.
	 */
	private void showDialog_Group4() {
		// 实例化dialog
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog,null);
		final ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop_shuhoutime);
		adapterpop_shuhoutime.notifyDataSetChanged();
		final Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		final Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				 // Row 0 restores the surgery date.
				 if (position == 0 ) {
					 tv_shuhou.setText("当天");
					 endTime = date;
				 }
				 // Row i is day i, stored at cctimes index i - 1; for example row 5 sets endTime
				 // to cctimes.get(4), the surgery date + 5 days.
				 for (int i = 1; i <= 90; i++) {
				 	if (position == i) {
						  tv_shuhou.setText("术后第"+i+"天");
						 cctime = cctimes.get(position - 1).toString();
						 endTime = cctime;
						 Log.e("cctimes是", cctime);
					}
				}

					/**判断是否有笔记
					 */
					IsFeelTask isFeelTask = new IsFeelTask(Shuhou_WriteDiaryActivity.this);
					// Runs for every row picked, and its result decides isdata_select, isfeel and
					// the pain rating.
					isFeelTask.execute();
					dialog.dismiss();
			}
		});
	}
	/**
	 * Set by the three photo slot taps before showDialog_Group2 opens.
	 */
	private int ots = 1;

	/**
	 * Binds the photo grid to GridAdapter. Tapping the trailing add cell, or any cell while the
	 * list is empty, opens the picker, and tapping a photo opens GalleryActivity at that index.
	 */
	public void Init() {

		Log.i(TAG, "Init");
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the grid's default press highlight.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter_photo = new GridAdapter(this);
		adapter_photo.update();
		noScrollgridview.setAdapter(adapter_photo);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.e(TAG, "arg2: "+arg2 +" bimp.list.size: "+Bimp.tempSelectBitmap.size());
				// The add cell sits at index size, just after the last photo, so equal to size
				// means the add cell.
				if (arg2 == Bimp.tempSelectBitmap.size() || Bimp.tempSelectBitmap.size() == 0) {
					Log.i(TAG, "+.pop");
					showDialog_GroupWrite();
				} else {
					// GalleryActivity gets the tapped index as "ID" and "1" as "position".
					Intent intent = new Intent(Shuhou_WriteDiaryActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	


	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * Coming back from AlbumActivity or GalleryActivity, the shared photo list may have changed,
	 * so the grid is redrawn.
	 */
	protected void onRestart() {
		adapter_photo.update();
		
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			Log.e("Bimp.tempSelectBitmap.get(position).", ""+Bimp.tempSelectBitmap.get(i).imagePath)	;
		}

		super.onRestart();
	}

	/**
	 * Grid adapter over the static Bimp.tempSelectBitmap: one cell per photo plus a trailing add
	 * cell, up to 9 cells in all.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// With 9 photos there is no add cell; otherwise there is one extra, so 3 photos give 4
			// cells and index 3 is the add icon.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Index equal to the photo count is the add cell.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// Hides the add cell when it would be the tenth.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Handler on the thread that builds the adapter; message 1 refreshes the grid and counts
		 * the refresh in flag.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter_photo.notifyDataSetChanged();
					flag++;
					break;
				}
				super.handleMessage(msg);
			}
		};
		int flag = 0;

		/**
		 * On a background thread, raises Bimp.max one step at a time to the photo count, posting a
		 * grid refresh for each step and one more when they match.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Turns camera and gallery results into ImageItems in Bimp.tempSelectBitmap, and code 33 into
	 * the pain rating; the grid redraws in onRestart.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			Log.e("list size :", ""+ Bimp.tempSelectBitmap.size());
			// Results past 9 photos and canceled shots are dropped.
			if(Bimp.tempSelectBitmap.size()<9&&resultCode == RESULT_OK){
				String fileName = String.valueOf(System.currentTimeMillis());
				Log.e("fileName", ""+fileName);
			    ImageItem takePhoto = new ImageItem();
			    // The "data" extra only appears when the camera was started without EXTRA_OUTPUT,
			    // as in showDialog_GroupWrite; for showDialog_Group2 the full image is decoded
			    // from ImageName.
			    Bitmap bm = (data != null && data.getExtras() != null) ? (Bitmap) data.getExtras().get("data")
			    		: BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), ImageName).getAbsolutePath());
			    // The bitmap is saved under a timestamp name, and that saved file's path is what
			    // SubmitDataTask uploads.
			    takePhoto.imagePath = FileUtils.saveBitmap(bm, fileName);
			    takePhoto.setBitmap(bm);
			    Bimp.tempSelectBitmap.add(takePhoto);
			}
		break;
		case 2:
			// A gallery pick also needs a data Uri; the decoded image is copied to a file the same
			// way as a camera shot.
			if(Bimp.tempSelectBitmap.size()<9&&resultCode == RESULT_OK&&data != null&&data.getData() != null){
				try {
					Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					ImageItem pickPhoto = new ImageItem();
					pickPhoto.imagePath = FileUtils.saveBitmap(bm, String.valueOf(System.currentTimeMillis()));
					pickPhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(pickPhoto);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		break;
		// Result from FeelSubmitActivity carrying the newly entered pain value.
		case 33:
			if(data!=null){
				int painRating = data.getExtras().getInt("isPain");
				Log.e("str", ""+painRating);
				ratingBar7.setRating(painRating);
			}
		break;
		default:
			break;
		}
	}




	/**
	 * Back works like the title-bar back button: it clears the static photo list and closes the
	 * screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Bimp.tempSelectBitmap!=null) {
				Bimp.tempSelectBitmap.clear();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 作用：弹窗列表的adapter
	 * 
	 */
	class MyAdaptertsPop extends BaseAdapter {
		private Context context;
		public List<?> list;
		MyHolder holder;

		public MyAdaptertsPop(Context context, List<?> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row 0 gets the gallery style, the last row the camera style with its second text hidden,
		 * and rows in between a grey background; the text comes from datas.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			} else if(position == datas.size() - 1){
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			} else{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}

			holder.tv.setText(datas.get(position));
			return convertView;
		}

		class MyHolder {
			TextView tv;
			TextView t;
		}
	}
	
	/**
	 *  项目列表
	 * 
	 */
	class MyAdaptertsPopProject extends BaseAdapter {
		private Context context;
		public List<?> list;
		MyHolder holder;

		public MyAdaptertsPopProject(Context context, List<?> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same row styling as MyAdaptertsPop, so row 0 ("add new project") gets the first-row
		 * style; the text comes from listall.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			} else if(position == listall.size() - 1){
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			} else{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}

			holder.tv.setText(listall.get(position));
			return convertView;
		}

		class MyHolder {
			TextView tv;
			TextView t;
		}
	}
	
	
	/**
	 *   术后第几天
	 * 
	 */
	class MyAdaptertsPopShuhouTime extends BaseAdapter {
		private Context context;
		public List<?> list;
		MyHolder holder;

		public MyAdaptertsPopShuhouTime(Context context, List<?> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same row styling, over listshuhoutime, so row 0 is the surgery day and the last row is
		 * day 90.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			} else if(position == listshuhoutime.size() - 1){
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			} else{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}

			holder.tv.setText(listshuhoutime.get(position));
			return convertView;
		}

		class MyHolder {
			TextView tv;
			TextView t;
		}
	}
	
	/**
	 * 
	 * 作用：用来提交写日记数据  包括图片
	 * 
	 */
	class SubmitDataTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Uploads each picked photo to the image endpoint, then posts the diary with the returned
		 * URLs, endTime, isOpen, the encoded text and appId. Returns 500 if any upload fails and
		 * 200 otherwise.
		 */
		private Context context;

		SubmitDataTask(Context context) {
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			// The loading dialog is cancelled in onPostExecute on every path.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}
		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			Log.e("iid", iid  + "");			//项目id
			Log.e("cctime",   cctime+""); 		//时间描述
			Log.e("filePath", filePath + "") ;	//图片链接  多个
			/**
			 *	上传图片 
			 * 	多张图片，一张张上传。
			 */
			List<NameValuePair> list1 = new ArrayList<NameValuePair>();
			list1.add(new BasicNameValuePair("token", token));
			list1.add(new BasicNameValuePair("uuid",uuid+""));
			// Cleared so URLs from an earlier failed submit are not sent again.
			imagelist.clear();
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					try {
						Log.w(TAG, "imagePath: 上传的每一张图片的路径是"+ Bimp.tempSelectBitmap.get(i).imagePath);
						File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
						Log.w(TAG, "path: " + file.getAbsolutePath());
						
						// token and uuid go along as form fields with each file, one request per
						// photo in list order.
						result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.diary.example/interface/data/imgUp2", list1);
						Log.e("设置了图片imgA", "设置了图片"+ result_for_imagepath);
						// The URL is read from data.imgUrl; a missing field or unreadable reply
						// throws, which ends the whole submit with 500 before the diary is posted.
						JSONObject jsonObject_imagepathB = new JSONObject(result_for_imagepath).getJSONObject("data");
						
						imgA = jsonObject_imagepathB.getString("imgUrl");
						
						imagelist.add(imgA);
						Log.e("imgA", imgA+"");
						Log.e("imagelist", ""+imagelist);
					} catch (Exception e) {
						e.printStackTrace();
						return 500;
					}
			}
			
			
			// List.toString gives "[a, b]"; removing the brackets and spaces gives "a,b", and no
			// photos gives an empty filePath.
			String imagePathSend = imagelist.toString();
			String replace = imagePathSend.replace("[", "");
			String replace2 = replace.replace("]", "");
			String replace3 = replace2.replace(" ", "");
			Log.e("filePath参数：",  replace3+"");
			// Only content is URI-encoded; the other values are appended as they are.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("endTime").append("=").append(endTime).append("&")
					.append("isOpen").append("=").append(isOpen).append("&")
					.append("filePath").append("=").append(replace3+"").append("&")
					.append("content").append("=").append(Uri.encode(et_pingjia.getText().toString()+"")).append("&")
					.append("appId").append("=").append(iid);
			result_json = HttpUtils.getJsonContent(
					"https://api.diary.example/interface/diary/add", params2.toString());
			Log.e("异步线程的result_json", result_json + "");

			// 200 here only means the request was made; onPostExecute reads the server's state to
			// decide success.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json).getString("state");
					String result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					// state "0" is a server rejection: its msg is shown and the screen stays open
					// so the user can retry.
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					} else {
						// Any other state counts as success: the shared photo list is cleared and
						// the screen closes.
						Toast.makeText(context, "写日记操作成功", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						//释放掉缓存的图片
						if (Bimp.tempSelectBitmap!=null) {
							Bimp.tempSelectBitmap.clear();
						} 
						Shuhou_WriteDiaryActivity.this.finish();
					}
				} catch (Exception e) {
					// An unreadable reply, including a null result_json, lands here.
					Toast.makeText(context, "发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
					mDialog.cancel();
				}
				mDialog.cancel();
				break;
			case 500:
				// An upload failed, so no diary was posted.
				mDialog.cancel();
				Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}
	/**
	 * Photo grid bound in Init.
	 */
	private GridView noScrollgridview;

	/**
	 * 
	 * 作用：获取日记项目列表
	 * 
	 */
	class DiaryProjectTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Fetches the user's projects, fills diaryProjectBeans and listall, and then shows
		 * showDialog_Group3.
		 */
		private Context context;

		DiaryProjectTask(Context context) {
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
			// SPUtilsYiyuan is set up before token and uuid are read.
			SPUtilsYiyuan.init(Shuhou_WriteDiaryActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent(
					"https://api.diary.example/interface/diary/project", params2.toString());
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
					// listall is cleared before parsing, so a failed parse leaves an empty list,
					// and the dialog is not shown then.
					if (listall != null) {
						listall.clear();
					}
					JSONObject jsonObject_data = new JSONObject(result_json);
					JSONArray jsonArray = jsonObject_data.getJSONArray("data");
					diaryProjectBeans = new ArrayList<DiaryProjectBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						DiaryProjectBean diaryProjectBean = new DiaryProjectBean();
						diaryProjectBean.setAppId(jsonObj.getInt("appId"));
						diaryProjectBean.setProjectName(jsonObj.getString("projectName"));
						diaryProjectBean.setSurgeryTime(jsonObj.getString("surgeryTime"));
						Log.e("diaryProjectBean", ""+diaryProjectBean);
						diaryProjectBeans.add(diaryProjectBean);
						listall.add(jsonObj.getString("projectName"));
					}
					// Inserted after the loop, so project names move up by one and row n maps to
					// bean n - 1.
					listall.add(0, "添加新项目");
				} catch (Exception e) {
					Log.e("yichang", ""+e);
					mDialog.cancel();
					Toast.makeText(context, "获取项目列表失败，请重试", Toast.LENGTH_SHORT).show();
					// Unlocks the project row that the click disabled, since no dialog will do it.
					ll_peoject_select.setClickable(true);
					return;
				}
				adapterpop_project.notifyDataSetChanged();
				showDialog_Group3();
				mDialog.cancel();
				break;
			}
		}

	}

	/**
	 * 
	 * 作用：查询所选日期是否已有感受记录
	 * 
	 */
	class IsFeelTask extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Asks the server whether the chosen project and day already have a feel record, sets
		 * isfeel and the pain rating, and marks a day as chosen.
		 */
		private Context context;

		IsFeelTask(Context context) {
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			// The inline overlay is used instead of a modal dialog, and every path of
			// onPostExecute hides it.
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("appId").append("=").append(iid).append("&")
					.append("endTime").append("=").append(endTime);
			result_json = HttpUtils.getJsonContent(
					"https://api.diary.example/interface/diary/isRecord", params2.toString());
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
					// Set before parsing and reset to 0 in the catch, so only a readable reply
					// unlocks the feel row and publishing.
					isdata_select = 1;
					String data_isfell = new JSONObject(result_json).getString("data");
					// An empty data string means no record: isPain drops to 0 so the rating
					// listener stops pinning the bar.
					if(data_isfell.equals("")){
						isfeel = 0;
						isPain = 0;
						ratingBar7.setRating(0);
						Log.e("isfeel", isfeel+"");
						loadingView.setVisibility(View.GONE);
						return;
					}
					// Otherwise data is an object whose isPain fills the bar; the listener then
					// keeps the bar at that value.
					JSONObject jsonObject_data = new JSONObject(result_json).getJSONObject("data");
					isPain = jsonObject_data.getInt("isPain");
					ratingBar7.setRating(isPain);
					isfeel = 1;
				} catch (Exception e) {
					Log.e("yichang", ""+e);
					// A failed check locks the feel row and publishing until a day is picked
					// again.
					isdata_select = 0;
					Toast.makeText(context, "获取感受记录失败，请重新选择", Toast.LENGTH_SHORT).show();
				}
				adapterpop_project.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				break;
			}
		}

	}
	
	
	
}
