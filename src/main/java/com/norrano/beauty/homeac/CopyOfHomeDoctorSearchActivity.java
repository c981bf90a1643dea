/*
 * Shows a pull-to-refresh list of doctors fetched page by page from a search endpoint, filtered by
 * a two-level category, a job level and a sort order chosen from an expandable tab bar. initView
 * starts a DictorSearchLeftTask; its onPostExecute appends parsed doctors to doctorBeans, advances
 * page and then starts an AllProjectTask on every path. That task loads the category tree into
 * fatherBeans, attaches the adapter on its first run and, on the first run with categories, builds
 * the three filter views and wires their listeners. Filter callbacks update the shared cidOneOut,
 * cidTwoOut, sorttype and jobtype fields, reset page to 1, clear the list and start a new search.
 */
package com.norrano.beauty.homeac;

import android.app.AlertDialog;
import android.app.Dialog;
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

public class CopyOfHomeDoctorSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView lv_doctor;
	private TextView tv_title, tv_left, tv_right,title_new_add_patient;
	private ImageView iv_right, iv_left;
	private RelativeLayout rl_container;

	// 顶部下拉选项视图
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	View loadingView;
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Set to 0 after category searches and to 1 after job or sort changes; elsewhere in the shown
	 * code it is only logged.
	 */
	private int isright = 0;
	private Dialog mDialog;
	/**
	 * Stays 1 until the first AllProjectTask with a non-empty category list builds the filter
	 * views, then becomes 2 so they are built only once.
	 */
	private int isFirst = 1;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapter;
	private DoctorAdapter doctorAdapter;
	/**
	 * sorttype takes 0 to 3 and jobtype 0 to 5, following the label chains in onRefreshthree; 0 is
	 * the value used by the initial search.
	 */
	private int sorttype = 0;
	private int jobtype = 0;
	/**
	 * jjj and iii stay 1 until DictorSearchTask or AllProjectTask respectively has attached
	 * doctorAdapter to the list, then become 3, so each task type calls setAdapter once.
	 */
	private int jjj = 1;
	private int iii = 1;
	/**
	 * Current first- and second-level category ids, where 0 means all; pull-to-refresh and job or
	 * sort changes reuse them.
	 */
	private int cidOneOut;
	private int cidTwoOut;
	/**
	 * Written by each task's doInBackground and read in its onPostExecute; a search and the
	 * category load it triggers run one after the other, so they do not overlap here.
	 */
	String result_json;
	private List<ProjectBean> projectBeans;
	private List<DoctorBean> doctorBeans;
	private List<String> listall = new ArrayList<String>();
	private MyGridView gv_hot;
	/**
	 * Rebuilt by every AllProjectTask: index 0 is a synthetic entry with cid 0, and every other
	 * entry's child list starts with a cid 0 child titled "全部".
	 */
	private List<CidTitleOneBean> fatherBeans = new ArrayList<CidTitleOneBean>();
	List<AllProjectBean> allprojects;
	/**
	 * Next page number put in the search URL; reset to 1 when a filter changes and incremented
	 * after each search response in DictorSearchLeftTask.
	 */
	private int page = 1;
	private CopyOfViewLeft copyOfViewLeft;
	private String token;
	private int uuid;
	@Override
	protected int getLayoutId() {
		return R.layout.copyofdoctor_search;
	}

	@Override
	protected void initView() {
		// Shown in the search tasks' onPreExecute and hidden at the start of
		// DictorSearchLeftTask.onPostExecute.
		loadingView=findViewById(R.id.dor_loading);
		// 标题
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("医生查询");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right=(TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		// The spinner's listeners only keep it visible; the touch listener returns false so the
		// spinner still handles touches itself.
		mySpinner = (Spinner) findViewById(R.id.spinner_all);
		adapter = new ArrayAdapter<String>(CopyOfHomeDoctorSearchActivity.this,
				android.R.layout.simple_spinner_item, listall);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		mySpinner.setAdapter(adapter);
		// 添加事件Spinner事件监听
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}

		});

		mySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 添加Spinner焦点事件
		mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		
		// 列表
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_doctor = (PullToRefreshListView) findViewById(R.id.listView_doctor);
		// Pull-to-refresh leaves page unchanged, so it fetches the next page with the current
		// filters and appends it; after the first load page is 2, so a pull requests page 2.
		lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("isright左", String.valueOf(isright));
					DictorSearchLeftTask updateTextTask2 = new DictorSearchLeftTask(
							CopyOfHomeDoctorSearchActivity.this, cidOneOut, cidTwoOut, sorttype,
							 jobtype);
					updateTextTask2.execute();
				
			};

		});
		// 开始刷新
		DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(this,
				0, 0, sorttype, jobtype);
		updateTextTask.execute();
		// The adapter exists before onPostExecute needs it, because execute runs only onPreExecute
		// before returning and delivers the result later on the main thread.
		doctorAdapter = new DoctorAdapter(this);

	}

	@Override
	public void onClick(View v) {
		Intent i;
		// tv_right is registered with this listener but has no case, so its clicks reach default
		// and do nothing.
		switch (v.getId()) {

		case R.id.to_pro_categr:
			i = new Intent(CopyOfHomeDoctorSearchActivity.this,
					ProjectCategoryActivity.class);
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

	/**
	 * 初始化变量
	 */
	private void initVaule() {

		// Must run after AllProjectTask has created viewLeft, viewMiddle and viewRight; the order
		// added here fixes the tab positions 0, 1 and 2 that getPositon returns.
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		// Tab 0 starts with the "全部" title; tabs 1 and 2 take their views' own show text.
		expandTabView.setTitle("全部", 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
		expandTabView.setTitle(viewRight.getShowText(), 2);

	}

	/**
	 * 点击展开条目事件
	 * 
	 * @param view
	 * @param showText
	 */
	private void onRefresh(View view, String showText) {
		// Calls onPressBack on the tab bar, writes the chosen label into its tab, then maps that
		// label back to category ids.
		expandTabView.onPressBack();

		int position = getPositon(view);
		Log.e("position左是",String.valueOf(position));
		expandTabView.setTitle(showText, position);
		 	Log.e("title是",String.valueOf(expandTabView.getTitle(position)));
		 	
		 	
		 	CidTitleBean cidTitleBean=null;
		 	CidTitleOneBean cidTitleBeanone=null;
		 	// Looks for a child whose title equals the tab title inside the parent whose title
		 	// equals viewLeft.selectFatherTitile(); a later match overwrites an earlier one.
		 	// Picking "全部" under a parent with cid 5 gives cidOneOut 5 and cidTwoOut 0, since
		 	// every child list starts with a cid 0 "全部" entry.
		 	for (int i = 0; i < fatherBeans.size(); i++) {
				List<CidTitleBean> list=fatherBeans.get(i).getList();
					for (int j = 0; j < list.size(); j++) {
						if (expandTabView.getTitle(position).equals(list.get(j).getTitle())) {
						Log.e("list.get(j).getTitle()", String.valueOf(list.get(j).getTitle()));
						String	fatherTitle = viewLeft.selectFatherTitile();
		 
							if (fatherBeans.get(i).getTitle().equals(fatherTitle)) {
								cidTitleBean=list.get(j);
								cidTitleBeanone=fatherBeans.get(i);
							}
						}
					}
				}
		 	// Without a match the filters, list and page stay untouched and no search starts.
		 	if (cidTitleBean == null || cidTitleBeanone == null) {
		 		return;
		 	}
		 	cidOneOut=cidTitleBeanone.getCid();
		 	cidTwoOut=cidTitleBean.getCid();
		// Clearing first stops the new results from being appended after the old ones; doctorBeans
		// stays null until the first result arrives.
		if (doctorBeans != null) {
			doctorBeans.clear();
			doctorAdapter.notifyDataSetChanged();
		}
		isright = 0;
		page = 1;
		DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(this,
				cidTitleBeanone.getCid(), cidTitleBean.getCid(), sorttype,
				jobtype);
		updateTextTask.execute();
		Log.e("没有进行查询", "没有进行查询");
	}

	/**
	 * Handles selections from viewMiddle and viewRight: resets page to 1, clears the list, maps
	 * the label to jobtype or sorttype and searches with the current category.
	 */
	private void onRefreshthree(View view, String showText) {
		expandTabView.onPressBack();

		int position = getPositon(view);
		Log.e("position右是",String.valueOf(position));
		// Only a known view whose title actually changes does any work; re-selecting the same
		// label or an unknown view (position -1) leaves everything as it was.
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		 	Log.e("title是",String.valueOf(expandTabView.getTitle(position)));
		isright = 1;
		page = 1;
		if (doctorBeans != null) {
			doctorBeans.clear();
			doctorAdapter.notifyDataSetChanged();
		}
		// Each label sets either jobtype or sorttype and keeps the other, so the two combine:
		// "主任医师" then "日记最多" searches with job 2 and sort 2. A label outside this chain leaves the
		// list cleared with no search started.
		if (showText.equals("不限")) {
			jobtype = 0;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this, cidOneOut, cidTwoOut, sorttype,
					jobtype);
			updateTextTask.execute();

		} else if (showText.equals("认证专家")) {
			jobtype = 1;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this,  cidOneOut, cidTwoOut, sorttype,
					jobtype);
			updateTextTask.execute();
		} else if (showText.equals("主任医师")) {
			jobtype = 2;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this,cidOneOut, cidTwoOut,sorttype,
					jobtype);
			updateTextTask.execute();
		} else if (showText.equals("副主任医师")) {
			jobtype = 3;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this, cidOneOut, cidTwoOut, sorttype, jobtype);
			updateTextTask.execute();
		} else if (showText.equals("主治医师")) {
			jobtype = 4;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this, cidOneOut, cidTwoOut, sorttype, jobtype);
			updateTextTask.execute();
		} else if (showText.equals("住院医师")) {
			jobtype = 5;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this, cidOneOut, cidTwoOut, sorttype, jobtype);
			updateTextTask.execute();
		} else if (showText.equals("案例最多")) {
			sorttype = 1;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this, cidOneOut, cidTwoOut, sorttype, jobtype);
			updateTextTask.execute();
		} else if (showText.equals("日记最多")) {
			sorttype = 2;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this,cidOneOut, cidTwoOut,sorttype, jobtype);
			updateTextTask.execute();
		} else if (showText.equals("离我最近")) {
			sorttype = 3;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this,cidOneOut, cidTwoOut,sorttype, jobtype);
			updateTextTask.execute();
		} else if (showText.equals("智能排序")) {
			sorttype = 0;
			DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
					this, cidOneOut, cidTwoOut, sorttype, jobtype);
			updateTextTask.execute();
		}

	}
	}

	/**
	 * 返回当前点击的view在mViewArray中的位置
	 * 
	 * @param tView
	 *            当前点击的view
	 * @return 当前view在${@link #mViewArray}中的位置，找不到时为-1
	 */
	private int getPositon(View tView) {
		// Compares by reference, so only the exact view instances stored in mViewArray match.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 初始化监听器。
	 */

	private void initListener() {
		// viewMiddle and viewRight both route to onRefreshthree, and viewLeft routes to onRefresh.
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshthree(viewMiddle, showText);
			}
		});

		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewLeft, showText);
			}
			
		});
		// setAll only retitles tab 0; searchAll resets the category to 0/0 and page to 1 but keeps
		// sorttype and jobtype.
		viewLeft .setL(new ViewLeft.ImageStateInterface() {
			
			@Override
			public void setAll(String title) {
				expandTabView.setTitle(title, 0);
			}
			
			@Override
			public void searchAll() {
				page=1;
				isright = 0;
				cidOneOut=0;
				cidTwoOut=0;
				if (doctorBeans != null) {
					doctorBeans.clear();
					doctorAdapter.notifyDataSetChanged();
				}
				expandTabView.setTitle("全部", 0);
				DictorSearchLeftTask updateTextTask = new DictorSearchLeftTask(
						CopyOfHomeDoctorSearchActivity.this, 0, 0, sorttype,
						jobtype);
				updateTextTask.execute();
				
				expandTabView.setTitle("全部", 0);
				expandTabView.onPressBack();
			
				
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshthree(viewRight, showText);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// expandTabView is null until the category tree has loaded; after that the activity
		// finishes only when onPressBack returns false.
		if (expandTabView == null || !expandTabView.onPressBack()) {
			finish();
		}
	}

	/**
	 * Caches a row's views in its tag so getView can fill a recycled row without repeating the
	 * findViewById calls.
	 */
	class ViewHolder {

		ImageView iv_touxiang;
		TextView tv_doctor_name, tv_doctor_job, tv_doctor_authType,
				tv_doctor_anli, tv_doctor_yiyuan, tv_doctor_chanchang,
				tv_doctor_youshi, tv_zixun;
		LinearLayout doctor_to_info;
	}

	/**
	 * 获取医生数据
	 */
	class DictorSearchTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private int sort = 0;
		private int job = 0;

		DictorSearchTask(Context context) {
			this.context = context;
		}

		/**
		 * Unlike DictorSearchLeftTask, this variant reads the category from cidOneOut and
		 * cidTwoOut when doInBackground runs, attaches the adapter on its own jjj flag and starts
		 * no category load.
		 */
		DictorSearchTask(Context context , int sort, int job) {
			this.context = context;
			this.sort = sort;
			this.job = job;
			
		}

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Credentials come from SPUtilsYiyuan with defaults "" and 0; the body is key=value
			// pairs joined with "&", while page goes in the query string.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			Log.e("page2", String.valueOf(page));
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("cidTwo").append("=")
							.append(cidTwoOut).append("&")
							.append("cidOne").append("=")
									.append(cidOneOut).append("&")
					.append("sort").append("=").append(sort).append("&")
					.append("job").append("=").append(job);
			Log.e("sort", String.valueOf(sort));
			Log.e("job", String.valueOf(job)); 
			result_json = HttpUtils.getJsonContent(
					"https://api.clinic-app.example/interface/doctor/search?page=" + page, params2.toString());
			// Always returns 200, so onPostExecute always takes the 200 case and judges the
			// response only by parsing result_json.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json",
						String.valueOf(result_json));

				try {

					// A state of "0" shows msg as a toast and adds nothing; any other state reads
					// the data array.
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", String.valueOf(result_state));
					Log.e("返回的msg是", String.valueOf(result_msg));
					if (result_state.equals("0")) {
						Toast.makeText(context, String.valueOf(result_msg), Toast.LENGTH_SHORT)
								.show();
						mDialog.cancel();
						break;
					} else {

						JSONArray jsonArray = new JSONObject(result_json)
								.getJSONArray("data");

						// An empty data array ends the refresh and closes the dialog without
						// advancing page.
						if (jsonArray.length() == 0) {
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
							lv_doctor.onRefreshComplete();
							mDialog.cancel();
							break;
						} else {
							if (doctorBeans == null) {
								doctorBeans = new ArrayList<DoctorBean>();

							}

							// Rows are appended, never replaced, so results build up across pages
							// until a filter change clears the list; a missing key throws into the
							// catch below, keeping the rows parsed before it.
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObj = (JSONObject) jsonArray
										.get(i);


								DoctorBean doctorBean = new DoctorBean();

								doctorBean.setUid(jsonObj.getInt("uid"));
								doctorBean.setRealname(jsonObj
										.getString("realname"));
								doctorBean.setHospitalId(jsonObj.getInt("hospitalId"));
								doctorBean.setHospital(jsonObj
										.getString("hospitalName"));
								doctorBean.setJob(jsonObj.getInt("job"));
								doctorBean.setAuthType(jsonObj.getInt("authType"));
								doctorBean.setSkill(jsonObj.getString("skill"));
								doctorBean.setIndustryAdvantage(jsonObj
										.getString("industryAdvantage"));
								doctorBean.setCaseNums(jsonObj.getInt("caseNums"));
								
								Log.e("doctorBean", "" + doctorBean);
								doctorBeans.add(doctorBean);

							}

						}

					}
				} catch (Exception e) {
					Log.e("yichang", "" + e);
				}
				// Runs after a parse that succeeded and also after a caught exception.
				lv_doctor.onRefreshComplete();
				doctorAdapter.notifyDataSetChanged();
				if (jjj == 1) {
					lv_doctor.setAdapter(doctorAdapter);
				}
				jjj = 3;
				page++;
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
		 * 获取分类数据
		 * 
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
				// Loads the whole category tree with the same credentials and no page parameter.
				String token = SPUtilsYiyuan.getString("token", "");
				int uuid = SPUtilsYiyuan.getInt("uuid", 0);
				StringBuffer params2 = new StringBuffer();
				params2.append("token").append("=").append(token).append("&")
						.append("uuid").append("=").append(uuid);
				result_json = HttpUtils.getJsonContent(
						"https://api.clinic-app.example/interface/data/categoryAll", params2.toString());
				Log.e("异步线程的result_json", String.valueOf(result_json));
				return 200;
			}

			@Override
			protected void onPostExecute(Integer integer) {

				switch (integer) {
				case 200:
					Log.e("异步线程执行后的result_json",
							String.valueOf(result_json));
					 

					try {

						JSONObject jsonObject = new JSONObject(result_json);
						JSONArray jsonArray1 = jsonObject
								.getJSONArray("data");
						allprojects = new ArrayList<AllProjectBean>();
						// Cleared before refilling, so each call replaces the tree rather than
						// adding to it.
						fatherBeans.clear();

						for (int i = 0; i < jsonArray1.length(); i++) {

							JSONObject jsonObj = (JSONObject) jsonArray1.opt(i);
							CidTitleOneBean cidone=new CidTitleOneBean();
							cidone.setCid(jsonObj.getInt("cid"));
							cidone.setTitle(jsonObj.getString("title"));
							
							JSONArray diary_picpaths_arry = jsonObj
						    		.getJSONArray("next");
							List<CidTitleBean> list=new ArrayList<CidTitleBean>();
						    for (int j = 0; j < diary_picpaths_arry.length(); j++) {
						    	 JSONObject jsonObject2=(JSONObject) diary_picpaths_arry.opt(j);
						    	 CidTitleBean cidtwo=new CidTitleBean();
						    	 cidtwo.setCid(jsonObject2.getInt("cid"));
						    	 cidtwo.setTitle(jsonObject2.getString("title"));
						    	list.add(cidtwo);
								
							}
						    // The cid 0 "全部" child at index 0 lets a whole parent be chosen;
						    // onRefresh then sends cidTwo 0.
						    CidTitleBean cidbeanall=new CidTitleBean();
							cidbeanall.setCid(0);
							cidbeanall.setTitle("全部");
						    list.add(0, cidbeanall);
							
							cidone.setList(list);
							fatherBeans.add(cidone);

						}
						// Synthetic first parent with cid 0 and one child with an empty title;
						// viewLeft is built with this entry's child list as its starting second
						// column.
						CidTitleOneBean cidone2=new CidTitleOneBean();
						cidone2.setCid(0);
						cidone2.setTitle("全部");
						List<CidTitleBean> list2=new ArrayList<CidTitleBean>();
						CidTitleBean cidtwo2=new CidTitleBean();
						cidtwo2.setCid(0);
						cidtwo2.setTitle("");
						list2.add(cidtwo2);
						cidone2.setList(list2);
						fatherBeans.add(0, cidone2);
						

					} catch (Exception e) {
						Log.e("yichang", "" + e);
					}
					// In its success path the search task leaves onRefreshComplete, the first
					// adapter attachment and the dialog dismissal to this method, so this must
					// follow each search.
					lv_doctor.onRefreshComplete();
					doctorAdapter.notifyDataSetChanged();
					if (iii == 1) {
						lv_doctor.setAdapter(doctorAdapter);
					}
					iii = 3;
					
					Log.e("page", String.valueOf(page));
					// Filter views are built once and only from a non-empty tree; an empty or
					// failed tree keeps isFirst at 1 so a later call can build them.
					if (isFirst == 1 && !fatherBeans.isEmpty()) {
						expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
						viewMiddle = new ViewMiddle(context);
						viewLeft = new ViewLeft(context, fatherBeans, fatherBeans.get(0).getList());
						viewRight = new ViewRight(context);
						initVaule();
						initListener();

						
						isFirst = 2;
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
		 * 获取医生数据一级分类 
		 * 
		 */
		class DictorSearchLeftTask extends AsyncTask<Void, Integer, Integer> {
			private Context context;
			private int cidOne = 0;
			private int cidTwo = 0;
			private int sort = 0;
			private int job = 0;

			DictorSearchLeftTask(Context context) {
				this.context = context;
			}

			/**
			 * Category, sort and job are fixed when the task is created, but page is read from the
			 * outer field when doInBackground runs.
			 */
			DictorSearchLeftTask(Context context,
					int cidOne, int cidTwo,int sort, int job) {
				this.context = context;
				this.cidOne = cidOne;
				this.cidTwo = cidTwo;
				this.sort = sort;
				this.job = job;
			}

			@Override
			protected void onPreExecute() {
				loadingView.setVisibility(View.VISIBLE);
					// Each run stores a new dialog in mDialog, so later cancel calls reach only
					// the newest one.
					mDialog = new AlertDialog.Builder(context).create();
					mDialog.show();
					mDialog.setContentView(R.layout.loading_process_dialog_anim);
			}

			@Override
			protected Integer doInBackground(Void... params) {
				String token = SPUtilsYiyuan.getString("token", "");
				int uuid = SPUtilsYiyuan.getInt("uuid", 0);
				StringBuffer params2 = new StringBuffer();
				Log.e("page1", String.valueOf(page));
				params2.append("token").append("=").append(token).append("&")
						.append("uuid").append("=").append(uuid).append("&")
						.append("cidOne").append("=")
								.append(cidOne).append("&")
						.append("cidTwo").append("=")
								.append(cidTwo).append("&")
						.append("sort").append("=")
								.append(sort).append("&").append("job")
								.append("=").append(job);
				Log.e("cidOne", String.valueOf(cidOne));
				Log.e("cidTwo", String.valueOf(cidTwo));
				Log.e("sorttype", String.valueOf(sort));
				Log.e("jobtype", String.valueOf(job));
				result_json = HttpUtils.getJsonContent(
						"https://api.clinic-app.example/interface/doctor/search?page=" + page,
						params2.toString());
				return 200;
			}

			@Override
			protected void onPostExecute(Integer integer) {
				// Hidden before the result is examined, whatever the outcome.
				loadingView.setVisibility(View.GONE);
				switch (integer) {
				case 200:
					Log.e("异步线程执行后的result_json",
							String.valueOf(result_json));

					try {

						String result_state = new JSONObject(result_json)
								.getString("state");
						String result_msg = new JSONObject(result_json)
								.getString("msg");
						Log.e("返回的state是", String.valueOf(result_state));
						Log.e("返回的msg是", String.valueOf(result_msg));
						// In the state "0" and empty branches the dialog is closed here and page
						// is not advanced; both still start an AllProjectTask.
						if (result_state.equals("0")) {
							Toast.makeText(context, String.valueOf(result_msg),
									Toast.LENGTH_SHORT).show();
							lv_doctor.onRefreshComplete();
							mDialog.cancel();
							new AllProjectTask(context).execute();
							break;
						} else {

							JSONObject jsonObject = new JSONObject(result_json);

							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							if (jsonArray.length() == 0) {
								lv_doctor.onRefreshComplete();
								Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
								mDialog.cancel();
								new AllProjectTask(context).execute();
								break;
							} else {
								if (doctorBeans == null) {
									doctorBeans = new ArrayList<DoctorBean>();

								}

								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject jsonObj = (JSONObject) jsonArray
											.get(i);


									DoctorBean doctorBean = new DoctorBean();

									doctorBean.setUid(jsonObj.getInt("uid"));
									doctorBean.setRealname(jsonObj
											.getString("realname"));
									doctorBean.setHospitalId(jsonObj.getInt("hospitalId"));
									doctorBean.setHospital(jsonObj
											.getString("hospitalName"));
									doctorBean.setJob(jsonObj.getInt("job"));
									doctorBean.setAuthType(jsonObj.getInt("authType"));
									doctorBean.setSkill(jsonObj.getString("skill"));
									doctorBean.setIndustryAdvantage(jsonObj
											.getString("industryAdvantage"));
									doctorBean.setCaseNums(jsonObj.getInt("caseNums"));
									
									Log.e("doctorBean", "" + doctorBean);
									doctorBeans.add(doctorBean);

								}

							}
						}
					} catch (Exception e) {
						Log.e("yichang", "" + e);
					}
					// The initial search requests page 1 with cidOne 0 and cidTwo 0; on return
					// page becomes 2 and the category load starts.
					isright = 0;
					page++;
					Log.e("执行了++page", String.valueOf(page));
					AllProjectTask allProjectTask=new AllProjectTask(context);
					allProjectTask.execute(new Void[0]);
					
					break;

				default:
					break;
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {

			}

}

	class DoctorAdapter extends BaseAdapter {

		private Context context;

		public DoctorAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			// A list that is still null counts as zero rows.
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

		/**
		 * Builds one row from doctorBeans at position; labels and badges are set on every call
		 * because rows are recycled.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			ImageLoader il = new ImageLoader(context);
			// New rows are inflated, looked up and given fonts once; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = View.inflate(context, R.layout.doctor_item, null);
				viewHolder.doctor_to_info = (LinearLayout) convertView
						.findViewById(R.id.doctor_to_info);
				viewHolder.tv_doctor_name = (TextView) convertView
						.findViewById(R.id.tv_doctor_name);
				viewHolder.tv_doctor_job = (TextView) convertView
						.findViewById(R.id.tv_doctor_job);
				viewHolder.tv_doctor_authType = (TextView) convertView
						.findViewById(R.id.tv_doctor_authType);
				viewHolder.tv_doctor_anli = (TextView) convertView
						.findViewById(R.id.tv_doctor_anli);
				viewHolder.tv_doctor_yiyuan = (TextView) convertView
						.findViewById(R.id.tv_doctor_yiyuan);
				viewHolder.tv_doctor_chanchang = (TextView) convertView
						.findViewById(R.id.tv_doctor_chanchang);
				viewHolder.tv_doctor_youshi = (TextView) convertView
						.findViewById(R.id.tv_doctor_youshi);
				viewHolder.iv_touxiang = (ImageView) convertView
						.findViewById(R.id.iv_touxiang);
				viewHolder.tv_zixun = (TextView) convertView
						.findViewById(R.id.tv_zixun);

				viewHolder.tv_doctor_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_job.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_authType.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_anli.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_yiyuan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_chanchang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_doctor_youshi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_zixun.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_doctor_name.setText(String
					.valueOf(doctorBeans.get(position).realname));
			// Every branch sets the job text and the badge background, including the empty and 0
			// fallbacks, so a recycled row never keeps the previous doctor's values.
			if (doctorBeans.get(position).job==1) {
				viewHolder.tv_doctor_job.setText("认证专家");
			}else if (doctorBeans.get(position).job==2) {
				viewHolder.tv_doctor_job.setText("主任医师");
			}else if (doctorBeans.get(position).job==3) {
				viewHolder.tv_doctor_job.setText("副主任医师");
			}else if (doctorBeans.get(position).job==4) {
				viewHolder.tv_doctor_job.setText("主治医师");
			}else if (doctorBeans.get(position).job==5) {
				viewHolder.tv_doctor_job.setText("住院医师");
			}else {
				viewHolder.tv_doctor_job.setText("");
			}
			
			if (doctorBeans.get(position).authType==1) {
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.rzzj);
			}else if (doctorBeans.get(position).authType==2) {
				viewHolder.tv_doctor_authType.setBackgroundResource(R.drawable.rzys);
			}else {
				viewHolder.tv_doctor_authType.setBackgroundResource(0);
			}
			viewHolder.tv_doctor_anli.setText(String.valueOf(doctorBeans
					.get(position).caseNums)+"个有效案例");
			viewHolder.tv_doctor_yiyuan.setText(String.valueOf(doctorBeans
					.get(position).hospital));
			viewHolder.tv_doctor_chanchang.setText("擅长:"+doctorBeans
					.get(position).skill);
			viewHolder.tv_doctor_youshi.setText("行业优势:"+doctorBeans
					.get(position).industryAdvantage);
			// Avatar URL built by Tools from the uid and the size "middle".
			String path = Tools.genUserProfileImgUrlWithTime(String
					.valueOf(doctorBeans.get(position).uid), "middle");
			il.DisplayImage(path, viewHolder.iv_touxiang, hasTaskRunning);
			Log.e("小号的path", String.valueOf(path));
			// Both listeners are set on every bind so they capture this row's position; each
			// passes the uid inside a Bundle stored under the extra "uid", so a receiver reads
			// that Bundle and then its "uid" int.
			viewHolder.tv_zixun
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i2 = new Intent(context, ChatActivityMy.class);
					int id = doctorBeans.get(position).uid;
					Bundle b = new Bundle();
					b.putInt("uid", id);
					i2.putExtra("uid", b);
					startActivity(i2);

				}
			});

			viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i2 = new Intent(context, GeRenZhuYeActivity.class);
					int id = doctorBeans.get(position).uid;
					Bundle b = new Bundle();
					b.putInt("uid", id);
					i2.putExtra("uid", b);
					startActivity(i2);
				}
			});

			return convertView;
		}

	}
}
