/*
 * Shows a paged, pull-to-refresh list of shared diary entries loaded from a server, filtered by a
 * two-level category and ordered by a sort mode. initView opens LoginActivity when no token is
 * saved. Otherwise it starts HomeTask, whose first success starts AllProjectTask to load the
 * category tree and build the ExpandTabView dropdowns (ViewLeft for category, ViewMiddleDiary for
 * sort). Picking a category or sort resets page to 1, empties homeRijiBeans and runs HomeTask
 * again, while each pull runs HomeTask or HomesortTypeTask depending on isright. Both tasks write
 * the shared result_json_riji, append parsed entries to homeRijiBeans (which HomeRijiAdapter reads
 * by position) and advance page on success.
 */
package com.norrano.beauty.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synenia.tools.pulltorefresh.library.PullToRefreshBase;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.bean.AllProjectBean;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.diary.WriteDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.CopyOfViewLeft;
import com.norrano.beauty.utils.ExpandTabView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import com.norrano.beauty.utils.ViewLeft;
import com.norrano.beauty.utils.ViewMiddleDiary;
import com.norrano.beauty.utils.ViewRight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享日记
 */
public class DiaryFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView one_iv_title;
	private PullToRefreshListView lv_home_riji;
	/**
	 * Rows shown by HomeRijiAdapter, which reads this list directly. It is created by the first
	 * task that gets a non-empty page, appended to on each later page, and cleared when a filter
	 * or sort changes.
	 */
	private List<HomeRijiDataBean> homeRijiBeans;
	List<AllProjectBean> allprojects;
	private HomeRijiAdapter homeRijiAdapter;
	/**
	 * Page number sent with the next request. It starts at 1, rises by one after each successful
	 * non-empty load, and is reset to 1 by every filter or sort change, so a pull fetches the page
	 * after the last one shown.
	 */
	private int page = 1;
	private TextView remen;
	private TextView shuhou;
	private TextView peifu;
	private TextView zixun;
	private ImageView iv_right;
	private ImageView iv_peifu;
	private ImageView iv_shuhou;
	private ImageView iv_remen;
	private ImageView iv_zixun;
	private ImageView iv_zhuanjia_datu;
	private Context context;
	private RelativeLayout rl_container;
	private TextView tv_title;
	private static final String TAG = "MainActivity";
	private TextView title_new_add_patient;
	/**
	 * 全局快速检索控件
	 **/
	private static ExpandTabView expandTabView;
	/**
	 * 分类控件
	 **/
	private ViewLeft viewLeft;
	/**
	 * 排序控件
	 **/
	private ViewMiddleDiary viewMiddle;
	private ViewRight viewRight;
	private LinearLayout scrollView_ll;
	/**
	 * 下拉控件集合
	 **/
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * 存放一级分类数据列表
	 **/
	private List<CidTitleOneBean> fatherBeans = new ArrayList<CidTitleOneBean>();
	private CopyOfViewLeft copyOfViewLeft;

	/**
	 * 加载中对话框
	 **/
	private Dialog mDialog;
	private static final String DEAL_CH = "当前免密码交易限额为: ";
	private List<String> listall = new ArrayList<String>();
	private List<Integer> listall_cid = new ArrayList<Integer>();
	private Button btn_info_cancel;
	private TextView tv_info_phone;
	private TextView tv_info_limit;
	private TextView tv_info_money;
	private TextView tv_info_lastlogin;
	/**
	 * Raw response text of the latest diary request. HomeTask or HomesortTypeTask writes it on the
	 * background thread and reads it in the same task's onPostExecute; null there means the
	 * network call returned nothing.
	 */
	private String result_json_riji;
	/**
	 * Raw response text of the category request, written and read by AllProjectTask.
	 */
	private String result_json_allProject;
	/**
	 * 排序
	 **/
	private int sort = 0;
	/**
	 * 发送的一级分类id
	 **/
	private int showText_cidOne = 0;
	/**
	 * 发送的二级分类id
	 **/
	private int showText_cidTwo = 0;
	/**
	 * 排序的id
	 **/
	private int sortType = 0;

	/**
	 * 0 until AllProjectTask has built the dropdowns, then 1. HomeTask checks it so the category
	 * load starts after the first successful diary page; a failed category parse leaves it 0, so
	 * the next HomeTask success tries again.
	 */
	private int isfirst = 0;

	private String tiem;
	/** 记录是请求左侧的，还是请求右侧的——这两个道理是等同的，用于判断是哪哪里点击的上拉加载更多 **/
	private int isright = 0;

	/** adapter与listview是否已经绑定,如果已经绑定，则不需要绑定listview,只需要notifyDatasetChanged;没有绑定再setAdapter */
	private int rightAdapterAttached = 1;
	/**
	 * Each flag is 1 until that task type first attaches homeRijiAdapter to the list and 3
	 * afterwards, when only notifyDataSetChanged is needed. The two flags are separate, so
	 * HomeTask and HomesortTypeTask each call setAdapter on their own first success.
	 */
	private int leftAdapterAttached = 1;

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_dialy;
	}

	@Override
	protected void initView(View contentView) {
		// The host activity serves as the context for the tasks, dialogs, adapter and started
		// activities.
		context = this.getActivity();
		tv_title = (TextView) contentView.findViewById(R.id.title_tv_title);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText("看日记");
		iv_right = (ImageView) contentView
				.findViewById(R.id.title_iv_right_image);
		iv_right.setImageResource(R.drawable.s_add);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(this);
		rl_container = (RelativeLayout) contentView
				.findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		shuhou = (TextView) contentView.findViewById(R.id.shuhou);
		shuhou.setOnClickListener(this);
		peifu = (TextView) contentView.findViewById(R.id.peifu);
		peifu.setOnClickListener(this);
		remen = (TextView) contentView.findViewById(R.id.remen);
		remen.setOnClickListener(this);
		zixun = (TextView) contentView.findViewById(R.id.zixun);
		zixun.setOnClickListener(this);
		iv_shuhou = (ImageView) contentView.findViewById(R.id.iv_shuhou);
		iv_shuhou.setOnClickListener(this);
		iv_peifu = (ImageView) contentView.findViewById(R.id.iv_peifu);
		iv_peifu.setOnClickListener(this);
		iv_remen = (ImageView) contentView.findViewById(R.id.iv_remen);
		iv_remen.setOnClickListener(this);
		iv_zixun = (ImageView) contentView.findViewById(R.id.iv_zixun);
		iv_zixun.setOnClickListener(this);
		iv_zhuanjia_datu = (ImageView) contentView
				.findViewById(R.id.iv_zhuanjia_datu);
		iv_zhuanjia_datu.setOnClickListener(this);

		SPUtilsYiyuan.init(context);

		lv_home_riji = (PullToRefreshListView) contentView
				.findViewById(R.id.lv_home_riji);
		// A pull requests the current value of page, which already points past the last loaded
		// page, so it appends the next page instead of reloading. isright picks the task: 0 runs
		// HomeTask with the current category ids and sort, 1 runs HomesortTypeTask with the
		// current sort.
		lv_home_riji.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (isright == 0) {
					Log.e("isright左", isright + "");
					HomeTask homeTask = new HomeTask(context, showText_cidOne,
							showText_cidTwo, sort);
					homeTask.execute();
				} else if (isright == 1) {
					Log.e("isright右", isright + "");
					HomesortTypeTask hometypeTask = new HomesortTypeTask(
							context, sort);
					hometypeTask.execute();
				}

			}
		});

		one_iv_title = (ImageView) contentView.findViewById(R.id.one_iv_title);
		one_iv_title.setOnClickListener(this);

		SPUtilsYiyuan.init(context);
		// With no saved token the user is sent to LoginActivity, and neither a request nor
		// homeRijiAdapter is created.
		if (SPUtilsYiyuan.getString("token", "").equals("")) {

			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(context, LoginActivity.class));

		} else {
			// The one-argument constructor leaves the task's sort at 0, and the category ids are
			// still 0, so the first load is unfiltered page 1. onPostExecute runs later on the UI
			// thread, so the adapter created on the next line exists by the time it is needed.
			HomeTask homeTask = new HomeTask(context);
			homeTask.execute();
			homeRijiAdapter = new HomeRijiAdapter(context);
		}

	}

	@Override
	public void onCreateChild(Bundle savedInstanceState) {
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Only the title's right image is handled here, opening WriteDiaryActivity; the other
		// views that register this listener fall through the switch with no effect.
		switch (v.getId()) {
		case R.id.title_iv_right_image:
			Intent i = new Intent(mainActivity, WriteDiaryActivity.class);
			startActivity(i);
			break;
		}
	}

	private void logout() {

	}

	/**
	 * Loads one page of diary entries using the fragment's page and category ids, then shows them,
	 * advances page and, on the first success, starts the category load. The constructor's cidOne
	 * and cidTwo are only logged: the request body reads showText_cidOne and showText_cidTwo,
	 * while sortType comes from this task's own sort field, which shadows the fragment's.
	 */
	class HomeTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		private int cidOne;

		private int cidTwo;

		private int sort = 0;

		HomeTask(Context context) {
			this.context = context;

		}

		HomeTask(Context context, int cidOne, int cidTwo, int sort2) {
			this.context = context;
			this.cidOne = cidOne;
			this.cidTwo = cidTwo;
			this.sort = sort2;
		}

		@Override
		protected void onPreExecute() {
			Log.e("进入HomeTask:showText_cidOne", cidOne + "");
			Log.e("进入HomeTask:showText_cidOne", cidTwo + "");
			Log.e("进入HomeTask:showText_cidOne", sort + "");
			// Each run stores a new loading dialog in the shared mDialog. Every exit from
			// onPostExecute cancels it, or leaves that to AllProjectTask when that task is
			// started.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			SPUtilsYiyuan.init(DiaryFragment.this.context);

			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			if (token.equals("")) {
			}
			StringBuffer params1 = new StringBuffer();
			Log.e("page1", page + "");
			// Body format, for example with no category and sort 3:
			// token=T&uuid=U&cidOne=0&cidTwo=0&sortType=3. The page number, such as 2, goes in the
			// query string instead.
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("cidOne").append("=").append(showText_cidOne)
					.append("&").append("cidTwo").append("=")
					.append(showText_cidTwo).append("&").append("sortType")
					.append("=").append(sort);

			Log.e("showText_cidOne:", showText_cidOne + "");
			result_json_riji = HttpUtils.getJsonContent(
					"https://api.diary.example/interface/diary/dynamic?page=" + page, params1.toString());

			Log.e("异步线程的result_json", result_json_riji + "");
			// Returns 200 on every run, so onPostExecute takes case 200 each time; success or
			// failure is judged there by parsing result_json_riji.
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer integer2) {
			// 每个回复（包括出错的）都收起下拉刷新的提示，否则列表不能再下拉
			lv_home_riji.onRefreshComplete();
			switch (integer2) {
			case 200:
				// Appending "" turns a null response into the text "null", which the JSONObject
				// constructor rejects, so a failed network call ends in the catch block below.
				String result_json1 = result_json_riji + "";
				Log.e("异步线程执行后的result_json+++", result_json1 + "");

				String result_state;
				String result_msg;
				try {
					result_json1 = result_json_riji + "";

					result_state = new JSONObject(result_json1)
							.getString("state");
					result_msg = new JSONObject(result_json1).getString("msg");
					result_state = result_state + "";
					Log.e("返回的state是", result_state + "");
					result_msg = result_msg + "";
					Log.e("返回的msg是", result_msg + "");
					// The login-required message is checked before the state flag. When it
					// appears, the user is sent to LoginActivity and page stays as it is.
					if (result_msg.equals("请先登录")) {

						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						startActivity(new Intent(context, LoginActivity.class));
						break;
					} else if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
					} else {

						result_json1 = result_json_riji + "";
						JSONObject jsonObject = new JSONObject(result_json1);
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// An empty data array ends loading with a notice. page is not advanced, so
						// the next pull asks for the same page again.
						if (jsonArray.length() == 0) {

							lv_home_riji.onRefreshComplete();
							Toast.makeText(this.context, "没有更多了", Toast.LENGTH_SHORT)
									.show();
							mDialog.cancel();
							break;
						} else {
							if (homeRijiBeans == null) {

								homeRijiBeans = new ArrayList<HomeRijiDataBean>();
							}
							if (jsonArray.length() == 0
									|| jsonArray.length() < 1) {
							} else {
								for (int j = 0; j < jsonArray.length(); j++) {

									JSONObject jsonObject2 = jsonArray
											.getJSONObject(j);

									HomeRijiDataBean homeRijiDataBean = new HomeRijiDataBean();

									// Every key is read with getInt or getString, which throw when
									// a key is missing or cannot be converted. That jumps to the
									// catch block: entries already added in this loop stay in
									// homeRijiBeans, page stays put and the adapter is not
									// notified.
									homeRijiDataBean.setdId(jsonObject2
											.getInt("dId"));
									homeRijiDataBean.setAppId(jsonObject2
											.getInt("appId"));
									homeRijiDataBean.setUid(jsonObject2
											.getInt("uid"));
									homeRijiDataBean.setRealname(jsonObject2
											.getString("realname"));
									homeRijiDataBean.setNickname(jsonObject2
											.getString("nickname"));
									homeRijiDataBean.setProjectId(jsonObject2
											.getInt("projectId"));
									homeRijiDataBean.setProjectName(jsonObject2
											.getString("projectName"));
									homeRijiDataBean.setDoctorUid(jsonObject2
											.getInt("doctorUid"));
									homeRijiDataBean.setDoctorName(jsonObject2
											.getString("doctorName"));
									homeRijiDataBean.setContent(jsonObject2
											.getString("content"));
									homeRijiDataBean.setImgOld(jsonObject2
											.getString("imgOld"));
									homeRijiDataBean.setImgNew(jsonObject2
											.getString("imgNew"));
									homeRijiDataBean.setDays(jsonObject2
											.getInt("days"));
									homeRijiDataBean.setVisitNums(jsonObject2
											.getInt("visitNums"));
									homeRijiDataBean.setPraiseNums(jsonObject2
											.getInt("praiseNums"));
									homeRijiDataBean.setCommentNums(jsonObject2
											.getInt("commentNums"));
									homeRijiDataBean.setPosttime(jsonObject2
											.getInt("posttime"));
									homeRijiBeans.add(homeRijiDataBean);

									Log.e("homeRijiDataBean", homeRijiDataBean
											+ "");
									Log.e("homeRijiBeans的大小是",
											homeRijiBeans.size() + "");

								}
							}

						}
					}

				} catch (Exception e1) {
					Log.e("首页的异常是:", e1 + "");
					// A null response means the call failed and is shown as a network error; any
					// other parse failure is reported as no more entries.
					Toast.makeText(this.context, result_json_riji == null ? "网络连接失败" : "没有更多了", Toast.LENGTH_SHORT)
							.show();
					mDialog.cancel();
					break;
				}

				// On success the list is redrawn and the adapter is attached only the first time.
				// isright goes back to 0 so later pulls run HomeTask, and page moves on, for
				// example from 1 to 2 after the first load.
				lv_home_riji.onRefreshComplete();
				homeRijiAdapter.notifyDataSetChanged();
				if (leftAdapterAttached == 1) {
					lv_home_riji.setAdapter(homeRijiAdapter);
				}
				leftAdapterAttached = 3;

				isright = 0;

				page = page + 1;
				// On the very first success AllProjectTask takes over the open dialog and cancels
				// it when it finishes; later successes cancel it here.
				if (isfirst == 0) {
					AllProjectTask allProjectTask = new AllProjectTask(context);
					allProjectTask.execute();

				} else {
					mDialog.cancel();
				}

				break;
			}
		}
	}

	List<CidTitleBean> cidTitleBeans;

	/**
	 * Turns a Unix time in seconds into a relative label ending in 前, or 刚刚. The long divisions
	 * truncate before Math.ceil sees them, so each unit is rounded down and the largest non-zero
	 * unit wins. For example, 5,400,000 ms ago gives day 0 and hour 1, so "1小时前"; 45 seconds ago
	 * gives "45秒前"; under two seconds, or a time in the future, gives "刚刚". A non-numeric timeStr
	 * makes Long.parseLong throw NumberFormatException.
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();
		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - (t * 1000);
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000);// 天前

		if (day > 0) {
			sb.append(day + "天");
		} else if (hour > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute > 0) {
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

	/**
	 * Adapter over homeRijiBeans that keeps no copy, so getCount and getView reflect the
	 * fragment's list as it changes. getItem returns null, and rows are looked up by position
	 * instead. The adapter is attached only after homeRijiBeans has been created, which getCount
	 * depends on.
	 */
	class HomeRijiAdapter extends BaseAdapter {
		private Context context;

		ImageLoader imageLoader;

		public HomeRijiAdapter(Context context) {
			this.context = context;
			// One ImageLoader per adapter loads the avatar and both photos of every row.
			imageLoader = new ImageLoader(this.context);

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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;

			// New rows are inflated once, their child views found, their fonts set and the holder
			// stored as the view's tag; recycled rows reuse that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.home_riji_item,
						null);

				viewHolder.iv_zhuanjia_datu = (ImageView) convertView
						.findViewById(R.id.iv_zhuanjia_datu);

				viewHolder.tv_home_riji_project = (TextView) convertView
						.findViewById(R.id.tv_home_riji_project);
				viewHolder.tv_home_riji_doctorname = (TextView) convertView
						.findViewById(R.id.tv_home_riji_doctorname);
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

				viewHolder.iv_home_ri_touxiang = (CircleImageView) convertView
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
				viewHolder.tv_home_riji_name
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				viewHolder.tv_home_riji_info
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_projectinfo
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_riji_doctorname
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_riji_project
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_doctornameinfo
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_liulan_tv
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_zan_tv
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_ri_pinglun_tv
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_home_riji_date
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_home_riji_date.setText(homeRijiBeans.get(position).days+ "");
			viewHolder.tv_home_riji_name.setText(homeRijiBeans.get(position).nickname+ "");
			viewHolder.tv_home_riji_info.setText(homeRijiBeans.get(position).content+ "");
			viewHolder.tv_home_ri_projectinfo.setText(" "+ homeRijiBeans.get(position).projectName);
			viewHolder.tv_home_ri_doctornameinfo.setText(" "+ homeRijiBeans.get(position).doctorName);

			// setOnClickListener below makes the view clickable again. The doctorUid != 0 check
			// inside the listener is what keeps a row without a doctor from opening a profile.
			if (homeRijiBeans.get(position).doctorUid == 0) {

				viewHolder.tv_home_ri_doctornameinfo.setClickable(false);
			}

			// Listeners are set anew on every getView call, so a recycled row acts on the entry at
			// its current position.
			viewHolder.tv_home_ri_doctornameinfo
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (homeRijiBeans.get(position).doctorUid != 0) {

								// Profile screens get the user id inside a Bundle stored under the
								// extra key "uid", which holds the key "uid" again.
								Intent i = new Intent(context,
										GeRenZhuYeActivity.class);

								int uid = homeRijiBeans.get(position).doctorUid;

								Bundle bundle = new Bundle();
								bundle.putInt("uid", uid);
								i.putExtra("uid", bundle);

								startActivity(i);
							}

						}
					});

			viewHolder.tv_home_ri_projectinfo
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Project details receive a Bundle under the extra key "tagcid" with
							// the entry's projectId and its projectName as "title".
							Intent c = new Intent(context,
									ProjectDetailsActivity.class);

							Bundle bundlec = new Bundle();

							bundlec.putInt("projectId", homeRijiBeans
									.get(position).projectId);
							bundlec.putString("title", homeRijiBeans
									.get(position).projectName);
							c.putExtra("tagcid", bundlec);

							startActivity(c);
						}
					});

			viewHolder.tv_home_riji_name
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The name, the content text and both photos open NewDiaryActivity the
							// same way: a Bundle under the extra key "dId" carrying the entry's
							// dId and appId.
							Intent j = new Intent(context,
									NewDiaryActivity.class);

							int appId = homeRijiBeans.get(position).appId;
							Log.e("传递的appId是：", appId + "");

							Bundle bundle = new Bundle();
							bundle.putInt("dId", homeRijiBeans.get(position).dId);
							bundle.putInt("appId", appId);
							j.putExtra("dId", bundle);

							startActivity(j);

						}
					});

			viewHolder.tv_home_riji_info
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent j = new Intent(context,
									NewDiaryActivity.class);

							int appId = homeRijiBeans.get(position).appId;
							Log.e("传递的appId是：", appId + "");

							Bundle bundle = new Bundle();
							bundle.putInt("dId", homeRijiBeans.get(position).dId);
							bundle.putInt("appId", appId);
							j.putExtra("dId", bundle);

							startActivity(j);

						}
					});

			viewHolder.iv_home_ri_touxiang
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The avatar opens the poster's own profile through uid, whereas the
							// doctor name uses doctorUid.
							Intent i = new Intent(context,
									GeRenZhuYeActivity.class);

							int uid = homeRijiBeans.get(position).uid;

							Bundle bundle = new Bundle();
							bundle.putInt("uid", uid);
							i.putExtra("uid", bundle);

							startActivity(i);
						}
					});

			viewHolder.iv_home_ri_image_left
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent j = new Intent(context,
									NewDiaryActivity.class);

							int appId = homeRijiBeans.get(position).appId;
							Log.e("传递的appId是：", appId + "");

							Bundle bundle = new Bundle();
							bundle.putInt("dId", homeRijiBeans.get(position).dId);
							bundle.putInt("appId", appId);
							j.putExtra("dId", bundle);

							startActivity(j);

						}
					});
			viewHolder.iv_home_ri_image_right
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent j = new Intent(context,
									NewDiaryActivity.class);

							int appId = homeRijiBeans.get(position).appId;
							Log.e("传递的appId是：", appId + "");

							Bundle bundle = new Bundle();
							bundle.putInt("dId", homeRijiBeans.get(position).dId);
							bundle.putInt("appId", appId);
							j.putExtra("dId", bundle);

							startActivity(j);

						}
					});
			// posttime holds seconds and is turned into text because getStandardDate parses a
			// string.
			viewHolder.tv_home_riji_time.setText(getStandardDate(homeRijiBeans
					.get(position).posttime + ""));
			viewHolder.tv_home_ri_liulan_tv
					.setText(homeRijiBeans.get(position).visitNums + "");
			viewHolder.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums
					+ "");
			viewHolder.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums
					+ "");

			// Tools builds the avatar address from the poster's uid with the size "middle".
			String photo_url_user = Tools
					.genUserProfileImgUrlWithTime(
							homeRijiBeans.get(position).uid + "", "middle");
			imageLoader
					.DisplayImage(photo_url_user,
							viewHolder.iv_home_ri_touxiang, hasTaskRunning);

			// imgOld and imgNew are relative paths joined to a fixed server prefix; the left image
			// shows imgOld and the right one imgNew.
			imageLoader.DisplayImage(
					"http://api.diary.example/"
							+ homeRijiBeans.get(position).imgOld,
					viewHolder.iv_home_ri_image_left, hasTaskRunning);

			imageLoader.DisplayImage(
					"http://api.diary.example/"
							+ homeRijiBeans.get(position).imgNew,
					viewHolder.iv_home_ri_image_right, hasTaskRunning);

			return convertView;
		}

		/**
		 * Holds the child views found once per inflated row, so getView does not search for them
		 * again on reuse.
		 */
		class ViewHolder {

			ImageView iv_zhuanjia_datu;

			TextView tv_home_riji_project, tv_home_riji_doctorname,
					tv_home_riji_date, tv_home_riji_name, tv_home_riji_info,
					tv_home_ri_projectinfo, tv_home_ri_doctornameinfo,
					tv_home_riji_time, tv_home_ri_liulan_tv,
					tv_home_riji_zan_iv, tv_home_ri_zan_tv,
					tv_home_ri_pinglun_tv;
			ImageView iv_home_ri_image_left, iv_home_ri_image_right;

			CircleImageView iv_home_ri_touxiang;

		}

	}

	/**
	 * Loads the category tree and, on success, builds fatherBeans and sets up the dropdown bar and
	 * its listeners. It is started only from HomeTask's first success and cancels the dialog that
	 * HomeTask left open.
	 */
	class AllProjectTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		CidTitleBean cidTitleBeanall;

		AllProjectTask(Context context) {
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// initView and HomeTask have already called SPUtilsYiyuan.init before this task can
			// start, so the token and uuid are read directly.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid);

			result_json_allProject = HttpUtils.getJsonContent(
					"https://api.diary.example/interface/data/categoryAll", params1.toString());

			Log.e("异步线程的result_json_allProject", result_json_allProject + "");
			// Returns 200 on every run; a null or malformed response is caught while parsing in
			// onPostExecute.
			return 200;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer integer2) {

			switch (integer2) {
			case 200:

				Log.e("异步线程执行后的result_json_allProject",
						result_json_allProject + "");

				try {

					JSONObject jsonObject = new JSONObject(
							result_json_allProject);
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					allprojects = new ArrayList<AllProjectBean>();

					for (int i = 0; i < jsonArray.length(); i++) {

						// optJSONObject returns null for an item that is not an object, and the
						// getInt call then throws, ending in the catch block.
						JSONObject jsonObj = jsonArray.optJSONObject(i);

						CidTitleOneBean fatherBean = new CidTitleOneBean();
						fatherBean.setCid(jsonObj.getInt("cid"));
						fatherBean.setTitle(jsonObj.getString("title"));

						JSONArray diary_picpaths_arry = jsonObj
								.getJSONArray("next");

						List<CidTitleBean> childBeans = new ArrayList<CidTitleBean>();

						for (int j = 0; j < diary_picpaths_arry.length(); j++) {

							JSONObject jsonObject2 = diary_picpaths_arry
									.optJSONObject(j);

							CidTitleBean childBean = new CidTitleBean();
							childBean.setCid(jsonObject2.getInt("cid"));

							childBean.setTitle(jsonObject2.getString("title"));

							childBeans.add(childBean);
							Log.e("cidTitleBeans的大小1是", childBeans.size() + "");
						}
						// Each parent gets a leading "全部" child with cid 0, so choosing it sends
						// the parent's cid with cidTwo 0. For data [{cid 5, A, next [{cid 7, B}]}]
						// this gives fatherBeans = [全部(0) with one child ""(0), A(5) with children
						// 全部(0) and B(7)].
						CidTitleBean childAll = new CidTitleBean();
						childAll.setCid(0);
						childAll.setTitle("全部");
						childBeans.add(0, childAll);
						fatherBean.setList(childBeans);
						fatherBeans.add(fatherBean);

						Log.e("cidTitleOneBeans的大小2是", fatherBeans.size() + "");

					}
					CidTitleOneBean fatherAll = new CidTitleOneBean();
					fatherAll.setCid(0);
					fatherAll.setTitle("全部");

					List<CidTitleBean> fatherAllChilds = new ArrayList<CidTitleBean>();
					CidTitleBean child = new CidTitleBean();
					child.setCid(0);
					child.setTitle("");
					fatherAllChilds.add(child);

					fatherAll.setList(fatherAllChilds);

					// The overall "全部" parent goes to index 0 with a single child whose cid is 0
					// and title is empty, so both ids it carries are 0.
					fatherBeans.add(0, fatherAll);

				} catch (Exception e1) {
					Log.e("yichang", e1 + "");
					// On any parse failure, partial parents are dropped and the dialog is closed.
					// isfirst stays 0, so the next successful HomeTask repeats the load.
					fatherBeans.clear();
					mDialog.cancel();
					break;
				}

				Log.e("page", page + "");
				// The dropdown bar is looked up only once categories exist, and it is made visible
				// at the end of this block.
				expandTabView = (ExpandTabView) contentView
						.findViewById(R.id.expandtab_view);

				viewMiddle = new ViewMiddleDiary(context);
				Log.e("初始化下拉列表", "初始化下拉列表");

				// ViewLeft receives all parents, plus the children of index 0 (the overall "全部"
				// entry) as its first shown children.
				viewLeft = new ViewLeft(context, fatherBeans,
						fatherBeans.get(0).getList());
				// initVaule needs expandTabView, viewLeft and viewMiddle set above, and
				// initListener attaches to the same two views. Setting isfirst stops HomeTask from
				// starting this task again.
				initVaule();
				initListener();
				isfirst = 1;
				expandTabView.setVisibility(View.VISIBLE);
				mDialog.cancel();

			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initVaule() {
		/** 添加下拉控件 **/
		mViewArray.add(viewLeft);
		// The order of mViewArray fixes the tab positions: viewLeft is 0 and viewMiddle is 1,
		// which getPositon and the setTitle calls rely on.
		mViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("距离");
		mTextArray.add("区域");
		mTextArray.add("距离");
		expandTabView.setValue(mTextArray, mViewArray);
		// The stock labels are then overwritten: tab 0 shows "全部" to match the initial unfiltered
		// load, and tab 1 shows the sort view's current text.
		expandTabView.setTitle("全部", 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
	}
/**
 * 左边的展开列表监听事件
 * @param view
 * @param showText
 */
	private void onRefresh(View view, String showText) {
		// Handles a category pick: it closes the dropdown, then acts only when the picked text
		// differs from the tab's current title, so picking the same entry again does not reload.
		expandTabView.onPressBack();
		int position = getPositon(view);
		Log.e("position是", position + "");
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);

			CidTitleBean childBean = null;
			CidTitleOneBean fatherBean = null;

			// Finds the parent by the title ViewLeft reports as selected, then the child in it
			// whose title equals the new tab title. Titles are compared rather than ids, and with
			// duplicates the last match wins. For example, picking "全部" under parent A with cid 5
			// gives cidOne 5 and cidTwo 0.
			String fatherTitle = viewLeft.selectFatherTitile();
			for (int i = 0; i < fatherBeans.size(); i++) {

				if (fatherBeans.get(i).getTitle().equals(fatherTitle)) {

					fatherBean = fatherBeans.get(i);
					List<CidTitleBean> list = fatherBean.getList();
					for (int j = 0; j < list.size(); j++) {

						if (expandTabView.getTitle(position).equals(
								list.get(j).getTitle())) {

							childBean = list.get(j);
						}
					}
				}
			}
			// Without a match, the tab title has already changed but the filters and list stay as
			// they were.
			if (fatherBean == null || childBean == null) {
				return;
			}
			showText_cidOne = fatherBean.getCid();
			Log.e("左侧的showText_cidOne", showText_cidOne + "");
			showText_cidTwo = childBean.getCid();
			Log.e("左侧的showText_cidTwo", showText_cidTwo + "");

			// Starting over from page 1 with an emptied list makes the new results replace the old
			// ones instead of being appended.
			isright = 0;
			page = 1;

			if (homeRijiBeans != null) {

				homeRijiBeans.clear();
				homeRijiAdapter.notifyDataSetChanged();
			}

			HomeTask homeTask = new HomeTask(context, showText_cidOne,
					showText_cidTwo, sort);

			homeTask.execute();

		}
	}

	/**
	 * 返回视图在下拉控件集合中的位置，没有则返回-1
	 */
	private int getPositon(View tView) {
		// Views are compared by identity, so only the exact instances added in initVaule are
		// found.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 选择监听
	 */
	private void initListener() {

		// Sort picks go to onRefreshthree and category picks go to onRefresh.
		viewMiddle.setOnSelectListener(new ViewMiddleDiary.OnSelectListener() {

			@Override
			public void getValue(String title, String showText) {
				onRefreshthree(viewMiddle, showText);
			}
		});

		/**
		 * 选择监听
		 */
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance) {
				onRefresh(viewLeft, distance);
			}
		});

		viewLeft.setL(new ViewLeft.ImageStateInterface() {

			@Override
			public void setAll(String l) {
				expandTabView.setTitle(l, 0);
			}

			@Override
			public void searchAll() {
				// searchAll clears both category ids and reloads from page 1 with the current
				// sort, without comparing titles first. homeRijiBeans is not null here because
				// these listeners are installed only after a HomeTask success that filled it.
				page = 1;
				isright = 0;
				showText_cidOne = 0;
				showText_cidTwo = 0;
				homeRijiBeans.clear();
				homeRijiAdapter.notifyDataSetChanged();
				expandTabView.setTitle("全部", 0);
				HomeTask homeTask = new HomeTask(context, showText_cidOne,
						showText_cidTwo, sort);
				homeTask.execute();
				expandTabView.setTitle("全部", 0);
				expandTabView.onPressBack();

			}
		});
	}
/**
 * 右边的展开列表监听事件
 * @param view
 * @param showText
 */
	private void onRefreshthree(View view, String showText) {
		// Handles a sort pick with the same gate as onRefresh: nothing happens unless the text
		// differs from the tab's current title.
		expandTabView.onPressBack();
		int position = getPositon(view);
		Log.e("position是", position + "");
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			Log.e("title是", expandTabView.getTitle(position) + "");

			// isright becomes 1, but the reload below goes through HomeTask, whose success sets it
			// back to 0. Pulls go to HomesortTypeTask only while that reload has not succeeded.
			isright = 1;
			page = 1;

			if (homeRijiBeans != null) {

				homeRijiBeans.clear();
				homeRijiAdapter.notifyDataSetChanged();
			}

			// Maps the sort label to its code: 智能排序 0, 评价最多 1, 点赞最多 2, 浏览最多 3, 最新日记 4. Any other
			// text keeps the previous sort.
			if (showText.equals("智能排序")) {

				sort = 0;

			} else if (showText.equals("评价最多")) {

				sort = 1;

			} else if (showText.equals("点赞最多")) {

				sort = 2;

			} else if (showText.equals("浏览最多")) {
				sort = 3;

			} else if (showText.equals("最新日记")) {

				sort = 4;

			}

			// The current category ids are kept, so a sort change reorders within the chosen
			// category.
			HomeTask homeTask = new HomeTask(context, showText_cidOne,
					showText_cidTwo, sort);
			homeTask.execute();

		}

	}

	/**
	 * Loads the next diary page like HomeTask, sending this task's sortType together with the
	 * fragment's category ids. Unlike HomeTask, it does not check for the login message, leaves
	 * isright unchanged, never starts AllProjectTask and uses rightAdapterAttached.
	 */
	class HomesortTypeTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		private int sortType;

		/**
		 * The one-argument constructor leaves sortType at 0.
		 */
		HomesortTypeTask(Context context) {
			this.context = context;

		}

		HomesortTypeTask(Context context, int sortType) {
			this.context = context;
			this.sortType = sortType;
		}

		@Override
		protected void onPreExecute() {

			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);

		}

		@Override
		protected Integer doInBackground(Void... params) {
			SPUtilsYiyuan.init(DiaryFragment.this.context);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			StringBuffer params1 = new StringBuffer();

			Log.e("right_page是", page + "");
			// Sends the same fields as HomeTask's body in a different order, for example
			// token=T&uuid=U&sortType=3&cidOne=5&cidTwo=0.
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("sortType").append("=").append(sortType)
					.append("&").append("cidOne").append("=")
					.append(showText_cidOne).append("&").append("cidTwo")
					.append("=").append(showText_cidTwo);

			Log.e("sortType:", sortType + "");
			result_json_riji = HttpUtils.getJsonContent(
					"https://api.diary.example/interface/diary/dynamic?page=" + page, params1.toString());

			Log.e("异步线程的result_json", result_json_riji + "");
			// Returns 200 on every run; the response is judged in onPostExecute.
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer integer2) {
			switch (integer2) {
			case 200:
				Log.e("异步线程执行后的result_json+++", result_json_riji + "");

				String result_state;
				String result_msg;
				try {
					// A null response reaches the JSONObject constructor directly and makes it
					// throw, which the catch block reports as a network error.
					result_state = new JSONObject(result_json_riji)
							.getString("state");
					result_msg = new JSONObject(result_json_riji)
							.getString("msg");

					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");

					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						break;
					} else {
						JSONObject jsonObject = new JSONObject(result_json_riji);
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// An empty page leaves page unchanged, so the next pull requests it again.
						if (jsonArray.length() == 0) {

							lv_home_riji.onRefreshComplete();
							Toast.makeText(this.context, "没有更多了",
									Toast.LENGTH_SHORT).show();
							mDialog.cancel();
							break;
						} else {
							if (homeRijiBeans == null) {

								homeRijiBeans = new ArrayList<HomeRijiDataBean>();
							}

							if (jsonArray.length() == 0
									|| jsonArray.length() < 1) {
							} else {
								for (int j = 0; j < jsonArray.length(); j++) {

									JSONObject jsonObject2 = jsonArray
											.getJSONObject(j);

									HomeRijiDataBean homeRijiDataBean = new HomeRijiDataBean();

									homeRijiDataBean.setdId(jsonObject2
											.getInt("dId"));
									homeRijiDataBean.setAppId(jsonObject2
											.getInt("appId"));
									homeRijiDataBean.setUid(jsonObject2
											.getInt("uid"));
									homeRijiDataBean.setRealname(jsonObject2
											.getString("realname"));
									homeRijiDataBean.setNickname(jsonObject2
											.getString("nickname"));
									homeRijiDataBean.setProjectId(jsonObject2
											.getInt("projectId"));
									homeRijiDataBean.setProjectName(jsonObject2
											.getString("projectName"));
									homeRijiDataBean.setDoctorUid(jsonObject2
											.getInt("doctorUid"));
									homeRijiDataBean.setDoctorName(jsonObject2
											.getString("doctorName"));
									homeRijiDataBean.setContent(jsonObject2
											.getString("content"));
									homeRijiDataBean.setImgOld(jsonObject2
											.getString("imgOld"));
									homeRijiDataBean.setImgNew(jsonObject2
											.getString("imgNew"));
									homeRijiDataBean.setDays(jsonObject2
											.getInt("days"));
									homeRijiDataBean.setVisitNums(jsonObject2
											.getInt("visitNums"));
									homeRijiDataBean.setPraiseNums(jsonObject2
											.getInt("praiseNums"));
									homeRijiDataBean.setCommentNums(jsonObject2
											.getInt("commentNums"));
									homeRijiDataBean.setPosttime(jsonObject2
											.getInt("posttime"));
									homeRijiBeans.add(homeRijiDataBean);

									Log.e("homeRijiDataBean", homeRijiDataBean
											+ "");
									Log.e("homeRijiBeans的大小是",
											homeRijiBeans.size() + "");

								}
							}
						}
					}

				} catch (Exception e) {

					Log.e("首页的异常是:", e + "");
					Toast.makeText(context, result_json_riji == null ? "网络连接失败" : "没有更多了", Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					break;
				}

				// On success the list is redrawn, the adapter is attached only on this task's
				// first success, and page is advanced.
				lv_home_riji.onRefreshComplete();
				homeRijiAdapter.notifyDataSetChanged();
				if (rightAdapterAttached == 1) {
					lv_home_riji.setAdapter(homeRijiAdapter);
				}
				rightAdapterAttached = 3;

				page = page + 1;
				Log.e("right_page自增后是", page + "");

				mDialog.cancel();

				break;
			}
		}

	}
	/**
	 * Being static, it reaches the dropdown through the static expandTabView. The back key closes
	 * an open dropdown, and true is returned for every key code.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 按返回键操作并且不会继续将Back事件派发给下一个Activity
		
			Log.e("GameFragmet事件", "OK");
			expandTabView.onPressBack();
		}
		return true;
	}

}
