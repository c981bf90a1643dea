/*
 * Shows a pull-to-refresh list of recommended doctors that are fetched page by page from a doctor
 * search endpoint and drawn by DoctorAdapter. initView sets up the title bar and spinner, then
 * starts a DictorSearchTask. That task posts token, uuid, cidTwo, sort and job with the page
 * number, appends the parsed doctors to doctorBeans and advances page. Each pull starts another
 * task unless one is still pending or running, so pages build up in one list. AllProjectTask loads
 * a category tree and, on its first completion, builds the expand-tab filter views, whose
 * selections reach onRefresh, which clears the list and searches again with job and sort codes
 * chosen from the picked label. Both tasks write the shared result_json in the background and read
 * it back in onPostExecute.
 */
package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.utils.CopyOfViewLeft;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewLeft;
import com.norrano.beauty.utils.ViewMiddle;
import com.norrano.beauty.utils.ViewRight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生推荐列表
 */
public class HomeDoctorNoSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_left;
	private ImageView iv_right;
	private RelativeLayout rl_container;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	private ImageView iv_left;
	private MyGridView gv_hot;
	private PullToRefreshListView lv_doctor;
	private DoctorAdapter doctorAdapter;
	private List<DoctorBean> doctorBeans;
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private CopyOfViewLeft copyOfViewLeft;
	/**
	 * Sent as cidTwo on every doctor search; nothing in this class assigns it a value other than
	 * 0.
	 */
	private int cid_two = 0;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ExpandTabView expandTabView;
	/**
	 * Shared by both tasks: doInBackground stores the raw response here and onPostExecute parses
	 * it.
	 */
	String result_json;
	/**
	 * Stays 1 until AllProjectTask has built the filter views once, then becomes 2 so they are not
	 * rebuilt.
	 */
	private int isFirst = 1;
	/**
	 * Stays 1 until the first search result has been handled, then becomes 3, so the adapter is
	 * attached to the list only once.
	 */
	private int jjj = 1;
	private List<String> listall = new ArrayList<String>();
	private String token;
	private int uuid;
	private List<ProjectBean> projectBeans;
	List<AllProjectBean> allprojects;
	/**
	 * Top-level categories parsed by AllProjectTask; entries are appended and this class never
	 * clears them.
	 */
	private List<CidTitleOneBean> cidTitleOneBeans = new ArrayList<CidTitleOneBean>();
	/**
	 * Replaced for each top-level category while parsing, so after the loop it holds the children
	 * of the last category, and that list is what ViewLeft receives.
	 */
	List<CidTitleBean> cidTitleBeans;
	/**
	 * Next page to request, starting at 1. Every handled search result adds 1, and a parse failure
	 * first subtracts 1. For example, a failure while page is 1 gives 0 and then 1, so the same
	 * page is requested again.
	 */
	private int page = 1;
	/**
	 * The task started by the latest pull, kept so a new pull can check whether it has finished.
	 */
	private DictorSearchTask searchTask;
	View loadingView;
	private TextView title_new_add_patient;

	@Override
	protected int getLayoutId() {
		return R.layout.doctor_no_search;
	}

	@Override
	protected void initView() {
		// Made visible in DictorSearchTask.onPreExecute and hidden again in its onPostExecute.
		loadingView = findViewById(R.id.dor_loading);
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("医生推荐");	
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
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

		// Spinner控件

		mySpinner = (Spinner) findViewById(R.id.spinner_all);

		// 建立Adapter并且绑定数据源

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listall);

		// 绑定 Adapter到控件

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);
		// Any selection, or losing the selection, keeps the spinner visible.
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);

			}

			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);

			}

		}
		);
		mySpinner.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves touch handling to the spinner itself.
				return false;
			}
		});

		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}

		});
		
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_doctor = (PullToRefreshListView) findViewById(R.id.listView_doctor);
		lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull is ignored while the previous search is pending or running, so two
				// requests for the same page cannot overlap. An AsyncTask can run only once, so
				// each pull builds a new task.
				if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
					return;
				}
				searchTask = new DictorSearchTask(HomeDoctorNoSearchActivity.this);
				searchTask.execute();
			}
		});
		// First page load. The adapter is created after execute, but onPostExecute is posted to
		// the main thread, so it cannot run before initView returns and doctorAdapter exists by
		// then.
		searchTask = new DictorSearchTask(this);
		searchTask.execute();
		doctorAdapter = new DoctorAdapter(this);
	}

	@Override
	public void onClick(View v) {
		// Only the category entry, the back arrow and the left title text react here; clicks on
		// tv_right fall through to default.
		switch (v.getId()) {
		case R.id.to_pro_categr:
			Intent i = new Intent(this, ProjectCategoryActivity.class);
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

	class ViewHolder {
		TextView tv_doctor_name;
		TextView tv_doctor_authType;
		TextView tv_doctor_anli;
		TextView tv_doctor_chanchang;
		TextView tv_doctor_job;
		TextView tv_doctor_yiyuan;
		TextView tv_doctor_youshi;
		ImageView iv_touxiang;
		TextView tv_zixun;
		LinearLayout doctor_to_info;

	}

	/**
	 * Reads the activity's doctorBeans directly, so the tasks change its data by changing that
	 * list and calling notifyDataSetChanged. getItem returns null, so callers work from the
	 * position.
	 */
	class DoctorAdapter extends BaseAdapter {
		private Context context;

		public DoctorAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 before the first successful load creates the list.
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
			ViewHolder viewHolder;
			// A new ImageLoader is created on every getView call, including for recycled rows.
			ImageLoader il = new ImageLoader(context);
			// Rows are inflated once and then reused. The ViewHolder stored as the tag saves the
			// findViewById lookups, and the typeface is applied only at inflation.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.doctor_item, null);

				viewHolder.doctor_to_info = (LinearLayout) convertView.findViewById(R.id.doctor_to_info);
				viewHolder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
				viewHolder.tv_doctor_job = (TextView) convertView.findViewById(R.id.tv_doctor_job);
				viewHolder.tv_doctor_authType = (TextView) convertView.findViewById(R.id.tv_doctor_authType);
				viewHolder.tv_doctor_anli = (TextView) convertView.findViewById(R.id.tv_doctor_anli);
				viewHolder.tv_doctor_yiyuan = (TextView) convertView.findViewById(R.id.tv_doctor_yiyuan);
				viewHolder.tv_doctor_chanchang = (TextView) convertView.findViewById(R.id.tv_doctor_chanchang);
				viewHolder.tv_doctor_youshi = (TextView) convertView.findViewById(R.id.tv_doctor_youshi);
				viewHolder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
				viewHolder.tv_zixun = (TextView) convertView.findViewById(R.id.tv_zixun);
				viewHolder.tv_doctor_youshi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_job.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_authType.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_anli.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_chanchang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_yiyuan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_doctor_name.setText(doctorBeans.get(position).realname + "");
			// Job codes 1 to 5 map to title strings; any other value leaves the text view
			// unchanged.
			if(doctorBeans.get(position).job == 1){
				viewHolder.tv_doctor_job.setText("认证专家");
			}else if(doctorBeans.get(position).job == 2){
				viewHolder.tv_doctor_job.setText("主任医师");
			}else if(doctorBeans.get(position).job == 3){
				viewHolder.tv_doctor_job.setText("副主任医师");
			}else if(doctorBeans.get(position).job == 4){
				viewHolder.tv_doctor_job.setText("主治医师");
			}else if(doctorBeans.get(position).job == 5){
				viewHolder.tv_doctor_job.setText("住院医师");
			}
			
			// authType picks a badge drawable, separately from the job text, using the same range
			// of 1 to 5.
			if(doctorBeans.get(position).authType == 1){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.rzzj);
			}else if(doctorBeans.get(position).authType == 2){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.rzys);
			}else if(doctorBeans.get(position).authType == 3){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.fuzhurenyishi);
			}else if(doctorBeans.get(position).authType == 4){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhurenyishi);
			}else if(doctorBeans.get(position).authType == 5){
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.zhuyuanyishi);
			}
			viewHolder.tv_doctor_anli.setText(doctorBeans.get(position).caseNums+"个有效案例");
			viewHolder.tv_doctor_yiyuan.setText(doctorBeans.get(position).hospital+"");
			viewHolder.tv_doctor_chanchang.setText("擅长:"+doctorBeans.get(position).skill);
			viewHolder.tv_doctor_youshi.setText("推荐理由:"+doctorBeans.get(position).industryAdvantage);
			// The avatar URL is built from the doctor's uid and the "middle" size.
			String path = Tools.genUserProfileImgUrlWithTime(doctorBeans.get(position).uid+"",
					"middle");
			il.DisplayImage(path, viewHolder.iv_touxiang, hasTaskRunning);
			Log.e("小号的path", path+"");
			// The uid is read when the button is clicked, using the final position. It is wrapped
			// in a Bundle under "uid", and that Bundle is put as the "uid" extra, so the receiver
			// must read the bundle first and then the int.
			viewHolder.tv_zixun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(context, ChatActivityMy.class);
					int uid=doctorBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			// Same uid-in-Bundle extra as the consult button, but opening the profile screen.
			viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid=doctorBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			return convertView;

		}
	}

	/**
	 * 
	 * 初始化
	 */
	private void initVaule() {
		// The order of insertion sets the tab index: left is 0, middle is 1 and right is 2.
		// getPositon and setTitle both rely on that order.
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		// The placeholder labels above are replaced at once by each filter view's current show
		// text.
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
		expandTabView.setTitle(viewRight.getShowText(), 2);

	}

	/**
	 * Closes the open tab and acts only when the picked label differs from the tab's current
	 * title. It then empties the list and starts a search with (job, sort) chosen from the label.
	 * For example, "主任医师" sends job 2 and sort 0, "日记最多" sends job 0 and sort 2, and an unmatched
	 * label sends neither filter. The toast is shown even when the label has not changed.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			Log.e("title是", expandTabView.getTitle(position) + "");
			Log.e("cidTwo是", cidTitleBeans.get(position).cid + "");
			// The list is cleared before the new request so that the results are not appended to
			// the old ones.
			if(doctorBeans != null){
				doctorBeans.clear();
				doctorAdapter.notifyDataSetChanged();
			}
			if (showText.equals("认证专家")) {
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 1, 0);
				updateTextTask.execute();
			}else if(showText.equals("主任医师")) {
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 2, 0);
				updateTextTask.execute();
			}else if (showText.equals("副主任医师")) {
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 3, 0);
				updateTextTask.execute();
			}else if (showText.equals("主治医师")) {
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 4, 0);
				updateTextTask.execute();
			}else if (showText.equals("住院医师")) {
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 5, 0);
				updateTextTask.execute();
			}else if (showText.equals("案例最多")) {
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 0, 1);
				updateTextTask.execute();
			}else if(showText.equals("日记最多")){
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 0, 2);
				updateTextTask.execute();
			}else if(showText.equals("离我最近")){
				DictorSearchTask updateTextTask = new DictorSearchTask(this, 0, 3);
				updateTextTask.execute();
			}else {
				DictorSearchTask updateTextTask = new DictorSearchTask(this);
				updateTextTask.execute();
			}

		}
		Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Matches by reference against the registered filter views and returns -1 for a view that is
	 * not registered, which onRefresh then skips.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Can run only after AllProjectTask has created the three filter views; until then they are
	 * null.
	 */
	private void initListener() {
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewMiddle, showText);
			}
		});
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewLeft, showText);
			}

		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * Loads the category tree (top-level cid/title entries, each with a "next" array of children)
	 * into cidTitleOneBeans, and on its first completion builds the filter tabs.
	 */
	class AllProjectTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		AllProjectTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Token and uuid are read from stored preferences on each run, with "" and 0 as
			// fallbacks.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();

			params2.append("token")
					.append("=")
					.append(token)
					.append("&")
					.append("uuid")
					.append("=")
					.append(uuid);
			// Blocking HTTP call on the worker thread; the response goes into the shared
			// result_json field.
			result_json = HttpUtils.getJsonContent(
					"https://api.clinic-portal.example/interface/data/categoryAll",
					params2.toString());
			Log.e("异步线程的result_json", result_json+"");

			// Always returns 200, so onPostExecute always takes the 200 branch.
			return 200;

		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200: {
				Log.e("异步线程执行后的result_json", result_json+"");

				try {
					
					// Each element of "data" gives one CidTitleOneBean, and its "next" array gives
					// the child CidTitleBeans.
					JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
					allprojects = new ArrayList<AllProjectBean>();
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						CidTitleOneBean cidTitleOneBean = new CidTitleOneBean();
						cidTitleOneBean.setCid(jsonObj.getInt("cid"));
						cidTitleOneBean.setTitle(jsonObj.getString("title"));
						
						cidTitleBeans = new ArrayList<CidTitleBean>();
						JSONArray diary_picpaths_arry = jsonObj
								.getJSONArray("next");

						for (int j = 0; j < diary_picpaths_arry.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) diary_picpaths_arry
									.opt(j);
							CidTitleBean cidTitleBean = new CidTitleBean();
							cidTitleBean.setCid(jsonObject2.getInt("cid"));
							cidTitleBean.setTitle(jsonObject2
									.getString("title"));
							cidTitleBeans.add(cidTitleBean);
							Log.e("cidTitleBeans的大小1是", cidTitleBeans.size()+"");

						}
						cidTitleOneBean.setList(cidTitleBeans);
						cidTitleOneBeans.add(cidTitleOneBean);
						Log.e("cidTitleOneBeans的大小2是", cidTitleOneBeans.size()+"");

					}
				} catch (Exception e1) {
					// A parse error is only logged; any categories already appended remain.
					Log.e("yichang", e1 + "");
				}
				lv_doctor.onRefreshComplete();
				doctorAdapter.notifyDataSetChanged();
				lv_doctor.setAdapter(doctorAdapter);

				Log.e("page", page+"");
				
				// The filter views need the parsed categories, so they are built here and only on
				// the first result.
				if (isFirst == 1) {
					expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
					viewMiddle = new ViewMiddle(context);
					viewLeft = new ViewLeft(context, cidTitleOneBeans,
							cidTitleBeans);
					viewRight = new ViewRight(context);
					initVaule();
					initListener();
					isFirst = 2;
				}
				LoadingDailog.dismiss();
				break;
			}
			default:
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}

	/**
	 * Requests one page of doctors. job and sort stay 0 when the task is built with the
	 * one-argument constructor.
	 */
	class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private int sort = 0;
		private int job = 0;

		DictorSearchTask(Context context) {
			this.context = context;
		}
		DictorSearchTask(Context context, int job, int sort) {
			this.context = context;
			this.sort = sort;
			this.job = job;
		}
		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			Log.e("page1", page+"");
			params2.append("token")
					.append("=")
					.append(token)
					.append("&")
					.append("uuid")
					.append("=")
					.append(uuid)
					.append("&").append("cidTwo")
					.append("=")
					.append(cid_two)
					.append("&")
					.append("sort")
					.append("=")
					.append(sort)
					.append("&")
					.append("job")
					.append("=")
					.append(job);
					
			// The page number goes in the URL query; the other parameters go in the params string.
			result_json = HttpUtils.getJsonContent(
					"https://api.clinic-portal.example/interface/doctor/search?page="+page,
					params2.toString());
			// Always 200, so the outcome is decided only by the JSON handling in onPostExecute.
			return 200;

		}

		@Override
		protected void onPostExecute(Integer integer) {
			loadingView.setVisibility(View.GONE);
			switch (integer) {
			case 200: {
				Log.e("异步线程执行后的result_json", result_json+"");

				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					
					// When state is "0", the server message is shown and break leaves the switch.
					// The code below is skipped, so page is not advanced and the adapter is not
					// notified.
					if (result_state.equals("0")) {
						lv_doctor.onRefreshComplete();
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						LoadingDailog.dismiss();
						break;
					} else{
						JSONArray jsonArray = new JSONObject(result_json)
								.getJSONArray("data");
						// An empty data array also breaks out early, so page stays where it was
						// and a later pull asks for the same page.
						if(jsonArray.length() == 0){
							lv_doctor.onRefreshComplete();
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
							LoadingDailog.dismiss();
							break;
						}
						// Created lazily and only ever appended to, so successive pages build up
						// in one list until onRefresh clears it.
						if(doctorBeans == null){
							doctorBeans = new ArrayList<DoctorBean>();
						}
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							DoctorBean doctorBean = new DoctorBean();
							doctorBean.setUid(jsonObj.getInt("uid"));
							doctorBean.setRealname(jsonObj.getString("realname"));
							doctorBean.setHospitalId(jsonObj.getInt("hospitalId"));
							doctorBean.setHospital(jsonObj.getString("hospitalName"));
							doctorBean.setJob(jsonObj.getInt("job"));
							doctorBean.setAuthType(jsonObj.getInt("authType"));
							doctorBean.setSkill(jsonObj.getString("skill"));
							doctorBean.setIndustryAdvantage(jsonObj
									.getString("industryAdvantage"));
							doctorBean.setCaseNums(jsonObj.getInt("caseNums"));
							Log.e("doctorBean", doctorBean+"");
							doctorBeans.add(doctorBean);
						}
					
					}
				} catch (Exception e1) {
					// Together with the +1 below, the -1 here leaves page unchanged after a
					// failure, so the same page is retried.
					Log.e("yichang", e1 + "");
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					page = page - 1;
				}
				lv_doctor.onRefreshComplete();
				doctorAdapter.notifyDataSetChanged();
				// 只在第一次加载时绑定适配器
				if(jjj == 1){
					lv_doctor.setAdapter(doctorAdapter);
				}
				jjj = 3;
				page = page+1;
				loadingView.setVisibility(View.GONE);				
				break;
			}
			default:
				break;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}

}
