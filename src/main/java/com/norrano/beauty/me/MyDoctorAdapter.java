/*
 * Binds RecommendEntity entries to doctor list rows. getView reuses rows through a ViewHolder kept
 * in the view tag and loads the avatar from a URL built from the uid. It builds the name line from
 * the job code and chooses a badge from the auth type. Tapping consult opens a chat screen;
 * tapping the info block or the avatar opens a personal page. Each tap passes the uid inside a
 * Bundle stored under the extra key "uid".
 */
package com.norrano.beauty.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevan.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.beauty.CBaseAdapter;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.utils.Tools;

import java.util.ArrayList;

/**
 * 功能：我的医生列表的适配器
 * 
 */
public class MyDoctorAdapter extends CBaseAdapter<RecommendEntity> {

	public MyDoctorAdapter(Context mContext, ArrayList<RecommendEntity> datas) {
		super(mContext, datas);
	}

	/**
	 * getView calls imageLoader.displayImage on every row, so the loader must be non-null.
	 */
	public MyDoctorAdapter(Context mContext, ImageLoader imageLoader,
			ArrayList<RecommendEntity> datas) {
		super(mContext, imageLoader, datas);
		this.imageLoader = imageLoader;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Inflation and font setup happen only when a new row is created; a recycled row keeps its
		// fonts and only has its data rebound below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_view_item, null);

			viewHolder.ll_dinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_dinfo);
			viewHolder.ivHeader = (ImageView) convertView
					.findViewById(R.id.iv_header);
			viewHolder.tvConsult = (TextView) convertView
					.findViewById(R.id.tv_consult);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name_job);
			viewHolder.tvAuth = (TextView) convertView
					.findViewById(R.id.tv_auth_type);
			viewHolder.tvPlace = (TextView) convertView
					.findViewById(R.id.tv_place);
			viewHolder.tvSkill = (TextView) convertView
					.findViewById(R.id.tv_skill);
			viewHolder.tvAdvantage = (TextView) convertView
					.findViewById(R.id.tv_advantage);
			viewHolder.tvAdvantage.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tvName.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tvAuth.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tvSkill.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tvPlace.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
			viewHolder.tvConsult.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取头像url
		String path = Tools.genUserProfileImgUrlWithTime(datas.get(position)
				.getUid() + "", "middle");
		// 异步加载头像
		imageLoader.displayImage(path, viewHolder.ivHeader);

		// The listeners below capture this entity. They are replaced on every bind, so a recycled
		// row opens the uid it currently shows.
		final RecommendEntity entity = datas.get(position);

		// Job codes "1" to "5" map to titles. Any other value shows the name without a title.
		// A null job throws.
		switch (entity.getJob()) {
		case "1":
			viewHolder.tvName.setText(entity.getRealname() + "   认证专家");
			break;
		case "2":
			viewHolder.tvName.setText(entity.getRealname() + "   主任医师");
			break;
		case "3":
			viewHolder.tvName.setText(entity.getRealname() + "   副主任医师");
			break;
		case "4":
			viewHolder.tvName.setText(entity.getRealname() + "   主治医师");
			break;
		case "5":
			viewHolder.tvName.setText(entity.getRealname() + "   住院医师");
			break;
		default:
			viewHolder.tvName.setText(entity.getRealname());
			break;
		}

		// Only "1" and "2" set a badge. Other values clear the background.
		switch (entity.getAuthType() == null ? "" : entity.getAuthType()) {
		case "1":// 认证专家
			viewHolder.tvAuth.setBackgroundResource(R.drawable.rzzj);
			break;
		case "2":// 认证医生
			viewHolder.tvAuth.setBackgroundResource(R.drawable.rzys);
			break;
		default:
			viewHolder.tvAuth.setBackgroundResource(0);
			break;
		}
		viewHolder.tvPlace.setText(entity.getHospitalName());
		Log.e("entity.getHospitalName()", entity.getHospitalName() + "");
		// A null skill or advantage shows as the text "null" after the prefix.
		viewHolder.tvSkill.setText("擅长：" + entity.getSkill());
		viewHolder.tvAdvantage.setText("行业优势：" + entity.getIndustryAdvantage());

		viewHolder.tvConsult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The uid is nested in a Bundle under "uid"; the chat screen must read it as a
				// bundle extra.
				Intent ii = new Intent(mContext, ChatActivityMy.class);
				int uid = entity.getUid();
				Bundle bundle = new Bundle();
				bundle.putInt("uid", uid);
				ii.putExtra("uid",bundle);
					
					mContext.startActivity(ii);

			}
		});

		// Opens the personal page for this entity's uid, the same target as the avatar tap.
		viewHolder.ll_dinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, GeRenZhuYeActivity.class);
				int uid = entity.getUid();
				Bundle bundle = new Bundle();
				bundle.putInt("uid", uid);
				i.putExtra("uid",bundle);
				mContext.startActivity(i);
			}
		});

		viewHolder.ivHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, GeRenZhuYeActivity.class);
				int uid = entity.getUid();
				Bundle bundle = new Bundle();
				bundle.putInt("uid", uid);
				i.putExtra("uid",bundle);
				mContext.startActivity(i);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_dinfo;
		ImageView ivHeader;
		TextView tvName;
		TextView tvAuth;
		TextView tvPlace;
		TextView tvSkill;
		TextView tvAdvantage;
		TextView tvCase;
		TextView tvConsult;
		View vRate;
	}

}
