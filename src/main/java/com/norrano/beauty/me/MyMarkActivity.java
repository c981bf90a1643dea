/*
 * Shows the current user's collected doctors and collected diary entries in two pull-to-refresh
 * tabs, and lets the user open, contact or remove each entry. initView wires the views and starts
 * the first doctor load. onClick switches tabs and loads diaries the first time their tab opens.
 * UpdateDataTask fetches one page per run, appends the parsed beans to doctorBeans or
 * homeRijiBeans and advances that tab's page counter; the two adapters read those lists directly.
 * A confirmed long press runs MarkTask or MarkDiaryTask, which posts to a setCollection endpoint
 * and, when the reply's state is "1", drops the row from the shared list.
 */
package com.norrano.beauty.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.DoctorBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.MyListView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewDialogCheckNetWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMarkActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_container;
	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_left;
	private ImageView iv_left;
	private ImageView iv_right;
	public View loadingView;
	private TextView tv_blueline_phone6;
	private TextView tv_blueline_phone7;
	private RatingBar ratingBar7;
	private RatingBar ratingBar8;
	private TextView tv_caozuo;
	private ImageView iv_caozuo_left;
	private ImageView iv_caozuo_right;
	private TextView peoject_info;
	LinearLayout ll_title_shuhou;
	LinearLayout ll_title_project;
	private TextView tv_title_project;
	private TextView tv_title_shuhou;
	private PullToRefreshListView listView_doctor;
	private PullToRefreshListView lv_diary;
	LinearLayout scrollView_ll;

	private TextView tv_shuqianxuzhi;
	private TextView tv_xiaoguo_info;
	private TextView tv_huifu;
	private TextView tv_price;
	private TextView tv_xiaoguo;
	private TextView tv_chaixian;
	private TextView tv_mazui;
	private TextView tv_zl;
	private TextView tv_yanzhong;
	private TextView tv_youdian;
	private TextView tv_quedian;
	private TextView tv_shiherenqun;
	private TextView tv_fuzuoyong;
	private TextView tv_sssj;
	private TextView tv_pro_info;
	private TextView tv_shuhoukangfu;
	private TextView tv_zhouqi;
	private TextView tv_huli;
	private ImageView iv_xiaoguo_one;
	private ImageView iv_xiaoguo_two;
	private ImageView iv_xiaoguo_three;
	private ImageView iv_xiaoguo_four;
	private TextView kangfu_info;
	private TextView title_new_add_patient;
	private LinearLayout ll_add_for_phone;
	private LinearLayout ll_add_for_qrcode;
	private MyGridView gv_hot;
	private MyListView lv_riji;

	private DoctorAdapter doctorAdapter;
	/**
	 * Starts null and is created on the first non-empty doctor page; every later page is appended
	 * to it, and nothing in this class clears it. DoctorAdapter and MarkTask both index into it by
	 * row position.
	 */
	private List<DoctorBean> doctorBeans;
	private HomeRijiAdapter homeRijiAdapter;
	/**
	 * Diary counterpart of doctorBeans. It is created on the first diary reply that reaches the
	 * parsing step, filled page by page, and shrunk by MarkDiaryTask.
	 */
	private List<HomeRijiDataBean> homeRijiBeans;

	private String afterIntroduction;
	private String expertOpinion;
	private String introduction;
	private int cidOne;
	private int icidTwo;
	private int weight;

	private String titleforresullt;
	/**
	 * Holds the raw reply of whichever task ran last. UpdateDataTask, MarkTask and MarkDiaryTask
	 * all write it on the worker thread and read it back in onPostExecute.
	 */
	private String result_json;
	private List<ProjectBean> projectBeans;
	private int projectId;
	private String title;
	/**
	 * 1 until the diary tab has had a successful non-empty load, then 2. While it stays 1, each
	 * tap on the diary tab starts another load, so an empty or failed first load is retried on the
	 * next tap.
	 */
	private int isfirst_diary = 1;
	/**
	 * Next page to request for each tab, starting at 1. It is advanced only after a non-empty page
	 * parses without error, so an empty or failed reply asks for the same page on the next pull.
	 */
	private int page_diary = 1;
	private int page_dorctor = 1;
	/**
	 * Both counters are 1 until their list view first gets its adapter and are set to 3
	 * afterwards. This makes setAdapter run once, and later pages only notify the adapter.
	 */
	private int diary_num = 1;
	private int dorctor_num = 1;
	/**
	 * Loading dialog shown by UpdateDataTask. Each run replaces the field in onPreExecute and
	 * cancels it on every exit path of onPostExecute.
	 */
	private Dialog mDialog;

	private String token;
	private int uuid;

	@Override
	protected int getLayoutId() {
		return R.layout.my_mark_ac;
	}

	/**
	 * Finds the title bar, tab headers and both lists, installs a refresh listener on each list,
	 * and reads an optional incoming bundle. It then builds both adapters and starts the first
	 * doctor load, so the doctor tab is the one filled on entry.
	 */
	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("我的收藏");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		ll_title_shuhou = (LinearLayout) findViewById(R.id.ll_title_shuhou);
		ll_title_shuhou.setOnClickListener(this);

		ll_title_project = (LinearLayout) findViewById(R.id.ll_title_project);
		ll_title_project.setOnClickListener(this);
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		ratingBar7 = (RatingBar) findViewById(R.id.ratingBar7);
		ratingBar8 = (RatingBar) findViewById(R.id.ratingBar8);

		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		loadingView = this.findViewById(R.id.ll_ly_loading);
		peoject_info = (TextView) findViewById(R.id.tv_peoject_info);
		listView_doctor = (PullToRefreshListView) findViewById(R.id.listView_doctor);
		// Each pull on the doctor list runs a type 1 task for page_dorctor. The new page is
		// appended, so pulling works as "load more", not as a reload.
		listView_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("下拉时page_dorctor", page_dorctor + "");
				Log.e("下拉时dorctor_num", dorctor_num + "");
				UpdateDataTask prodetalTask = new UpdateDataTask(
						MyMarkActivity.this, 1);
				prodetalTask.execute();

			}
		});
		lv_diary = (PullToRefreshListView) findViewById(R.id.lv_diary);
		// Same as the doctor listener, but a type 2 task for page_diary.
		lv_diary.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("下拉时page_diary", page_diary + "");
				Log.e("下拉时diary_num", diary_num + "");
				UpdateDataTask prodetalTask = new UpdateDataTask(
						MyMarkActivity.this, 2);
				prodetalTask.execute();

			}
		});

		tv_shuqianxuzhi = (TextView) findViewById(R.id.tv_shuqianxuzhi);
		tv_xiaoguo_info = (TextView) findViewById(R.id.tv_xiaoguo_info);
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
		tv_huifu = (TextView) findViewById(R.id.tv_huifu);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_xiaoguo = (TextView) findViewById(R.id.tv_xiaoguo);
		tv_chaixian = (TextView) findViewById(R.id.tv_chaixian);
		tv_mazui = (TextView) findViewById(R.id.tv_mazui);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_yanzhong = (TextView) findViewById(R.id.tv_yanzhong);
		tv_youdian = (TextView) findViewById(R.id.tv_youdian);
		tv_quedian = (TextView) findViewById(R.id.tv_quedian);
		tv_shiherenqun = (TextView) findViewById(R.id.tv_shiherenqun);
		tv_fuzuoyong = (TextView) findViewById(R.id.tv_fuzuoyong);
		tv_sssj = (TextView) findViewById(R.id.tv_sssj);
		tv_pro_info = (TextView) findViewById(R.id.tv_pro_info);
		tv_shuhoukangfu = (TextView) findViewById(R.id.tv_shuhoukangfu);
		tv_zhouqi = (TextView) findViewById(R.id.tv_zhouqi);
		tv_huli = (TextView) findViewById(R.id.tv_huli);

		tv_blueline_phone6 = (TextView) findViewById(R.id.tv_blueline_phone6);
		tv_blueline_phone7 = (TextView) findViewById(R.id.tv_blueline_phone7);
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
		iv_xiaoguo_one = (ImageView) findViewById(R.id.iv_xiaoguo_one);
		iv_xiaoguo_two = (ImageView) findViewById(R.id.iv_xiaoguo_two);
		iv_xiaoguo_three = (ImageView) findViewById(R.id.iv_xiaoguo_three);
		iv_xiaoguo_four = (ImageView) findViewById(R.id.iv_xiaoguo_four);
		iv_caozuo_left = (ImageView) findViewById(R.id.iv_caozuo_left);
		iv_caozuo_right = (ImageView) findViewById(R.id.iv_cazuo_right);

		tv_title_project = (TextView) findViewById(R.id.tv_title_project);
		tv_title_project.setOnClickListener(this);
		tv_title_shuhou = (TextView) findViewById(R.id.tv_title_shuhou);
		tv_title_shuhou.setOnClickListener(this);

		tv_title_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title_shuhou.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		// Callers such as the project link in HomeRijiAdapter put a nested bundle under the
		// "tagcid" key. When it is present, its title replaces the default heading and its
		// projectId is kept in the field.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("tagcid")) {
			// The outer extras only signal that the key exists. The values live in the nested
			// bundle, so the reference is swapped before reading projectId and title.
			bundle = intent.getBundleExtra("tagcid");
			projectId = bundle.getInt("projectId");
			titleforresullt = bundle.getString("title");
			tv_title.setText(titleforresullt);
			Log.e("doctorId_from_intent", projectId + "");
			Log.e("title_from_intent", titleforresullt + "");
		}
		// The adapters must exist before the task finishes, because onPostExecute notifies them
		// and attaches them to the lists.
		doctorAdapter = new DoctorAdapter(this);
		homeRijiAdapter = new HomeRijiAdapter(this);
		UpdateDataTask prodetalTask = new UpdateDataTask(this, 1);
		prodetalTask.execute();

	}

	/**
	 * Each tab has two clickable views, the container and its label, and both give the same
	 * result. The chosen list becomes visible, the other becomes GONE, and the label colors and
	 * the two underline bars swap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Doctor tab. Its data was requested in initView, so no load is started here.
		case R.id.ll_title_project:
			lv_diary.setVisibility(View.GONE);
			listView_doctor.setVisibility(View.VISIBLE);
			tv_title_shuhou.setTextColor(getResources().getColor(
					R.color.home_wenzi_gray));
			tv_title_project.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_blueline_phone6.setBackgroundResource(R.color.title_bg_login);
			tv_blueline_phone7.setBackgroundResource(R.color.qianhuise);
			break;
		case R.id.tv_title_project:
			lv_diary.setVisibility(View.GONE);
			listView_doctor.setVisibility(View.VISIBLE);
			tv_title_shuhou.setTextColor(getResources().getColor(
					R.color.home_wenzi_gray));
			tv_title_project.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_blueline_phone6.setBackgroundResource(R.color.title_bg_login);
			tv_blueline_phone7.setBackgroundResource(R.color.qianhuise);

			break;
		case R.id.ll_title_shuhou:
			lv_diary.setVisibility(View.VISIBLE);
			listView_doctor.setVisibility(View.GONE);
			tv_title_shuhou.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_title_project.setTextColor(getResources().getColor(
					R.color.home_wenzi_gray));
			tv_blueline_phone6.setBackgroundResource(R.color.qianhuise);
			tv_blueline_phone7.setBackgroundResource(R.color.title_bg_login);
			// The diary tab loads lazily: the first page is requested only on the first visit, or
			// again while isfirst_diary is still 1 because no page has loaded yet.
			if (isfirst_diary == 1) {
				UpdateDataTask prodetalTask_tow = new UpdateDataTask(this, 2);
				prodetalTask_tow.execute();
			}
			// 术后随记

			break;
		case R.id.tv_title_shuhou:
			lv_diary.setVisibility(View.VISIBLE);
			listView_doctor.setVisibility(View.GONE);
			tv_title_shuhou.setTextColor(getResources().getColor(
					R.color.title_bg_login));
			tv_title_project.setTextColor(getResources().getColor(
					R.color.home_wenzi_gray));
			tv_blueline_phone6.setBackgroundResource(R.color.qianhuise);
			tv_blueline_phone7.setBackgroundResource(R.color.title_bg_login);

			if (isfirst_diary == 1) {
				UpdateDataTask prodetalTask_tow = new UpdateDataTask(this, 2);
				prodetalTask_tow.execute();
			}
			break;
		// The left title image acts as a back button and closes the screen.
		case R.id.title_iv_left_image:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Fetches one page of collected items in the background. type selects the list: 1 for doctors,
	 * 2 for diaries. onPostExecute parses the reply on the UI thread, fills the matching bean
	 * list, and refreshes or attaches the adapter. The activity fields it reads and writes (page
	 * counters, lists, result_json, mDialog) are what link successive runs.
	 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private int type;

		UpdateDataTask(Context context) {
			this.context = context;
		}

		/**
		 * Every call site in this class uses this form with type 1 or 2.
		 */
		UpdateDataTask(Context context, int type) {
			this.context = context;
			this.type = type;
		}

		/**
		 * Shows a modal loading dialog on the UI thread before the request starts. Each exit path
		 * of onPostExecute cancels it.
		 */
		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			// The custom layout is set after show(). An AlertDialog sets up its own content while
			// it is first shown, and that would replace a layout set earlier.
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		/**
		 * Reads the stored token and uuid, then requests one page. The page number goes in the
		 * query string and the credentials and type go in the form body. Example: a first diary
		 * load sends page=1 with a body of token=<token>&uuid=<uuid>&type=2.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");// 从SP中获取
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			Log.e("projectId是", projectId + "");
			StringBuffer params_one = new StringBuffer();

			params_one.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("type").append("=").append(type);

			// Only the page counter differs between the two branches. Both hit the same collection
			// endpoint, and the body's type field tells them apart.
			if (type == 1) {
				result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/my/collection?page="+page_dorctor,
						params_one.toString());
			} else if (type == 2) {
				result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/my/collection?page="+page_diary,
						params_one.toString());
			}

			Log.e("异步线程的result_json", result_json + "");
			// The return value is fixed at 200, so onPostExecute always takes its 200 case, and
			// failures show up as parse exceptions there instead.
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the UI thread. It parses result_json as an object whose "data" array holds the
		 * page's items. An empty array ends the pull with a toast and leaves the page counter
		 * alone. Items are mapped field by field into beans and appended. Any exception stops
		 * parsing, shows the failure toast and skips the paging update.
		 */
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					// A null or non-JSON reply throws here, which leads straight to the catch
					// block below.
					JSONObject jsonObject = new JSONObject(result_json);

					if (type == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");// 获取data
						Log.e("jsonArray.length()", jsonArray.length() + "");
						// An empty page means the end of the list. The pull spinner and loading
						// view are stopped and the dialog is cancelled, and the early return skips
						// the counter updates. Repeated pulls keep asking for the same page.
						if (jsonArray.length() == 0) {
							listView_doctor.onRefreshComplete();
							loadingView.setVisibility(View.GONE);
							Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
							mDialog.cancel();
							return;
						}

						// Created lazily so the first non-empty page starts a list, and every
						// later page is appended to it.
						if (doctorBeans == null) {
							doctorBeans = new ArrayList<DoctorBean>();
						}

						// getInt and getString throw when a key is missing or has the wrong type.
						// The catch block then handles it, but beans added before the failing item
						// stay in the list.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							if (jsonObj.equals("")) {
								break;
							}
							DoctorBean doctorBean = new DoctorBean();
							doctorBean.setUid(jsonObj.getInt("uid"));
							doctorBean
									.setRealname(jsonObj.getString("realname"));
							doctorBean.setHospitalId(jsonObj
									.getInt("hospitalId"));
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

					} else if (type == 2) {

						// Unlike the doctor branch, the list is created before the empty check, so
						// an empty first diary page still leaves an empty non-null list.
						if (homeRijiBeans == null) {
							homeRijiBeans = new ArrayList<HomeRijiDataBean>();
						}
						JSONArray jsonArray1 = jsonObject.getJSONArray("data");// 获取data

						// Same end-of-list handling as the doctor branch: spinner and loading view
						// stopped, toast shown, dialog cancelled, no page advance.
						if (jsonArray1.length() == 0) {
							lv_diary.onRefreshComplete();
							Log.e("type", type + "");
							Log.e("diary_num", diary_num + "");
							Log.e("page_diary", page_diary + "");
							loadingView.setVisibility(View.GONE);
							Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT)
									.show();
							mDialog.cancel();
							return;
						}

						for (int k = 0; k < jsonArray1.length(); k++) {
							JSONObject jsonObject2 = jsonArray1
									.getJSONObject(k);
							if (jsonObject2.equals("")) {
								break;
							}
							HomeRijiDataBean homeRijiDataBean = new HomeRijiDataBean();
							homeRijiDataBean.setdId((jsonObject2.getInt("dId")));
							homeRijiDataBean.setUid((jsonObject2.getInt("uid")));
							homeRijiDataBean.setAppId((jsonObject2
									.getInt("appId")));
							homeRijiDataBean.setRealname((jsonObject2
									.getString("realname")));
							homeRijiDataBean.setNickname((jsonObject2
									.getString("nickname")));
							homeRijiDataBean.setProjectId((jsonObject2
									.getInt("projectId")));
							homeRijiDataBean.setProjectName((jsonObject2
									.getString("projectName")));
							homeRijiDataBean.setDoctorUid((jsonObject2
									.getInt("doctorUid")));
							homeRijiDataBean.setDoctorName((jsonObject2
									.getString("doctorName")));
							homeRijiDataBean.setContent((jsonObject2
									.getString("content")));
							homeRijiDataBean.setImgOld((jsonObject2
									.getString("imgOld")));

							homeRijiDataBean.setImgNew((jsonObject2
									.getString("imgNew")));

							homeRijiDataBean.setDays((jsonObject2
									.getInt("days")));
							homeRijiDataBean.setVisitNums((jsonObject2
									.getInt("visitNums")));
							homeRijiDataBean.setPraiseNums((jsonObject2
									.getInt("praiseNums")));
							homeRijiDataBean.setCommentNums((jsonObject2
									.getInt("commentNums")));
							// The bean's post time is filled from the reply's "surgeryTime" field.
							homeRijiDataBean.setPosttime((jsonObject2
									.getInt("surgeryTime")));

							homeRijiBeans.add(homeRijiDataBean);

							Log.e("homeRijiDataBean", homeRijiDataBean + "");
							Log.e("homeRijiBeans的大小是",
									homeRijiBeans.size() + "");
						}
					}
				} catch (Exception e) {
					// On any parse error, the pull is finished and the adapter is notified for the
					// active type, so rows parsed before the error appear. Then the failure toast
					// shows and the dialog closes.
					Log.e("异常是：", "" + e);
					if (type == 2) {
						lv_diary.onRefreshComplete();
						homeRijiAdapter.notifyDataSetChanged();
					} else if (type == 1) {
						listView_doctor.onRefreshComplete();
						doctorAdapter.notifyDataSetChanged();
					}
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					// Breaking out of the switch here skips the success block below, so the page
					// counter and the first-load flags keep their old values.
					break;
				}
				// Success path. Example for doctors: on entry page_dorctor is 1 and dorctor_num is
				// 1, so page 1 is appended, the adapter is attached, dorctor_num becomes 3 and
				// page_dorctor becomes 2. The next pull then requests page=2.
				if (type == 2) {
					lv_diary.onRefreshComplete();
					homeRijiAdapter.notifyDataSetChanged();
					// Marks the diary tab as loaded, so later tab switches no longer start a
					// request.
					isfirst_diary = 2;
					// The adapter is attached only on the first successful page. Later pages reuse
					// it through notifyDataSetChanged.
					if (diary_num == 1) {
						lv_diary.setAdapter(homeRijiAdapter);
					}

					diary_num = 3;
					page_diary++;

					Log.e("刷新后type", type + "");
					Log.e("刷新后diary_num", diary_num + "");
					Log.e("刷新后page_diary", page_diary + "");

				} else if (type == 1) {
					listView_doctor.onRefreshComplete();
					doctorAdapter.notifyDataSetChanged();
					if (dorctor_num == 1) {
						listView_doctor.setAdapter(doctorAdapter);
					}

					dorctor_num = 3;
					page_dorctor++;
					
				}
				Log.e("刷新后page_dorctor", page_dorctor + "");
				Log.e("刷新后dorctor_num", dorctor_num + "");
				mDialog.cancel();
				break;
			}
		}
	}
	
	

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Forces a ListView tall enough to show every row. It measures each row unconstrained (a 0
		// spec is UNSPECIFIED), adds the heights, and adds one divider between each pair of rows.
		// Example: rows of 120, 80 and 100 px with a 2 px divider give 300 + 2 × 2 = 304. Without
		// an adapter the layout is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null as convertView makes the adapter build a fresh view for each row, so
			// every row is measured in full.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider fewer than rows, so the count is reduced by one before multiplying.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Binds doctorBeans to rows of doctor_item. Each row shows name, job title, an auth badge,
	 * case count, hospital, skill and advantage text, and an avatar. Tapping opens the doctor's
	 * page, the consult label opens chat, and a long press offers removal through MarkTask.
	 */
	class DoctorAdapter extends BaseAdapter {
		private Context context;

		public DoctorAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Reads the shared list directly, so it is only called after onPostExecute has created the
		 * list and attached this adapter.
		 */
		@Override
		public int getCount() {
			return doctorBeans.size();
		}

		/**
		 * Rows are looked up by position in doctorBeans, not through getItem.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a new row is inflated and its child views are cached in a
		 * ViewHolderD tag, and a recycled row reuses that tag. Every field and listener is then
		 * rebound for the given position, because a recycled row still carries the previous row's
		 * values.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolderD viewHolderd;
			ImageLoader il = new ImageLoader(context);
			// The custom font is applied only when a row is first inflated. Recycled rows keep it.
			if (convertView == null) {
				viewHolderd = new ViewHolderD();
				convertView = View.inflate(context,

						R.layout.doctor_item, null);
				viewHolderd.doctor_to_info = (LinearLayout) convertView
						.findViewById(R.id.doctor_to_info);
				viewHolderd.tv_doctor_name = (TextView) convertView
						.findViewById(R.id.tv_doctor_name);
				viewHolderd.tv_doctor_job = (TextView) convertView
						.findViewById(R.id.tv_doctor_job);
				viewHolderd.tv_doctor_authType = (TextView) convertView
						.findViewById(R.id.tv_doctor_authType);
				viewHolderd.tv_doctor_anli = (TextView) convertView
						.findViewById(R.id.tv_doctor_anli);
				viewHolderd.tv_doctor_yiyuan = (TextView) convertView
						.findViewById(R.id.tv_doctor_yiyuan);
				viewHolderd.tv_doctor_chanchang = (TextView) convertView
						.findViewById(R.id.tv_doctor_chanchang);
				viewHolderd.tv_doctor_youshi = (TextView) convertView
						.findViewById(R.id.tv_doctor_youshi);
				viewHolderd.iv_touxiang = (ImageView) convertView
						.findViewById(R.id.iv_touxiang);
				viewHolderd.tv_zixun = (TextView) convertView
						.findViewById(R.id.tv_zixun);

				viewHolderd.tv_doctor_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolderd.tv_doctor_job.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolderd.tv_doctor_chanchang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolderd.tv_doctor_youshi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolderd.tv_doctor_yiyuan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(viewHolderd);
			} else {
				viewHolderd = (ViewHolderD) convertView.getTag();
			}
			
			viewHolderd.tv_doctor_name.setText(doctorBeans.get(position).realname
					+ "");
			// job codes 1 to 5 select a fixed title string. Any other code leaves the label's text
			// unchanged.
			if (doctorBeans.get(position).job == 1) {
				viewHolderd.tv_doctor_job.setText("认证专家");
			} else if (doctorBeans.get(position).job == 2) {
				viewHolderd.tv_doctor_job.setText("主任医师");
			} else if (doctorBeans.get(position).job == 3) {
				viewHolderd.tv_doctor_job.setText("副主任医师");
			} else if (doctorBeans.get(position).job == 4) {
				viewHolderd.tv_doctor_job.setText("主治医师");
			} else if (doctorBeans.get(position).job == 5) {
				viewHolderd.tv_doctor_job.setText("住院医师");
			}

			// authType codes 1 to 5 select a badge drawable as the label's background. Other codes
			// set nothing.
			if (doctorBeans.get(position).authType == 1) {
				viewHolderd.tv_doctor_authType
						.setBackgroundResource(R.drawable.rzzj);
			} else if (doctorBeans.get(position).authType == 2) {
				viewHolderd.tv_doctor_authType
						.setBackgroundResource(R.drawable.rzys);

			} else if (doctorBeans.get(position).authType == 3) {
				viewHolderd.tv_doctor_authType
						.setBackgroundResource(R.drawable.fuzhurenyishi);

			} else if (doctorBeans.get(position).authType == 4) {
				viewHolderd.tv_doctor_authType
						.setBackgroundResource(R.drawable.zhurenyishi);

			} else if (doctorBeans.get(position).authType == 5) {
				viewHolderd.tv_doctor_authType
						.setBackgroundResource(R.drawable.zhuyuanyishi);
			}

			viewHolderd.tv_doctor_anli.setText(doctorBeans.get(position).caseNums
					+ "个有效案例");
			viewHolderd.tv_doctor_yiyuan.setText(doctorBeans.get(position).hospital
					+ "");
			viewHolderd.tv_doctor_chanchang.setText("擅长:"
					+ doctorBeans.get(position).skill);
			viewHolderd.tv_doctor_youshi.setText("行业优势:"
					+ doctorBeans.get(position).industryAdvantage);

			// The avatar URL comes from the doctor's uid with the "middle" argument and is handed
			// to ImageLoader along with the hasTaskRunning flag.
			String path = Tools.genUserProfileImgUrlWithTime(
					doctorBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, viewHolderd.iv_touxiang, hasTaskRunning);
			Log.e("小号的path", path + "");

			// Opens ChatActivityMy. The uid goes inside a nested bundle stored under the "uid"
			// extra, not as a plain int extra.
			viewHolderd.tv_zixun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, ChatActivityMy.class);
					int uid = doctorBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});

			// Long press opens a confirmation dialog. Returning true consumes the event, so the
			// plain click listener below does not also fire.
			viewHolderd.doctor_to_info
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
									MyMarkActivity.this);
							builder.setTitle("温馨提示");
							builder.setMessage("确定要删除吗");
							
								LayoutInflater inflater = LayoutInflater
										.from(MyMarkActivity.this);
								View layout = inflater.inflate(
										R.layout.check_network_dialog, null);
							// On confirm, MarkTask posts the doctor's uid and remembers this row's
							// position. The position is captured when the row was bound and is
							// used later to drop the row.
							builder.setPositiveButton(R.string.btn_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											MarkTask delTipsTask = new MarkTask(
													context,
													doctorBeans.get(position).uid, position);
											delTipsTask.execute();
											dialog.dismiss();
										}

									});
							builder.setNegativeButton(R.string.btn_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}

									});
							builder.setCancelable(true);
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
							builder.create().show();

							return true;
						}
					});

			// A short tap opens the doctor's personal page with the same nested "uid" bundle
			// layout used for chat.
			viewHolderd.doctor_to_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					// 个人主页
					int uid = doctorBeans.get(position).uid;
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
	 * Child views of one doctor row, cached in the row's tag so findViewById runs only when the
	 * row is inflated.
	 */
	class ViewHolderD {
		LinearLayout doctor_to_info;
		TextView tv_doctor_name;
		TextView tv_zixun;
		TextView tv_doctor_job;
		TextView tv_doctor_authType;
		TextView tv_doctor_anli;
		TextView tv_doctor_yiyuan;
		TextView tv_doctor_chanchang;
		TextView tv_doctor_youshi;
		ImageView iv_touxiang;
	}

	/**
	 * Posts a doctor uid to the home setCollection endpoint from the long-press menu. On a state
	 * of "1" it removes the matching row locally.
	 */
	class MarkTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private int uid;
		private int position;

		MarkTask(Context context) {
			this.context = context;
		}

		/**
		 * uid identifies the doctor in the request, and position is the row index to drop from
		 * doctorBeans on success.
		 */
		MarkTask(Context context, int uid, int position) {
			this.context = context;
			this.uid = uid;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The body is token=<token>&uuid=<uuid>&uid=<doctor uid>, sent to the home setCollection
		 * endpoint, and the raw reply is stored in result_json.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");// 从SP中获取
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params_one = new StringBuffer();

			params_one.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);

			result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/home/setCollection",
					params_one.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Reads "state" and "msg" from the reply, and each outcome shows the server's msg as a
		 * toast. "0" changes nothing locally, "1" removes the row, and a missing key or invalid
		 * JSON ends in the failure toast. LoadingDailog.dismiss is called on each of these paths.
		 */
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					// State "0": only the message is shown, and the list is left as it is.
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						LoadingDailog.dismiss();
					} else if (result_state.equals("1")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						Log.e("返回的position是", position + "");
						// Skips the removal when the list is null or empty.
						if (doctorBeans != null && doctorBeans.size() > 0) {
							doctorBeans.remove(position);
							doctorAdapter.notifyDataSetChanged();
						}
						LoadingDailog.dismiss();
					}

				} catch (Exception e) {
					// A missing "state" or "msg", or a reply that is not JSON, lands here and
					// shows the failure toast.
					Log.e("异常是", "" + e);
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
					LoadingDailog.dismiss();
				}

				break;
			}
		}
	}

	/**
	 * Binds homeRijiBeans to rows of home_riji_item. Each row shows days, author nickname,
	 * content, project and doctor names, counts, an avatar and two diary images. Its views link to
	 * the author's page, the project details, the diary itself and the doctor's page, and a long
	 * press offers removal through MarkDiaryTask.
	 */
	class HomeRijiAdapter extends BaseAdapter {
		private Context context;

		public HomeRijiAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return homeRijiBeans.size();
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
		 * Same view-holder pattern as DoctorAdapter: the views are cached on inflate, and all
		 * text, images and listeners are rebound for the given position on every call.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			ImageLoader il = new ImageLoader(context);

			if (convertView == null) {
				viewHolder = new ViewHolder();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context,

						R.layout.home_riji_item, null);
				viewHolder.ll_home_riji_right = (LinearLayout) convertView
						.findViewById(R.id.ll_home_riji_right);
				viewHolder.tv_home_riji_date = (TextView) convertView
						.findViewById(R.id.tv_home_riji_date);
				viewHolder.tv_home_riji_name = (TextView) convertView
						.findViewById(R.id.tv_home_riji_name);
				viewHolder.tv_home_riji_info = (TextView) convertView
						.findViewById(R.id.tv_home_riji_info);
				viewHolder.tv_home_ri_projectinfo = (TextView) convertView
						.findViewById(R.id.tv_home_ri_projectinfo);
				viewHolder.tv_home_ri_doctornameinfo = (TextView) convertView
						.findViewById(R.id.tv_home_ri_doctornameinfo);
				viewHolder.iv_home_ri_touxiang = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_touxiang);
				viewHolder.iv_home_ri_image_left = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_image_left);
				viewHolder.iv_home_ri_image_right = (ImageView) convertView
						.findViewById(R.id.iv_home_ri_image_right);
				viewHolder.tv_home_riji_time = (TextView) convertView
						.findViewById(R.id.tv_home_riji_time);
				viewHolder.tv_home_ri_liulan_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_liulan_tv);
				viewHolder.tv_home_riji_zan_iv = (TextView) convertView
						.findViewById(R.id.tv_home_riji_zan_iv);

				viewHolder.tv_home_ri_zan_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_zan_tv);
				viewHolder.tv_home_ri_pinglun_tv = (TextView) convertView
						.findViewById(R.id.tv_home_ri_pinglun_tv);

				viewHolder.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_projectinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_liulan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_zan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_pinglun_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_riji_date.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Numbers are joined with an empty string to turn them into text, and the string
			// fields are treated the same way.
			viewHolder.tv_home_riji_date.setText(homeRijiBeans.get(position).days
					+ "");
			viewHolder.tv_home_riji_name
					.setText(homeRijiBeans.get(position).nickname + "");
			viewHolder.tv_home_riji_info
					.setText(homeRijiBeans.get(position).content + "");
			viewHolder.tv_home_ri_projectinfo
					.setText(homeRijiBeans.get(position).projectName + "");

			viewHolder.tv_home_ri_doctornameinfo
					.setText(homeRijiBeans.get(position).doctorName + "");
			viewHolder.tv_home_ri_liulan_tv
					.setText(homeRijiBeans.get(position).visitNums + "");
			viewHolder.tv_home_ri_zan_tv
					.setText(homeRijiBeans.get(position).praiseNums + "");
			viewHolder.tv_home_ri_pinglun_tv
					.setText(homeRijiBeans.get(position).commentNums + "");

			String path = Tools.genUserProfileImgUrlWithTime(
					homeRijiBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, viewHolder.iv_home_ri_touxiang, hasTaskRunning);
			// imgOld and imgNew are relative paths from the reply. Each is appended to the fixed
			// image host before loading into the left and right image views.
			il.DisplayImage("http://api.clinic-app.example/"+homeRijiBeans.get(position).imgOld, viewHolder.iv_home_ri_image_left,
					hasTaskRunning);
			il.DisplayImage("http://api.clinic-app.example/"+homeRijiBeans.get(position).imgNew, viewHolder.iv_home_ri_image_right,
					hasTaskRunning);

			// Tapping the avatar opens the author's personal page, passing the author's uid in a
			// nested "uid" bundle.
			viewHolder.iv_home_ri_touxiang
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent k = new Intent(context,
									GeRenZhuYeActivity.class);// 个人主页
							Bundle bundled = new Bundle();
							bundled.putInt("uid",
									homeRijiBeans.get(position).uid);
							k.putExtra("uid", bundled);
							startActivity(k);
						}
					});

			// Opens ProjectDetailsActivity with a "tagcid" bundle holding projectId and title.
			// This is the same key and layout that initView reads when this activity is started
			// that way.
			viewHolder.tv_home_ri_projectinfo
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent p = new Intent(context,
									ProjectDetailsActivity.class);
							Bundle bundlep = new Bundle();
							bundlep.putInt("projectId",
									homeRijiBeans.get(position).projectId);
							bundlep.putString("title",
									homeRijiBeans.get(position).projectName);
							p.putExtra("tagcid", bundlep);
							startActivity(p);
						}
					});

			// Long press on the row body asks for confirmation and returns true, so the row's
			// short-tap listener does not also run.
			viewHolder.ll_home_riji_right
			.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
							MyMarkActivity.this);
					builder.setTitle("温馨提示");
					builder.setMessage("确定要删除吗");
					
						LayoutInflater inflater = LayoutInflater
								.from(MyMarkActivity.this);
						View layout = inflater.inflate(
								R.layout.check_network_dialog, null);
					builder.setPositiveButton(R.string.btn_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// On confirm, MarkDiaryTask posts the diary's dId and keeps
									// this row's bound position for the local removal.
									MarkDiaryTask delTipsTask = new MarkDiaryTask(
											context,
											homeRijiBeans.get(position).dId, position);
									delTipsTask.execute();
									dialog.dismiss();
								}

							});
					builder.setNegativeButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							});
					builder.setCancelable(true);
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
					builder.create().show();

					return true;
				}
			});

			// A short tap opens NewDiaryActivity for this diary entry.
			viewHolder.ll_home_riji_right
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int dId = homeRijiBeans.get(position).dId;
							Intent j = new Intent(context,
									NewDiaryActivity.class);
							int appId = homeRijiBeans.get(position).appId;
							Log.e("传递的appId是：", appId + "");
							Bundle bundle = new Bundle();

							bundle.putInt("dId", dId);
							bundle.putInt("appId", appId);
							// dId and appId travel together in one bundle stored under the "dId"
							// extra key.
							j.putExtra("dId", bundle);// 传入dId和appId

							startActivity(j);
						}
					});

			// Only a nonzero doctorUid opens a personal page. With 0, the tap does nothing.
			viewHolder.tv_home_ri_doctornameinfo
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 个人主页
							if (homeRijiBeans.get(position).doctorUid != 0) {
								Intent k = new Intent(context,
										GeRenZhuYeActivity.class);
								Bundle bundled = new Bundle();
								bundled.putInt("uid",
										homeRijiBeans.get(position).doctorUid);
								k.putExtra("uid", bundled);
								startActivity(k);
							}
						}
					});
			
			return convertView;
		}
	}

	/**
	 * Child views of one diary row, cached in the row's tag by HomeRijiAdapter.getView.
	 */
	class ViewHolder {
		LinearLayout ll_home_riji_right;
		TextView tv_home_riji_date;
		TextView tv_home_riji_name;
		TextView tv_home_riji_info;
		TextView tv_home_ri_projectinfo;
		TextView tv_home_ri_doctornameinfo;
		ImageView iv_home_ri_touxiang;
		ImageView iv_home_ri_image_left;
		ImageView iv_home_ri_image_right;

		TextView tv_home_riji_time;
		TextView tv_home_ri_liulan_tv;
		TextView tv_home_riji_zan_iv;
		ImageView iv_zhuanjia_datu;
		TextView tv_home_ri_zan_tv;
		TextView tv_home_ri_pinglun_tv;

	}
	/**
	 * Diary counterpart of MarkTask. It posts a diary dId to the diary setCollection endpoint and,
	 * on state "1", removes the row from homeRijiBeans.
	 */
	class MarkDiaryTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private int dId;
		private int position;

		MarkDiaryTask(Context context) {
			this.context = context;
		}

		MarkDiaryTask(Context context, int dId, int position) {
			this.context = context;
			this.dId = dId;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The body is token=<token>&uuid=<uuid>&dId=<diary id>, and the reply goes into the shared
		 * result_json.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");// 从SP中获取
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params_one = new StringBuffer();
			params_one.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("dId").append("=").append(dId);

			result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/diary/setCollection",
					params_one.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Parses "state" and "msg" like MarkTask, but makes no LoadingDailog call. "0" only shows
		 * msg, "1" shows msg and removes the row, and a parse error shows the failure toast.
		 */
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				
				Log.e("异步线程执行后的result_json",result_json+"");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
					} else if (result_state.equals("1")) {
						// Success: the message is shown and the row at the captured position is
						// removed, as long as the list is non-null and non-empty.
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						Log.e("返回的position是", position + "");
						if (homeRijiBeans != null && homeRijiBeans.size() > 0) {
							homeRijiBeans.remove(position);
							// Notifying the adapter redraws the list so the removed diary
							// disappears and later rows shift up.
							homeRijiAdapter.notifyDataSetChanged();
						}
					}

				}catch(Exception e){
					Log.e("异常是", ""+e);
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}

		}

		
	}

}
