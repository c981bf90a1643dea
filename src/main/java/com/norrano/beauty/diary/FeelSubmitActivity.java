/*
 * Collects a daily post-treatment self-report and posts it to the server: six 1–5 ratings, a
 * free-text remark, and up to three cropped photos (front, 45°, 90°). Each photo goes from a
 * gallery pick or camera shot, through a 200×200 crop, to its own background upload thread; that
 * thread stores the returned image URL in imgA, imgB or imgC and decrements pendingUploads. The
 * photoSide value set in onClick decides which slot a crop result fills. On submit, the ratings
 * and the front image are checked first. SubmitDataTask then waits until no uploads are pending,
 * posts a form-encoded body, and on success returns result code 33 carrying isPain before
 * finishing.
 */
package com.norrano.beauty.diary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.DiagnosisFilterBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.PlanDefectBean;
import com.norrano.beauty.bean.RecommendBean;
import com.norrano.beauty.bean.TemplateOneBean;
import com.norrano.beauty.utils.BitmapUtils;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FeelSubmitActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title,tv_shuhou_service,tv_shuhou_zl_info,tv_shuhou_tiaojian,tv_shuhou_huanong,tv_shuhou_chuxue,tv_shuhou_ganjue,tv_sub;
	private EditText et_pingjia,do_price,do_name,do_hospital;
	private RelativeLayout rl_container;
	private ImageView iv_left,iv_right;
	private ImageView iv_zhengmian;
	private ImageView iv_cemian_45;
	private ImageView iv_cemian_90;
	/**
	 * Chooser labels, filled in initView. The adapter styles rows by position and the item click
	 * tells camera from gallery by comparing this text, so order and wording both matter.
	 */
	private List<String> datas=new ArrayList<String>();
	private  MyAdaptertsPop adapterpop;
	/**
	 * Camera output name (leading slash plus timestamp plus ".jpg"). It is set when the camera is
	 * launched and read again in onActivityResult to rebuild the photo path, so it must survive
	 * between the two calls.
	 */
	private String ImageName;
	private String token;
	private int uuid;
	/**
	 * Target photo slot: 1 front, 2 at 45°, 3 at 90°. It is set just before the chooser opens and
	 * read when the crop result arrives.
	 */
	private int photoSide=1;
	private RatingBar ratingBar1,ratingBar2,ratingBar3,ratingBar4,ratingBar5,ratingBar6;
	public View loadingView;
	
	private ImageView iv_zhengmian_no;

	private ImageView iv_cemian_45_du;

	private ImageView iv_cemian_90_du;

	private TextView tv_shuhou_doctor_name, tv_shuhou_date,hospitalName,tv_template_one_project_name,jieduan;

	private List<HomeRijiDataBean> homeRijiBeans;
	private List<PlanDefectBean> planDefectBeans;

	private ImageView iv_home_shuqian,iv_home_today,iv_home_buwei_one;

	private TextView tv_shuhou_yisheng_jianyi;

	private TextView tv_shuhou_yisheng_jj,tv_shuhou_yisheng_huli,tv_shuhou_yisheng_fuyao,tv_shuhou_yisheng_yzqk;
	private ListView lv_doctor,lv_qx;
	private LinearLayout ll_ysjy,ll_qx;

	private TextView tv_peoject_info_visible;
	private TextView tv_shenmeshi,tv_shenmeshi_info;

	private List<TemplateOneBean> templateOneBean;

	private List<RecommendBean> recommendBeans;

	private MyGridView gv_hot;

	private List<DiagnosisFilterBean> diagnosisFilterBeans;

	private ListView lv_hot_blog;

	private List<ClassifyBean> classifyBeans;

	private MyListView lv_rj;

	private  List<String> listall=new ArrayList<String>();

	private String filePath;
	/**
	 * Rating values sent on submit. Each stays 0 until its bar reports a whole value from 1 to 5.
	 */
	private int  isPain,isSwelling,isScar,isFester,isBleeding,isVolatility;
	private int appId;
	String result_json;
	private ImageView iv_sq;

	private TextView tv_peoject_info;

	private TextView tv_zm_title;
	
	private ArrayAdapter<String> adapter;

	private Spinner mySpinner;

	private TextView tv_pz_title;

	private TextView tv_qt_title;

	private TextView tv_wz_title;

	private TextView tv_my;

	private TextView tv_query;

	private TextView tv_tiaojian;

	private TextView tv_huanong;

	private TextView tv_chuxue;

	private TextView tv_bodong;

	private TextView tv_cm_title;

	private TextView tv_cmj_title;
	private Dialog mDialog;

	/**
	 * Uploaded image URLs, empty until an upload thread parses "imgUrl" from the response. They
	 * are volatile because upload threads write them while the UI thread and SubmitDataTask read
	 * them.
	 */
	private volatile String imgA="",imgB="",imgC="";
	/**
	 * Count of upload threads still running. It is incremented on the UI thread before each thread
	 * starts and decremented in that thread's finally block; SubmitDataTask polls it until it
	 * reaches zero.
	 */
	private final AtomicInteger pendingUploads = new AtomicInteger();

	private String endTime;
	private int ProjectId;
	private int filter_from_intent;
	private String projecttitle_forintent;
	private String tagName;
	private String city;
	@Override
	protected int getLayoutId() {
		return R.layout.feelsubmit;
	}
	@Override
	protected void initView() {
		//标题栏
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("每日感觉");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		
		tv_shuhou_ganjue = (TextView) findViewById(R.id.tv_shuhou_ganjue);

		tv_shuhou_chuxue = (TextView) findViewById(R.id.tv_shuhou_chuxue);

		tv_shuhou_huanong = (TextView) findViewById(R.id.tv_shuhou_huanong);

		tv_shuhou_tiaojian = (TextView) findViewById(R.id.tv_shuhou_tiaojian);
		tv_shuhou_zl_info = (TextView) findViewById(R.id.tv_shuhou_zl_info);
		tv_shuhou_service = (TextView) findViewById(R.id.tv_shuhou_service);

		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		// Ratings are matched with == against 1 through 5, so any other value, such as 0 or a half
		// step like 2.5, leaves both the label and isPain unchanged. The other five bars follow
		// the same mapping for their own field.
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				if (rating==1) {
					tv_shuhou_service.setText("没有疼痛");
					isPain=1;
				}

				if (rating==2) {
					tv_shuhou_service.setText("轻微疼痛");
					isPain=2;
				}

				if (rating==3) {
					tv_shuhou_service.setText("明显疼痛");
					isPain=3;
				}

				if (rating==4) {
					tv_shuhou_service.setText("较重疼痛");
					isPain=4;
				}

				if (rating==5) {
					tv_shuhou_service.setText("严重疼痛");
					isPain=5;
				}
			}
		});

		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		// Same mapping as the pain bar: a whole rating n from 1 to 5 shows the swelling label for
		// n and stores n in isSwelling.
		ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				if (rating==1) {
					tv_shuhou_zl_info.setText("没有肿胀");
					isSwelling=1;

				}

				if (rating==2) {
					tv_shuhou_zl_info.setText("轻微肿胀");
					isSwelling=2;

				}
				if (rating==3) {
					tv_shuhou_zl_info.setText("明显肿胀");
					isSwelling=3;

				}

				if (rating==4) {
					tv_shuhou_zl_info.setText("较重肿胀");
					isSwelling=4;

				}

				if (rating==5) {
					tv_shuhou_zl_info.setText("严重肿胀");
					isSwelling=5;

				}

			}
		});

		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		// Whole rating n from 1 to 5 shows the scar label and stores n in isScar.
		ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (rating==1) {
					tv_shuhou_tiaojian.setText("没有疤痕");
					isScar=1;
				}

				if (rating==2) {
					tv_shuhou_tiaojian.setText("疤痕很淡");
					isScar=2;
				}

				if (rating==3) {
					tv_shuhou_tiaojian.setText("疤痕较轻");
					isScar=3;
				}

				if (rating==4) {
					tv_shuhou_tiaojian.setText("疤痕清晰");
					isScar=4;
				}

				if (rating==5) {
					tv_shuhou_tiaojian.setText("疤痕很重");
					isScar=5;
				}

			}
		});

		ratingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
		// Whole rating n from 1 to 5 shows the festering label and stores n in isFester.
		ratingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				if (rating==1) {
					tv_shuhou_huanong.setText("没有化脓");
					isFester=1;
				}

				if (rating==2) {
					tv_shuhou_huanong.setText("化脓很少");
					isFester=2;
				}

				if (rating==3) {
					tv_shuhou_huanong.setText("有些化脓");
					isFester=3;
				}

				if (rating==4) {
					tv_shuhou_huanong.setText("化脓较多");
					isFester=4;
				}

				if (rating==5) {
					tv_shuhou_huanong.setText("化脓严重");
					isFester=5;
				}
			}
		});

		ratingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
		// Whole rating n from 1 to 5 shows the bleeding label and stores n in isBleeding.
		ratingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				if (rating==1) {
					tv_shuhou_chuxue.setText("没有出血");
					isBleeding=1;
				}

				if (rating==2) {
					tv_shuhou_chuxue.setText("出血很少");
					isBleeding=2;
				}

				if (rating==3) {
					tv_shuhou_chuxue.setText("有些出血");
					isBleeding=3;
				}

				if (rating==4) {
					tv_shuhou_chuxue.setText("出血较多");
					isBleeding=4;
				}

				if (rating==5) {
					tv_shuhou_chuxue.setText("出血严重");
					isBleeding=5;
				}
			}
		});

		ratingBar6 = (RatingBar) findViewById(R.id.ratingBar6);
		// Whole rating n from 1 to 5 shows the throbbing label and stores n in isVolatility.
		ratingBar6.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				if (rating==1) {
					tv_shuhou_ganjue.setText("没有跳动");
					isVolatility=1;
				}

				if (rating==2) {
					tv_shuhou_ganjue.setText("偶尔跳动");
					isVolatility=2;

				}

				if (rating==3) {
					tv_shuhou_ganjue.setText("有些跳动");
					isVolatility=3;

				}

				if (rating==4) {
					tv_shuhou_ganjue.setText("跳动较多");
					isVolatility=4;

				}

				if (rating==5) {
					tv_shuhou_ganjue.setText("跳动频繁");
					isVolatility=5;

				}

			}

		});
		loadingView=findViewById(R.id.ll_ly_loading);
		// Gallery must come first and camera last: MyAdaptertsPop styles position 0 as the gallery
		// row and position size-1 as the camera row.
		datas.add("从手机相册选择");
		datas.add("拍照");
		
		
		adapterpop=new  MyAdaptertsPop(this,datas);
		adapterpop.notifyDataSetChanged();
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		
		//医生姓名，所在医院，市场价格
		do_name = (EditText) findViewById(R.id.do_name);
		do_hospital = (EditText) findViewById(R.id.do_hospital);
		do_price = (EditText) findViewById(R.id.do_price);
		//图片加载
		iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
		iv_zhengmian.setOnClickListener(this);

		iv_cemian_45 = (ImageView) findViewById(R.id.iv_cemian_45);
		iv_cemian_45.setOnClickListener(this);

		iv_cemian_90 = (ImageView) findViewById(R.id.iv_cemian_90);
		iv_cemian_90.setOnClickListener(this);

		ll_ysjy = (LinearLayout) findViewById(R.id.ll_ysjy);//医生建议和注意里事项的


		ll_qx = (LinearLayout) findViewById(R.id.ll_qx);//微整形用的区线

		tv_peoject_info_visible = (TextView) findViewById(R.id.tv_peoject_info_visible);//手术信息隐藏


		//医生注意事项
		lv_doctor = (ListView) findViewById(R.id.lv_doctor);
		//区线
		lv_qx = (ListView) findViewById(R.id.lv_qx);
		//布位
		iv_home_buwei_one = (ImageView) findViewById(R.id.iv_home_buwei);//模板一
		//医生建议
		tv_shuhou_yisheng_jianyi =  (TextView) findViewById(R.id.iv_shuhou_yisheng_jianyi);//模板一

		tv_template_one_project_name =  (TextView) findViewById(R.id.tv_template_one_project_name);
		jieduan =  (TextView) findViewById(R.id.jieduan);
		tv_shuhou_doctor_name =  (TextView) findViewById(R.id.tv_template_doctor_name);
		hospitalName =  (TextView) findViewById(R.id.hospitalName);
		tv_shuhou_date =  (TextView) findViewById(R.id.tv_shuhou_date);

		//热门产品,热门微博
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		//小姐妹们都在用的
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		//仪器日记
		lv_rj = (MyListView) findViewById(R.id.lv_rj);
		//是什么
		tv_shenmeshi = (TextView) findViewById(R.id.tv_shenmeshi);
		tv_shenmeshi_info = (TextView) findViewById(R.id.tv_shenmeshi_info);
		//提交
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		tv_sub.setOnClickListener(this);
		
		tv_peoject_info = (TextView) findViewById(R.id.tv_peoject_info);//我的日记
		tv_wz_title=(TextView) findViewById(R.id.tv_wz_title);//围绕
		tv_my=(TextView) findViewById(R.id.tv_my);//我
		tv_query=(TextView) findViewById(R.id.tv_query);//每日
		tv_tiaojian=(TextView) findViewById(R.id.tv_tiaojian);//感觉
		tv_huanong=(TextView) findViewById(R.id.tv_huanong);//疤痕
		tv_chuxue=(TextView) findViewById(R.id.tv_chuxue);//恢复
		tv_bodong=(TextView) findViewById(R.id.tv_bodong);//心得
		tv_qt_title=(TextView) findViewById(R.id.tv_qt_title);//说两句
		tv_pz_title=(TextView) findViewById(R.id.tv_pz_title);//请真实评价
		tv_zm_title=(TextView) findViewById(R.id.tv_zm_title);//照面，45角等
		tv_cm_title=(TextView) findViewById(R.id.tv_cm_title);//照面
		tv_cmj_title=(TextView) findViewById(R.id.tv_cmj_title);//45角
		
		
		tv_peoject_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_wz_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_my.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_query.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_tiaojian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_huanong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_chuxue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_bodong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_qt_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_pz_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cmj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		tv_shuhou_service.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou_zl_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_shuhou_tiaojian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou_huanong.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou_chuxue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou_ganjue.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		et_pingjia.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sub.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		


		Intent intent =getIntent();
		Bundle bundle =intent.getExtras();
		// Extras are read only when the outer bundle has an "endTime" key. endTime and appId then
		// come from the nested bundle stored under that key. Otherwise endTime stays null and
		// appId stays 0, and the submit body carries "endTime=null" because a null String is
		// appended as the text null.
		if(bundle!=null&&bundle.containsKey("endTime")){
			 bundle =intent.getBundleExtra("endTime");
			 endTime=bundle.getString("endTime");
			 appId=bundle.getInt("appId");
			 Log.e("endTime",endTime+"");
			
		}
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zhengmian://正面照
		{
			// photoSide is set before the chooser opens because the crop result, several activity
			// results later, reads it to pick the ImageView, the cache file name and the URL
			// field.
			photoSide=1;
			showDialog_Group2();
			break;
		}
		case R.id.title_iv_left_image://返回键
		{
			finish();
			break;
		}
		case R.id.title_tv_left_text://返回键
		{
			finish();
			break;
		}
		case R.id.iv_cemian_45:// 45角
		{
			photoSide=2;
			showDialog_Group2();
			break;
		}
		case R.id.iv_cemian_90://90角
		{
			photoSide=3;
			showDialog_Group2();
			break;
		}
		case R.id.tv_sub:
		{
			// A rating of 0 means that bar was never set. The non-short-circuit | evaluates all
			// six checks, and any unset bar blocks submission.
			boolean b1=ratingBar1.getRating()==0;
			boolean b2=ratingBar2.getRating()==0;
			boolean b3=ratingBar3.getRating()==0;
			boolean b4=ratingBar4.getRating()==0;
			boolean b5=ratingBar5.getRating()==0;
			boolean b6=ratingBar6.getRating()==0;
			if(b1|b2|b3|b4|b5|b6){
				Toast.makeText(this,"亲，请评价下今天的感觉，对医生的判断很有帮助",Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the front photo is required. imgA is filled only after its upload response has
			// been parsed, so tapping submit right after cropping, before that upload returns,
			// still shows the select-front-photo toast.
			if(imgA.equals("")){
				Toast.makeText(this,"亲,请选择正面照片",Toast.LENGTH_SHORT).show();
				return;
			}else {
				SubmitDataTask submitDataTask=new SubmitDataTask(this);
				submitDataTask.execute();
			}
			break;

		}

		default:
			break;
		}
	}


	/*
	 *自定义图片选择器
	 */

	private void showDialog_Group2() {
		// Builds a full-width chooser dialog from the shared adapter. The dialog is cancelled by
		// the cancel button or by touching outside it.
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		ListView lv=(ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();
		Button btn_quxiao=(Button) view.findViewById(R.id.quxiao);
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示大小
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Camera: the full-size shot is written to a timestamped file at the root of
				// external storage, with request code 1. Any other row opens the gallery picker
				// with request code 2. Both results then lead to the crop with request code 3.
				if(datas.get(position).toString().equals("拍照")){
					ImageName =  "/" +getStringToday()+ ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), ImageName)));
					startActivityForResult(intent, 1);

				}else{
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, 2);
				}

				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		// A cancel from any of the three steps (camera, gallery or crop) simply ends the flow, so
		// photoSide and the existing image stay as they were.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {

			// The camera is given EXTRA_OUTPUT, so its result is handled before the data null
			// check. The file path is rebuilt from ImageName, whose leading slash joins it to the
			// storage root.
			if (requestCode == 1) {

				File picture = new File(Environment.getExternalStorageDirectory()
						+ ImageName);
				startPhotoZoom(Uri.fromFile(picture));
			}
			// Gallery picks (code 2) and crop results (code 3) both need the returned Intent.
			// Without one, nothing happens and super.onActivityResult is skipped.
			if (data != null) {

				if (requestCode == 2) {
					startPhotoZoom(data.getData());
				}
				if (requestCode == 3) {
					// Because the crop was requested with return-data, the 200×200 bitmap arrives
					// in the extras under the "data" key.
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						byte[] imageBytes = baos.toByteArray();
						ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
						SPUtilsYiyuan.init(this);
						if(photoSide==1){
							iv_zhengmian.setImageBitmap(photo);
							// Writes the bitmap to a per-slot cache file. The upload below reads
							// from the path computed next, so that path must name the same file
							// saveImg wrote.
							BitmapUtils.saveImg(this,photo,"upload_cache.png");
							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							String token = SPUtilsYiyuan.getString("token", "");
							int uuid=SPUtilsYiyuan.getInt("uuid",0);
							params.add(new BasicNameValuePair("token",token));
							params.add(new BasicNameValuePair("uuid",uuid+""));

							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在
								file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/" +"upload_cache.png";
							}else{
								file_path =getCacheDir()+ "upload_cache.png";
							}
							// file_path is a shared field that every crop reassigns, so its
							// current value is captured in a final local before the thread starts.
							// Otherwise a later crop could change which file this thread uploads.
							final String upload_path = file_path;
							// Counting up before start() means a submit can never see zero between
							// the thread being created and it beginning to run.
							pendingUploads.incrementAndGet();
							new Thread(){
								public void run() {
									try {
									File file = new File(upload_path);
									String result=PostFileUtil.uploadFile(file, "https://api.beautydiary.example/interface/data/imgUp", params);
									result_for_imagepath=result;
									Log.e("设置了图片1","设置了图片1"+result);
									
									JSONObject jsonObject_imagepathB;
									try {
										
										// The URL is taken from data.imgUrl. Any failure to parse
										// it is caught and logged, leaving imgA at its previous
										// value (empty on first try), and submit will then refuse
										// to proceed.
										jsonObject_imagepathB = new JSONObject(result).getJSONObject("data");
										imgA=jsonObject_imagepathB.getString("imgUrl");
										Log.e("imgA是"+"",imgA+"");
									} catch (Exception e) {
										e.printStackTrace();
									}
									} finally {
										// Decrementing in finally releases a waiting submit even
										// when the upload itself throws.
										pendingUploads.decrementAndGet();
									}
								};
							}.start();


						}else if(photoSide==2){
							iv_cemian_45.setImageBitmap(photo);
							BitmapUtils.saveImg(this,photo,"upload_cache_2.png");
							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							String token = SPUtilsYiyuan.getString("token", "");
							int uuid=SPUtilsYiyuan.getInt("uuid",0);
							params.add(new BasicNameValuePair("token",token));
							params.add(new BasicNameValuePair("uuid",uuid+""));

							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在
								file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/" +"upload_cache_2.png";
							}else{
								file_path =getCacheDir()+ "upload_cache_2.png";
							}
							final String upload_path = file_path;
							pendingUploads.incrementAndGet();
							new Thread(){
								public void run() {
									try {
									File file = new File(upload_path);
									String result=PostFileUtil.uploadFile(file, "https://api.beautydiary.example/interface/data/imgUp", params);
									result_for_imagepath=result;
									Log.e("设置了图片2","设置了图片2"+result);
									JSONObject jsonObject_imagepath;
									try {
										jsonObject_imagepath = new JSONObject(result).getJSONObject("data");
										imgB=jsonObject_imagepath.getString("imgUrl");
										Log.e("imgB是"+"",imgB+"");

									} catch (Exception e) {
										e.printStackTrace();
									}
									} finally {
										pendingUploads.decrementAndGet();
									}
								};
							}.start();

						}
						else if(photoSide==3){

							iv_cemian_90.setImageBitmap(photo);
							BitmapUtils.saveImg(this,photo,"upload_cache_3.png");
							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							String token = SPUtilsYiyuan.getString("token", "");
							int uuid=SPUtilsYiyuan.getInt("uuid",0);
							params.add(new BasicNameValuePair("token",token));
							params.add(new BasicNameValuePair("uuid",uuid+""));

							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在
								file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/" +"upload_cache_3.png";
							}else{
								file_path =getCacheDir()+ "upload_cache_3.png";
							}
							final String upload_path = file_path;
							pendingUploads.incrementAndGet();
							new Thread(){
								public void run() {
									try {
									File file = new File(upload_path);
									String result=PostFileUtil.uploadFile(file, "https://api.beautydiary.example/interface/data/imgUp", params);
									result_for_imagepath=result;
									
									Log.e("设置了图片3","设置了图片3"+result);
									JSONObject jsonObject_imagepath;
									try {
										jsonObject_imagepath = new JSONObject(result).getJSONObject("data");
										imgC=jsonObject_imagepath.getString("imgUrl");
										Log.e("imgC是"+"",imgC+"");
									} catch (Exception e) {
										e.printStackTrace();
									}
									} finally {
										pendingUploads.decrementAndGet();
									}
								};
							}.start();



						}
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * Launches the crop for request code 3 with a fixed 1:1 ratio and a 200×200 output.
	 * return-data makes the crop send the bitmap back in the result Intent instead of writing a
	 * file.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		

	}
	/*
	 * 自定义拍照选图MyAdapter
	 */
	class MyAdaptertsPop extends BaseAdapter {
		public  List<?> list;// 数据源
		private  Context context;// 声明一个与调用者传递过来的Context来

		// 创建构造方法，参数为上下文和数据源
		public MyAdaptertsPop(Context context, List<?> list) {

			this.context = context;
			this.list = list;
		}

		class MyHolder {// 自定义MyHolder类，其中包含两个UI控件

			TextView tv;
			TextView t;

		}
		MyHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context, R.layout.group_dialog_adapter,null);
				holder = new MyHolder();

				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			// With the two current entries, row 0 gets the gallery background with its divider
			// view shown, and row 1 equals size-1, so it gets the camera background with the
			// divider hidden. The grey branch applies only when there are three or more entries.
			if(position==0){
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			 	 
			}else if(position==datas.size()-1){
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);

			}else{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);

			}

			holder.tv.setText(datas.get(position) + "");

			return convertView;

		}

		@Override
		public int getCount() {
			// A null list yields zero rows rather than an exception.
			return list == null ? 0 : list.size();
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
	 * Builds a 14-digit timestamp with one-second resolution, in the pattern year, month, day,
	 * hour, minute, second. Two camera shots taken in the same second therefore get the same file
	 * name.
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches no view consumed. If anything has focus, the keyboard is hidden
		// and the hide call's result is returned as the handled flag, so super is not called.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 1.获取焦点EditText------> View view = getCurrentFocus();
	 * 
	 * 2.判断当前的touch事件是否在view的区域内,不是则隐藏键盘(当前开始编辑的EditText)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked on ACTION_DOWN before the children see the touch, so the keyboard closes when a
		// touch lands outside the focused EditText. The event is still dispatched normally
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());// 隐藏键盘
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 判断当前的touch是否在EditText的区域内
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// The view's window position is compared with the touch point. Bounds are strict: for
			// an EditText at left 40 and width 200, right is 240, so a touch at x=240 counts as
			// outside and hides the keyboard.
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);// 获取EditText所在的左上角的坐标
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				/*
				 * 判断点击的位置是否在编辑的区域内,是返回false(不隐藏键盘),否返回true(隐藏键盘);
				 */
				return false;
			} else
				return true;// 点击EditText区域之外则隐藏键盘
		}
		// Reached when no view has focus or the focused view is not an EditText, so the keyboard
		// is left alone.
		return false;// 没有焦点,故不用隐藏键盘;
	}
	// 隐藏键盘
	private void hideKeyboard(IBinder token) {
		// A null token, such as from a view that is no longer attached, is ignored rather than
		// passed to the input manager.
		if (token != null) {// 关闭键盘
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Per-crop upload path, overwritten each time a photo is cropped. Upload threads use their own
	 * final copy of it.
	 */
	String file_path = null;
	/**
	 * Raw response of whichever upload finished last. Each upload thread overwrites it.
	 */
	private String result_for_imagepath;
	/**
	 * Submits the report off the UI thread. Order: show the loading dialog, wait for pending
	 * uploads, post the form, then parse the response and finish or report the error.
	 */
	class SubmitDataTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		SubmitDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The custom layout is set after show() so that it replaces the content the
			// AlertDialog installs when it is displayed.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);

		}

		@Override
		protected Integer doInBackground(Void... params) {
			SPUtilsYiyuan.init(FeelSubmitActivity.this);

			String token = SPUtilsYiyuan.getString("token", "");
			int uuid=SPUtilsYiyuan.getInt("uuid",0);

			StringBuffer params2=new StringBuffer();
			// Polls every 100 ms on the background thread until every started upload has either
			// stored its URL or failed. An interrupt stops the wait and submits with whatever URLs
			// are present.
			while(pendingUploads.get()>0){//等侧面照片上传完
				try { Thread.sleep(100); } catch (InterruptedException e) { break; }
			}
			filePath=imgA+imgB+imgC;
			Log.e("appId是啊",appId+"");
			// 备注为用户输入，需编码后再拼接参数
			String remarks=et_pingjia.getText().toString()+"";
			try {
				// The remark is the only user-typed value, and encoding it keeps '&' and '=' from
				// splitting the form body. For example, "a&b c" becomes "a%26b+c". The other
				// values are appended unencoded.
				remarks=URLEncoder.encode(remarks, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Form body in the order token, uuid, the six ratings, remarks, newImgA/B/C, appId and
			// endTime. Side images that were never uploaded are sent as empty values.
			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid).append("&").append("isPain").append("=").append(isPain).append("&")
			.append("isSwelling").append("=").append(isSwelling).append("&").append("isScar").append("=").append(isScar).append("&")
			.append("isFester").append("=").append(isFester).append("&").append("isBleeding").append("=").append(isBleeding).append("&").append("isVolatility").append("=").append(isVolatility).append("&")
			.append("remarks").append("=").append(remarks).append("&").append("newImgA").append("=").append(imgA).append("&")
			.append("newImgB").append("=").append(imgB).append("&").append("newImgC").append("=").append(imgC).append("&").append("appId").append("=").append(appId).append("&")
			.append("endTime").append("=").append(endTime);

			// The response is kept in a field so that onPostExecute, on the UI thread, can parse
			// it.
			result_json = HttpUtils.getJsonContent("https://api.beautydiary.example/interface/surgery/addRecord", params2.toString());
			Log.e("异步线程的result_json",result_json+"");

			// The task always returns 200, so onPostExecute always takes its main branch. A failed
			// request shows up there as a JSON parse exception rather than as a different code.
			return 200;

		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200: {
				Log.e("异步线程执行后的result_json",result_json+"");
				try {
					String result_state=new JSONObject(result_json).getString("state");
					String result_msg=new JSONObject(result_json).getString("msg");
					Log.e("返回的state是",result_state+"");
					Log.e("返回的msg是",result_msg+"");
					
					// An exact match on this server message (already submitted today) shows it and
					// stops. The check runs before the state test, so it wins regardless of state.
					if (result_msg.equals("今天己经提交过了^_^")) {
						Toast.makeText(context, result_msg+"",Toast.LENGTH_SHORT).show();
						mDialog.cancel();

						return;
					}
					// State "0" means the server rejected the record; its msg is shown and the
					// screen stays open so the user can retry.
					if(result_state.equals("0")){
						Toast.makeText(context, result_msg+"",Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						
						return;
					}
					JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
					Log.e("isPain",jsonObject.getInt("isPain")+"");
					Intent data=new Intent();
					// The new Intent is immediately replaced by the launching Intent. The result
					// therefore carries the caller's original extras plus isPain taken from the
					// response's data object.
					data=getIntent();
					Bundle bundle=new Bundle();
					bundle.putInt("isPain", jsonObject.getInt("isPain"));
					data.putExtras(bundle);
					Log.e("isPain2",jsonObject.getInt("isPain")+"");
					setResult(33, data);
					Toast.makeText(context, "提交成功",Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					FeelSubmitActivity.this.finish();
				} catch (Exception e) {
					Toast.makeText(context, "提交失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					}
				
				// Reached after success or the catch block, but not after the two early returns
				// above, which only cancel mDialog.
				LoadingDailog.dismiss();
			

				
			}
			break;
			}

		}
	}


}
