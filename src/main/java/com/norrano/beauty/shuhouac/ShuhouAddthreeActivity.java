/*
 * Android screen for entering one post-surgery record. On start it reads a category id from the
 * launching intent and fetches matching projects into a single-choice grid. Each of three photo
 * slots (front, 45°, 90°) goes through gallery or camera, then a 200×200 crop, then an immediate
 * upload on a background thread that stores the returned URL in imgA, imgB or imgC. On submit, the
 * form is checked in a fixed order and then posted with those URLs; the screen closes only when
 * the server reports success. The field ots decides which slot a crop result fills, and mDialog is
 * the loading dialog shared by both tasks.
 */
package com.norrano.beauty.shuhouac;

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
import android.provider.MediaStore;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.DiagnosisFilterBean;
import com.norrano.beauty.utils.BitmapUtils;
import com.norrano.beauty.utils.DateTimePickDialogUtil;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加术后信息
 *
 */
public class ShuhouAddthreeActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private TextView title_tishi;           //标题上的提示
	private LinearLayout ll_title_tishlli;          //标题上的提示的父容器
	private TextView tv_right;
	private TextView tv_left;
	private ImageView iv_right;
	private RelativeLayout rl_container;
	private TextView title_new_add_patient;
	private String tagName;

	private TextView tv_cm_title;    			//eidttext的标题侧面
	private TextView tv_cmj_title;    			
	private TextView tv_zm_title;    			
	private TextView tv_sqzp_title;    			
	private TextView tv_zxjg_title;    			
	private TextView tv_ndzxyy_title;  
	private TextView tv_ndzy_title;   
	private TextView tv_ndsssj_title;
	private TextView tv_cxsj_title;
	private TextView tv_fc_title;


	private TextView tv_shenmeshi;
	private TextView tv_shenmeshi_info;	
	private TextView tv_woyaozuo;			//我要做

	private Dialog mDialog;

	private String token;
	private int uuid;
	/**
	 * Read from the nested "tagcid" bundle in initView and sent as cidTwo when loading projects;
	 * stays 0 when the intent does not carry it.
	 */
	private int cid;                       //项目标识
	private String projecttitle_forintent;
	public View loadingView;

	private ImageView iv_zhengmian_no;             //正面
	private ImageView iv_cemian_45_du;             //侧面45度
	private ImageView iv_cemian_90_du;             //侧面90度

	private MyGridView gv_hot; 
	private EditText do_hospital;				//医院
	private EditText do_name;				    //医生姓名
	private EditText do_price;                  //整形价格


	private List<ClassifyBean> classifyBeans;//新的标签实体

	/**
	 * Order matters: the popup adapter styles position 0 as gallery and the last position as
	 * camera, and the click handler matches the label "拍照" to launch the camera.
	 */
	private List<String> datas = new ArrayList<String>();
	private MyAdaptertsPop adapterpop;    //分组情况的适配器
	private ListView lv_hot_blog;

	private TextView tv_time;                    //选择日期
	private TextView tv_chaixian_time;                    //选择日期
	private TextView tv_fucha_time;                    //选择日期
	/**
	 * Never assigned here, so every date picker receives the same unset initial value.
	 */
	private String initEndDateTime;
	/**
	 * Written on the background thread of whichever task runs, then parsed in that task's
	 * onPostExecute.
	 */
	String result_json;
	/**
	 * Raw upload response, shared by all three upload threads.
	 */
	private String result_for_imagepath;

	private List<DiagnosisFilterBean> diagnosisFilterBeans;

	/**
	 * Set by GridViewAdapter.getView: defaulted to the first project's id when a row view is
	 * inflated, then overwritten with the id of the row whose text view is tagged selected. Sent
	 * as projectId on submit.
	 */
	private int ProjectId;      //项目ID
	private Spinner mySpinner;    //城市选择
	private ArrayAdapter<String> adapter;
	private String city;	    //城市
	/**
	 * Photo slot targeted by the next crop result: 1 front, 2 side 45°, 3 side 90°. Set just
	 * before the source dialog opens.
	 */
	private int ots = 1;
	/**
	 * Leading "/" plus a timestamp plus ".jpg", so appending it to the external storage directory
	 * gives the camera output path.
	 */
	private String ImageName;
	/**
	 * Text view of the grid cell selected last; its tag is cleared when another cell is picked.
	 */
	TextView textView1 = null;
	/**
	 * Empty until the upload for that slot returns a parsed imgUrl. Only imgA is required by
	 * validation.
	 */
	private String imgA = "";            //正面
	private String imgB = "";            //侧面45度
	private String imgC = "";            //侧面90度
	private String Time = "";
	/**
	 * Filled in SubmitDataTask: an empty string when the picker still shows its placeholder,
	 * otherwise the picked text.
	 */
	private String cx;  //织线拆线时间
	private String fc;  //复查时间

	private GridViewAdapter adapter_gv;
	private ImageView iv_left;



	/**
	 * Three city labels backing the spinner; city takes the selected one.
	 */
	private List<String> listall = new ArrayList<String>();
	/**
	 * Absolute path of the cached PNG. Set on the UI thread just before an upload thread starts,
	 * and read by that thread.
	 */
	String file_path = null;

	private int filter_from_intent;

	@Override
	protected int getLayoutId() {
		return R.layout.shuhou_add_three;
	}

	/**
	 * Binds views and listeners, then reads cid from the intent, and only then starts
	 * UpdateDataTask, so the project request already sees the passed cid.
	 */
	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("创建新的项目");
		title_tishi = (TextView) findViewById(R.id.title_tishi);

		title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		ll_title_tishlli = (LinearLayout) findViewById(R.id.ll_title_tishlli);

		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		loadingView = findViewById(R.id.ll_ly_loading);


		// Options of the bottom photo-source dialog. Labels double as commands in
		// showDialog_Group2.
		datas.add("从手机相册选择");
		datas.add("拍照");

		//装分组的适配器
		adapterpop=new MyAdaptertsPop(ShuhouAddthreeActivity.this, datas);
		adapterpop.notifyDataSetChanged();



	

		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_chaixian_time = (TextView)findViewById(R.id.tv_chaixian_time);
		tv_fucha_time = (TextView)findViewById(R.id.tv_fucha_time);
		

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Time = sdf.format(date);
		// The placeholder "请选择时间" acts as the "not chosen" marker. Validation and SubmitDataTask
		// compare against this exact text, so all places must change together.
		tv_time.setText("请选择时间");
		tv_chaixian_time.setText("请选择时间");
		tv_fucha_time.setText("请选择时间");
		do_name = (EditText) findViewById(R.id.do_name);
		do_hospital = (EditText) findViewById(R.id.do_hospital);
		do_price = (EditText) findViewById(R.id.do_price);
		do_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		do_hospital.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		do_price.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		iv_zhengmian_no = (ImageView) findViewById(R.id.iv_zhengmian_no);
		iv_zhengmian_no.setOnClickListener(this);

		iv_cemian_45_du = (ImageView) findViewById(R.id.iv_cemian_45_du);
		iv_cemian_45_du.setOnClickListener(this);

		iv_cemian_90_du = (ImageView) findViewById(R.id.iv_cemian_90_du);
		iv_cemian_90_du.setOnClickListener(this);

		listall.add("北京");
		listall.add("上海");
		listall.add("广州");

		mySpinner = (Spinner) findViewById(R.id.spinner_city);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listall);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);
		mySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
											   View arg1, int arg2, long arg3) {
						city = adapter.getItem(arg2);
						arg0.setVisibility(View.VISIBLE);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						arg0.setVisibility(View.VISIBLE);
					}
				});



		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		// Single selection: the tapped cell's text view is tagged true, the previous one false,
		// then notifyDataSetChanged makes getView recolor the cells and copy the selected row's
		// projectId into ProjectId.
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				final TextView tv_cc = (TextView) arg1.findViewById(R.id.Item_Text_smile);
				tv_cc.setTag(true);
				if(textView1!=null){
					textView1.setTag(false);
				}
				textView1 = tv_cc;
				adapter_gv.notifyDataSetChanged();
			}
		});
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);


		tv_shenmeshi = (TextView) findViewById(R.id.tv_shenmeshi);
		tv_shenmeshi_info = (TextView) findViewById(R.id.tv_shenmeshi_info);
		tv_woyaozuo = (TextView) findViewById(R.id.tv_woyaozuo);

		tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_chaixian_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fucha_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_woyaozuo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_ndzy_title = (TextView) findViewById(R.id.tv_ndzy_title);
		tv_ndzxyy_title = (TextView) findViewById(R.id.tv_ndzxyy_title);
		tv_zxjg_title = (TextView) findViewById(R.id.tv_zxjg_title);
		tv_sqzp_title = (TextView) findViewById(R.id.tv_sqzp_title);
		tv_cmj_title = (TextView) findViewById(R.id.tv_cmj_title);
		tv_cm_title = (TextView) findViewById(R.id.tv_cm_title);
		tv_zm_title = (TextView) findViewById(R.id.tv_zm_title);
		tv_ndsssj_title = (TextView) findViewById(R.id.tv_ndsssj_title);
		tv_cxsj_title = (TextView) findViewById(R.id.tv_cxsj_title);
		tv_fc_title = (TextView) findViewById(R.id.tv_fc_title);
		tv_ndzy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ndzxyy_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zxjg_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_sqzp_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cmj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_zm_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ndsssj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_cxsj_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_fc_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		// Each date text view opens a picker that writes the chosen date back into that same view.
		tv_time.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DateTimePickDialogUtil dateTimePicKDialog = new
								DateTimePickDialogUtil(ShuhouAddthreeActivity.this, initEndDateTime);
						dateTimePicKDialog.dateTimePicKDialog2(tv_time);
					}
				});
		tv_chaixian_time.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DateTimePickDialogUtil dateTimePicKDialog = new
								DateTimePickDialogUtil(ShuhouAddthreeActivity.this, initEndDateTime);
						dateTimePicKDialog.dateTimePicKDialog2(tv_chaixian_time);
					}
				});
		tv_fucha_time.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DateTimePickDialogUtil dateTimePicKDialog = new
								DateTimePickDialogUtil(ShuhouAddthreeActivity.this, initEndDateTime);
						dateTimePicKDialog.dateTimePicKDialog2(tv_fucha_time);
					}
				});
		// Replaces the anonymous listener set above, so a tap on tv_time goes through onClick's
		// R.id.tv_time case, which opens the same picker.
		tv_time.setOnClickListener(this);
		tv_woyaozuo.setOnClickListener(this);
		//拿到Bundle	
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		//判断Bundle中是有数据
		if (bundle != null && bundle.containsKey("tagcid")) {
			cid = intent.getBundleExtra("tagcid").getInt("projectcid");
			Log.e("cid",""+cid);
		}
		// Created before the task starts because UpdateDataTask.onPostExecute attaches this
		// adapter to the grid.
		adapter_gv = new GridViewAdapter(this);

		//异步更新数据
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
		updateTextTask.execute();
	}

	/**
	 * Routes taps from the back arrow, the submit text, the time field and the three photo slots.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_iv_left_image: // 左上角返回
			finish();
			break;

		// Checks run in order and the first failure shows its toast and returns: doctor name,
		// hospital, price format, price empty or "0", front photo URL, surgery date. The side
		// photos and the other two dates are optional.
		case R.id.tv_woyaozuo:		//校验后提交

			if (do_name.getText().toString().equals("")) {

				Toast.makeText(ShuhouAddthreeActivity.this,  "亲,请填写医生姓名", Toast.LENGTH_SHORT).show();
				return;

			}  else if (do_hospital.getText().toString().equals("")) {

				Toast.makeText(ShuhouAddthreeActivity.this,  "亲,请填写医院名称", Toast.LENGTH_SHORT).show();
				return;

			} else if(!SoUtils.getIsZieo().matcher(do_price.getText().toString()+"").matches()){
				SoUtils.showToast(ShuhouAddthreeActivity.this, "格式错误!");
				return;
			}
			else if (do_price.getText().toString().equals("")|do_price.getText().toString().equals("0")) {

				Toast.makeText(ShuhouAddthreeActivity.this,  "亲,请填写整形价格", Toast.LENGTH_SHORT).show();
				return;

			} else if (imgA.equals("")) {

				Toast.makeText(ShuhouAddthreeActivity.this,  "亲,请选择正面照片", Toast.LENGTH_SHORT).show();
				return;

			} else if (tv_time.getText().toString().equals("请选择时间")) {

				Toast.makeText(ShuhouAddthreeActivity.this,  "亲,请选择您的手术时间", Toast.LENGTH_SHORT).show();
				return;

			}
			else {

				// Reaches the server only after every check above has passed.
				SubmitDataTask submitDataTask = new SubmitDataTask(this);
				submitDataTask.execute();
			}
			break;
		case R.id.tv_time:		//选择手术时间
			DateTimePickDialogUtil dateTimePicKDialog = new
					DateTimePickDialogUtil(ShuhouAddthreeActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog2(tv_time);
			break;
		// Each slot records its number in ots before opening the same chooser; onActivityResult
		// uses it after the crop to pick the image view and URL field.
		case R.id.iv_zhengmian_no:		//选择正面照片
			ots = 1;
			showDialog_Group2();
			break;

		case R.id.iv_cemian_45_du:		//选择侧面45度照片
			ots = 2;
			showDialog_Group2();
			break;
		case R.id.iv_cemian_90_du:		//选择侧面90度照片
			ots = 3;
			showDialog_Group2();
			break;
		case R.id.title_tv_left_text:	//返回键
			finish();

			break;
		}
	}


	/**
	 * Shows datas as a bottom sheet. Choosing an entry starts the camera (request 1) or the
	 * gallery (request 2) and dismisses the sheet; cancel only dismisses.
	 */
	private void showDialog_Group2() {
		View inflate = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		ListView lv = (ListView) inflate.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);

		adapterpop.notifyDataSetChanged();


		//调节组选择布局
		final Button btn_quxiao=(Button) inflate.findViewById(R.id.quxiao);	//取消按钮
		btn_quxiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		//将布局设置给Dialog
		dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();

		//设置弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		//获得窗口的属性，设置它的显示位置在底部
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y equal to the display height, with full width and wrap-content height, pushes the
		// window to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		//设置它的水平位置充满整个屏幕
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		//将窗口的属性添加到窗口上
		dialog.onWindowAttributesChanged(wl);
		//设置点击外围解除
		dialog.setCanceledOnTouchOutside(true);
		//让Dialog显示
		dialog.show();

		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String tag = datas.get(position).toString();

				// For the camera, a fresh timestamped file under external storage is passed as the
				// "output" extra, so the full image is written there rather than returned in the
				// result intent.
				if (tag.equals("拍照")) {
					ImageName = "/"+getStringToday()+".jpg";
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra("output", Uri.fromFile(new File(Environment  .getExternalStorageDirectory(), ImageName)));
					startActivityForResult(intent, 1);
				} else {

					Intent intent = new  Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 2);	

				}	
				dialog.dismiss();
			}
		});

	}

	/**
	 * Chains the results. Request 1 crops the file the camera wrote, request 2 crops the gallery
	 * URI, and request 3 receives the cropped bitmap to show, cache and upload. Any cancelled
	 * result stops the chain.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {

			// Checked before the data null test because the camera result is read from ImageName's
			// file, not from the returned intent.
			if (requestCode == 1) {
				File picture = new File(Environment .getExternalStorageDirectory() + ImageName);
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (data != null) {
				if (requestCode == 2) {

					startPhotoZoom(data.getData());
				}
				if (requestCode == 3) {
					Bundle extras = data.getExtras();
					if (extras != null) {

						// Available because startPhotoZoom asks for return-data, so the 200×200
						// crop arrives as a Bitmap extra.
						Bitmap photo = extras.getParcelable("data");

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						new ByteArrayInputStream(stream
								.toByteArray());
						// The three branches differ only in the image view updated and the field
						// (imgA, imgB, imgC) that receives the uploaded URL.
						if (ots == 1) {

							iv_zhengmian_no.setImageBitmap(photo);

							// Every slot overwrites the same cache name. file_path below is
							// rebuilt from that name: under /beautymi/cache on mounted external
							// storage, otherwise from the app cache directory.
							BitmapUtils.saveImg(ShuhouAddthreeActivity.this,photo, "upload_cache.png");

							//上传图片

							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							String token = SPUtilsYiyuan.getString("token", "");
							int uuid = SPUtilsYiyuan.getInt("uuid",0);
							params.add(new BasicNameValuePair("token", token));
							params.add(new BasicNameValuePair("uuid", uuid+""));
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/"+"upload_cache.png";
							} else {
								file_path = getCacheDir()+"upload_cache.png";
							}


							// Uploads off the main thread, since Android forbids network calls
							// there. The response's data.imgUrl becomes imgA; on a JSON failure
							// imgA keeps its previous value.
							new Thread() {
								public void run() {
									File file =new File(file_path);          //file_path是绝对路径
									result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.app.example/interface/data/imgUp", params);					//上传图片到服务器
									Log.e("设置了图片imgA", "设置了图片"+result_for_imagepath);
									try {
										JSONObject jsonObject_imagepathB = new JSONObject(result_for_imagepath).getJSONObject("data");				//图片上传到服务器给的返回值string串

												imgA = jsonObject_imagepathB.getString("imgUrl");

									} catch (JSONException e) {
										e.printStackTrace();
									}				//图片上传结束
								}

							}.start();

						} else if (ots == 2){

							iv_cemian_45_du.setImageBitmap(photo);
							BitmapUtils.saveImg(ShuhouAddthreeActivity.this,photo, "upload_cache.png");

							//上传图片

							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							String token = SPUtilsYiyuan.getString("token", "");
							int uuid = SPUtilsYiyuan.getInt("uuid",0);
							params.add(new BasicNameValuePair("token", token));
							params.add(new BasicNameValuePair("uuid", uuid+""));
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/"+"upload_cache.png";
							} else {
								file_path = getCacheDir()+"upload_cache.png";
							}


							// Same upload as the front slot, storing data.imgUrl into imgB.
							new Thread() {
								public void run() {
									File file =new File(file_path);          //file_path是绝对路径
									result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.app.example/interface/data/imgUp", params);					//上传图片到服务器
									Log.e("设置了图片", "设置了图片"+result_for_imagepath);
									try {
										JSONObject jsonObject_imagepath = new JSONObject(result_for_imagepath).getJSONObject("data");				//图片上传到服务器给的返回值string串

										imgB = jsonObject_imagepath.getString("imgUrl");

									} catch (JSONException e) {
										e.printStackTrace();
									}				//图片上传结束
								}

							}.start();


						}
						else if (ots == 3){

							iv_cemian_90_du.setImageBitmap(photo);

							BitmapUtils.saveImg(ShuhouAddthreeActivity.this,photo, "upload_cache.png");

							//上传图片

							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							String token = SPUtilsYiyuan.getString("token", "");
							int uuid = SPUtilsYiyuan.getInt("uuid",0);
							params.add(new BasicNameValuePair("token", token));
							params.add(new BasicNameValuePair("uuid", uuid+""));
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								file_path = Environment.getExternalStorageDirectory().toString()+"/beautymi/cache/"+"upload_cache.png";
							} else {
								file_path = getCacheDir()+"upload_cache.png";
							}


							// Same upload again, storing data.imgUrl into imgC.
							new Thread() {
								public void run() {
									File file =new File(file_path);          //file_path是绝对路径
									result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.app.example/interface/data/imgUp", params);					//上传图片到服务器
									Log.e("设置了图片", "设置了图片"+result_for_imagepath);
									try {
										JSONObject jsonObject_imagepath = new JSONObject(result_for_imagepath).getJSONObject("data");				//图片上传到服务器给的返回值string串

										imgC = jsonObject_imagepath.getString("imgUrl");

									} catch (JSONException e) {
										e.printStackTrace();
									}				//图片上传结束
								}

							}.start();


						}

					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * Requests a square crop (aspect 1:1) scaled to 200×200 and returned inline as "data". The
	 * result comes back as request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	//当前日期和时间，用作照片文件名
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 展示分组的适配器───弹出层
	 *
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
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		MyHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);

				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.t.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

				// Row 0 gets the gallery background with its divider shown, the last row the
				// camera background with the divider hidden, and any middle row a plain gray
				// background. With two entries, only the first two cases occur.
				if(position == 0){
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			}else if(position == datas.size()-1){
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			}else{
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}
	
			holder.tv.setText(datas.get(position).toString());
			return convertView;
		}

		class MyHolder {
			TextView tv;
			TextView t;
		}

	}
	/**
	 * gridview从后台获取标签加载
	 *
	 */
	class GridViewAdapter extends BaseAdapter {

		private Context context;
		MyCHolder ho;
		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return diagnosisFilterBeans == null ? 0 : diagnosisFilterBeans.size();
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
			// A newly inflated cell starts unselected and sets ProjectId to the first project's
			// id, so a submit without a pick still sends a real id. getView only runs when
			// getCount is above 0, so index 0 exists.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_smile,null);
				ho = new MyCHolder();
				ho.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
				ho.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				ho.tv.setTag(false);
				//初始化一下，防止用户根本不点项目选择就跳转，时项目id是初始化的
				ProjectId = diagnosisFilterBeans.get(0).projectId;

				convertView.setTag(ho);
			} else {
				ho = (MyCHolder) convertView.getTag();

			} 
			

			// Gray text for unselected cells. The selected cell gets the accent color and pushes
			// its project id into ProjectId each time it is bound.
			if(!(Boolean)ho.tv.getTag()){
				ho.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
			}else {
				ho.tv.setTextColor(context.getResources().getColor(R.color.fuzhu));
				ProjectId = diagnosisFilterBeans.get(position).projectId;

			}
			ho.tv.setText(diagnosisFilterBeans.get(position).title);
			return convertView;
		}
		class MyCHolder {
			TextView tv;
			ImageView image;
		}
	}


	/**
	 * 从后台获取标签加载
	 *
	 */
	class UpdateDataTask extends AsyncTask<Void,Integer,Integer> {
		private Context context;

		UpdateDataTask(Context context){
			this.context = context;

		}
		@Override
		protected void onPreExecute() {
			// The custom layout is set after show(), because an AlertDialog builds its window
			// content on first show.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			Log.e("cid是",cid+"");
			// Query string "token=…&uuid=…&cidTwo=<cid>", with token and uuid read from the stored
			// preferences.
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("cidTwo").append("=").append(cid);
			result_json = HttpUtils.getJsonContent("https://api.app.example/interface/data/project", params2.toString());
			Log.e("异步线程的result_json",result_json+"");
			// Always returns 200, so onPostExecute always takes its only case.
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
				case 200:
					Log.e("异步线程执行后的result_json",result_json+"");
					try {
						JSONArray jsonArray = new JSONObject(result_json)
								.getJSONArray("data");
						// The list is replaced before parsing. If an element fails, the exception
						// is swallowed and the entries parsed so far remain.
						diagnosisFilterBeans = new ArrayList<DiagnosisFilterBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							DiagnosisFilterBean diagnosisFilterBean = new DiagnosisFilterBean();
							diagnosisFilterBean.setProjectId(jsonObj
									.getInt("projectId"));
							diagnosisFilterBean.setTitle(jsonObj
									.getString("title"));
							diagnosisFilterBean.setIntroduction(jsonObj.getString("introduction"));

							Log.e("FindDoctorItemBean",
									"" + diagnosisFilterBean);
							diagnosisFilterBeans.add(diagnosisFilterBean);
						}
					} catch (Exception e) {
					}
					adapter_gv.notifyDataSetChanged();
					// Attached only now, so the grid's first getView sees the parsed list.
					gv_hot.setAdapter(adapter_gv);

					mDialog.cancel();
					// Closes the loading dialog and reveals the title hint even when parsing
					// failed.
					ll_title_tishlli.setVisibility(View.VISIBLE);
			}


		}
	}
	/**
	 * 后台提交术后项目信息
	 *
	 */
	class SubmitDataTask extends AsyncTask<Void,Integer,Integer> {
		private Context context;


		SubmitDataTask(Context context){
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
			String token = SPUtilsYiyuan.getString("token", "");
			final int uuid = SPUtilsYiyuan.getInt("uuid",0);
			Log.e("cid是",cid+"");
			StringBuffer params2 = new StringBuffer();

			// A date still showing the placeholder is sent as an empty string.
			if(tv_chaixian_time.getText().toString().equals("请选择时间")){
				cx="";
			}else{
				cx=tv_chaixian_time.getText().toString()+"";
			}
			if(tv_fucha_time.getText().toString().equals("请选择时间")){
				fc="";
			}else{
				fc=tv_fucha_time.getText().toString()+"";
			}
			Log.e("cx",cx+"");
			Log.e("fc",fc+"");


			// Form-style string of twelve key=value pairs joined by "&". The photo fields carry
			// server URLs from earlier uploads, or "" for a side photo never uploaded.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("projectId").append("=").append(ProjectId).append("&")	//项目id
					.append("doctorName").append("=").append(do_name.getText().toString()+"").append("&")	//医生姓名
					.append("hospitalName").append("=").append(do_hospital.getText().toString() + "").append("&")	//医院名称
					.append("price").append("=").append(do_price.getText().toString()).append("&")	//整形价格
					.append("imgA").append("=").append(imgA).append("&")
					.append("imgB").append("=").append(imgB).append("&")
					.append("imgC").append("=").append(imgC).append("&")
					.append("surgeryTime").append("=").append(tv_time.getText().toString() + "").append("&")
					.append("stitchesTime").append("=").append(cx + "").append("&")
					.append("checkTime").append("=").append(fc + "");
			result_json = HttpUtils.getJsonContent("https://api.app.example/interface/surgery/add", params2.toString());
			Log.e("cx",cx+"");
			Log.e("fc",fc+"");
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
				case 200:
					Log.e("异步线程执行后的result_json",result_json+"");
					try {
						// A state of "0" means failure: show the server's msg and stay. Any other
						// state shows "操作成功" and falls through to finish().
						String result_state = new JSONObject(result_json).getString("state");
						String result_msg = new JSONObject(result_json).getString("msg");
						Log.e("返回的state是",result_state+"");
						Log.e("返回的msg是",result_msg+"");
						if(!result_state.equals("0")){
							Log.e("cx",cx+"");
							Log.e("fc",fc+"");
							Toast.makeText(context, "操作成功"+"", Toast.LENGTH_SHORT).show();
							mDialog.cancel();
						}else{
							Log.e("cx",cx+"");
							Log.e("fc",fc+"");
							Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
							mDialog.cancel();
							// 失败时留在当前页
							break;
						}

					}catch (Exception e){
						// Covers a null or unparsable response: shows a retry toast and breaks out
						// of the switch, so the screen stays open.
						Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
					}
					// Reached only in the success branch, since both failure paths break out of
					// the switch first.
					ShuhouAddthreeActivity.this.finish();
					mDialog.cancel();
			}



		}
	}
}
