package com.norrano.beauty.homeac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.GuanZhuBean;
import com.norrano.beauty.bean.HomeRijiDataBean;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener{

	private int uid;
	private List<HomeRijiDataBean> homeRijiBeans;
	private String token;
	private int uuid;
	private String result_json;
	private Dialog mDialog;
	private TextView tv_guanzhu_bottom;
	private TextView iv_guanzhu_bottom;
	private int guan=1;//判断是不是第一次加载
	private int guanzhu_page=1;//关注已经设置过的人加载第几页信息
	List<GuanZhuBean> guanzhuBeans;
	private TextView tv_guanzhu_doctor;
	private GuanZhuListAdapter guanzhulistAdapter;
	private PullToRefreshListView lv_guanzhu;

	private TextView tv_is_guanzhu_doctor;



	
	
	class HomeRijiAdapter extends BaseAdapter{
		private Context context;

		public HomeRijiAdapter(Context context){
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return homeRijiBeans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolderR holder = null;
			ImageLoader il= new ImageLoader(context);
			if(convertView == null)
			{
				holder = new ViewHolderR();
				Log.e("context是：", context+"");
				convertView = View.inflate(context, R.layout.home_riji_item, null);
				holder.ll_home_riji_right = (LinearLayout) convertView.findViewById(R.id.ll_home_riji_right);
				holder.iv_zhuanjia_datu = (ImageView) convertView.findViewById(R.id.iv_zhuanjia_datu);
				holder.tv_home_riji_date=(TextView) convertView.findViewById(R.id.tv_home_riji_date);
				holder.tv_home_riji_name=(TextView) convertView.findViewById(R.id.tv_home_riji_name);
				holder.tv_home_riji_info=(TextView) convertView.findViewById(R.id.tv_home_riji_info);
				holder.tv_home_ri_projectinfo = (TextView) convertView.findViewById(R.id.tv_home_ri_projectinfo);
				holder.tv_home_ri_doctornameinfo = (TextView) convertView.findViewById(R.id.tv_home_ri_doctornameinfo);
				holder.iv_home_ri_touxiang=(ImageView) convertView.findViewById(R.id.iv_home_ri_touxiang);
				holder.iv_home_ri_image_left = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_left);
				holder.iv_home_ri_image_right = (ImageView) convertView.findViewById(R.id.iv_home_ri_image_right);
				holder.tv_home_riji_time=(TextView) convertView.findViewById(R.id.tv_home_riji_time);
				holder.tv_home_ri_liulan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_liulan_tv);
				holder.tv_home_riji_zan_iv = (TextView) convertView.findViewById(R.id.tv_home_riji_zan_iv);
				holder.tv_home_ri_zan_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_zan_tv);
				holder.tv_home_ri_pinglun_tv = (TextView) convertView.findViewById(R.id.tv_home_ri_pinglun_tv);
				holder.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_projectinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_projectinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_doctornameinfo.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_liulan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_zan_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_ri_pinglun_tv.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				holder.tv_home_riji_date.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				//将找到的控件组合到一个对象上
				convertView.setTag(holder);
			}else{
				holder = (ViewHolderR) convertView.getTag();
			}

			holder.tv_home_riji_date.setText(homeRijiBeans.get(position).days+"");
			holder.tv_home_riji_name.setText(homeRijiBeans.get(position).nickname+"");
			holder.tv_home_riji_info.setText(homeRijiBeans.get(position).content+"");
			holder.tv_home_ri_projectinfo.setText(" "+homeRijiBeans.get(position).projectName);//添加一个空格
			holder.tv_home_ri_doctornameinfo.setText(" "+homeRijiBeans.get(position).doctorName);
			holder.tv_home_ri_liulan_tv.setText(homeRijiBeans.get(position).visitNums+"");
			holder.tv_home_ri_zan_tv.setText(homeRijiBeans.get(position).praiseNums+"");
			holder.tv_home_ri_pinglun_tv.setText(homeRijiBeans.get(position).commentNums+"");


			String touxiang_url = Tools.genUserProfileImgUrlWithTime(homeRijiBeans.get(position).uid+"","middle");
			il.DisplayImage(touxiang_url, holder.iv_home_ri_touxiang,hasTaskRunning);
			il.DisplayImage("http://api.beauty-diary.example/"+homeRijiBeans.get(position).imgOld, holder.iv_home_ri_image_left,hasTaskRunning);
			il.DisplayImage("http://api.beauty-diary.example/"+homeRijiBeans.get(position).imgNew, holder.iv_home_ri_image_right,hasTaskRunning);

			/**
			 * 项目名称点击事件
			 */
			
			holder.tv_home_ri_projectinfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent p=new Intent(context,ProjectDetailsActivity.class);
					Bundle bundlep=new Bundle();
					bundlep.putInt("projectId", homeRijiBeans.get(position).projectId);
					bundlep.putString("title", homeRijiBeans.get(position).projectName);
					p.putExtra("tagcid", bundlep);
					startActivity(p);
				}
			});
			
			
			/**
			 * 对头像添加了点击事件，
			 */
			holder.iv_home_ri_touxiang.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent i=new Intent(context,GeRenZhuYeActivity.class);
					int uid =homeRijiBeans.get(position).uid;
					Bundle bundle=new Bundle();
					bundle.putInt("uid", uid);
					i.putExtra("uid", bundle);
					startActivity(i);
				}
			});
			
			/**
			 * 对日记右边跳转到日记详情页面，也设置了监听
			 */
			holder.ll_home_riji_right.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					Intent j=new Intent(context,NewDiaryActivity.class);
					int dId=homeRijiBeans.get(position).dId;
					int appId=homeRijiBeans.get(position).appId;
					Log.e("传递过去的的dId是：", dId+"");
					Log.e("传递过去的dId是：", appId+"");
					Bundle bundle=new Bundle();
					bundle.putInt("dId", dId);
					bundle.putInt("appId", appId);
					j.putExtra("dId", bundle);
					startActivity(j);
				}
			});
			
			
			
			return convertView;
		}

	}
	class ViewHolderR
	{
		LinearLayout ll_home_riji_right;
		ImageView iv_zhuanjia_datu;
		TextView tv_home_riji_date;
		TextView tv_home_riji_name;
		TextView tv_home_riji_info;
		TextView tv_home_ri_projectinfo;
		TextView tv_home_ri_doctornameinfo;
		ImageView iv_home_ri_touxiang;
		ImageView iv_home_ri_image_left;
		ImageView iv_home_ri_image_right;
		TextView tv_home_riji_time;
		TextView tv_home_ri_liulan_tv;
		TextView tv_home_riji_zan_iv;
		TextView tv_home_ri_zan_tv;
		TextView tv_home_ri_pinglun_tv;
	}
	
	class IsGuanzhuTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		IsGuanzhuTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {

			SPUtilsYiyuan.init(GeRenZhuYeActivity.this);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);

			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid).append("&")
					.append("uid").append("=").append(uid);

			result_json = HttpUtils.getJsonContent(
					"http://api.beauty-diary.example/interface/home/setAttention",
					params1.toString());
			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					String result_data = new JSONObject(result_json)
							.getString("data");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					Log.e("返回的data是", result_data + "");
					if (result_state.equals("0")) {
						Toast.makeText(context, result_msg + "",
								Toast.LENGTH_SHORT).show();
						mDialog.cancel();
					} else {
						// 在关注和未关注之间转换
						if (result_data.equals("1")) {
							tv_guanzhu_bottom.setText("已关注");
							iv_guanzhu_bottom.setVisibility(View.GONE);
							
							tv_guanzhu_doctor.setText("已关注");
							tv_is_guanzhu_doctor.setVisibility(View.GONE);
							
							mDialog.cancel();
						} else if (result_data.equals("0")) {
							
							
							tv_guanzhu_bottom.setText("关注");
							iv_guanzhu_bottom.setVisibility(View.VISIBLE);
							tv_guanzhu_doctor.setText("关注");
							tv_is_guanzhu_doctor.setVisibility(View.VISIBLE);
							
							

							mDialog.cancel();
						}
					}

				} catch (Exception e) {
					Log.e("异常是", e + "");
				}
				mDialog.cancel();
				break;

			default:
				break;
			}
		}

	}

	// ==================================关注异步类=========================================
	class GuanzhuListTask extends AsyncTask<Void, Integer, Integer>
	{
		
		private Context context;
		GuanzhuListTask(Context context)
		{
			this.context=context;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params1 = new StringBuffer();
			params1.append("token").append("=").append(token).append("&").append("uuid").append("=").append(uuid).append("&").append("uid").append("=").append(uid);
			result_json = HttpUtils.getJsonContent("http://api.beauty-diary.example/interface/home/attention?page="
								+ guanzhu_page, params1.toString());

			Log.e("异步线程的result_json", result_json + "");
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}

		@Override
		protected void onPostExecute(Integer integer)
		{
			switch (integer)
			{

				case 200:
					Log.e("异步线程执行后的result_json", result_json + "");
					try
					{
						JSONObject jsonObject = new JSONObject(result_json);
						JSONArray jsonArray1 = jsonObject.getJSONArray("data");
						JSONArray pingjia_List = jsonObject.getJSONArray("data");

						if (pingjia_List.length() == 0)
						{
							lv_guanzhu.onRefreshComplete();
							return;
						}
						else
						// 否则执行循环
						{
							guanzhuBeans = new ArrayList<GuanZhuBean>();
							if (jsonArray1.length() >= 1)
							{
								for (int j = 0; j < jsonArray1.length(); j++)
								{
									JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
									GuanZhuBean guanzhuBean = new GuanZhuBean();
									guanzhuBean.setAttentionId(jsonObject2.getInt("attentionId"));
									guanzhuBean.setToUid(jsonObject2.getInt("toUid"));
									guanzhuBean.setToNickname(jsonObject2.getString("toNickname"));
									guanzhuBean.setPosttime(jsonObject2.getInt("posttime"));
									guanzhuBean.setIsAttention(jsonObject2.getInt("isAttention"));
									guanzhuBean.setIntroduction(jsonObject2.getString("introduction"));

									guanzhuBeans.add(guanzhuBean);
									Log.e("guanzhuBean", guanzhuBean + "");
									Log.e("guanzhuBeans的大小是", guanzhuBeans.size() + "");
								}
							}
						}

					} catch (Exception e)
					{
						Log.e("异常是：", e + "");
					}
					lv_guanzhu.onRefreshComplete();
					guanzhulistAdapter.notifyDataSetChanged();
					if (guan == 1)
					{
						lv_guanzhu.setAdapter(guanzhulistAdapter);
					}

					guan = 3;

					guanzhu_page++;// 进行自增一次
					break;
				default:
					break;

			}

		}

	}
}
