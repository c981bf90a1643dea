/*
 * List adapter for the projects under one category. Each row shows a project title in the shared
 * font. Tapping the title opens ProjectDetailsActivity with that project's id and title, packed in
 * a bundle under the extra "tagcid".
 */
package com.norrano.beauty.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ProjectBean;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.wellevan.app.R;

import java.util.List;

/**
 * 一个分类下的项目列表，点项目进入项目详情
 */
public class ChildAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectBean> list;

	public ChildAdapter(Context context, List<ProjectBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text and click handler are reset below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.child_list_item, null);
		}
		TextView textView_child = (TextView) convertView.findViewById(R.id.textView_child);
		textView_child.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		textView_child.setText(list.get(position).getTitle());
		// A new listener is attached on every bind and replaces the old one, so a recycled row
		// opens the project at its current position.
		textView_child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProjectDetailsActivity.class);
				// The values go in a nested Bundle, so the receiving screen must first read the
				// "tagcid" bundle and then projectId and title from inside it.
				Bundle data = new Bundle();
				data.putInt("projectId", list.get(position).projectId);
				data.putString("title", list.get(position).title);
				intent.putExtra("tagcid", data);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
