/*
 * Shows a grid of titled items fetched from a remote diagnosis endpoint for one fixed tag, and
 * opens FindDoctorDiagnosisFilterActivity for the tapped item. initView sets up the title bar and
 * then starts UpdateDataTask. The task shows a loading dialog, sends the stored token and uuid
 * with the tag from a background thread, and on the UI thread parses the "data" array into
 * findDoctorItemBeans. GridViewAdapter reads that shared list to build its cells. adapter_gv is
 * created after execute() but is first used in onPostExecute, which runs on the UI thread only
 * after initView has returned.
 */
package com.norrano.beauty.finddoctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.FindDoctorItemBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YaofubuFindDoctorActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute; AsyncTask runs the
	 * second only after the first finishes.
	 */
	String result_json;
	private TextView tv_title, title_tishi, title_new_add_patient, tv_left,
			tv_right;
	public View loadingView;
	private RelativeLayout rl_container;
	private ImageView iv_left, iv_right;
	private MyGridView gv_hot;
	private ListView lv_hot_blog;
	private GridViewAdapter adapter_gv;
	private HotListAdapter hotListAdapter;
	/**
	 * Created in onPreExecute and cancelled in onPostExecute; onDestroy also dismisses it so it
	 * does not outlive the screen if the task is still running.
	 */
	private Dialog mDialog;
	private String token;
	private int uuid;
	/**
	 * Null until onPostExecute builds it, which is why GridViewAdapter.getCount checks for null.
	 */
	private List<FindDoctorItemBean> findDoctorItemBeans;
	private List<ClassifyBean> classifyBeans;
	
	@Override
	protected int getLayoutId() {
		return R.layout.yaobu_find_doctor_item;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("想让哪里更美丽");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		title_tishi = (TextView) findViewById(R.id.title_tishi);
		title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));// 设置标题栏背景色
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		//加载数据
		loadingView = findViewById(R.id.ll_ly_loading);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		// execute() runs onPreExecute synchronously on this thread, so the loading dialog is
		// already showing when this returns.
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
		updateTextTask.execute();
		adapter_gv = new GridViewAdapter(this);
		hotListAdapter = new HotListAdapter(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:// 返回图标
			finish();
			break;
		case R.id.title_tv_left_text:// 返回文字
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Covers the case where the user leaves before the request finishes and onPostExecute has not
	 * yet cancelled the dialog.
	 */
	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	class HotListAdapter extends BaseAdapter {

		private Context context;

		public HotListAdapter(Context context) {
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

		/**
		 * Views are reused through the ViewHolder stored as the row's tag, so only a new row pays
		 * for inflation and findViewById.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.hot_blog_item,
						null);
				viewHolder.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);// 篇目
				viewHolder.tv_hot_number = (TextView) convertView
						.findViewById(R.id.tv_hot_number);// 数字
				viewHolder.iv_number = (TextView) convertView
						.findViewById(R.id.iv_number);// 序号
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The shown rank is one-based: position 0 shows "1", position 3 shows "4".
			viewHolder.iv_number.setText((position + 1) + "");// 设置数字的内容
			// Positions 0 to 2 (ranks 1 to 3) get the red dot; position 3 onward gets green.
			if (position <= 2) {// 前三个序号设为红色，其余设为绿色
				viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
			} else {
				viewHolder.iv_number
						.setBackgroundResource(R.drawable.cirdot_green);
			}
			viewHolder.tv_hot_number
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
			viewHolder.iv_number
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_info;
		TextView tv_hot_number;
		TextView iv_number;
	}

	/**
	 * The Integer result acts as a status code that onPostExecute switches on; doInBackground
	 * returns 200 once the request call has returned.
	 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer>{
		private Context context;
		UpdateDataTask(Context context){
			this.context=context;
		}	
		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Reads the saved login values, falling back to the given defaults when nothing is
			// stored.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String tagName="腰腹部";
					StringBuffer params2 = new StringBuffer();
			// Builds a form body such as "token=abc&uuid=7&tagName=" followed by the tag, in that
			// key order.
			params2.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("tagName").append("=").append(tagName);	
			result_json = HttpUtils.getJsonContent("https://api.clinic-finder.example/interface/diagnosis/find",
					params2.toString());
			Log.e("异步线程的result_json", result_json+"");
			
			return 200;
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
		protected void onPostExecute(Integer integer) {
			// Only the 200 code is handled, so any other value leaves the grid and the dialog
			// untouched.
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				try {
					// Expects an object whose "data" array holds objects with an int "cid" and a
					// string "title". A bad body or a missing key jumps to the catch, keeping
					// whatever items were added before the failure.
					JSONObject jObj2 = new JSONObject(result_json);
					JSONArray jArr2 = jObj2.getJSONArray("data");
					findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();
					for (int i = 0; i < jArr2.length(); i++) {
						JSONObject jsonObj = (JSONObject) jArr2.get(i);
						FindDoctorItemBean findDoctorItemBean = new FindDoctorItemBean();
						findDoctorItemBean.setCid(jsonObj.getInt("cid"));
						findDoctorItemBean.setTitle(jsonObj.getString("title"));
						Log.e("FindDoctorItemBean", findDoctorItemBean+"");
						findDoctorItemBeans.add(findDoctorItemBean);
					}
				} catch (Exception e) {
					Log.e("YaofubuFindDoctor", "load failed", e);
					mDialog.cancel();
					Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				// Runs whether parsing succeeded or failed, so the grid is attached in both cases;
				// getCount returns 0 while the list is still null.
				adapter_gv.notifyDataSetChanged();
				gv_hot.setAdapter(adapter_gv);
				mDialog.cancel();
			}	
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
			// 请求或解析失败时列表尚未创建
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

		/**
		 * A Boolean tag on the text view picks its colour: false gives gray, true gives red. The
		 * tag is set to false when a cell is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_smile, null);
				holder = new MyCHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.Item_Text_smile);
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv.setTag(false);
				convertView.setTag(holder);
			} else {
				holder = (MyCHolder) convertView.getTag();
			}
			if (!(Boolean) holder.tv.getTag()) {
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.home_wenzi_gray));
			} else {
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.red));
			}
			
			holder.tv.setText(findDoctorItemBeans.get(position).title);
			// The listener captures this cell's position, so each reused cell is rebound to the
			// current item every time getView runs.
			holder.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
						if (position == i) {
							Intent intent = new Intent(context,
									FindDoctorDiagnosisFilterActivity.class);
							int cid=findDoctorItemBeans.get(position).cid;
							String title=findDoctorItemBeans.get(position).title;
							Log.e("传递的腰腹部数据是：", cid+"");
							Bundle bundle = new Bundle();
							bundle.putInt("projectcid", cid);
							bundle.putString("projecttitle", title);
							bundle.putString("tagName", "腰腹部");
							// The receiver must read the Bundle stored under "tagcid" and then
							// take projectcid, projecttitle and tagName from it.
							intent.putExtra("tagcid", bundle);
							YaofubuFindDoctorActivity.this.startActivity(intent);
						}
					}

				}
			});

			return convertView;
		}

		/**
		 * Caches the cell's views so a reused cell skips findViewById.
		 */
		class MyCHolder {
			TextView tv;
			ImageView image;
		}
	}
	   
}
