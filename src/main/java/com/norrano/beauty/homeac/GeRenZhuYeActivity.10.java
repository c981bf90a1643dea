package com.norrano.beauty.homeac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.PingJiaBean;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.MyGridView;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * This is the profile page for a user. Tapping an avatar in a review opens another instance of
 * this page for that user's uid.
 */
public class GeRenZhuYeActivity extends BaseActivity implements View.OnClickListener {

	private int uType;
	private int uid;
	private CircleImageView iv_top_touxiang;
	
	List<PingJiaBean> pingjianBeans;
	
	class ViewHolder {
		ImageView iv_top_renzheng;
		ImageView iv_top_touxiang;
		TextView sm_tv_hour_for_rl;
		TextView sm_tv_time_for_rl;
		RelativeLayout sm_tv_time_for_rl_yc;
		TextView tv_top_anli;
		TextView tv_top_name;
		TextView tv_top_yiyuan2;
		TextView tv_top_zhicheng;
		TextView tv_top_zhiye;
	}
	
	class ViewHolderN {
		TextView tv_home_riji_name;//点评用户的名字
		TextView tv_home_level;//点评用户的身份
		TextView tv_home_project;//点评的项目
		TextView tv_home_riji_info;//备注
		TextView tv_time;//时间
		MyGridView gv_photo;//显示图片
		CircleImageView iv_top_touxiang;//头像
		RatingBar ratingBar_taidu;//评价等级
		RatingBar ratingBar_zhiliang;//评价等级
		RatingBar ratingBar_yingjian;//评价等级
		TextView tv_taidu;
		TextView tv_zhiliang;
		TextView tv_yingjian;
		LinearLayout ll_project_title;//点击跳转的布局
		
	}
	class ViewHolderR {
		TextView tv_home_riji_name;
		TextView tv_home_riji_time;
		TextView tv_home_riji_info;
		TextView tv_home_ri_projectinfo;
		TextView tv_home_ri_doctornameinfo;
		TextView tv_home_ri_zan_tv;
		TextView tv_home_ri_pinglun_tv;
		TextView tv_home_ri_liulan_tv;
		ImageView iv_home_ri_image_left;
		ImageView iv_home_ri_image_right;
		TextView tv_home_riji_zan_iv;
		LinearLayout ll_home_riji_right;
		ImageView iv_home_ri_touxiang;
		ImageView iv_zhuanjia_datu;
		TextView tv_home_riji_date;
	}
	class ViewHolderBad {
		TextView tv_home_riji_name;//点评用户的名字
		TextView tv_home_level;//点评用户的身份
		TextView tv_home_project;//点评的项目
		TextView tv_home_riji_info;//备注
		TextView tv_time;//时间
		MyGridView gv_photo;//显示图片
		CircleImageView iv_top_touxiang;//头像
		RatingBar ratingBar_taidu;//评价等级
		RatingBar ratingBar_zhiliang;//评价等级
		RatingBar ratingBar_yingjian;//评价等级
		TextView tv_taidu;
		TextView tv_zhiliang;
		TextView tv_yingjian;
		LinearLayout ll_project_title;//点击跳转的布局
		
	}
	
	class ViewHolderA {
		TextView tv_name;
		TextView tv_info;
		TextView tv_guanzhu;
		LinearLayout ll_home_riji_right;
		CircleImageView iv_home_ri_touxiang;
	}

	class ViewHolderB {
		TextView tv_name;
		TextView tv_info;
		TextView tv_guanzhu;
		LinearLayout ll_home_riji_right;
		CircleImageView iv_home_ri_touxiang;
	}

	class ViewHolderE {
		TextView tv_home_riji_name;//点评用户的名字
		TextView tv_home_level;//点评用户的身份
		TextView tv_home_project;//点评的项目
		TextView tv_home_riji_info;//备注
		TextView tv_time;//时间
		MyGridView gv_photo;//显示图片
		CircleImageView iv_top_touxiang;//头像
		RatingBar ratingBar_taidu;//评价等级
		RatingBar ratingBar_zhiliang;//评价等级
		RatingBar ratingBar_yingjian;//评价等级
		TextView tv_taidu;
		TextView tv_zhiliang;
		TextView tv_yingjian;
		LinearLayout ll_project_title;//点击跳转的布局
		
	}

	/**
	 * 点评
	 */
	class PingJianAdapter extends BaseAdapter {
		private Context context;

		public PingJianAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// pingjianBeans must be assigned before this adapter is attached, because the count is
			// read straight from it.
			return pingjianBeans.size();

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
			ViewHolderN viewHoldere;// 声明ViewHolder
			ImageLoader imageLoader=new ImageLoader(context);
			// The row layout is inflated and its views are looked up only once. After that the
			// holder is stored in the tag and reused.
			if (convertView == null) {
				viewHoldere = new ViewHolderN();// 初始化ViewHolder
				Log.e("context是：",context+"");
				
				convertView = View.inflate(context,
						R.layout.pingjia_item_plus, null);// 初始化View
				viewHoldere.gv_photo = (MyGridView) convertView.findViewById(R.id.gv_photo);// 显示的图片
				viewHoldere.iv_top_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_top_touxiang);// 点评用户的头像
				viewHoldere.ll_project_title = (LinearLayout) convertView.findViewById(R.id.ll_project_title);// 点击布局
				viewHoldere.tv_home_riji_name = (TextView) convertView.findViewById(R.id.tv_home_riji_name);// 点评的用户的名字
				viewHoldere.tv_home_level = (TextView) convertView.findViewById(R.id.tv_home_level);// 点评用户的身份
				viewHoldere.tv_home_project = (TextView) convertView.findViewById(R.id.tv_home_project);// 点评的项目的标题
				viewHoldere.tv_home_riji_info = (TextView) convertView.findViewById(R.id.tv_home_riji_info);// 点评项目的备注
				viewHoldere.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//点评的时间
				viewHoldere.ratingBar_taidu = (RatingBar) convertView.findViewById(R.id.ratingBar_taidu);//评价等级
				viewHoldere.ratingBar_zhiliang = (RatingBar) convertView.findViewById(R.id.ratingBar_zhiliang);//评价等级
				viewHoldere.ratingBar_yingjian = (RatingBar) convertView.findViewById(R.id.ratingBar_yingjian);//评价等级
				viewHoldere.tv_taidu = (TextView) convertView.findViewById(R.id.tv_taidu);
				viewHoldere.tv_zhiliang = (TextView) convertView.findViewById(R.id.tv_zhiliang);
				viewHoldere.tv_yingjian = (TextView) convertView.findViewById(R.id.tv_yingjian);
				
				// 自定义字体
				viewHoldere.tv_home_riji_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_project.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_home_riji_info.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_taidu.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_zhiliang.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHoldere.tv_yingjian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(viewHoldere);
			} else {
				viewHoldere = (ViewHolderN) convertView.getTag();// 取出这个ViewHolder
			}
			// uType chooses which side of the review is shown: 1 shows the doctor's name and
			// avatar, and 2 shows the reviewer's realname and avatar by uid. For any other value,
			// neither the name nor the avatar is set here.
			if (uType==1) {
				viewHoldere.tv_home_riji_name.setText(pingjianBeans.get(position).doctorName+"");//点评用户的名字
				//加载点评人的头像
				String path=Tools.genUserProfileImgUrlWithTime(pingjianBeans.get(position).doctorUid+"","middle");
				imageLoader.DisplayImage(path, viewHoldere.iv_top_touxiang,hasTaskRunning);
			}else if (uType==2) {
				viewHoldere.tv_home_riji_name.setText(pingjianBeans.get(position).realname+"");//点评用户的名字
				//加载点评人的头像
				String path=Tools.genUserProfileImgUrlWithTime(pingjianBeans.get(position).uid+"","middle");
				imageLoader.DisplayImage(path, viewHoldere.iv_top_touxiang,hasTaskRunning);
			}
			
			viewHoldere.tv_home_level.setText(pingjianBeans.get(position).level+"");//点评用户的身份
			
			viewHoldere.tv_home_project.setText(pingjianBeans.get(position).projectName+"");//点评的项目的标题
			viewHoldere.tv_home_riji_info.setText(pingjianBeans.get(position).content+"");//点评项目的备注
			// posttime 以秒为单位
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			// posttime is in seconds and Date takes milliseconds, so it is multiplied by 1000; for
			// example, 86400 becomes 86,400,000 ms, one day after the epoch. It is shown in the
			// device's default time zone. The value must parse as a whole number or Long throws.
			Long time=new Long(pingjianBeans.get(position).posttime+"");  
			String d = sdf.format(new Date(time*1000));  
			viewHoldere.tv_time.setText(d);
			 
			// A new child adapter is built on each bind, so the grid always shows this review's
			// images.
			viewHoldere.gv_photo.setAdapter(new ChildnAdapter(context, pingjianBeans.get(position).getImgList()));
			
			int service=pingjianBeans.get(position).service;
			Log.e("service是", service +"");
			// Only service values 1 to 5 set the bar. Any other value leaves the rating the row
			// already had.
			if (service==5) {
				
				viewHoldere.ratingBar_taidu.setRating(5);
			}else if (service==4) {
				
				viewHoldere.ratingBar_taidu.setRating(4);
			}else if (service==3) {
				
				viewHoldere.ratingBar_taidu.setRating(3);
			}else if (service==2) {
				
				viewHoldere.ratingBar_taidu.setRating(2);
			}else if (service==1) {
				
				viewHoldere.ratingBar_taidu.setRating(1);
			}
			
			int quality=pingjianBeans.get(position).quality;
			Log.e("quality是", quality +"");
			// As with service, only quality values 1 to 5 set the bar.
			if (quality==5) {
				
				viewHoldere.ratingBar_zhiliang.setRating(5);
			}else if (quality==4) {
				
				viewHoldere.ratingBar_zhiliang.setRating(4);
			}else if (quality==3) {
				
				viewHoldere.ratingBar_zhiliang.setRating(3);
			}else if (quality==2) {
				
				viewHoldere.ratingBar_zhiliang.setRating(2);
			}else if (quality==1) {
				
				viewHoldere.ratingBar_zhiliang.setRating(1);
			}
			
			int conditions =pingjianBeans.get(position).conditions;
			Log.e("conditions是", conditions +"");
			// As with service, only conditions values 1 to 5 set the bar.
			if (conditions==5) {
				
				viewHoldere.ratingBar_yingjian.setRating(5);
			}else if (conditions==4) {
				
				viewHoldere.ratingBar_yingjian.setRating(4);
			}else if (conditions==3) {
				
				viewHoldere.ratingBar_yingjian.setRating(3);
			}else if (conditions==2) {
				
				viewHoldere.ratingBar_yingjian.setRating(2);
			}else if (conditions==1) {
				
				viewHoldere.ratingBar_yingjian.setRating(1);
			}

			// The listener is set again on every bind, so a recycled row always opens the project
			// at its current position.
			viewHoldere.ll_project_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent projectIntent = new Intent(context,
							ProjectDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("projectId",pingjianBeans.get(position).projectId);
					bundle.putString("title", pingjianBeans.get(position).projectName);
					// The project id and title are sent as a Bundle under the key "tagcid", not as
					// top-level extras.
					projectIntent.putExtra("tagcid", bundle);
					startActivity(projectIntent);
				}
			});
			
			/**
			 * 头像的点击
			 * 
			 */
			
			if (uType==1) {
				// The avatar listener is only set when uType is 1 or 2. For any other value, a
				// recycled row keeps whatever listener it had before.
				viewHoldere.iv_top_touxiang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A doctorUid of 0 means there is no doctor profile to open, so a toast is
						// shown instead of starting the page.
						if (pingjianBeans.get(position).doctorUid!=0) {
							Intent i = new Intent(context, GeRenZhuYeActivity.class);
							int uid = pingjianBeans.get(position).doctorUid;
							Bundle b = new Bundle();
							b.putInt("uid", uid);
							// The uid is put inside a Bundle stored under the extra key "uid", so
							// the receiving page must read the Bundle first and then the int.
							i.putExtra("uid", b);
							startActivity(i);
						}else {
							Toast.makeText(context, "没有找到该医生资料",Toast.LENGTH_SHORT).show();
						}
					
					}
				});
				//点评用户的头像,和点击事件
			}else if (uType==2) {
				viewHoldere.iv_top_touxiang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, GeRenZhuYeActivity.class);
						int uid = pingjianBeans.get(position).uid;
						Bundle b = new Bundle();
						b.putInt("uid", uid);
						i.putExtra("uid", b);
						startActivity(i);
					
					}
				});
				//点评用户的头像,和点击事件
			}
			
			return convertView;
		}

	}
	
}
