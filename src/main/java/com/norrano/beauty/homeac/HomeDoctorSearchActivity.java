/*
 * Shows a doctor search screen: it downloads a doctor list and then a list of category titles from
 * the clinic API, fills a spinner with those titles and a list with one row per doctor, and opens
 * a doctor's detail screen when a row is tapped. initView starts DictorSearchTask. That task's
 * onPostExecute parses the doctors into doctorBeans and then starts AllProjectTask, whose
 * onPostExecute appends titles to listall and attaches doctorAdapter to the list. The two tasks
 * share the result_json field, so they must run one after the other, and the chaining guarantees
 * that. Both requests send the token and uuid stored in SPUtilsYiyuan.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDoctorSearchActivity extends BaseActivity implements OnClickListener{
	private TextView tv_left, tv_title,tv_right,title_new_add_patient;
	private ImageView iv_left,iv_right;
	private RelativeLayout rl_container;
	private MyGridView gv_hot;
	private String token;
	private int uuid;
	private List<ProjectBean> projectBeans;//热门项目列表
	private List<DoctorBean> doctorBeans;//医生列表
	private ListView lv_doctor;
	private DoctorAdapter doctorAdapter;
	private Spinner mySpinner;
	/**
	 * Backing list of the spinner's ArrayAdapter, so appending here and calling
	 * notifyDataSetChanged updates the spinner. Each AllProjectTask run adds to what is already
	 * present.
	 */
	private List<String> listall = new ArrayList<String>();
	List<AllProjectBean> allprojects;
	private ArrayAdapter<String> adapter;
	/**
	 * Made visible in DictorSearchTask.onPreExecute and hidden once the doctor response has been
	 * parsed, before the category request returns.
	 */
	View loadingView;
	@Override
	protected int getLayoutId() {
		return R.layout.doctor_search;
	}

	@Override
	protected void initView() {
		loadingView = findViewById(R.id.dor_loading);
		title_new_add_patient = (TextView) findViewById(R.id.title_new_add_patient);
		// The translucent status flag and title_new_add_patient go together: the view is shown
		// only on API 19 and above, where the flag is set, and is removed from layout (GONE)
		// otherwise.
		if (android.os.Build.VERSION.SDK_INT>=19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			title_new_add_patient.setVisibility(View.VISIBLE);
		}else {
			title_new_add_patient.setVisibility(View.GONE);
		}
		tv_title=(TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("医生查询");
		rl_container=(RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left=(ImageView) findViewById(R.id.title_iv_left_image);	
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right=(TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("消息");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		mySpinner = (Spinner) findViewById(R.id.spinner_all);
		// Starts empty; AllProjectTask fills listall later.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listall);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		mySpinner.setAdapter(adapter);
		// Both callbacks only keep the spinner visible; the selected category is not read anywhere
		// in this class.
		mySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {  

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				arg0.setVisibility(View.VISIBLE);  
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);  
			}  
		});  
		//添加Spinner事件监听    
		mySpinner.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// dropdown normally.
				return false;
			}
		});  
		mySpinner.setOnFocusChangeListener(new OnFocusChangeListener(){  

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}       
		});
		//热门项目
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		//医生列表
		lv_doctor = (ListView) findViewById(R.id.listView_doctor);
		// execute runs onPreExecute at once on this thread, so loadingView must already be found.
		// onPostExecute is posted to the main thread and runs after initView returns, so
		// doctorAdapter, assigned below, exists before any task result uses it.
		DictorSearchTask updateTextTask = new DictorSearchTask(this);
		updateTextTask.execute();
		//医生列表的适配器
		doctorAdapter=new DoctorAdapter(this);
	}
	/**
	 * Shared by both tasks: each doInBackground writes it and the matching onPostExecute reads it.
	 * AllProjectTask is started only after the doctor JSON has been parsed, so the second write
	 * never overwrites unread data.
	 */
	String result_json;
	class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		DictorSearchTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
			// 实现界面加载 在界面还没出现之前，前做点操作
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			// These locals shadow the activity's token and uuid fields. Missing preferences give
			// an empty token and uuid 0.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			//查询医生列表
			StringBuffer params2 = new StringBuffer();
			// Builds the form string without encoding; for example, token "abc" and uuid 42 give
			// "token=abc&uuid=42".
			params2.append("token").append("=").append(token)
				.append("&").append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/doctor/search",params2.toString());
			// The status is fixed at 200 whatever the request returned, so onPostExecute always
			// takes the parsing branch; failures surface there as a JSON exception.
			return 200;
		}
				
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * 进行向主线程中UI组件赋值操作
		 */
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				JSONObject jsonObject;
				try {
					// A null or malformed response throws here, is logged and shown to the user. doctorBeans
					// then stays null, and getCount reports 0. If a later element fails, the
					// doctors parsed before it stay in the list.
					jsonObject = new JSONObject(result_json);
					// The response must be an object whose "data" array holds one object per
					// doctor. A missing key or wrong type in any element throws into the catch
					// below.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					doctorBeans = new ArrayList<DoctorBean>();
					for(int i = 0; i<jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						 DoctorBean doctorBean = new DoctorBean();
						 doctorBean.setUid(jsonObj.getInt("uid"));
						 doctorBean.setRealname(jsonObj.getString("realname"));
						 doctorBean.setHospitalId(jsonObj.getInt("hospitalId"));
						 doctorBean.setHospital(jsonObj.getString("hospital"));
						 doctorBean.setJob(jsonObj.getInt("job"));
						 doctorBean.setAuthType(jsonObj.getInt("authType"));
						 doctorBean.setSkill(jsonObj.getString("skill"));
						 doctorBean.setIndustryAdvantage(jsonObj.getString("industryAdvantage"));
						 doctorBean.setCaseNums(jsonObj.getInt("caseNums"));
						 Log.e("doctorBean", doctorBean+"");
						 doctorBeans.add(doctorBean);
					}
				} catch (Exception e) {
					Log.e("yichang",  e+"");
					Toast.makeText(context, "医生列表加载失败", Toast.LENGTH_SHORT).show();
					
				}
				// Started whether or not parsing succeeded, so the categories and the doctor list
				// adapter are still set up after a failed doctor load.
				AllProjectTask allProjectTask = new  AllProjectTask(context);
				allProjectTask.execute();
				loadingView.setVisibility(View.GONE);

				break;
			default:
				break;
			}
		}
	}
	/*
	 * 擅长方向列表
	 */
	class AllProjectTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		AllProjectTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// 实现界面加载 在界面还没出现之前，前做点操作
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			//查询所有项目
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token)
				.append("&").append("uuid").append("=").append(uuid);
			// Overwrites result_json; this is safe only because the doctor response was fully
			// consumed before this task was started.
			result_json = HttpUtils.getJsonContent("https://api.clinic-portal.example/interface/doctor/category",params2.toString());
			Log.e("异步线程的result_json", result_json+"");
			
			return 200;
		}
				
		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * 进行向主线程中UI组件赋值操作
		 */
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result_json);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Titles go into listall rather than this list.
					allprojects = new ArrayList<AllProjectBean>();
					for(int i = 0; i<jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						String pname = jsonObj.getString("title");
					
						// Each element contributes only its "title"; if one element lacks it, the
						// titles appended before it remain.
						listall.add(pname);
						Log.e("listall", ""+listall);
						
					}
				} catch (Exception e) {
					Log.e("yichang",  e+"");
					Toast.makeText(context, "项目分类加载失败", Toast.LENGTH_SHORT).show();
					
				}
				// Re-setting the adapter and notifying makes the spinner show the appended titles.
				mySpinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				doctorAdapter.notifyDataSetChanged();
				// The doctor list is attached only here, so doctors appear only after the category
				// request finishes, whether it succeeded or failed.
				lv_doctor.setAdapter(doctorAdapter);

				break;
			default:
				break;
			}
		}

	}

	class DoctorAdapter extends BaseAdapter{
		private Context context;

		public DoctorAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return doctorBeans == null ? 0 : doctorBeans.size();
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
			// A new ImageLoader is created for every row that is bound.
			ImageLoader il = new ImageLoader(context);
			ViewHolder viewHolder;
			// Inflates doctor_item only when there is no recycled view, and caches its child
			// lookups in a ViewHolder stored as the view's tag for reuse.
			if (convertView==null){
				viewHolder=new ViewHolder();
				convertView= View.inflate(context,R.layout.doctor_item, null);
				viewHolder.doctor_to_info=(LinearLayout) convertView.findViewById(R.id.doctor_to_info);
				viewHolder.tv_doctor_name=(TextView) convertView.findViewById(R.id.tv_doctor_name);
				viewHolder.tv_doctor_job=(TextView) convertView.findViewById(R.id.tv_doctor_job);
				viewHolder.tv_doctor_authType=(TextView) convertView.findViewById(R.id.tv_doctor_authType);
				viewHolder.tv_doctor_anli=(TextView) convertView.findViewById(R.id.tv_doctor_anli);
				viewHolder.tv_doctor_yiyuan=(TextView) convertView.findViewById(R.id.tv_doctor_yiyuan);
				viewHolder.tv_doctor_chanchang=(TextView) convertView.findViewById(R.id.tv_doctor_chanchang);
				viewHolder.tv_doctor_youshi=(TextView) convertView.findViewById(R.id.tv_doctor_youshi);
				viewHolder.iv_touxiang=(ImageView) convertView.findViewById(R.id.iv_touxiang);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.tv_doctor_name.setText(doctorBeans.get(position).realname+"");
			viewHolder.tv_doctor_job.setText(doctorBeans.get(position).job+"");
			
			//通过判断 认证类型 确定需要展示的图片资源
			if(doctorBeans.get(position).authType==1){
				// authType values 1 to 5 select a badge background, and 2 and 4 share the same
				// drawable. Any other value sets nothing, so a recycled row keeps the previous
				// doctor's badge.
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhuanjiarenzheng);
			}else if(doctorBeans.get(position).authType==2){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhurenyishi);
			}else if(doctorBeans.get(position).authType==3){
				//是副主任医师
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.fuzhurenyishi);
			}else if(doctorBeans.get(position).authType==4){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhurenyishi);
			}else if(doctorBeans.get(position).authType==5){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhuyuanyishi);
			}
			// Appends the case-count suffix to the number, so caseNums 12 shows "12个有效案例".
			viewHolder.tv_doctor_anli.setText(doctorBeans.get(position).caseNums+"个有效案例");
			viewHolder.tv_doctor_yiyuan.setText(doctorBeans.get(position).hospital+"");
			viewHolder.tv_doctor_chanchang.setText(doctorBeans.get(position).skill+"");
			viewHolder.tv_doctor_youshi.setText(doctorBeans.get(position).industryAdvantage+"");
			
			//照片
			String path= Tools.genUserProfileImgUrlWithTime(doctorBeans.get(position).uid+"","middle");
			il.DisplayImage(path, viewHolder.iv_touxiang, hasTaskRunning);
	         
			//点击医生跳转到医生详情
			viewHolder.doctor_to_info.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(context,DoctorInfoActivity.class);
					//医生列表中的医生ID
					int uid =doctorBeans.get(position).uid+0;
					Bundle bundle=new Bundle();
					// DoctorInfoActivity receives the id under "doctorid", inside a Bundle stored
					// as the "tag" extra.
					bundle.putInt("doctorid",uid);
					i.putExtra("tag", bundle);
					startActivity(i);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Holds the child views of one doctor_item row so getView can rebind a recycled row without
	 * calling findViewById again.
	 */
	class ViewHolder{
			LinearLayout doctor_to_info;
			TextView tv_doctor_name;
			TextView tv_doctor_job;
			TextView tv_doctor_authType;
			TextView tv_doctor_anli;
			TextView tv_doctor_yiyuan;
			TextView tv_doctor_chanchang;
			TextView tv_doctor_youshi;
			ImageView iv_touxiang;
	}
	/**
	 * Shared click handler for views registered with this. The back arrow and the left title text
	 * both close the screen, and to_pro_categr opens ProjectCategoryActivity. Any other id falls
	 * to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_pro_categr:
            Intent i=new Intent(HomeDoctorSearchActivity.this,ProjectCategoryActivity.class);
            startActivity(i);
            break;
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		default:
			break;
		}
	}

}
