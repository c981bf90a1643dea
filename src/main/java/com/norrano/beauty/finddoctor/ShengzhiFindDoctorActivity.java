/*
 * Fetches the diagnosis items for one fixed tag and shows them as a grid; tapping an item opens
 * FindDoctorDiagnosisFilterActivity with that item's cid, title and the tag. The flow starts in
 * initView, which wires the title bar and runs UpdateDataTask. The task shows a loading dialog,
 * posts the stored token, uuid and tag from a background thread, and on the main thread fills
 * findDoctorItemBeans from the reply's data array before binding adapter_gv to the grid. The
 * adapter and the task share findDoctorItemBeans and result_json, and onDestroy shares mDialog
 * with the task.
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
import android.view.View.OnClickListener;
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

public class ShengzhiFindDoctorActivity extends BaseActivity implements OnClickListener{
	
	private TextView tv_title;
	private TextView title_tishi;

	public View loadingView;

	private RelativeLayout rl_container;

	private ImageView iv_left;

	private TextView tv_right;

	private MyGridView gv_hot;

	private ListView lv_hot_blog;
	private TextView tv_left;
	private TextView title_new_add_patient;
	private ImageView iv_right;
	
	private List<ClassifyBean> classifyBeans;
	private List<FindDoctorItemBean> findDoctorItemBeans;
	private GridViewAdapter adapter_gv;
	private HotListAdapter hotListAdapter;
	
	private Dialog mDialog;
	
	private String token ;
	private int uuid ;
	
	/**
	 * Set on the worker thread in doInBackground and consumed on the main thread in onPostExecute,
	 * which AsyncTask always runs afterwards.
	 */
	String result_json;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.shengzhi_find_doctor_item;
	}
	
	@Override
	protected void initView() {
		tv_title = (TextView)findViewById(R.id.title_tv_title);
		tv_title.setText("想让哪里更美丽");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		title_tishi = (TextView)findViewById(R.id.title_tishi);
		title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		rl_container = (RelativeLayout)findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		
		iv_left = (ImageView)findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		tv_right = (TextView)findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		
		loadingView = findViewById(R.id.ll_ly_loading);
		
		gv_hot = (MyGridView)findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView)findViewById(R.id.lv_hot_blog);

		// Starting the task before adapter_gv is created is fine: onPreExecute runs at once, but
		// onPostExecute is queued on the main thread and cannot run until initView has returned.
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
        updateTextTask.execute();
        
		adapter_gv = new GridViewAdapter(this);
		
		hotListAdapter = new HotListAdapter(this);
	}
	
	@Override
	protected void onDestroy() {
		// If the activity finishes while the load is still running, the dialog is dismissed here
		// so it does not outlive the window it belongs to.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// tv_right also uses this listener, but no case matches its id, so it takes the default
		// branch and nothing happens.
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
		default:
			break;
		}
	}
	
	class GridViewAdapter extends BaseAdapter {
		MyCHolder ho;
		private Context context;
		
		public GridViewAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows nothing before the task's first
			// successful parse.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_smile, null);
				ho = new MyCHolder();
				ho.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
				ho.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				// Each newly inflated cell starts with tag false, which selects the gray text
				// color below; a tag of true would select red.
				ho.tv.setTag(false);
				convertView.setTag(ho);
			} else {
				ho = (MyCHolder) convertView.getTag();
			}
			
			if (!(Boolean) ho.tv.getTag()) {
				ho.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
				
			}else {
				ho.tv.setTextColor(context.getResources().getColor(R.color.red));
			}
			
			ho.tv.setText(findDoctorItemBeans.get(position).title);
			// The listener is replaced on each bind so that a recycled cell always opens the item
			// at the position it is now showing.
			ho.tv.setOnClickListener(new OnClickListener() {
								
				@Override
				public void onClick(View v) {
					// Only the pass where i equals the captured position builds an intent, so each
					// tap starts the filter screen exactly once.
					for (int i = 0; i <= findDoctorItemBeans.size(); i++) {
						if (position == i) {
							Intent j = new Intent(context, FindDoctorDiagnosisFilterActivity.class);
							int cid = findDoctorItemBeans.get(position).cid;
							String title = findDoctorItemBeans.get(position).title;
							Log.e("传递的生殖数据是：", cid+"");
							Bundle bundle = new Bundle();
							bundle.putInt("projectcid", cid);
							bundle.putString("projecttitle", title);
							bundle.putString("tagName", "生殖");
							// Everything travels in one Bundle under the key tagcid, so the
							// receiving screen must unpack projectcid, projecttitle and tagName
							// from that Bundle.
							j.putExtra("tagcid" , bundle);
							startActivity(j);
						}
					}
					
				}
			});
			return convertView;
		}

		class MyCHolder {
			TextView tv;

			ImageView image;
		}
		
	}
		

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView==null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.hot_blog_item, null);
				viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				viewHolder.tv_hot_number = (TextView) convertView.findViewById(R.id.tv_hot_number);
				viewHolder.iv_number= (TextView) convertView.findViewById(R.id.iv_number);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.iv_number.setText((position+1)+"");
			// Ranks 1 to 3 (positions 0 to 2) get the red dot and the rest get green; position 0
			// shows 1 on red, and position 5 shows 6 on green.
			if (position<=2) {
				viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
			}else {
				viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_green);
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
		TextView tv_info;
		TextView iv_number;
	}
	
	class UpdateDataTask  extends AsyncTask<Void, Integer, Integer> {

		private Context context;
		UpdateDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The custom layout is applied after show() because the AlertDialog sets up its own
			// content on first show, which would replace a layout set earlier.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// If nothing is saved, the request goes out with an empty token and uuid 0, for
			// example token=&uuid=0&tagName= followed by the tag text.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			String tagName = "生殖";
			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token)
					.append("&").append("uuid").append("=").append(uuid).append("&")
					.append("tagName").append("=").append(tagName);
			result_json = HttpUtils.getJsonContent("https://api.beautyclinic.example/interface/diagnosis/find", params1.toString());
			Log.e("异步线程的result_json", result_json+"");
			// The result code is fixed at 200, so success or failure is judged only by whether the
			// JSON below parses.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
				case 200:
					Log.e("异步线程执行后的result_json", result_json+"");
					try {
						// Throws for a null or non-JSON reply, a missing data array, or an item
						// without an int cid or a string title; each of these goes to the catch.
						JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
						// The new list replaces the old one only after data is found; items before
						// a failing entry are kept.
						findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							FindDoctorItemBean findDoctorItemBean = new FindDoctorItemBean();
							findDoctorItemBean.setCid(jsonObj.getInt("cid"));
							findDoctorItemBean.setTitle(jsonObj.getString("title"));
							Log.e("FindDoctorItemBean", ""+findDoctorItemBean);
							findDoctorItemBeans.add(findDoctorItemBean);
						}
					} catch (Exception e) {
						Log.e("ShengzhiFindDoctor", "load failed", e);
						Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					}
					// Runs after the catch as well, so the grid is bound even after a failed parse
					// and shows the old list, a partial list, or nothing.
					adapter_gv.notifyDataSetChanged();
					gv_hot.setAdapter(adapter_gv);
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

	
}
