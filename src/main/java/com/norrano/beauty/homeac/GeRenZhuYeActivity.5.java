package com.norrano.beauty.homeac;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.FansBean;
import com.norrano.beauty.bean.GuanZhuBean;
import com.norrano.beauty.bean.ZuoguoBean;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lv_fans;
	private String result_json;
	private int fan = 1;
	private int fans_page = 1;
	private TextView tv_guanzhu;
	private TextView tv_info;
	private String token;
	private int uid;
	private int uuid;
	List<ZuoguoBean> zuoguoBeans;
	List<String> interesteds;
	List<FansBean> fansBeans;
	List<GuanZhuBean> guanzhuBeans;
	private FansListAdapter fanslistAdapter;
	/**
	 * @Description: 作过
	 */
	private GridViewAdapter adapter_gv;
	/**
	 * @Description:感兴趣
	 */
	private GridViewInterestedAdapter adapter_gv_interested;

	class ViewHolderA {	
		LinearLayout ll_home_riji_right;
		TextView tv_name;
		TextView tv_info;
		CircleImageView iv_home_ri_touxiang;
		TextView tv_guanzhu;
	
	}

	/**
	 * FansListAdapter 粉丝的适配器
	 * 
	 */
	class FansListAdapter extends BaseAdapter {

		private Context context;
		public FansListAdapter(Context context){
			this.context=context;
		}

		@Override
		public int getCount() {
			return fansBeans.size();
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
			ImageLoader il = new ImageLoader(context);
			ViewHolderA viewHoldera ;
			if(convertView==null){
				//得到viewHoldera对象
				viewHoldera=new ViewHolderA();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.fans_item, null);
				
				viewHoldera.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
				viewHoldera.tv_name = (TextView) convertView.findViewById(R.id.tv_template_one_project_name);
				viewHoldera.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				viewHoldera.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
				viewHoldera.iv_home_ri_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
				
				viewHoldera.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldera.tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(viewHoldera);
			}else{
				viewHoldera= (ViewHolderA) convertView.getTag();
			}
			viewHoldera.tv_name.setText(fansBeans.get(position).nickname + "");	
			viewHoldera.tv_info.setText(fansBeans.get(position).introduction + "");
			//获取头像的路径
			String path = Tools.genUserProfileImgUrlWithTime(fansBeans.get(position).uid+"", "middle");
			il.DisplayImage(path, viewHoldera.iv_home_ri_touxiang,hasTaskRunning);
			if(fansBeans.get(position).isAttention==1){//isAttention:1
				viewHoldera.tv_guanzhu.setBackgroundResource(R.drawable.yi_gz);
			}else{//isAttention:0
				viewHoldera.tv_guanzhu.setBackgroundResource(R.drawable.no_gz);
			}
			
			//关注按钮的点击事件
			viewHoldera.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			//点击卡片进入个人主页
			viewHoldera.ll_home_riji_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid = fansBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			//点击头像
			viewHoldera.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i_geren = new Intent(context, GeRenZhuYeActivity.class);
					int uid = fansBeans.get(position).uid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i_geren.putExtra("uid", bundle);
					startActivity(i_geren);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Class FansListTask 继承 AsyncTask<Void, Integer, Integer> 粉丝
	 */
	class FansListTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		
		FansListTask(Context context) {
			this.context = context;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params2 = new StringBuffer();
			params2.append("token").append("=").append(token).append("&")
			.append("uuid").append("=").append(uuid).append("&")
			.append("uid").append("=").append(uid);
			
			String url = "http://api.app-host.example/interface/home/fans?page="+fans_page;
			result_json = HttpUtils.getJsonContent(url,params2.toString());
			Log.e("异步线程的result_json", result_json+"");
			int resultCode = 200;
			return resultCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer resultCode) {
			
			switch (resultCode) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json+"");
				JSONArray jsonArray1;
				try {
					jsonArray1 = new JSONObject(result_json).getJSONArray("data");
					if(jsonArray1.length()==0){
						lv_fans.onRefreshComplete();
						break;
					}
					fansBeans = new ArrayList<FansBean>();
				
					JSONObject jsonObject2;
					if(jsonArray1.length()>=1){
						for (int j = 0; j < jsonArray1.length(); j++) {
							jsonObject2 = jsonArray1.getJSONObject(j);
							FansBean fansBean= new FansBean();
							fansBean.setAttentionId(jsonObject2.getInt("attentionId"));
							fansBean.setUid(jsonObject2.getInt("uid"));
							fansBean.setNickname(jsonObject2.getString("nickname"));
							fansBean.setPosttime(jsonObject2.getInt("posttime"));
							fansBean.setIsAttention(jsonObject2.getInt("isAttention"));
							fansBean.setIntroduction(jsonObject2.getString("introduction"));
							
							//把fansBean加到fansBeans列表
							fansBeans.add(fansBean);
							Log.e("fansBean",fansBean+"");
							Log.e("fansBeans的大小是",fansBeans.size()+"");
							}
						}
					} catch (Exception e) {
						Log.e("异常是：", e+"");
					}
				
				lv_fans.onRefreshComplete();
					fanslistAdapter.notifyDataSetChanged();
					if(fan==1){
						lv_fans.setAdapter(fanslistAdapter);
					}
				fan=3;
				fans_page = fans_page+1;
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
	 * @Description: 作过的gridview的适配器
	 */
	class GridViewAdapter extends BaseAdapter {
		private Context context;
		MyCHolder ho;
		public GridViewAdapter(Context context) {
			this.context = context;
		}
		class MyCHolder {
			ImageView image;
			TextView tv;
		}
		@Override
		public int getCount() {
			return zuoguoBeans.size();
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
			if(convertView==null){
			convertView = inflater.inflate(R.layout.gridview_item_smile, null);
			ho = new MyCHolder();
			ho.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
			convertView.setTag(ho);
			}else{
				ho = (MyCHolder) convertView.getTag();
			}
			ho.tv.setText(zuoguoBeans.get(position).projectName);
			ho.tv.setBackgroundResource(R.drawable.dialog_bg);
			adapter_gv.notifyDataSetChanged();
			//点击事件
			ho.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			if(position==0){
				ho.tv.setTextColor(getResources().getColor(R.color.title_bg_login));}
				
				
			    ho.tv.setTextColor(getResources().getColor(R.color.home_wenzi_gray));		
			return convertView;
		}
	}
	/**
	 * @Description: 感兴趣的gridview的适配器
	 */
	class GridViewInterestedAdapter extends BaseAdapter {
		private Context context;
		MyCHolder ho;
		public GridViewInterestedAdapter(Context context) {
			this.context = context;
		}
		class MyCHolder {
			ImageView image;
			TextView tv;
		}
		@Override
		public int getCount() {
			return interesteds.size();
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
			if(convertView==null){
			convertView = inflater.inflate(R.layout.gridview_item_smile, null);
			ho = new MyCHolder();
			ho.tv = (TextView) convertView.findViewById(R.id.Item_Text_smile);
			convertView.setTag(ho);
			}else{
				ho = (MyCHolder) convertView.getTag();
			}
			ho.tv.setText(interesteds.get(position));
			ho.tv.setBackgroundResource(R.drawable.dialog_bg);
			adapter_gv_interested.notifyDataSetChanged();
			//点击事件
			ho.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			if(position==0){
				ho.tv.setTextColor(getResources().getColor(R.color.title_bg_login));}
				
				
			    ho.tv.setTextColor(getResources().getColor(R.color.home_wenzi_gray));		
			return convertView;
		}
	}
	
	class ViewHolderB {	
		LinearLayout ll_home_riji_right;
		TextView tv_name;
		TextView tv_info;
		CircleImageView iv_home_ri_touxiang;
		TextView tv_guanzhu;
	
	}
	
	/**
	 * GuanZhuListAdapter 关注的适配器
	 * 
	 */
	class GuanZhuListAdapter extends BaseAdapter {

		private Context context;
		public GuanZhuListAdapter(Context context){
			this.context=context;
		}

		@Override
		public int getCount() {
			return guanzhuBeans.size();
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
			ImageLoader il = new ImageLoader(context);
			ViewHolderB viewHolderb ;
			if(convertView==null){
				//得到viewHolderb对象
				viewHolderb=new ViewHolderB();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.fans_item, null);
				
				viewHolderb.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
				viewHolderb.tv_name = (TextView) convertView.findViewById(R.id.tv_template_one_project_name);
				viewHolderb.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
				viewHolderb.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
				viewHolderb.iv_home_ri_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
				
				viewHolderb.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolderb.tv_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				convertView.setTag(viewHolderb);
			}else{
				viewHolderb= (ViewHolderB) convertView.getTag();
			}
			viewHolderb.tv_name.setText(guanzhuBeans.get(position).toNickname + "");	
			viewHolderb.tv_info.setText(guanzhuBeans.get(position).introduction + "");
			//获取头像的路径
			String path = Tools.genUserProfileImgUrlWithTime(guanzhuBeans.get(position).toUid+"", "middle");
			il.DisplayImage(path, viewHolderb.iv_home_ri_touxiang,hasTaskRunning);
			if(guanzhuBeans.get(position).isAttention==1){//isAttention:1
				viewHolderb.tv_guanzhu.setBackgroundResource(R.drawable.yi_gz);
			}else{//isAttention:0
				viewHolderb.tv_guanzhu.setBackgroundResource(R.drawable.no_gz);
			}
			
			//点击卡片进入个人主页
			viewHolderb.ll_home_riji_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, GeRenZhuYeActivity.class);
					int uid = guanzhuBeans.get(position).toUid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			//关注按钮的点击事件
			viewHolderb.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			//点击头像
			viewHolderb.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i_geren = new Intent(context, GeRenZhuYeActivity.class);
					int uid = guanzhuBeans.get(position).toUid;
					Bundle bundle = new Bundle();
					bundle.putInt("uid", uid);
					
					i_geren.putExtra("uid", bundle);
					startActivity(i_geren);
				}
			});
			return convertView;
		}
		
	}
	
}
