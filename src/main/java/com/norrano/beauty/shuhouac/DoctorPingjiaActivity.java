/*
 * Lets a patient review a doctor after surgery and attach up to nine photos. initView binds the
 * views and reads appId from the incoming "tagappId" bundle. The rating bars and checkboxes store
 * their choices in isservice, isshoushu, istj and reviewLevel. Photos taken with the camera or
 * picked from the gallery come back through onActivityResult and are appended to the static
 * Bimp.tempSelectBitmap list, which GridAdapter renders. The submit button validates the form and
 * starts SubmitDataTask, which uploads each photo and then posts the review; BuPingTask instead
 * cancels the review and moves on to another template screen.
 */
package com.norrano.beauty.shuhouac;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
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
import com.norrano.beauty.bean.TemplateOneBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生评价
 */
public class DoctorPingjiaActivity extends BaseActivity implements OnClickListener{
	
	/** debug标识 */
    private static final String TAG = DoctorPingjiaActivity.class.getSimpleName();
    
    /**
     * Thumbnail grid adapter backed by Bimp.tempSelectBitmap; it is created in Init and refreshed
     * in onRestart and after a gallery pick.
     */
    private GridAdapter adapter_photo;
    
    /*标题控件*/
    private TextView title_new_add_patient; 
    private TextView tv_shuhou_doctor_name;
    
    /*控件*/
    private TextView tv_template_one_project_name;
    private TextView jieduan;
    private TextView tv_shenmeshi;
	private TextView hospitalName;
	private TextView tv_shuhou_service,tv_shuhou_zl_info,tv_shuhou_tiaojian;//术后服务、术后效果、术后条件
	private TextView tv_shenmeshi_info;
	private TextView tv_buping;
	private TextView tv_howping;
	private TextView tv_woyaozuo;
	private TextView tv_nindepingjia;
	private TextView tv_geiyishengping, tv_my, tv_query, tv_ping;
	private TextView tv_tiaojian;//条件
	private TextView tv_shuhou_date;
	private ImageView iv_zhengmian_no,iv_cemian_45_du,iv_cemian_90_du;
	private LinearLayout ll_buping_o;
	private TextView tv_left,tv_right;
    /** 显示Title */
    private TextView tv_title;
    private ImageView iv_left,iv_right;
    /** 加载进度条对象 */
    public View loadingView;
    private RelativeLayout rl_container; 
    
	private int conditions;
	
	/*评论级别*/
	private int reviewLevel;
		
	/*后台接口参数*/
	String result_json;  
	/**
	 * Raw JSON reply of the most recent photo upload; each iteration of the upload loop overwrites
	 * it.
	 */
	private String result_for_imagepath;//返回参数
	
	private GridView noScrollgridview;
	
	private Spinner mySpinner;
	
	/*选择照相后的imageview*/
	private ImageView  iv_one,iv_two,iv_three,iv_four,iv_five;
	
	/*当前点击的是第几个图片位*/
	private int imageSlot = 1;
	
	/*评分条*/
	private RatingBar ratingBar1,ratingBar2,ratingBar3;
	
	private View parentView;
	private PopupWindow pop = null;	
	private int service;
	
	private LinearLayout ll_popup;
	
	/**
	 * Picker dialog labels, gallery first and camera second; MyAdaptertsPop styles rows by
	 * position, and the dialog's click handler matches the camera label text.
	 */
	private List<String> datas = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	
	private GridViewAdapter adapter_gv;
	private MyAdaptertsPop adapterpop;
	private int ProjectId;
	private ListView lv_hot_blog;
	/*项目筛选总bean类组*/
	private List<DiagnosisFilterBean> diagnosisFilterBeans;
	/*项目分类类组*/
	private List<ClassifyBean> classifyBeans; 
	private List<TemplateOneBean> templateOneBean;
	/*热度*/
	private MyGridView  gv_hot;
	
	private int filter_from_intent;
	/**
	 * Static copy of the add-picture icon, decoded once in initView.
	 */
	public static Bitmap bimap;
	
	private String projecttitle_forintent;
	private String city;
	private String filePath;
	private String tagName;
	
	/****************服务，效果、条件几颗星对应的分数变量*****************/
	private int isservice,isshoushu,istj;
	/*质量*/
	private int quality;
	
	private String token;
	private int uuid;
	/**
	 * Appointment id read from the intent; it stays 0 when the intent has no "tagappId" bundle.
	 * Every request includes it, and the next screen receives it.
	 */
	private int appId;
	
	/**
	 * Loading dialog owned by SubmitDataTask: created and shown in onPreExecute, and cancelled on
	 * every path through onPostExecute.
	 */
	private Dialog mDialog;
	
	/*上传后返回的图片地址*/
	private String imgA = "";
	private String imgB = "";
	private String imgC = "";
	private String imgD = "";
	private String imgE = "";
	private List<String> listall = new ArrayList<String>();
	/**
	 * Image URLs collected during one submit; joined with commas into the filePath field.
	 */
	private List<String> imagelist = new ArrayList<String>();

	/************************开始拍照，添加图片等功能******************************/
	    private static final int TAKE_PICTURE = 1;
	    
	    /**
	     * Timestamped file name given to the camera as EXTRA_OUTPUT; onActivityResult decodes that
	     * file when the result carries no bitmap extra.
	     */
	    private String ImageName;
	   
	    private CheckBox checkBox_good,checkBox_normal,checkBox_bad;
	    
	    private EditText do_name;
	    
	    private EditText do_hospital;
	    
	    private EditText do_price;
	    
	    private EditText et_pingjia;//医生评价

		
		/**
		 * 提交评价数据的异步线程
		 */
		class SubmitDataTask extends AsyncTask<Void, Integer, Integer> {

			private Context context;
			
	        /**
	         * Submits in two stages: it uploads every selected photo one by one, then posts the
	         * review form with the returned URLs. The result is 200 once all uploads have parsed,
	         * or 0 at the first failed upload.
	         */
	        SubmitDataTask(Context context) {
	            this.context = context;
	        }

	        @Override
	        protected void onPreExecute() {
	        	// setContentView is called after show() because AlertDialog installs its own
	        	// layout when first shown, which would replace a view set earlier.
	        	mDialog = new AlertDialog.Builder(context).create();
	        	mDialog.show();
	        	mDialog.setContentView(R.layout.loading_process_dialog_anim);
	        }

	        @Override
	        protected Integer doInBackground(Void... params) {
	  	    	
	  	    	// Credentials are read again from SPUtilsYiyuan (defaults "" and 0); these locals
	  	    	// shadow the activity fields of the same names.
	  	    	String token = SPUtilsYiyuan.getString("token", "");
	  			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
	  	    	//上传图片，返回图片地址
	  	    	StringBuffer params2 = new StringBuffer();
	  	    	
		    	// token and uuid are sent as multipart fields with every photo upload.
		    	List<NameValuePair> list = new ArrayList<NameValuePair>();  
				
				list.add(new BasicNameValuePair("token", token));
				list.add(new BasicNameValuePair("uuid", uuid+""));
		    	
				// Cleared so a second submit after a failure does not repeat URLs from the earlier
				// attempt.
				imagelist.clear();
				// Any exception stops the loop and returns 0, which makes onPostExecute show the
				// upload-failure toast; examples are a missing file, a non-JSON reply, or no data
				// or imgUrl key. URLs already collected are not sent.
				for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
					
					try {

						Log.w(TAG, "imagePath: "+Bimp.tempSelectBitmap.get(i).imagePath);
						
						File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
						Log.w(TAG, "path: "+file.getAbsolutePath());
						result_for_imagepath = PostFileUtil.uploadFile(file, "https://api.clinic.example/interface/data/imgUp", list);
						Log.e("设置了图片imgA", "设置了图片"+ result_for_imagepath);
						
						// The upload reply is expected as {"data":{"imgUrl":...}}.
						JSONObject jsonObject_imagepathB = new JSONObject(result_for_imagepath).getJSONObject("data");
						imgA = jsonObject_imagepathB.getString("imgUrl");
						imagelist.add(imgA);
						Log.e("imgA", imgA+"");
						Log.e("imagelist", imagelist+"");
					} catch (Exception e) {
						e.printStackTrace();
						return 0;
					}
				}
				
				// List.toString gives "[u1, u2]", and stripping the brackets and spaces leaves
				// "u1,u2". With no photos the result is "", so filePath is sent empty.
				String s = imagelist.toString().replace("[", "").replace("]", "").replace(" ", "");               
				
				// The text fields token, content and filePath go through encodeParam, while the
				// numeric fields are appended raw. quality carries isshoushu and conditions
				// carries istj.
				params2.append("token").append("=").append(encodeParam(token))
				.append("&").append("uuid").append("=").append(uuid)
				.append("&").append("level").append("=").append(reviewLevel) //评论级别
				.append("&").append("appId").append("=").append(appId)
				.append("&").append("content").append("=").append(encodeParam(et_pingjia.getText().toString())) //评论内容
				.append("&").append("filePath").append("=").append(encodeParam(s))    //评论图片
				.append("&").append("service").append("=").append(isservice)
				.append("&").append("quality").append("=").append(isshoushu)
				.append("&").append("conditions").append("=").append(istj);
				
				
			  	// The post result is stored and 200 is returned whatever the server answered;
			  	// success or failure is decided only when onPostExecute parses result_json.
			  	result_json = HttpUtils.getJsonContent("https://api.clinic.example/interface/surgery/reviews",params2.toString());
			  	
			  	Log.e("异步线程的result_json",result_json+"");
			  	
	  	        return 200;
	        }

	        @Override
	        protected void onPostExecute(Integer result) {
	        	
	            switch (result) {
	                case 200:
	            		Log.e("异步线程执行后的result_json",result_json+"");
						String result_state = "";
						String result_msg = "";
						try {
							// A state of "0" counts as a server-side rejection: its msg is toasted
							// and the user stays on the form. Any other state counts as success.
							result_state = new JSONObject(result_json).getString("state");
							result_msg = new JSONObject(result_json).getString("msg");		
							Log.e("返回的state是",result_state+"");
							Log.e("返回的msg是",result_msg+"");
							if(result_state.equals("0")){
								Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
								mDialog.cancel();
								// This break leaves the switch directly, so the cancel after the
								// try block is skipped on this path; the dialog was cancelled just
								// above.
								break;
							}else{
								// On success, appId goes to TemplateFourActivity wrapped in a
								// "tagappId" bundle, the same shape initView reads.
								Intent j = new Intent(context,TemplateFourActivity.class);
								Log.e("传递的appId是：", appId+"");
								Bundle bundle  =new Bundle();
								bundle.putInt("appId", appId);
								j.putExtra("tagappId",bundle);
								startActivity(j);
								Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
		     					mDialog.cancel();
								
								/*清掉照片的缓存*/
								if(Bimp.tempSelectBitmap == null){
									
								}else{
									// The static photo list is cleared before finishing so the
									// next photo screen starts with no selection.
									Bimp.tempSelectBitmap.clear();
								}
								finish();
							}
						} catch (Exception e) {
							
							// Reached when result_json is null, not JSON, or lacks state or msg;
							// the dialog is still cancelled below.
							Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
						}
						mDialog.cancel();
	                    break;
	                default:
	                	mDialog.cancel();
	                	Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
	                	break;
	            }
	        }
	    }

		
		
		/**
		 * UpdateData 用异步线程
		 */
	    class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
	    	
	        private Context context;

	        /**
	         * Fetches the appointment for appId and fills in the project name, surgery time,
	         * doctor and hospital views.
	         */
	        UpdateDataTask(Context context) {
	            this.context = context;
	        }

	        @Override
	        protected void onPreExecute() {
	        	LoadingDailog.show(context, "正在 请求...");
	        }

	        @Override
	        protected Integer doInBackground(Void... params) {
	  	    	
	  	    	String token = SPUtilsYiyuan.getString("token", "");
	  			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
	  			Log.e("appId是", appId+"");
	  			StringBuffer params2 = new StringBuffer();
	  	    	params2.append("token").append("=").append(encodeParam(token))
	  	    	.append("&").append("uuid").append("=").append(uuid)
	  	    	.append("&").append("appId").append("=").append(appId);
	  	    	
	  	    	result_json = HttpUtils.getJsonContent("https://api.clinic.example/interface/surgery/appTplOne",params2.toString());
			  	Log.e("异步线程的result_json",result_json+"");
	  	        return 200;
	        }

	        @Override
	        protected void onPostExecute(Integer result) {
	        	
	            switch (result) {
	                case 200:
	            		Log.e("异步线程执行后的result_json",result_json+"");
						try {
							
							
							// The keys are read one after another from "data"; a missing key jumps
							// to the empty catch. For example, if doctorName is missing, the
							// project name and date are already set but the doctor and hospital
							// views keep their old text.
							JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
							
							/*项目名称*/
							String result_projectname = jsonObject.getString("projectName");
							tv_template_one_project_name.setText(result_projectname);
							/*手术时间*/
							String result_surgerytime = jsonObject.getString("surgeryTime");
							// The text shown is "还有" followed by whatever Util.getStandardDate
							// returns for the raw surgeryTime string.
							tv_shuhou_date.setText("还有"+Util.getStandardDate(result_surgerytime));
							/*医生*/
							String result_doctorName = jsonObject.getString("doctorName");
							tv_shuhou_doctor_name.setText(result_doctorName);
							/*医院名称*/
							String result_hospitalName = jsonObject.getString("hospitalName");
							hospitalName.setText(result_hospitalName);
							
						} catch (Exception e) {
							
							
						}
						// The loading indicator is dismissed whether or not parsing succeeded.
						LoadingDailog.dismiss();
	                    break;
	                // doInBackground always returns 200, so only the first case runs.
	                default:
	                	break;
	            }
	        }

	        @Override
	        protected void onProgressUpdate(Integer... values) {
	     
	        }
	    }
		
		class GridViewAdapter extends BaseAdapter{
			
			MyCHolder ho;
			private Context context;
			
			
			/**
			 * Renders one centred TextView per diagnosisFilterBeans entry; diagnosisFilterBeans
			 * must be set before the adapter is attached, because getCount dereferences it.
			 */
			public GridViewAdapter(Context context) {
				this.context = context;
			}
			@Override
			public int getCount() {
				return diagnosisFilterBeans.size();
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
			public View getView(final int position, View v, ViewGroup parent) {
				TextView result = new TextView(context);
				result.setText(diagnosisFilterBeans.get(position).title);
				
				result.setTextColor(getResources().getColor(R.color.home_wenzi_gray));
				result.setBackgroundResource(R.drawable.dialog_bg);
				result.setTextSize(16);
				// Each cell fills the width and is a fixed 200 pixels tall.
				result.setLayoutParams(new ListView.LayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 200)));
				result.setGravity(Gravity.CENTER);
				adapter_gv.notifyDataSetChanged();
				// Every render resets ProjectId to the first entry's id, so a cell's own id
				// applies only when the cell is clicked after rendering.
				ProjectId = diagnosisFilterBeans.get(0).projectId;
				
				result.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// position is final so this listener keeps the index of its own cell.
						ProjectId = diagnosisFilterBeans.get(position).projectId;
					}
				});
				
				return result;
			}
			class MyCHolder {
				ImageView image;
				TextView tv;
			}
		}
		class MyAdaptertsPop extends BaseAdapter{

			private Context context;
			public List<?> list;
			MyHolder holder;
			/**
			 * getCount and getItem read the list passed in here, while getView reads datas;
			 * initView passes datas, so the two agree.
			 */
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
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) { 
					
					// Inflated once per recycled row; the holder stored as the tag avoids repeated
					// findViewById calls.
					convertView = View.inflate(context, R.layout.group_dialog_adapter, null);
					holder = new MyHolder();
					holder.tv = (TextView) convertView.findViewById(R.id.item);
					holder.divider = (TextView) convertView.findViewById(R.id.tv);
					convertView.setTag(holder);
				} else {
					holder = (MyHolder) convertView.getTag();
				}
				// The first row gets the gallery selector, the last row gets the camera selector
				// and hides its divider, and any middle rows are flat gray. With the two labels in
				// datas, row 0 is the gallery row and row 1 is the camera row.
				if(position == 0){
					holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
					holder.divider.setVisibility(View.VISIBLE);
				}else if(position == datas.size()-1){
					holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
					holder.divider.setVisibility(View.VISIBLE);
				}
				holder.tv.setText(datas.get(position));
				return convertView;
			}
			class MyHolder {
				TextView tv;
				TextView divider;
			}
		}
		/****************************/
		
	/**确认初始化*/
	@Override
	protected void initView() {
		
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText("我的术后管理");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		loadingView = findViewById(R.id.ll_ly_loading);
		
		/*****************实现拍照，添加图片功能****************/
		Res.init(this);
		// Decodes the add-picture icon into the static bimap field.
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registers this activity in the shared PublicWay.activityList.
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null); 
		
		// Init builds the photo popup and the thumbnail grid; it must run before the first
		// onRestart, which calls adapter_photo.update().
		Init();
		/*****************************/
		
		tv_shuhou_service = (TextView) findViewById(R.id.tv_shuhou_service);
		tv_shuhou_zl_info = (TextView) findViewById(R.id.tv_shuhou_zl_info);
		tv_shuhou_tiaojian  = (TextView) findViewById(R.id.tv_shuhou_tiaojian);
		tv_ping = (TextView) findViewById(R.id.tv_ping);
		tv_ping.setOnClickListener(this);
		tv_buping = (TextView) findViewById(R.id.tv_buping);
		tv_buping.setOnClickListener(this);
		ll_buping_o = (LinearLayout) findViewById(R.id.ll_buping_o);
		ll_buping_o.setOnClickListener(this);
		tv_howping = (TextView) findViewById(R.id.tv_howping);
		tv_nindepingjia = (TextView) findViewById(R.id.tv_nindepingjia);
		tv_geiyishengping = (TextView) findViewById(R.id.tv_geiyishengping);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_query = (TextView) findViewById(R.id.tv_query);
		tv_tiaojian = (TextView) findViewById(R.id.tv_tiaojian);
		//更改字体
		tv_shuhou_service.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou_zl_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_shuhou_tiaojian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_ping.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_buping.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_howping.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_nindepingjia.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_geiyishengping.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_my.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_query.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_tiaojian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		//医生评价
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		et_pingjia.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		//评分条的事件监听
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		// The float rating is compared against whole numbers, so only exact values from 1 to 5
		// change isservice and the caption. A cleared bar (0) or a fractional value leaves the
		// previous score in place; for example, 3.0 sets isservice to 3 and the "3分服务很一般" caption.
		ratingBar1.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				if(rating == 1){
					isservice = 1;
					tv_shuhou_service.setText("1分服务很恶劣");
				}else if(rating == 2){
					isservice = 2;
					tv_shuhou_service.setText("2分服务不满意");
				}else if(rating == 3){
					isservice = 3;
					tv_shuhou_service.setText("3分服务很一般");
				}else if(rating == 4){
					isservice = 4;
					tv_shuhou_service.setText("4分服务比较好");
				}else if(rating == 5){
					isservice = 5;
					tv_shuhou_service.setText("5分服务非常好");
				}
				
			}
		});
		
		//评分条的事件监听
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		// Same mapping as the service bar, but it writes isshoushu, which is posted as the
		// "quality" field.
		ratingBar2.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				if(rating == 1){
					isshoushu = 1;
					tv_shuhou_zl_info.setText("1分手术很失败");
				}else if(rating == 2){
					isshoushu = 2;
					tv_shuhou_zl_info.setText("2分手术不满意");
				}else if(rating == 3){
					isshoushu = 3;
					tv_shuhou_zl_info.setText("3分手术还凑活");
				}else if(rating == 4){
					isshoushu = 4;
					tv_shuhou_zl_info.setText("4分手术比较好");
				}else if(rating == 5){
					isshoushu = 5;
					tv_shuhou_zl_info.setText("5分手术太棒了");
				}
				
			}
		});
		
		//评分条的事件监听
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		// Same mapping again, writing istj, which is posted as the "conditions" field.
		ratingBar3.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				if(rating == 1){
					istj = 1;
					tv_shuhou_tiaojian.setText("1分条件太差了");
				}else if(rating == 2){
					istj = 2;
					tv_shuhou_tiaojian.setText("2分条件不咋样");
				}else if(rating == 3){
					istj = 3;
					tv_shuhou_tiaojian.setText("3分条件很一般");
				}else if(rating == 4){
					istj = 4;
					tv_shuhou_tiaojian.setText("4分条件比较好");
				}else if(rating == 5){
					istj = 5;
					tv_shuhou_tiaojian.setText("5分条件很不错");
				}
				
			}
		});
		
		/*选择打勾框相关*/
	    checkBox_good = (CheckBox) findViewById(R.id.checkBox_good);
	    checkBox_normal = (CheckBox) findViewById(R.id.checkBox_normal);
	    checkBox_bad = (CheckBox) findViewById(R.id.checkBox_bad);
	    // The three boxes act as one choice: checking one unchecks the other two. Those unchecks
	    // call their listeners with false, which do nothing, so reviewLevel keeps the value of the
	    // box just checked.
	    checkBox_good.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
	    	@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					reviewLevel = 1;
					checkBox_normal.setChecked(false);
					checkBox_bad.setChecked(false);
				}
			}
		});
	    checkBox_normal.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					reviewLevel = 2;
					checkBox_good.setChecked(false);
					checkBox_bad.setChecked(false);
				}
				
			}
		});
	    checkBox_bad.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					reviewLevel = 3;
					checkBox_good.setChecked(false);
					checkBox_normal.setChecked(false);
				}
			}
		});
	    
		/*相机的imageview*/
	    iv_one = (ImageView) findViewById(R.id.iv_one);
	    iv_one.setOnClickListener(this);
	    iv_two = (ImageView) findViewById(R.id.iv_two);
	    iv_two.setOnClickListener(this);
	    iv_three = (ImageView) findViewById(R.id.iv_three);
	    iv_three.setOnClickListener(this);
	    iv_four = (ImageView) findViewById(R.id.iv_four);
	    iv_four.setOnClickListener(this);
	    iv_five = (ImageView) findViewById(R.id.iv_five);
	    iv_five.setOnClickListener(this);
	    
		/*选择相册或拍照的列表数据*/
		datas.add("从手机相册选择");
		datas.add("拍照");
		adapterpop = new MyAdaptertsPop(this, datas);
		adapterpop.notifyDataSetChanged();
	    
	    do_name = (EditText) findViewById(R.id.do_name);
	    do_hospital = (EditText) findViewById(R.id.do_hospital);
	    do_price = (EditText) findViewById(R.id.do_price);
	    tv_template_one_project_name = (TextView) findViewById(R.id.tv_template_one_project_name);
	    jieduan = (TextView) findViewById(R.id.jieduan);
	    tv_shuhou_doctor_name = (TextView) findViewById(R.id.tv_template_doctor_name);
		hospitalName = (TextView) findViewById(R.id.tv_shuhou_doctor_name);
		tv_shuhou_date = (TextView) findViewById(R.id.tv_shuhou_date);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		tv_shenmeshi = (TextView) findViewById(R.id.tv_shenmeshi);
		tv_shenmeshi_info = (TextView) findViewById(R.id.tv_shenmeshi_info);
		//接受上一个页面传递过来bundle对象的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!=null) {
			if(bundle.containsKey("tagappId")){
				
				appId = intent.getBundleExtra("tagappId").getInt("appId");
				Log.e("appId",appId+"");
			}
		}  
		
		adapter_gv = new GridViewAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			
			// The static photo list is cleared before leaving so selections do not carry over to
			// other screens that use Bimp.
			if(Bimp.tempSelectBitmap == null){
				
			}else{
				Bimp.tempSelectBitmap.clear();
			}
			finish();
			break;
			
			
		case R.id.title_tv_left_text:
			finish();
			break;
		// Each of the five image slots records its index in imageSlot and then opens the same
		// picker dialog.
		case R.id.iv_one:
			imageSlot = 1;
			showDialog_Group2();
			break;
			
		case R.id.iv_two:
			imageSlot = 2;
			showDialog_Group2();
			break;
			
		case R.id.iv_three:
			imageSlot = 3;
			showDialog_Group2();
			break;
			
		case R.id.iv_four:
			imageSlot = 4;
			showDialog_Group2();
			break;
			
		case R.id.iv_five:
			imageSlot = 5;
			showDialog_Group2();
			break;
			
		// Tapping the text or its surrounding layout both start the cancel-review request straight
		// away, without asking for confirmation.
		case R.id.tv_buping:
			
			new BuPingTask(DoctorPingjiaActivity.this).execute();
			
			break;
			
		case R.id.ll_buping_o:
			
			new BuPingTask(DoctorPingjiaActivity.this).execute();
			
			break;
			
		// Checks run in order and stop at the first failure, each with its own toast: a review
		// level must be checked, the comment must not be exactly empty, and all three rating bars
		// must be above 0. Text made only of whitespace passes the empty check.
		case R.id.tv_ping:
			boolean check1,check2,check3,check5;
			check1 = checkBox_good.isChecked(); 
			check2 = checkBox_normal.isChecked(); 
			check3 = checkBox_bad.isChecked(); 
			
			// A non-short-circuit & on booleans gives the same result as &&; check5 is true only
			// when all three boxes are unchecked.
			check5 = !check1&!check2&!check3;
			
			
			if(check5){
				Toast.makeText(DoctorPingjiaActivity.this, "亲，请勾选顶部对医生的评价", Toast.LENGTH_SHORT).show();
			}else{
				
				/*确保评论内容字数不为0*/
				if(et_pingjia.getText().toString().equals("")){
					Toast.makeText(DoctorPingjiaActivity.this, "亲，请写点什吧", Toast.LENGTH_SHORT).show();
				}else{
					
					/*确保服务和质量和条件至少打了一颗星*/
					boolean ss,shoushu,tiaojian,lastboolean;
					
					// A rating of 0 means the bar was never set, and any one zero blocks
					// submission.
					ss = ratingBar1.getRating() == 0;
					shoushu = ratingBar2.getRating() == 0;
					tiaojian = ratingBar3.getRating() == 0;
					
					lastboolean = ss|shoushu|tiaojian;
					
					if(lastboolean){
						
						Toast.makeText(DoctorPingjiaActivity.this, "亲，请给医生评分", Toast.LENGTH_SHORT).show();
						
					}else{
						
						new SubmitDataTask(DoctorPingjiaActivity.this).execute();
						
					}
					
				}
				
			}
			
			break;
			
		default:
			break;
		}
		
	}
	
	
	
	/**
	 * Shows datas in a full-width dialog with the transparentFrameWindowStyle style and an
	 * animation; tapping outside it or pressing the cancel button dismisses it.
	 */
	private void showDialog_Group2() {
		View view = getLayoutInflater().inflate(R.layout.group_choose_dialog, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_group);
		lv.setAdapter(adapterpop);
		adapterpop.notifyDataSetChanged();
		Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
		
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// x is set to 0 and y to the display height, and the attributes are applied through
		// onWindowAttributesChanged below.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btn_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				
				// The choice is matched by label text, so this string must stay identical to the
				// camera entry added to datas in initView.
				if(datas.get(position) .toString().equals("拍照")){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
			        // A millisecond timestamp gives each capture a distinct file name, for example
			        // "1700000000000.jpg", in the external storage root.
			        ImageName = System.currentTimeMillis() + ".jpg";
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ImageName)));
			        startActivityForResult(intent, TAKE_PICTURE);
				}else{
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					// Request code 2 routes the picked image to the gallery branch of
					// onActivityResult.
					startActivityForResult(intent, 2);
				}
				
				dialog.dismiss();
			}
		});
	}

	
	/**
	 * Builds a bottom PopupWindow with camera, album and cancel buttons, then wires the thumbnail
	 * grid to Bimp.tempSelectBitmap.
	 */
	public void Init() {
		
		
		pop = new PopupWindow(this);
		
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the outside-touch setting takes effect on older
		// platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		
		//半透明背景
		parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the translucent backdrop behaves like cancel: the popup closes and its
				// slide animation is cleared.
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DoctorPingjiaActivity.this, AlbumActivity.class);
				AlbumActivity.CLACC_FLAG = 1;
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter_photo = new GridAdapter(this);
		adapter_photo.update();
		noScrollgridview.setAdapter(adapter_photo);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell whose index equals the photo count is the add tile and opens the popup;
				// any lower index opens GalleryActivity at that photo. With 3 photos, cells 0 to 2
				// preview and cell 3 adds. With 9 photos the grid has no add cell.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(DoctorPingjiaActivity.this,R.anim.activity_translate_in));
					pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(DoctorPingjiaActivity.this,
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
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}
	
	/**
	 * Adapter for the thumbnail grid: one cell per selected photo plus a trailing add tile, up to
	 * nine cells.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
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

		/**
		 * With 0 photos the count is 1 (add tile only), with 4 photos it is 5, with 8 it is 9, and
		 * with 9 it stays 9 so no add tile appears.
		 */
		public int getCount() {
			if(Bimp.tempSelectBitmap.size() == 9){
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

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
		 * Item设置
		 */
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

			
			// The index equal to the photo count is the add tile; every lower index shows the
			// stored bitmap of that ImageItem.
			if (position ==Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
		
		/**
		 * Message code 1 refreshes adapter_photo on the main thread, so background threads can ask
		 * for a redraw.
		 */
		Handler handler = new Handler() {
			
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1:
					adapter_photo.notifyDataSetChanged();
					break;

				}
				super.handleMessage(msg);
			}
		};
		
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
	
	
    class BuPingTask extends AsyncTask<Void, Integer, Integer> {
		
		
		Context context;
		
		/**
		 * Posts token, uuid and appId to cancel the review, then opens the template screen that
		 * the server names.
		 */
		BuPingTask(Context context){
			this.context = context;
		} 
	
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			String token = SPUtilsYiyuan.getString("token", "");
    		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
    		
    		StringBuffer params2 = new StringBuffer();
    		params2.append("token").append("=").append(encodeParam(token))
    		.append("&").append("uuid").append("=").append(uuid)
    		.append("&").append("appId").append("=").append(appId);
    	
    	    result_json = HttpUtils.getJsonContent("https://api.clinic.example/interface/surgery/cancelReviews",params2.toString());
    	    Log.e("异步线程的result_json",result_json+"");
			return 200;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			
			switch (result) {
				case 200:
					Log.e("异步线程执行后的result_json",result_json+"");
					String result_state = "";
					String result_msg = "";
					try {
						result_state = new JSONObject(result_json).getString("state");
						result_msg = new JSONObject(result_json).getString("msg");		
						Log.e("返回的state是",result_state+"");
						Log.e("返回的msg是",result_msg+"");
						
						// State "0" toasts the server msg and keeps this screen open; any other
						// state reads data.goTpl.
						if(result_state.equals("0")){
							Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						}else{
							
							int goTemplate = new JSONObject(result_json).getJSONObject("data").getInt("goTpl");
							// goTpl 2 opens TemplateTwoActivity and any other value opens
							// TemplateFourActivity. Both receive appId in a "tagappId" bundle, and
							// this screen then finishes.
							if(goTemplate == 2){
								Intent i = new Intent(context,TemplateTwoActivity.class);
								Bundle bundle  =new Bundle();
								bundle.putInt("appId", appId);
								Log.e("传递的appid", appId+"");
								i.putExtra("tagappId",bundle);
								startActivity(i);
								finish();
							}else{
								Intent i = new Intent(context,TemplateFourActivity.class);
								Bundle bundle  =new Bundle();
								bundle.putInt("appId", appId);
								Log.e("传递的appid", appId+"");
								i.putExtra("tagappId",bundle);
								startActivity(i);
								finish();
							}

						}
					} catch (Exception e) {
						
						// Reached on a null or malformed reply, or when data or goTpl is missing.
						Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dorctor_pingjia;
	}

	/**
	 * URL-encodes a form value as UTF-8; for example "a b&c" becomes "a+b%26c". String.valueOf
	 * turns a null value into the text "null". UTF-8 support is required on every Java platform,
	 * so the wrapped exception is there only to satisfy the checked signature.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	String file_path = null;
	
	@Override
	protected void onRestart() {
		Log.e("执行了onRestart", "执行了onRestart");
		// Coming back from another screen refreshes the grid so it shows whatever
		// Bimp.tempSelectBitmap now holds.
		adapter_photo.update();
		
		for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
			Log.e("Bimp.tempSelectBitmap.get(position).", Bimp.tempSelectBitmap.get(i).imagePath+"");
		}
		super.onRestart();
	}
	/*
	 * 拍照
	 */
	public void photo() {
		// No EXTRA_OUTPUT is given here, unlike the dialog route, so onActivityResult relies on
		// the "data" bitmap extra for this capture.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	/****************************/
	/*接收相机回传的数据*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Both branches add a photo only while fewer than nine are selected and the result is
			// RESULT_OK, which keeps the list within GridAdapter's nine-cell limit.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Log.e("fileName", fileName+"");
				// The bitmap from the "data" extra is used when the result carries one; otherwise
				// the file written at ImageName is decoded.
				Bitmap bm = (data != null && data.getExtras() != null) ? (Bitmap) data.getExtras().get("data")
						: BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), ImageName).getAbsolutePath());
				
				ImageItem takePhoto = new ImageItem();
				// The bitmap is written to a timestamp-named file, and that path becomes
				// imagePath, which SubmitDataTask later uploads.
				takePhoto.imagePath = FileUtils.saveBitmap(bm, fileName);
				takePhoto.setBitmap(bm);
				
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		case 2:
			// The gallery result must carry a content Uri; the bitmap is loaded through the
			// ContentResolver and then saved to its own file, like a camera shot.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK && data != null && data.getData() != null) {
				try {
					Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					ImageItem pickPhoto = new ImageItem();
					pickPhoto.imagePath = FileUtils.saveBitmap(bm, String.valueOf(System.currentTimeMillis()));
					pickPhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(pickPhoto);
					adapter_photo.update();
				} catch (IOException e) {
					// On a read failure the stack trace is logged and no photo is added.
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	/**
	 * 返回键清掉照片缓存后关闭页面；其他按键交给默认处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared photo list, finishes the screen and returns true so the default
		// back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			/*清掉照片的缓存*/
			if(Bimp.tempSelectBitmap == null){
				
			}else{
				Bimp.tempSelectBitmap.clear();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
