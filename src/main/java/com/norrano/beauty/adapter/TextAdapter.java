/*
 * Adapter for a single-choice text list built from plain TextViews. The row at selectedPosition
 * gets the selected drawable and every other row the normal one. A tap stores the new position,
 * redraws the list and then calls the listener. setSelectedPositionNoNotify changes the highlight
 * without a redraw, so it belongs before the list is shown or before a refresh.
 */
package com.norrano.beauty.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 文字列表的适配器：选中的一行用选中背景，其余用普通背景；点一行通知监听者
 */
public class TextAdapter extends BaseAdapter {

	/** 点选一行的监听 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private List<String> list;
	private int selectedDrawable;
	private int normalDrawable;
	/**
	 * Text size in sp, applied again on every bind.
	 */
	private float textSize = 15;
	/**
	 * -1 matches no row, so nothing is highlighted until a tap or a call to
	 * setSelectedPositionNoNotify.
	 */
	private int selectedPosition = -1;
	private OnItemClickListener listener;

	public TextAdapter(Context context, List<String> list, int selectedDrawable, int normalDrawable) {
		this.context = context;
		this.list = list;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/** 设置选中的行，不刷新列表 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to TextView, which holds because this adapter only ever
		// creates TextViews.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// setPadding takes pixels, so this padding does not scale with screen density.
			tv.setPadding(30, 20, 30, 20);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Size and background are set on every bind, because a recycled view may still carry
		// another row's highlight.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setText(list.get(position));
		// For example, with selectedPosition 2, row 2 gets selectedDrawable and every other row
		// gets normalDrawable.
		tv.setBackgroundResource(position == selectedPosition ? selectedDrawable : normalDrawable);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection changes before the listener runs, so the listener already sees the
				// new position; the redraw repaints both the old and the new row.
				selectedPosition = position;
				notifyDataSetChanged();
				// The listener is optional; without one, a tap only moves the highlight.
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return tv;
	}
}
