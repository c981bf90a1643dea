package com.norrano.beauty.homeac;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.PingJiaBean;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener {
	/** 评价的数据集合 */
	List<PingJiaBean> pingjiaBeans;
	private List<String> datas = new ArrayList<String>();

	private String result_json;
	private TextView  tv_mark_bottom;
	private CircleImageView iv_top_touxiang;
	/** 接口认证token  传递给后台 */
	private String token;
	/**  当前登录用户的用户id*/
	private int uuid;
	/** 被操作的用户的用户id */
	private int uid;
	
	/**
	 * 评价列表的显示方式：1 显示被评价的医生，2 显示评价的用户。
	 * **/
	private int uType;
	
	/**
	 * One holder is created per inflated row and stored as its tag, so findViewById runs only once
	 * per view.
	 */
	class ViewHolderE {
		/**评价用户名*/
		TextView tv_home_riji_name;
		/**评价用户的头像*/
		CircleImageView iv_top_touxiang;
		/**评价用户的等级*/
		TextView tv_home_level;
		/**评价用户的评价项目名称*/
		TextView tv_home_project;
		/**评价用户的评价描述内容*/
		TextView tv_home_riji_info;
		/**评价用户的评价时间*/
		TextView tv_time;
		/**评价用户的评价项目栏的LinearLayout*/
		LinearLayout ll_project_title;
		
		RatingBar ratingBar_taidu;
		
		RatingBar ratingBar_zhiliang;
		
		RatingBar ratingBar_yingjian;
		/**态度描述*/
		TextView tv_taidu;
		/**质量描述*/
		TextView  tv_zhiliang;
		/**硬件描述*/
		TextView tv_yingjian;
		/**评价用户的评价图片*/
		MyGridView gv_photo;
	}
	
	class PingJiaAdapter extends BaseAdapter {

		private Context context;

		public PingJiaAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// pingjiaBeans must be set before this adapter is attached, or the count fails.
			return pingjiaBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed, so callers must go to pingjiaBeans by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderE viewHoldere;
			// A new ImageLoader is made on every call, for recycled rows too.
			ImageLoader il = new ImageLoader(context);
			if (convertView == null) {
				viewHoldere = new ViewHolderE();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.pingjia_item_plus,
						null);
				viewHoldere.gv_photo = (MyGridView) convertView
						.findViewById(R.id.gv_photo);
				
				viewHoldere.iv_top_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_top_touxiang);
				viewHoldere.ll_project_title = (LinearLayout) convertView
						.findViewById(R.id.ll_project_title);
				viewHoldere.tv_home_riji_name = (TextView) convertView
						.findViewById(R.id.tv_home_riji_name);
				
				viewHoldere.tv_home_level = (TextView) convertView
						.findViewById(R.id.tv_home_level);
				viewHoldere.tv_home_project = (TextView) convertView
						.findViewById(R.id.tv_home_project);
				viewHoldere.tv_home_riji_info = (TextView) convertView
						.findViewById(R.id.tv_home_riji_info);
				viewHoldere.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				
				viewHoldere.ratingBar_taidu = (RatingBar) convertView.findViewById(R.id.ratingBar_taidu);
				
				viewHoldere.ratingBar_zhiliang = (RatingBar) convertView.findViewById(R.id.ratingBar_zhiliang);
				
				viewHoldere.ratingBar_yingjian = (RatingBar) convertView.findViewById(R.id.ratingBar_yingjian);
				
				viewHoldere.tv_taidu = (TextView) convertView.findViewById(R.id.tv_taidu);
				
				viewHoldere.tv_zhiliang = (TextView) convertView.findViewById(R.id.tv_zhiliang);
				
				viewHoldere.tv_yingjian = (TextView) convertView.findViewById(R.id.tv_yingjian);
				
				// Typefaces are set only when a row is inflated, and recycled rows keep them
				// through the tag.
				viewHoldere.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_taidu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_zhiliang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_yingjian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				
				convertView.setTag(viewHoldere);
			} else {
				viewHoldere = (ViewHolderE) convertView.getTag();
			}
			// With a uType other than 1 or 2, neither the name nor the avatar is set here, and no
			// avatar click listener is attached, so a recycled row keeps its earlier ones.
			if (uType == 1) {
				viewHoldere.tv_home_riji_name.setText(pingjiaBeans.get(position).doctorName +"");
				// 加载被评价医生的头像
				String path =Tools.genUserProfileImgUrlWithTime(pingjiaBeans.get(position).doctorUid + "","middle");
				il.DisplayImage(path , viewHoldere.iv_top_touxiang, hasTaskRunning);
			} else if (uType == 2) {
				viewHoldere.tv_home_riji_name.setText(pingjiaBeans.get(position).realname+"");
				// 加载评价人的头像
				String path =Tools.genUserProfileImgUrlWithTime(pingjiaBeans.get(position).uid + "","middle");
				il.DisplayImage(path , viewHoldere.iv_top_touxiang, hasTaskRunning);
			}
			
			viewHoldere.tv_home_level.setText(pingjiaBeans.get(position).level+"");
			viewHoldere.tv_home_project.setText(pingjiaBeans.get(position).projectName+"");
			viewHoldere.tv_home_riji_info.setText(pingjiaBeans.get(position).content+"");
			/**
			 * 用来执行评价时间的转化
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		    // posttime is taken as seconds and scaled to milliseconds, so 86400 becomes 86,400,000
		    // ms, one day past the epoch, shown in the device time zone. A posttime that is not
		    // numeric throws here.
		    Long time=new Long(pingjiaBeans.get(position).posttime+"");  
		    viewHoldere.tv_time.setText(sdf.format(new Date(time*1000)));
			viewHoldere.gv_photo.setAdapter(new ChildAdapter(context,
					pingjiaBeans.get(position).getImgList()));
			
    		int level3 = pingjiaBeans.get(position).service;
    		Log .e("service是",new StringBuilder(String.valueOf(level3)).toString());
    		// Only values 1 to 5 set the bar. Any other value leaves the rating the recycled view
    		// already shows, and the same holds for the two bars below.
    		if(level3==5){
    			viewHoldere.ratingBar_taidu.setRating(5);
    		} else if(level3==4){
    			viewHoldere.ratingBar_taidu.setRating(4);
    		} else if(level3==3){
    			viewHoldere.ratingBar_taidu.setRating(3);
    		} else if(level3==2){
    			viewHoldere.ratingBar_taidu.setRating(2);
    		} else if(level3==1){
    			viewHoldere.ratingBar_taidu.setRating(1);
    		}
    		int level2 = pingjiaBeans.get(position).quality;
    		Log .e("quality是",new StringBuilder(String.valueOf(level2)).toString());
    		if(level2==5){
    			viewHoldere.ratingBar_zhiliang.setRating(5);
    		} else if(level2==4){
    			viewHoldere.ratingBar_zhiliang.setRating(4);
    		} else if(level2==3){
    			viewHoldere.ratingBar_zhiliang.setRating(3);
    		} else if(level2==2){
    			viewHoldere.ratingBar_zhiliang.setRating(2);
    		} else if(level2==1){
    			viewHoldere.ratingBar_zhiliang.setRating(1);
    		}
    		int level = pingjiaBeans.get(position).conditions;
    		Log .e("conditions是",new StringBuilder(String.valueOf(level)).toString());
			if(level==5){
				viewHoldere.ratingBar_yingjian.setRating(5);
			} else if(level==4){
				viewHoldere.ratingBar_yingjian.setRating(4);
			} else if(level==3){
				viewHoldere.ratingBar_yingjian.setRating(3);
			} else if(level==2){
				viewHoldere.ratingBar_yingjian.setRating(2);
			} else if(level==1){
				viewHoldere.ratingBar_yingjian.setRating(1);
			}
		    
			/**
			 * 点击评价列表中的评价项目，点击后进入项目详情页
			 */
			viewHoldere.ll_project_title
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent p = new Intent(context,
									ProjectDetailsActivity.class);
							Bundle bundlep = new Bundle();
							bundlep.putInt("projectId",
									pingjiaBeans.get(position).projectId);
							bundlep.putString("title",
									pingjiaBeans.get(position).projectName);
							// The project id and title are nested in a Bundle under the extra
							// "tagcid", not put on the Intent directly.
							p.putExtra("tagcid", bundlep);
							startActivity(p);
						}
						
					});
			/**头像是医生的头像，点击进入医生的个人主页*/
			if (uType == 1) {
				viewHoldere.iv_top_touxiang
				.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pingjiaBeans.get(position).doctorUid!=0){
								Intent i = new Intent(context, GeRenZhuYeActivity.class);
								int uid = pingjiaBeans.get(position).doctorUid;
								Bundle bundle = new Bundle();
								bundle.putInt("uid", uid);
								// The uid travels inside a Bundle stored under the extra "uid", so
								// the receiving screen must read that Bundle first and then the
								// int "uid" from it.
								i.putExtra("uid", bundle);
								startActivity(i);
							}else{
								/** doctorUid 为0时没有医生资料可显示，只做提示 */
								Toast toast = Toast.makeText(context, "没有找到该医生资料", Toast.LENGTH_SHORT);
								toast.show();
							}
							
						}
					});
			}else if (uType == 2) {
			/**头像是评价用户的头像，点击进入该用户的个人主页*/	
				viewHoldere.iv_top_touxiang
				.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context, GeRenZhuYeActivity.class);
							int uid = pingjiaBeans.get(position).uid;
							Bundle bundle = new Bundle();
							bundle.putInt("uid", uid);
							i.putExtra("uid", bundle);
							startActivity(i);
						}
					});
			}
			return convertView;
		}

	}
	/**
	 * 收藏的异步网络请求
	 */
	class MarkTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		
		MarkTask(Context context) {
			super();
			this.context = context;
		}
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Token and uuid are read fresh from preferences into locals that hide the fields of
			// the same name. The uid sent is the activity field.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			/** 用户点击收藏 3个参数，token，uuid  当前用户ID，uid  被操作用户  用户id */
			String markURL = "https://api.beauty-service.example/interface/home/setCollection";
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token)
					       .append("&").append("uuid").append("=")
					       .append(uuid).append("&").append("uid").append("=").append(uid);
			// The response is kept in a field because onPostExecute reads it. AsyncTask runs
			// onPostExecute after doInBackground returns, so the value is there when it is read.
			result_json = HttpUtils.getJsonContent(markURL,params2.toString());
			
			Log.e("异步线程的result_json", result_json+"");
			// Every run reports 200, so onPostExecute always tries to parse the response.
			return 200;
			
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		@Override
		protected void onPostExecute(Integer integer) {
			String result_state ;
			String result_msg ;
			
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				try {
					result_state = new JSONObject(result_json).getString("state");
					// Both "state" and "msg" must be present. A missing key or unparsable body
					// ends in the catch and changes nothing on screen.
					result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");
					// State "0" only shows the message, and state "1" also flips the label. Other
					// states leave both the label and the loading dialog as they were.
					if(result_state.equals("0")){
						Toast toast = Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT);
						toast.show();
						LoadingDailog.dismiss();
					}else if(result_state.equals("1")){
							Toast toast = Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT);
							toast.show();
							// The label toggles only between these two texts, and any other text
							// is left as is.
							if(tv_mark_bottom.getText().equals("收藏")){
								tv_mark_bottom.setText("已收藏");
							}else if(tv_mark_bottom.getText().equals("已收藏")){
								tv_mark_bottom.setText("收藏");
							}
						LoadingDailog.dismiss();
					}
				} catch (Exception e) {
					Log.e("异常是", e + "");
				}
				break;
			}
		}
	}

	/**
	 * The rows come from datas. The first row uses the gallery background, the last row the camera
	 * background and hides t, and every row in between gets a flat grey background.
	 */
	class MyAdaptertsPop extends BaseAdapter {
		public List<?> list;
		private Context context;

		public MyAdaptertsPop(Context context, List<?> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		MyHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.group_dialog_adapter, null);
				holder = new MyHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item);
				holder.t = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.tv.setBackgroundResource(R.drawable.photo_gallery_selector);
				holder.t.setVisibility(View.VISIBLE);
			} else if (position == datas.size() - 1) {
				holder.tv.setBackgroundResource(R.drawable.photo_camera_selector);
				holder.t.setVisibility(View.GONE);
			} else {
				holder.tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				holder.t.setVisibility(View.VISIBLE);
			}
			holder.tv.setText(datas.get(position));
			return convertView;
		}

		class MyHolder {
			TextView t, tv;
		}
	}

}
