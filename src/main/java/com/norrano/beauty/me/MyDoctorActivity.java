/*
 * Shows the user's recommended doctors as vertical tabs, each tab with its own fragment. initView
 * sets up the title bar and starts UpdateDataTask. The task posts the stored token and uuid in the
 * background, then on the main thread parses the JSON reply with Gson into a Bean and calls
 * initTab. initTab builds one tab and one hidden CustomFragment per data entry. A tab click hides
 * every fragment, shows the one whose index is stored in the tab's tag, and restyles the tabs to
 * match. A nested adapter renders PlanBean rows and opens PlanActivity when a row is tapped.
 */
package com.norrano.beauty.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.PlanBean;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyDoctorActivity extends BaseActivity implements OnClickListener {
	private TextView tv_title;
	private RelativeLayout rl_container;
	private ImageView iv_left;
	private ImageView iv_right;

	private LinearLayout llTab;
	private FrameLayout flContainer;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	/**
	 * Parallel to tabs: index j in this list is the fragment for the tab at index j in tabs. The
	 * click handler walks both lists with one index, so they must be filled together and in the
	 * same order.
	 */
	private List<CustomFragment> customFragmentList = new ArrayList<>();
	private List<FrameLayout> tabs = new ArrayList<>();
	/**
	 * Set only after a successful reply; initTab reads its data list, so parsing must come first.
	 */
	private Bean bean;

	private ListView lv_plan;
	private PlanAdapter planAdapter;
	private List<PlanBean> planBeans;

	private LinearLayout ll_top;
	private TextView title_new_add_patient;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute, which AsyncTask
	 * runs only after doInBackground returns.
	 */
	String result_json;
	private List<ClassifyBean> classifyBeans;
	private String token;
	private int uuid;
	/**
	 * Created in onPreExecute and cancelled on every path through onPostExecute; onDestroy also
	 * dismisses it if the activity closes before the reply arrives.
	 */
	private Dialog mDialog;
	public View loadingView;
	/**
	 * Kept so onDestroy can cancel the request in flight.
	 */
	private UpdateDataTask updateDataTask;

	@Override
	protected int getLayoutId() {
		return R.layout.my_doctor;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("我的医生");
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));

		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);// 返回的图片
		iv_left.setVisibility(View.VISIBLE);

		iv_left.setOnClickListener(this);

		ll_top = (LinearLayout) findViewById(R.id.ll_top);

		// The loading dialog appears in onPreExecute, before the request starts.
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
		updateDataTask = updateTextTask;
		updateTextTask.execute();

	}

	@Override
	protected void onDestroy() {
		if (updateDataTask != null) {
			// A cancelled AsyncTask does not run onPostExecute, so initTab never touches the
			// fragment manager of a destroyed activity.
			updateDataTask.cancel(true);
		}
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initTab() {
		// Runs once per reply and needs bean, llTab and fm already set; each entry yields one tab
		// container and one fragment.
		for (int j = 0; j < bean.getData().size(); j++) {
			Bean.DataEntity entity = bean.getData().get(j);
			// 设置子项为tab
			FrameLayout frameLayout = new FrameLayout(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			frameLayout.setLayoutParams(layoutParams);

			View bottom = new View(this);
			FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 3);
			layoutParams1.gravity = Gravity.BOTTOM;
			bottom.setLayoutParams(layoutParams1);
			bottom.setBackgroundColor(Color.parseColor("#323232"));
			// 设置侧边竖条
			View left = new View(this);
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
					9, FrameLayout.LayoutParams.MATCH_PARENT);
			left.setLayoutParams(layoutParams2);
			left.setBackgroundColor(Color.parseColor("#ea774a"));
			left.setVisibility(View.INVISIBLE);
			// 文字一个字一行
			TextView tab = new TextView(this);
			// Stacks the name one character per line: "ABC" becomes "A\nB\nC". The loop stops one
			// character short so no newline trails the text. An empty name makes charAt(-1) throw,
			// which onPostExecute catches and logs.
			String text = "";
			for (int i = 0; i < entity.getProjectName().length() - 1; i++) {
				text += entity.getProjectName().charAt(i) + "\n";
			}
			text += entity.getProjectName().charAt(
					entity.getProjectName().length() - 1);
			tab.setTextColor(Color.parseColor("#323232"));
			tab.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			tab.setText(text);
			tab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			tab.setPadding(10, 10, 10, 10);
			// The tab's position, read back in the click handler through
			// Integer.valueOf(getTag().toString()).
			tab.setTag(j);
			tab.setBackgroundResource(R.color.gainsboro);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 刷新所有tab为未点击样式
					for (int i = 0; i < customFragmentList.size(); i++) {
						// 刷新fragment
						CustomFragment customFragment = customFragmentList
								.get(i);
						// 刷新tab
						FrameLayout frameLayoutItem = tabs.get(i);
						// Resets each tab: the text view at child 0 goes back to grey, and the
						// accent bar at child 1 is hidden.
						frameLayoutItem.getChildAt(0).setBackgroundResource(
								R.color.gainsboro);
						((TextView) frameLayoutItem.getChildAt(0))
								.setTextColor(Color.parseColor("#323232"));

						frameLayoutItem
								.setBackgroundResource(R.color.gainsboro);
						frameLayoutItem.getChildAt(1).setVisibility(
								View.INVISIBLE);

						// Each fragment is hidden in its own transaction, committed separately.
						transaction = fm.beginTransaction();
						transaction.hide(customFragment);
						transaction.commit();
					}
					// 设置TAB为点击样式
					// 切换点击fragment
					transaction = fm.beginTransaction();
					// The tag set at creation gives the index shared by tabs and
					// customFragmentList.
					int i = Integer.valueOf(view.getTag().toString());
					transaction.show(customFragmentList.get(i));
					transaction.commit();
					// 获取此TABtextview
					TextView tv = (TextView) tabs.get(i).getChildAt(0);
					// Marks the chosen tab with its accent bar, white background and highlight
					// text colour.
					tabs.get(i).getChildAt(1).setVisibility(View.VISIBLE);
					tv.setBackgroundColor(Color.WHITE);
					tv.setTextColor(Color.parseColor("#ea774a"));
				}
			});
			// 设置fragment：切换一级标签时更新fragment
			CustomFragment customFragment = CustomFragment.newInstance(entity
					.getRecommend());
			// Every fragment is added hidden, so the first one can be shown at the end.
			// commitAllowingStateLoss does not throw if the activity state has already been saved,
			// which can happen because this runs from an async callback.
			transaction = fm.beginTransaction();
			transaction.add(R.id.fl_container, customFragment);
			transaction.hide(customFragment);
			transaction.commitAllowingStateLoss();
			customFragmentList.add(customFragment);

			// Add order sets the child indices the click handler relies on: text 0, accent bar 1,
			// divider 2.
			frameLayout.addView(tab, FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.addView(left);
			frameLayout.addView(bottom);
			// The first tab starts out styled as selected, matching fragment 0, which is shown
			// after the loop.
			if (j == 0) {
				tab.setBackgroundColor(Color.WHITE);
				tab.setTextColor(Color.parseColor("#ea774a"));
				left.setVisibility(View.VISIBLE);
			}

			llTab.addView(frameLayout);
			tabs.add(frameLayout);
		}
		// Needs at least one data entry; with none, get(0) throws and the exception is caught in
		// onPostExecute.
		transaction = fm.beginTransaction();
		transaction.show(customFragmentList.get(0));
		transaction.commitAllowingStateLoss();

		tabs.get(0).setBackgroundColor(Color.WHITE);
	}

	/* 异步请求我的推荐的医生 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		UpdateDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);

		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			int value = 0;// 请求返回码
			// Locals shadow the token and uuid fields, so those fields stay unset here.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer requestParams = new StringBuffer();
			// Builds a form body such as "token=abc&uuid=42". A missing uuid defaults to 0, giving
			// "token=abc&uuid=0".
			requestParams.append("token").append("=").append(token)
					.append("&").append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent(
					"https://api.beautyclinic.example/interface/my/doctor", requestParams.toString());
			Log.e("异步线程的result_json", result_json + "");
			// The code is always 200, so the 200 case always runs. A failed request shows up only
			// through what result_json holds.
			value = 200;

			return value;
		}

		@Override
		protected void onPostExecute(Integer result) {

			switch (result) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				
				try {
					// 返回信息state,通过state控制显示提示，为0时显示错误信息
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					} else {
						JSONObject jsonObject = new JSONObject(result_json);
						String orignalData = jsonObject.toString();
						// 实例化对象
						bean = new Bean();
						Gson g = new Gson();// 先利用bean -->> 然后再遍历
						bean = g.fromJson(orignalData, Bean.class);

						// llTab, flContainer and fm are looked up here because initTab uses them
						// right after.
						llTab = (LinearLayout) findViewById(R.id.ll_tab);
						flContainer = (FrameLayout) findViewById(R.id.fl_container);
						fm = getSupportFragmentManager();

						initTab();
						mDialog.cancel();
					}
				} catch (Exception e) {
					// Any exception, whether from parsing, Gson or initTab, is logged and the
					// dialog closes. No tabs are added after the point of failure.
					Log.e("异常是", e + "");
					mDialog.cancel();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	@Override
	public void onClick(View v) {
		// Only iv_left is registered in initView; either title id closes the screen.
		switch (v.getId()) {
		case R.id.title_iv_left_image: // 退出
			finish();
			break;
		case R.id.title_tv_left_text: // 退出
			finish();
			break;
		default:
			break;
		}
	}

	/* -------------------------我的方案的Adapter-------------------- */
	class PlanAdapter extends BaseAdapter {
		private Context context;

		public PlanAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {

			// planBeans must be assigned before this adapter is attached to a list, or this line
			// throws.
			return planBeans.size();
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
				android.view.ViewGroup parent) {

			// A new ImageLoader is created on each call to getView.
			ImageLoader il = new ImageLoader(context);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				Log.e("context是：", context + "");
				convertView = View.inflate(context, R.layout.plan_my_item, null);
				viewHolder.iv_top_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_top_touxiang); // 顶部头像
				viewHolder.ll_my_plan = (LinearLayout) convertView
						.findViewById(R.id.ll_my_plan);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_hospital_name = (TextView) convertView
						.findViewById(R.id.tv_hospital_name);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_plan = (TextView) convertView
						.findViewById(R.id.tv_plan);
				viewHolder.tv_queren = (TextView) convertView
						.findViewById(R.id.tv_queren);
				viewHolder.tv_del_or_tuikuan = (TextView) convertView
						.findViewById(R.id.tv_del_or_tuikuan);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(planBeans.get(position).doctorName + "");
			viewHolder.tv_hospital_name.setText(planBeans.get(position).hospitalName
					+ "");
			viewHolder.tv_plan.setText(planBeans.get(position).projectName + "");
			// "Y" shows the paid label; any other value shows unpaid. A null status throws.
			if (planBeans.get(position).status.equals("Y")) {
				viewHolder.tv_queren.setText("已付款");
			} else {
				viewHolder.tv_queren.setText("未付款");
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// posttime is in seconds and is multiplied by 1000 to get milliseconds. For example,
			// 86400 becomes 86,400,000 ms, one day after the epoch, formatted in the device time
			// zone.
			Long time = new Long((planBeans.get(position).posttime)+"");
			viewHolder.tv_time.setText(sdf.format(new Date(
					time * 1000L)));
			 
			// The avatar URL is built from the doctor's uid at the "middle" size.
			String path = Tools.genUserProfileImgUrlWithTime(""+planBeans.get(position).doctorUid,"middle");
			Log.e("path-------------------", path+"");
			il.DisplayImage(path, viewHolder.iv_top_touxiang, hasTaskRunning);

			viewHolder.ll_my_plan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Starts PlanActivity once, for the row at position. planId sits inside a
					// Bundle stored under the extra key "planId", so the receiver must read a
					// bundle extra, not an int extra.
					for (int i = 0; i <= planBeans.size(); i++) {
						if (position == i) {
							int planId = planBeans.get(position).planId;
							Intent j = new Intent(PlanAdapter.this.context,
									PlanActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("planId", planId);
							j.putExtra("planId", bundle);
							MyDoctorActivity.this.startActivity(j);
						}
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Cached on each row view through setTag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView iv_top_touxiang;
		LinearLayout ll_my_plan;
		TextView tv_name, tv_hospital_name, tv_time, tv_plan, tv_del_or_tuikuan;
		TextView tv_queren;
	}
}
