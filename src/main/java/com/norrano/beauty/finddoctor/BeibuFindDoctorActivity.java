/*
 * Shows the diagnosis categories for one fixed body-area tag and opens the filter screen for the
 * chosen one. initView sets up the title bar and starts UpdateDataTask. The task shows a loading
 * dialog and fetches JSON with the stored token and uuid. On the main thread it parses the data
 * array into findDoctorItemBeans, attaches GridViewAdapter and closes the dialog. Tapping a grid
 * cell passes that item's cid, title and tag to FindDoctorDiagnosisFilterActivity. HotListAdapter
 * numbers rows and colors the top three differently.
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

/**寻医问诊：背部
 * 
 */
public class BeibuFindDoctorActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_right;
	private TextView tv_left;
	private TextView title_tishi;
	private TextView title_new_add_patient;
	private RelativeLayout rl_container;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv_title;
	private GridViewAdapter adapter_gv;
	private HotListAdapter  hotListAdapter;
	private MyGridView gv_hot;
	private ListView lv_hot_blog;
	private List<ClassifyBean> classifyBeans;
	
	private Dialog mDialog;
	public View loadingView;
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the main thread.
	 */
	String result_json;
	
	/**
	 * Null until onPostExecute parses a response; GridViewAdapter reads it directly.
	 */
	private List<FindDoctorItemBean> findDoctorItemBeans;
	//token
	private String token;
	//uuid
	private int uuid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.beibu_find_doctor_item;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("想让哪里更美丽");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		title_tishi = (TextView) findViewById(R.id.title_tishi);
		title_tishi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		//loading
		loadingView = findViewById(R.id.ll_ly_loading);
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);
		//异步任务
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
		// The task starts before the adapters are built. This works because onPostExecute, which
		// uses adapter_gv, is posted to the main thread and can only run after initView returns.
		updateTextTask.execute();
		//gridView
		adapter_gv = new GridViewAdapter(this);
		hotListAdapter = new HotListAdapter(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog may still be showing if the screen closes before the task ends; dismissing it
		// here avoids a leaked window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv_left_text:
		case R.id.title_iv_left_image:
			finish();			
			break;

		default:
			break;
		}
	}
	/**异步线程获得数据
	 *
	 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		UpdateDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			//异步开始
			//加载进度对话框
			mDialog= new AlertDialog.Builder(context).create();
			mDialog.show();		
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected Integer doInBackground(Void... params) {
				//从配置获取的token
				String token = SPUtilsYiyuan.getString("token","");
				//从配置获取的uuid
				int uuid = SPUtilsYiyuan.getInt("uuid",0);
				
			    // The body is a form-style string, e.g. token=<token>&uuid=0&tagName=<tag> when no
			    // uuid is stored, since getInt falls back to 0.
			    String tagName = "背部";
				StringBuffer requestParams = new StringBuffer();
				requestParams.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&").append("tagName").append("=").append(tagName);
				String url = "https://api.clinic-app.example/interface/diagnosis/find";
				result_json = HttpUtils.getJsonContent(url, requestParams.toString());
				Log.e("异步线程的result_json",result_json+"");
				
				// The code is fixed at 200, so onPostExecute always takes the parse branch; a
				// failed request only shows up as an exception while parsing result_json.
				return 200;
				
		}

		@Override
		protected void onPostExecute(Integer integer) {
			//在主线程,任务执行完成自动调用
				switch (integer) {
				case 200:
					Log.e("异步线程执行后的result_json",result_json+"");
					try {
						// Expects an object whose data array holds items with an int cid and a
						// string title; a missing key or malformed JSON lands in the catch.
						JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
						findDoctorItemBeans = new ArrayList<FindDoctorItemBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							FindDoctorItemBean  findDoctorItemBean = new FindDoctorItemBean();
							findDoctorItemBean.setCid(jsonObj.getInt("cid"));
							findDoctorItemBean.setTitle(jsonObj.getString("title"));
							Log.e("FindDoctorItemBean",findDoctorItemBean+"");
							findDoctorItemBeans.add(findDoctorItemBean);
						}
					} catch (Exception e) {
						// If parsing stops partway, items added before the failure stay in the
						// list and are still shown.
						Log.e("BeibuFindDoctorActivity", "load failed", e);
						Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						//当从服务器获得数据失败,则取消加载进度对话框
						mDialog.cancel();
					}
					// Reached after success and after a caught failure alike, so the grid is
					// attached and the dialog closed in both cases.
					adapter_gv.notifyDataSetChanged();
					gv_hot.setAdapter(adapter_gv);
					mDialog.cancel();
					break;
					
				default:
					break;
				}
		}
	}
	/**
	 *寻医问诊的分类列表
	 */
	class GridViewAdapter extends BaseAdapter{
		private Context context;
		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// 数据加载失败时列表为空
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
			final MyCHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item_smile, null);
				holder = new MyCHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
				//标记是否选中，用于改变Item的颜色
				holder.tv.setTag(false);
				//设置字体
				holder.tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(holder);
			}else {
				holder = (MyCHolder) convertView.getTag();
			}
			// The Boolean tag set at inflation picks the text color: false gives gray and true
			// gives red.
			if((boolean)holder.tv.getTag()==false){
				holder.tv.setTextColor(context.getResources().getColor(R.color.home_wenzi_gray));
			}else{
				holder.tv.setTextColor(context.getResources().getColor(R.color.red));
			}
			//将获得的title值赋值给界面
			holder.tv.setText(findDoctorItemBeans.get(position).title);
			//点击条目进入对应分类的筛选界面
			holder.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the iteration where i equals the clicked position starts the filter
					// screen, so one tap opens one screen for that item's cid and title.
					for(int i=0;i<=findDoctorItemBeans.size();i++){
						if(position == i){
							Intent intent = new Intent(context,FindDoctorDiagnosisFilterActivity.class);
							int cid = findDoctorItemBeans.get(position).cid;
							String title = findDoctorItemBeans.get(position).title;
							Log.e("传递的背部数据是：",cid+"");
							Bundle bundle = new Bundle();
							bundle.putInt("projectcid", cid);
							bundle.putString("projecttitle", title);
							bundle.putString("tagName", "背部");					
							// The three values travel inside a Bundle under the extra key tagcid,
							// so the receiving activity must read that Bundle rather than
							// top-level extras.
							intent.putExtra("tagcid", bundle);
							startActivity(intent);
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
	/**热门笔记
	 *
	 */
	class HotListAdapter extends BaseAdapter{
		private Context context;
		public HotListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reports zero rows, so a list using this adapter asks getView for no position.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.hot_blog_item, null);
				viewHolder.tv_info = (TextView)convertView.findViewById(R.id.tv_info);
				viewHolder.tv_hot_number = (TextView) convertView.findViewById(R.id.tv_hot_number);
				viewHolder.iv_number = (TextView) convertView.findViewById(R.id.iv_number);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Rank labels count from 1. Positions 0 to 2, the top three, get the red dot and the
			// rest get green.
			viewHolder.iv_number.setText((position+1)+"");
			if(position<= 2){
				viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
			}else{
				viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_green);
			}
			viewHolder.tv_hot_number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			viewHolder.iv_number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView tv_info,tv_hot_number,iv_number;
		}
		
	}
}
