/*
 * Adapter over DynamicInfoBean<CommentBean1> items that inflates pinglun_item once per recycled
 * view and tags it with an empty holder. getView binds no item data, so every row shows the layout
 * exactly as inflated.
 */
package com.norrano.beauty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellevan.app.R;
import com.norrano.beauty.CBaseAdapter;
import com.norrano.beauty.bean.CommentBean1;
import com.norrano.beauty.bean.DynamicInfoBean;

import java.util.ArrayList;

public class MyDcommentAdapter extends CBaseAdapter<DynamicInfoBean<CommentBean1>> { 
	public MyDcommentAdapter(Context context,
			 ArrayList<DynamicInfoBean<CommentBean1>> datas) {
		super(context, datas);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.pinglun_item, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private class ViewHolder {
	}
}
