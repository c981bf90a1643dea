/*
 * Shows a single-column picker over a fixed list of strings and reports taps as the index plus the
 * text. With the public constructor the list is the doctor-title options. Subclasses pass their
 * own lists through the protected constructor, so the index a listener receives is a code whose
 * meaning depends on the list.
 */
package com.norrano.beauty.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellevan.app.R;
import com.norrano.beauty.adapter.TextAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 医生职称筛选页；点一项通知它的序号（即职称代码 0-5）和文字
 */
public class ViewMiddle extends RelativeLayout implements ViewBaseAction {
	private final List<String> items;
	private OnSelectListener mOnSelectListener;
	private String showText;

	public ViewMiddle(Context context) {
		// Position 0 here means no restriction, so tapping the third entry reports "2" with its
		// text.
		this(context, Arrays.asList("不限", "认证专家", "主任医师", "副主任医师", "主治医师", "住院医师"));
	}

	/** 其他单列的筛选页（排序）用自己的选项 */
	protected ViewMiddle(Context context, List<String> items) {
		super(context);
		this.items = items;
		// The list must not be empty: items.get(0) throws otherwise. The initial text matches the
		// row preselected below.
		showText = items.get(0);
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		setBackgroundResource(R.drawable.choosearea_bg_mid);
		TextAdapter adapter = new TextAdapter(context, items, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		adapter.setSelectedPositionNoNotify(0);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				showText = items.get(position);
				if (mOnSelectListener != null) {
					// The index is sent as a string. For example, position 3 becomes "3".
					mOnSelectListener.getValue(String.valueOf(position), showText);
				}
			}
		});
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
	}

	public String getShowText() {
		return showText;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
