/*
 * Fetches the consultation items for one fixed tag and lays out their titles in a grid. initView
 * sets up the title bar and starts UpdateDataTask. The task shows a loading dialog and sends the
 * stored token and uuid with the tag to the find endpoint on a worker thread. Back on the UI
 * thread, it parses the reply's data array into findDoctorItemBeans and attaches GridViewAdapter.
 * The adapter reads that shared list directly, so the grid shows nothing until a reply has been
 * parsed.
 */
package com.norrano.beauty.finddoctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.FindDoctorItemBean;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KouqiangFindDoctorActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView iv_left;
	private TextView tv_left, tv_title, tv_right;

	private RelativeLayout rl_container;
	private GridViewAdapter adapter_gv;
	private MyGridView gv_hot;
	private ListView lv_hot_blog;
	private HotListAdapter hotListAdapter;

	// 问诊项目的分类列表
	private List<ClassifyBean> classifyBeans;
	
	private TextView title_new_add_patient;
	
	private ImageView iv_right;
	
	//拼接url所用字段
	private String token;
	private int uuid;
	
	/**
	 * Created in onPreExecute and cancelled in onPostExecute on both the success and failure
	 * paths. onDestroy also dismisses it, which covers an activity that closes while the request
	 * is still running.
	 */
	private Dialog mDialog ;

	@Override
	protected int getLayoutId() {
		return R.layout.kouqiang_find_doctor_item;
	}

	@Override
	protected void initView() {
		tv_title=(TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("想让哪里更美丽");
		// 标题栏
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
		
		// 筛选项列表
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		lv_hot_blog = (ListView) findViewById(R.id.lv_hot_blog);

		
		// 异步加载数据
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
		// The adapters are created after execute() but before they are used. onPostExecute is
		// posted to this same UI thread, so it cannot run until initView has returned and
		// adapter_gv is assigned.
		updateTextTask.execute();

		// 创建适配器
		adapter_gv = new GridViewAdapter(this);
		hotListAdapter = new HotListAdapter(this);

	}

	/**
	 * 筛选项适配器 内部类
	 * */
	class GridViewAdapter extends BaseAdapter {
		
		private Context context;
		
		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Zero while findDoctorItemBeans is still null, that is, before the first parse.
			// Afterwards it is the parsed list's size, so a data array of 5 entries gives 5 cells.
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

		MyCHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every position and convertView is ignored, so no cell is
			// recycled. AbsListView.LayoutParams is the params type that grid children carry, and
			// a MATCH_PARENT width fills the column.
			TextView result=new TextView(context);
			result.setText(findDoctorItemBeans.get(position).title);
			result.setTextColor(Color.BLACK);
			result.setTextSize(24);
			result.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
			result.setGravity(Gravity.CENTER);
			result.setBackgroundColor(Color.WHITE);
			return result;
		}
		class MyCHolder {
			ImageView image;
			TextView tv;
		}

	}
	//问诊定位
	String result_json;
	/**
	 * Written only by UpdateDataTask.onPostExecute, which assigns a fresh list on each parse, and
	 * read by GridViewAdapter by position.
	 */
	private List<FindDoctorItemBean> findDoctorItemBeans;
	
	// 异步加载数据
		class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {
			
			private Context context;

			UpdateDataTask(Context context) {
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
				
				String token = SPUtilsYiyuan.getString("token", "");//能够取到token值
				int uuid = SPUtilsYiyuan.getInt("uuid", 0);//能够取到uuid值
				String tagName="口腔";
				
				// Builds a form body such as token=abc&uuid=42&tagName= followed by the fixed tag.
				// A missing token is read as an empty string and a missing uuid as 0.
				StringBuffer paramsBuilder = new StringBuffer();
				paramsBuilder.append("token").append("=").append(token)
						.append("&").append("uuid").append("=")
						.append(uuid)
						.append("&")
						.append("tagName")
						.append("=")
						.append(tagName);
						
				// 组织第一次请求的URL
				result_json = HttpUtils.getJsonContent("https://api.beauty.example/interface/diagnosis/find", paramsBuilder.toString());
				// The reply is stored in the outer field result_json for onPostExecute to read.
				// The task returns 200 unconditionally, so onPostExecute always takes its single
				// case.
				Log.e("异步线程的result_json", result_json+"");
				//这里暂时没有Int值的返回，所以直接传个200值
				return 200;
			}

			@Override
			protected void onPostExecute(Integer result) {
				switch (result) {
				case 200:

					Log.e("异步线程执行后的result_json", result_json+"");
						// 放jsondata，是一个jsonarray
							try {
								// Expects an object whose data array holds objects with cid and
								// title, and turns each one into a FindDoctorItemBean in array
								// order. A null or malformed reply, or a missing key, jumps to the
								// catch, which logs, shows a toast and cancels the dialog. If the
								// failure comes after the new list is created, the list keeps the
								// items added so far; otherwise the previous list stays.
								JSONArray jsonArray = new JSONObject(result_json).getJSONArray("data");
								findDoctorItemBeans=new ArrayList<FindDoctorItemBean>();
							     for(int i=0 ; i<jsonArray.length() ; i++){
							    	 JSONObject jsonObj= (JSONObject) jsonArray.get(i);
							    	 FindDoctorItemBean findDoctorItemBean=new FindDoctorItemBean();
							    	 findDoctorItemBean.setCid(jsonObj.getInt("cid"));
							    	 findDoctorItemBean.setTitle(jsonObj.getString("title"));
							    	 Log.e("FindDoctorItemBean", ""+findDoctorItemBean);
							    	 findDoctorItemBeans.add(findDoctorItemBean);
							     }
							} catch (Exception e) {
								Log.e("UpdateDataTask", "load failed", e);
								Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
								mDialog.cancel();
							}
							   // Runs whether or not parsing failed, so the grid is attached,
							   // possibly empty, and the dialog is closed on every path.
							   // setAdapter makes the grid query getCount again.
							   adapter_gv.notifyDataSetChanged();
							   gv_hot.setAdapter(adapter_gv);
							   mDialog.cancel();
					break;

				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
			}

		}

	/*
	 * 热门问诊列表适配器
	 */
	class HotListAdapter extends BaseAdapter {
		
		private Context context;
		public HotListAdapter (Context context){
			this.context=context;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.hot_blog_item, null);
				viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				viewHolder.tv_hot_number = (TextView) convertView.findViewById(R.id.tv_hot_number);
				viewHolder.iv_number = (TextView) convertView.findViewById(R.id.iv_number);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.iv_number.setText(position+1 + "");
			if (position <= 2) {
				viewHolder.iv_number.setBackgroundResource(R.drawable.cirdot_red);
			} else {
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

	}

	class ViewHolder {
		TextView tv_info, tv_hot_number, iv_number;
	}
	
	@Override
	protected void onDestroy() {
		// Closes a dialog that is still on screen, for instance when the user leaves before the
		// reply arrives, so its window is not left attached to a destroyed activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		 // A click on the back image ends the activity. tv_right also sends its clicks here but
		 // matches no case, so tapping it does nothing.
		 switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		}
		
	}
	
}
