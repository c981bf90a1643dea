/*
 * Shows the second level of a project picker: it reads a parent category id from the launching
 * intent, fetches that category's children in the background and lists their titles in a grid.
 * UpdateTwoTask writes the raw response into the shared result_json field on a worker thread, then
 * back on the main thread parses it into findDoctorItemBeans, which GridViewAdapter reads for its
 * count, its cell text and the id it passes on. Tapping a cell sends that child's cid to
 * ShuhouAddthreeActivity in the same bundle format this screen receives, then closes this screen.
 * The title bar's left control also closes it.
 */
package com.norrano.beauty.shuhouac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.FindDoctorItemBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShuhouAddTwoActivity extends BaseActivity implements
		OnClickListener {

	private ImageView iv_left, iv_right;
	private TextView tv_title, title_tishi;
	private TextView tv_left, tv_right, title_new_add_patient;
	private RelativeLayout rl_container;
	/**
	 * Null until the first successful parse; each parse replaces it with a new list that
	 * GridViewAdapter reads for count, titles and the cid it forwards.
	 */
	private List<FindDoctorItemBean> findDoctorItemBeans;
	private ListView lv_hot_blog;
	private GridView gv_hot;
	private HotListAdapter hotListAdapter;
	public View loadingView;
	private GridViewAdapter adapter_gv;
	private List<ClassifyBean> classifyBeans;

	private int uuid;
	private String token;
	/**
	 * Written on the worker thread in doInBackground and read in onPostExecute, which the task
	 * framework runs only after doInBackground has returned.
	 */
	String result_json;// 用于处理异步线程json
	private int pid;// 一级列表传来的cid，作为pid请求二级数据
	@Override
	protected int getLayoutId() {
		return R.layout.shuhou_add_two;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("创建新的项目");
		title_tishi = (TextView) findViewById(R.id.title_tishi);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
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

		loadingView = findViewById(R.id.ll_ly_loading);

		gv_hot = (GridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		
		//接收一级列表的cid的bundle
		Intent intent_two = getIntent();
		// When no "tagpid" bundle arrives, pid keeps its default of 0 and the request is sent with
		// pid=0.
		Bundle bundle_tagpid = intent_two.getExtras();
		if (null != bundle_tagpid) {
			if(bundle_tagpid.containsKey("tagpid")){
				Bundle bundle = intent_two.getBundleExtra("tagpid");
				pid = bundle.getInt("projectcid");
				Log.e("pid",pid+"");
			}
		}
		// The task starts before adapter_gv is created, which still works because onPostExecute is
		// posted to the main thread and cannot run until initView has returned and the adapter
		// below is assigned.
		UpdateTwoTask updateTwoTask = new UpdateTwoTask(this);
		updateTwoTask.execute();

		adapter_gv = new GridViewAdapter(ShuhouAddTwoActivity.this);
		hotListAdapter = new HotListAdapter(this);
	}

	/**
	 * Reports zero rows, so getView only runs if getCount changes; rows would then be numbered
	 * from 1 and the first three given a red badge.
	 */
	class HotListAdapter extends BaseAdapter {

		private Context context;

		public HotListAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {

			return 0;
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

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.hot_blog_item,
						null);

				viewHolder.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);
				viewHolder.tv_hot_number = (TextView) convertView
						.findViewById(R.id.tv_hot_number);
				viewHolder.iv_number = (TextView) convertView
						.findViewById(R.id.iv_number);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// One-based rank: position 0 shows "1" and position 3 shows "4"; positions 0, 1 and 2
			// get the red dot and every later row gets green.
			viewHolder.iv_number.setText(position + 1 + "");

			if (position <= 2) {
				viewHolder.iv_number
						.setBackgroundResource(R.drawable.cirdot_red);
			} else {
				viewHolder.iv_number
						.setBackgroundResource(R.drawable.cirdot_green);
			}

			viewHolder.tv_hot_number.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			viewHolder.iv_number.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_hot_number;
		TextView iv_number;
		TextView tv_info;
	}

	/**
	 * The back arrow and the left text both finish the screen; tv_right is registered as well but
	 * falls through to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
		case R.id.title_tv_left_text:// 关闭当前页面
			finish();
			break;
		default:
			break;
		}
	}

	class GridViewAdapter extends BaseAdapter {

		private Context context;
		MyCHolder holder;

		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// If the response could not be parsed on the first run, the list is still null and the
			// grid shows no cells instead of failing.
			return findDoctorItemBeans == null ? 0 : findDoctorItemBeans.size();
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

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.gridview_item_smile,
						null);
				// 实例化
				holder = new MyCHolder();
				// 获取组件
				holder.tv = (TextView) convertView
						.findViewById(R.id.Item_Text_smile);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				// Each new cell starts with a false tag, which selects the gray color below;
				// nothing in this class sets it to true, so cells render gray.
				holder.tv.setTag(false);

				// 保存到tag
				convertView.setTag(holder);
			} else {
				// 使用已经存在的便于管理
				holder = (MyCHolder) convertView.getTag();
			}

			// 赋值改变文字的颜色
			if (!(boolean) holder.tv.getTag()) {
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.home_wenzi_gray));// 不看色，什么都没点的那时候的色
				
			} else {
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.red));// RED
			}

			// 赋值
			holder.tv.setText(findDoctorItemBeans.get(position).title);
			// The listener is set on every bind because it captures position, so a recycled view
			// opens the child currently bound to it.
			holder.tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only i equal to position matches, so each tap starts one
					// ShuhouAddthreeActivity with that child's cid under "projectcid" inside the
					// "tagcid" bundle.
					for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
						if (position == i) {

							Intent intent = new Intent(context,
									ShuhouAddthreeActivity.class);
							int cid = findDoctorItemBeans.get(position).cid;
							Log.e("传递的cid是：", cid+"");
							// 创建Bundle对象
							Bundle bundle = new Bundle();
							// 将cid存入Bundle对象
							bundle.putInt("projectcid", cid);
							// 将Bundle对象存入Intent
							intent.putExtra("tagcid", bundle);
							startActivity(intent);
							// Finishing here removes this screen from the back stack, so returning
							// from the third level skips the second.
							finish();
						}
					}
				}
			});
			return convertView;
		}

		class MyCHolder {
			TextView tv;
			// 图片
			ImageView image;
		}
	}

	/**
	 * Started once from initView: shows the loading view, fetches the child list off the main
	 * thread, then fills the grid.
	 */
	class UpdateTwoTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		UpdateTwoTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Empty token and uuid 0 are used when nothing is stored; these locals shadow the
			// activity fields of the same names.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			// Builds a form-style query: token abc, uuid 5 and pid 12 give
			// "token=abc&uuid=5&pid=12".
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("pid").append("=").append(pid);
			String url = "https://api.clinic-app.example" + "/interface/data/category2";
			result_json = HttpUtils.getJsonContent(url, params2.toString());
			Log.e("异步线程的result_json", result_json+"");
			// Returns 200 whatever the response holds, so onPostExecute always takes its parsing
			// branch.
			return 200;
		}

		// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				JSONArray jsonArray;
				try {
					// Expects an object whose "data" array holds entries with an int "cid" and a
					// string "title". Any exception is caught silently: a bad entry leaves the
					// entries read before it in the new list, while an unreadable object or a null
					// response leaves the previous list in place.
					jsonArray = new JSONObject(result_json).getJSONArray("data");
					findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						FindDoctorItemBean findDoctorItemBean = new FindDoctorItemBean();
						findDoctorItemBean.setCid(jsonObj.getInt("cid"));
						findDoctorItemBean.setTitle(jsonObj.getString("title"));
						Log.e("FindDoctorItemBean", findDoctorItemBean+"");
						findDoctorItemBeans.add(findDoctorItemBean);
					}
				} catch (Exception e) {
				}
				// The adapter is set again after notifying, which binds the grid on the first run;
				// the loading view is hidden whether or not parsing succeeded.
				adapter_gv.notifyDataSetChanged();// 刷新适配器
				gv_hot.setAdapter(adapter_gv);// 设置适配器
				loadingView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		// onProgressUpdate方法用于更新进度信息
		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

	}

}
