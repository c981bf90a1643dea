/*
 * Builds the home screen: it sets up the title bar and shortcut views, loads a diary feed from the
 * network and shows it as a list. initView routes every shortcut click to onClick, which swaps in
 * a fragment or starts an activity, and launches HomeTask. HomeTask fetches JSON off the main
 * thread into result_json_riji, then on the main thread parses it into homeRijiBeans and attaches
 * HomeRijiAdapter. The adapter keeps no data of its own and reads homeRijiBeans on each call.
 * getStandardDate turns each post time, given in seconds, into a relative label.
 */
package com.norrano.beauty.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevan.app.R;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.homeac.CopyOfHomeDoctorSearchActivity;
import com.norrano.beauty.homeac.HomeHotProjectActivity;
import com.norrano.beauty.homeac.HomeTopFindDoctorActivity;
import com.norrano.beauty.model.UserInfo;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, so onClick dispatches on view id; the inner task
 * and adapter share data through this fragment's fields instead of passing it between them.
 */
public class CopyOfHomeFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "MainActivity";
	private ImageView iv_left;
	private TextView tv_title;
	private ImageView iv_right;
	private Button btn_info_cancel;
	private TextView tv_info_money;
	private TextView tv_info_limit;
	private TextView tv_info_phone;
	private TextView tv_info_lastlogin;

	private static final String DEAL_CH = "当前免密码交易限额为: ";
	private String tiem;
	private TextView shuhou;
	private TextView peifu;
	private TextView remen;
	private TextView zixun;
	private ImageView iv_shuhou;
	private ImageView iv_peifu;
	private ImageView iv_remen;
	private ImageView iv_zixun;
	private ListView lv_home_riji;
	private LinearLayout scrollView_ll;
	private RelativeLayout rl_container;
	
	/**
	 * Created in initView but attached to lv_home_riji only when HomeTask finishes, so the list
	 * shows no rows before then.
	 */
	private HomeRijiAdapter homeRijiAdapter;
	/**
	 * Null until HomeTask.onPostExecute parses a response far enough to reach its list assignment;
	 * it is written only there and read by HomeRijiAdapter, both on the main thread.
	 */
	private List<HomeRijiDataBean> homeRijiBeans;
	/**
	 * Raw response text, written by doInBackground on the worker thread and read by onPostExecute,
	 * which AsyncTask runs on the main thread only after doInBackground returns.
	 */
	private String result_json_riji;
	/**
	 * The hosting activity, taken in initView and handed to HomeTask and HomeRijiAdapter; the
	 * adapter inflates rows and builds its ImageLoader with it.
	 */
	private Context context;

	private TextView title_new_add_patient;
	private ImageView one_iv_title;
	private ImageView iv_zhuanjia_datu;
	
	@Override
	protected void initView(View contentView) {
		context = getActivity();
		this.title_new_add_patient = (TextView) contentView.findViewById(R.id.title_new_add_patient);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so the status bar is made translucent and
		// title_new_add_patient is shown only there; on older versions that view is set to GONE
		// and takes no space.
		if (Build.VERSION.SDK_INT >= 19) {
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.title_new_add_patient.setVisibility(View.VISIBLE);
		} else {
			this.title_new_add_patient.setVisibility(View.GONE);
		}

		tv_title = (TextView) contentView.findViewById(R.id.title_tv_title);
		tv_title.setText("颜蜜");
		iv_left = (ImageView) contentView.findViewById(R.id.title_iv_left_image);
		//左侧显示放大镜图标
		iv_left.setImageResource(R.drawable.fangdajing);
		iv_left.setVisibility(View.VISIBLE);
		iv_right = (ImageView) contentView.findViewById(R.id.title_iv_right_image);
		iv_right.setImageResource(R.drawable.iv_xiaoxi);
		iv_right.setVisibility(View.VISIBLE);
		rl_container = (RelativeLayout) contentView.findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));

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

		iv_zhuanjia_datu = (ImageView) contentView.findViewById(R.id.iv_zhuanjia_datu);
		iv_zhuanjia_datu.setOnClickListener(this);
		
		//ListView进行初始化,将ListView赋值
		lv_home_riji = (ListView) contentView.findViewById(R.id.lv_home_riji);
		
		one_iv_title = (ImageView) contentView.findViewById(R.id.one_iv_title);
		one_iv_title.setOnClickListener(this);
		
		// The adapter is created after execute(), yet exists before it is used, because
		// onPostExecute is posted to the main thread and cannot run until initView has returned.
		HomeTask homeTask = new HomeTask(context);
		homeTask.execute();
		homeRijiAdapter = new HomeRijiAdapter(context);

		// Makes the outer layout focusable in touch mode and gives it focus, so initial focus
		// rests on this container rather than on a child view.
		scrollView_ll = (LinearLayout) contentView.findViewById(R.id.scrollView_ll);
		scrollView_ll.setFocusable(true);
		scrollView_ll.setFocusableInTouchMode(true);
		scrollView_ll.requestFocus();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getContentViewId() {

		return R.layout.fragment_home;
	}

	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		// getArguments() returns null when the fragment was created without arguments, and the
		// getSerializable call would then throw.
		Bundle args = getArguments();
		UserInfo userInfo = (UserInfo) args.getSerializable("userInfo");
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	//各控件的点击跳转
	@Override
	public void onClick(View v) {
		// Icon and label pairs lead to the same place: shuhou views swap in ShuhouFragment, peifu
		// views and one_iv_title open HomeTopFindDoctorActivity, remen views open
		// HomeHotProjectActivity and zixun views open CopyOfHomeDoctorSearchActivity. Any other
		// id, such as iv_zhuanjia_datu, falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_shuhou:
			BaseFragment shuhouFragment = new ShuhouFragment();
			// replace removes whatever fragment is in fl_main_container; with no addToBackStack
			// call, Back does not bring that fragment back, and commit applies the change
			// asynchronously.
			getFragmentManager().beginTransaction().replace(R.id.fl_main_container, shuhouFragment).commit();

			break;
		case R.id.shuhou:
			BaseFragment shuhouFragment1 = new ShuhouFragment();
			getFragmentManager().beginTransaction().replace(R.id.fl_main_container, shuhouFragment1).commit();
			break;

		case R.id.peifu:
			Intent intent = new Intent(mainActivity, HomeTopFindDoctorActivity.class);
			startActivity(intent);

			break;
		case R.id.remen:
			Intent intent1 = new Intent(mainActivity, HomeHotProjectActivity.class);
			startActivity(intent1);
			break;
		case R.id.zixun:
			Intent intent2 = new Intent(mainActivity, CopyOfHomeDoctorSearchActivity.class);
			startActivity(intent2);
			break;
		case R.id.one_iv_title:
			Intent intent33 = new Intent(mainActivity, HomeTopFindDoctorActivity.class);
			startActivity(intent33);
			Log.e("点击了跳转", "点击了跳转");
			break;
		case R.id.iv_peifu:
			Intent intent3 = new Intent(mainActivity, HomeTopFindDoctorActivity.class);
			startActivity(intent3);

			break;
		case R.id.iv_remen:
			Intent intent4 = new Intent(mainActivity, HomeHotProjectActivity.class);
			startActivity(intent4);
			break;
		case R.id.iv_zixun:
			Intent intent5 = new Intent(mainActivity, CopyOfHomeDoctorSearchActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	private void logout() {

	}
	/*******************************************************************************************
	 *                                            首页日记列表的加载任务
	 */

	class HomeTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		HomeTask(Context context) {
			this.context = context;
		}

		/**
		 * Runs on the main thread before doInBackground, so loadingView is visible for the whole
		 * request; onPostExecute hides it again.
		 */
		@Override
		protected void onPreExecute() {
			/* 显示加载视图 */
			
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// With nothing stored, the request still goes out, using an empty token and uuid 0.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params1 = new StringBuffer();
			// The form body is built by hand, e.g. token "abc" and uuid 7 give "token=abc&uuid=7".
			params1.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid);
			result_json_riji = HttpUtils.getJsonContent("https://api.diary-service.example/interface/index/start", params1.toString());
			Log.e("异步线程的result_json", result_json_riji + "");
			
			// Always returns 200, whatever the request produced, so onPostExecute always takes its
			// 200 branch and the default branch is never reached.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			case 200:
				Log.e("异步线程执行后的result_json+++", result_json_riji + "");
				try {
					// Expects an object of the form {"data":{"diaryList":[...]}}; unparsable text,
					// or a missing data or diaryList, throws before homeRijiBeans is reassigned,
					// leaving the previous list, or null on first load.
					JSONObject jsonObject = new JSONObject(result_json_riji);
					JSONObject jsonObject1 = jsonObject.getJSONObject("data");
					JSONArray jsonArray1 = jsonObject1.getJSONArray("diaryList");
					// Replaced before the loop, so an entry that fails midway keeps the rows
					// parsed before it and drops that entry and all later ones.
					homeRijiBeans = new ArrayList<>();
					// An empty diaryList leaves an empty list, so the adapter reports zero rows.
					if (jsonArray1.length() >= 1) {
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
							HomeRijiDataBean homeRijiDataBean = new HomeRijiDataBean();
							// getInt and getString throw JSONException when a key is absent or
							// cannot be converted, which ends the loop through the catch below.
							homeRijiDataBean.setdId(jsonObject2.getInt("dId"));
							homeRijiDataBean.setTitle(jsonObject2.getString("title"));
							homeRijiDataBean.setUid(jsonObject2.getInt("uid"));
							homeRijiDataBean.setRealname(jsonObject2.getString("realname"));
							homeRijiDataBean.setProjectId(jsonObject2.getInt("projectId"));
							homeRijiDataBean.setProjectName(jsonObject2.getString("projectName"));
							homeRijiDataBean.setDoctorUid(jsonObject2.getInt("doctorUid"));
							homeRijiDataBean.setDoctorName(jsonObject2.getString("doctorName"));
							homeRijiDataBean.setContent(jsonObject2.getString("content"));
							homeRijiDataBean.setImgOld(jsonObject2.getString("imgOld"));
							homeRijiDataBean.setImgNew(jsonObject2.getString("imgNew"));
							homeRijiDataBean.setDays(jsonObject2.getInt("days"));
							homeRijiDataBean.setVisitNums(jsonObject2.getInt("visitNums"));
							homeRijiDataBean.setPraiseNums(jsonObject2.getInt("praiseNums"));
							homeRijiDataBean.setCommentNums(jsonObject2.getInt("commentNums"));
							homeRijiDataBean.setPosttime(jsonObject2.getInt("posttime"));
							
							homeRijiBeans.add(homeRijiDataBean);
							
							Log.e("homeRijiDataBean", homeRijiDataBean + "");
							Log.e("homeRijiBeans的大小是", homeRijiBeans.size() + "");
							
						}

					}
					
				} catch (Exception e) {
					Log.e("首页的异常是:", e + "");
				}


				// The adapter reads homeRijiBeans directly, so setAdapter is what makes the list
				// pull the new rows; it runs after the try block, so a list is set even when
				// parsing failed.
				homeRijiAdapter.notifyDataSetChanged();
				lv_home_riji.setAdapter(homeRijiAdapter);

				// Hidden on every path through the 200 branch, including after a caught parse
				// error, so the spinner never stays up after a response.
				loadingView.setVisibility(View.GONE);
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
	 * Renders rows straight from the fragment's homeRijiBeans by position; its row count follows
	 * whichever list HomeTask last assigned.
	 */
	class HomeRijiAdapter extends BaseAdapter {

		private Context context;
		
		public HomeRijiAdapter(Context context) {
			super();
			this.context = context;
		}

		
		@Override
		public int getCount() {
			// 数据解析失败时列表为空
			return homeRijiBeans == null ? 0 : homeRijiBeans.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; rows are built from homeRijiBeans by index, not
			// through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new ImageLoader is made for each row that is bound; each of the three DisplayImage
			// calls below passes hasTaskRunning.
			final ImageLoader il = new ImageLoader(context);
			ViewHolder mViewHolder;
			// A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.home_riji_item, null);
				
				mViewHolder.iv_zhuanjia_datu = (ImageView) convertView.findViewById(R.id.iv_zhuanjia_datu);
				mViewHolder.tv_home_riji_date = (TextView)convertView.findViewById(R.id.tv_home_riji_date);
				mViewHolder.tv_home_riji_name = (TextView)convertView.findViewById(R.id.tv_home_riji_name);
				mViewHolder.tv_home_riji_info = (TextView)convertView.findViewById(R.id.tv_home_riji_info);
				mViewHolder.tv_home_ri_projectinfo = (TextView)convertView.findViewById(R.id.tv_home_ri_projectinfo);
				mViewHolder.tv_home_ri_doctornameinfo = (TextView)convertView.findViewById(R.id.tv_home_ri_doctornameinfo);
				mViewHolder.iv_home_ri_touxiang = (ImageView) convertView.findViewById(R.id.iv_home_ri_touxiang);
				mViewHolder.iv_home_ri_image_left = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_left);
				mViewHolder.iv_home_ri_image_right = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_right);
				mViewHolder.tv_home_riji_time = (TextView) convertView.findViewById(R.id.tv_home_riji_time);
				mViewHolder.tv_home_ri_liulan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_liulan_tv);
				mViewHolder.tv_home_riji_zan_iv = (TextView) convertView.findViewById(R.id.tv_home_riji_zan_iv);
				mViewHolder.tv_home_ri_zan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_zan_tv);
				mViewHolder.tv_home_ri_pinglun_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_pinglun_tv);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// Concatenating with "" turns numbers into text; a null String field is shown as the
			// text "null".
			mViewHolder.tv_home_riji_date.setText(homeRijiBeans.get(position).days+"");
			mViewHolder.tv_home_riji_name.setText(homeRijiBeans.get(position).realname+"");
			mViewHolder.tv_home_riji_info.setText(homeRijiBeans.get(position).content+"");
			// A leading space is added before the project and doctor names; a null name shows as "
			// null".
			mViewHolder.tv_home_ri_projectinfo.setText(" "+homeRijiBeans.get(position).projectName);
			mViewHolder.tv_home_ri_doctornameinfo.setText(" "+homeRijiBeans.get(position).doctorName);
			
			// posttime is in seconds; it goes to text and is parsed back inside getStandardDate.
			mViewHolder.tv_home_riji_time.setText(getStandardDate(homeRijiBeans.get(position).posttime+""));/*时间戳变相对时间*/
			mViewHolder.tv_home_ri_liulan_tv.setText(homeRijiBeans.get(position).visitNums+"");
			mViewHolder.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums+"");
			mViewHolder.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums+"");
			
			/*设置头像*/
			String path = Tools.genUserProfileImgUrlWithTime(homeRijiBeans.get(position).uid + "", "middle");
			il.DisplayImage(path, mViewHolder.iv_home_ri_touxiang, hasTaskRunning);
			
			// imgOld and imgNew are treated as paths relative to the service host and appended to
			// its base URL for the before and after images.
			il.DisplayImage("http://api.diary-service.example/" + homeRijiBeans.get(position).imgOld, mViewHolder.iv_home_ri_image_left, hasTaskRunning);
			il.DisplayImage("http://api.diary-service.example/" + homeRijiBeans.get(position).imgNew, mViewHolder.iv_home_ri_image_right, hasTaskRunning);
			
			return convertView;
		}
	}
	
	/**
	 * Holds the child views of one inflated row so recycled rows can be rebound without new
	 * lookups.
	 */
	class ViewHolder{
		ImageView iv_home_ri_touxiang;
		TextView tv_home_ri_projectinfo;
		TextView tv_home_ri_doctornameinfo;
		TextView tv_home_riji_date;
		TextView tv_home_riji_name;
		TextView tv_home_riji_info;
		ImageView iv_home_ri_image_left;
		ImageView iv_home_ri_image_right;
		TextView tv_home_riji_time;
		TextView tv_home_ri_liulan_tv;
		TextView tv_home_riji_zan_iv;
		TextView tv_home_ri_zan_tv;
		TextView tv_home_ri_pinglun_tv;
		ImageView iv_zhuanjia_datu;
	}
	
	//秒级时间戳转换为"多久前"的描述
	public static String getStandardDate(String timeStr) {  
        StringBuffer sb = new StringBuffer();  
        // Throws NumberFormatException for non-numeric text; the adapter always passes an int
        // converted to a string.
        long t = Long.parseLong(timeStr);  
        // The timestamp is scaled from seconds to milliseconds; a post time in the future makes
        // this negative, and every unit below is then at most zero.
        long time = System.currentTimeMillis() - (t * 1000);  
        // Every division here is integer, so each unit is rounded down. Example: a post from
        // 90 s ago gives time 90000, mill 90, minute 1, hour 0 and day 0, so the result is
        // "1分钟前".
        long mill = (long) Math.ceil(time / 1000);//秒前  
        long minute = (long) Math.ceil(time / 60 / 1000);// 分钟前  
        long hour = (long) Math.ceil(time / 60 / 60 / 1000);// 小时  
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000);  
  
        // Each branch fires when its unit, rounded down, is at least 1. So day is at least 1
        // once 24 hours have passed.
        if (day > 0) {  
            // e.g. 3 days and 5 hours ago gives day 3, so the label is "3天前".
            sb.append(day+"天");  
        } else if (hour > 0) {  
            // hour stays below 24 here, since day is 0 in this branch.
            if (hour >= 24) {  
                sb.append("1天");  
            } else {  
                // e.g. 7,200,000 ms gives hour 2, so the label is "2小时前".
                sb.append(hour + "小时");  
            }  
        } else if (minute > 0) {  
            // minute stays below 60 here, since hour is 0 in this branch.
            if (minute == 60) {  
                sb.append("1小时");  
            } else {  
                sb.append(minute + "分钟");  
            }  
        } else if (mill - 1 > 0) {  
            // mill stays below 60 here, since minute is 0 in this branch.
            if (mill == 60) {  
                sb.append("1分钟");  
            } else {  
                // e.g. 45 s gives mill 45, so the label is "45秒前".
                sb.append(mill + "秒");  
            }  
        } else {  
            // Reached when under 2 s have passed or the time lies ahead: 1 s gives mill 1 and mill
            // - 1 = 0, and 5 s ahead gives mill -5.
            sb.append("刚刚");  
        }  
        // Every label except "刚刚" gets the "前" suffix, e.g. "2小时" becomes "2小时前".
        if (!sb.toString().equals("刚刚")) {  
            sb.append("前");  
        }  
        return sb.toString();  
    }  
	
	
}
