/*
 * Binds MessageBean rows from the inherited datas list into message_item views, showing nickname,
 * send time, content and avatar, and switching between two layouts by the bean's type. A tap on a
 * row opens a screen chosen by type. A long press asks for confirmation and then calls del. del
 * posts the token, uuid and tipsId to the server. Only when the reply's state is "1" does it
 * remove that bean from datas and refresh the list; otherwise the reply's msg is shown as a toast.
 */
package com.norrano.beauty.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevan.app.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.CBaseAdapter;
import com.norrano.beauty.bean.MessageBean;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SimpleAsyncHttpResponseHandler;
import com.norrano.beauty.utils.ToastAlone;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends CBaseAdapter<MessageBean> {

	public MessageAdapter( Context context,  ArrayList<MessageBean> datas) {
		super(context, datas);
	}
	public MessageAdapter(Context context, ImageLoader mImageLoader,
			ArrayList<MessageBean> datas) {
		super(context, mImageLoader, datas);
		// getView loads every avatar through imageLoader, so this constructor keeps the loader
		// passed in.
		this.imageLoader=mImageLoader;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Lookups run only when a view is first inflated; the holder is stored as the tag so
		// recycled views reuse it instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.message_item, null);
			viewHolder.tv_last_message = (TextView) convertView
					.findViewById(R.id.tv_last_message);
			viewHolder.ll_doctor_name = (LinearLayout) convertView
					.findViewById(R.id.ll_doctor_name);
			viewHolder.ll_doctor_anli = (LinearLayout) convertView
					.findViewById(R.id.ll_doctor_anli);
			viewHolder.ll_yanzheng_xiaoxi = (LinearLayout) convertView
					.findViewById(R.id.ll_yanzheng_xiaoxi);
			viewHolder.tv_yanzheng_name = (TextView) convertView
					.findViewById(R.id.tv_yanzheng_name);
			viewHolder.tv_yanzheng_info = (TextView) convertView
					.findViewById(R.id.tv_yanzheng_info);
			viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			viewHolder.tv_yes = (TextView) convertView
					.findViewById(R.id.tv_yes);
			viewHolder.doctor_to_info=(LinearLayout) convertView.findViewById(R.id.doctor_to_info);
			viewHolder.to_nickname=(TextView) convertView.findViewById(R.id.to_nickname);
			viewHolder.tv_posttime=(TextView) convertView.findViewById(R.id.tv_posttime);
			viewHolder.iv_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_touxiang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Type 4 shows the verification block with nickname and content and hides the doctor
		// blocks; every other type shows the reverse. Both branches set all four visibilities
		// because a recycled view keeps whatever the previous row left.
		if (datas.get(position).type == 4) {
			viewHolder.ll_doctor_name.setVisibility(View.GONE);
			viewHolder.ll_doctor_anli.setVisibility(View.GONE);
			viewHolder.ll_yanzheng_xiaoxi.setVisibility(View.VISIBLE);
			viewHolder.tv_yanzheng_info.setVisibility(View.VISIBLE);
			viewHolder.tv_yanzheng_name.setText(datas.get(position).nickname
					+ "");
			viewHolder.tv_yanzheng_info
					.setText(datas.get(position).content + "");
		} else {
			viewHolder.ll_doctor_name.setVisibility(View.VISIBLE);
			viewHolder.ll_doctor_anli.setVisibility(View.VISIBLE);
			viewHolder.ll_yanzheng_xiaoxi.setVisibility(View.GONE);
			viewHolder.tv_yanzheng_info.setVisibility(View.GONE);
		}
		
		viewHolder.to_nickname.setText(datas.get(position).nickname + "");
		// 时间转换（posttime 单位为秒）
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// posttime is turned into a string and parsed, so a value that is not a whole number makes
		// the Long constructor throw NumberFormatException; the multiplication turns seconds into
		// the milliseconds Date expects, e.g. 90 becomes 90000.
		Long time = new Long(datas.get(position).posttime + "");
		sdf.format(new Date(time * 1000));
		// With no time zone set, SimpleDateFormat formats in the device's default zone.
		viewHolder.tv_posttime.setText(sdf.format(new Date(time*1000)));
		viewHolder.tv_last_message.setText(datas.get(position).content + "");
		// 加载头像 
		String path = Tools.genUserProfileImgUrlWithTime(datas
				.get(position).uid + "", "middle");
		imageLoader.displayImage(path, viewHolder.iv_touxiang);
		// Listeners are replaced on every bind and capture this position, so a recycled view
		// always acts on the row it currently shows.
		final int pos = position;
		viewHolder.tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		viewHolder.tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Returning true consumes the long press, so the click listener below does not also fire.
		viewHolder.doctor_to_info.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				android.app.AlertDialog.Builder buider = new android.app.AlertDialog.Builder(mContext);
				buider.setTitle("温馨提示");
				buider.setMessage("确定要删除吗");
				buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog closes first, then the tip id of the captured row is deleted.
						del(datas.get(pos).tipsId,pos);
					}
				});
				buider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = buider.create();
				// Touches outside the dialog do not close it, so only the buttons or back end it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return true;
			}
		});
		// Type 2 opens GeRenZhuYeActivity with uid, 3 opens NewDiaryActivity with infoId as dId,
		// 10 opens PlanActivity with infoId as planId, and other types do nothing. Each id sits in
		// a Bundle stored under the same key, so the receiver reads the Bundle extra first and
		// then the int.
		viewHolder.doctor_to_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					if(datas.get(pos).type==2){
						Intent i = new Intent(mContext, GeRenZhuYeActivity.class);
						int uid=datas.get(pos).uid;
						Bundle bundle = new Bundle();
						bundle.putInt("uid", uid);
						i.putExtra("uid", bundle);
						mContext.startActivity(i);
					}else if(datas.get(pos).type==3){
						Intent j = new Intent(mContext, NewDiaryActivity.class);
						int dId=datas.get(pos).infoId;
						Log.e("传递的dId是：", dId+"");
						Bundle bundle = new Bundle();
						bundle.putInt("dId", dId);
						j.putExtra("dId", bundle);
						mContext.startActivity(j);
					}else if(datas.get(pos).type==10){
						int planId=datas.get(pos).infoId;
						Intent j = new Intent(mContext, PlanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("planId", planId);
						j.putExtra("planId", bundle);
						mContext.startActivity(j);
					}
			}
		});
		return convertView;
	}
	
	
	//删除提醒消息
	private void del(int tipsId, final int pos) {
		// The bean is captured before the request so success removes this exact object, not
		// whatever row holds the index if the list shifted while waiting.
		final MessageBean bean = datas.get(pos);
		SPUtilsYiyuan.init(mContext);
		// Missing values fall back to an empty token and a uuid of 0; all parameters are sent as
		// strings.
		String token=SPUtilsYiyuan.getString("token","");
		int uuid=SPUtilsYiyuan.getInt("uuid", 0);
		HashMap<String, String> map = new HashMap<String, String>();// 请求加载所需参数
		map.put("token", token);
		map.put("uuid", uuid+"");
		map.put("tipsId", tipsId+"");
		RequestParams params = new RequestParams(map);
		asyncHttpClient.post(mContext,"https://api.beauty-app.example/interface/my/delTips", params,
				new SimpleAsyncHttpResponseHandler(mContext) {
					@Override
					public void success(String json) {
						try {
							JSONObject obj=new JSONObject(json);
							String result=obj.getString("state");
							// state is read as a string and must equal "1"; JSON without state or
							// msg lands in the catch and shows a parse-failure toast.
							if("1".equals(result)){
								datas.remove(bean);
								notifyDataSetChanged();
							}else{
								ToastAlone.show(obj.getString("msg"));
							}
						} catch (JSONException e) {
							ToastAlone.show("删除返回解析失败");
							e.printStackTrace();
						}
					}

					@Override
					public void failure(Throwable error, String content) {

					}

					@Override
					public void returnDataError() {

					}
				});
	}
	/**
	 * Holds the row's views found once at inflation so rebinding skips findViewById.
	 */
	private class ViewHolder {
		private TextView tv_last_message, tv_doctor_name, tv_zixun,
				tv_doctor_authType, tv_doctor_job, tv_doctor_youshi,
				tv_doctor_anli, tv_doctor_yiyuan, tv_doctor_chanchang,
				tv_yes, tv_no;
		private LinearLayout ll_doctor_anli, ll_doctor_name,
				ll_yanzheng_xiaoxi,doctor_to_info;
		private TextView tv_yanzheng_info, tv_yanzheng_name,to_nickname,tv_posttime;
		private CircleImageView iv_touxiang;
	}
}
