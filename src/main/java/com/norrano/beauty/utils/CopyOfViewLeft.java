/*
 * A selectable single-column list of labels, inflated from view_distance into this RelativeLayout
 * and backed by a TextAdapter, with a parallel list of integer ids. When a row is tapped and a
 * listener is registered, the view records that row's label and id and passes them to
 * OnSelectListener.getValue. getShowText and getCid return the last recorded values, starting at
 * "全部项目" and 0.
 */
package com.norrano.beauty.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellevan.app.R;
import com.norrano.beauty.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.List;

public class CopyOfViewLeft extends RelativeLayout implements ViewBaseAction {
	private List<String> alls = new ArrayList<String>();// 一级列表的text
	/**
	 * Matched to alls by index and may be shorter; rows without an id report cid 0 when tapped.
	 */
	private List<Integer> listall_cid = new ArrayList<Integer>();// 将相应替换的cid保存成集合
	private Context mContext;
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private final String[] items = new String[] { "智能排序", "案例最多", "日记最多",
			"离我最近" };
	private final String[] itemsVaule = new String[] { "1", "2", "3", "4", "5",
			"6" };

	public String getShowText() {
		return showText;
	}

	private String mDistance;
	private String showText = "全部项目";
	private int cid = 0;
	public int getCid() {
		return cid;
	}

	public CopyOfViewLeft(Context context) {
		super(context);
		init(context);
	}

	public CopyOfViewLeft(Context context, List<String> list) {
		super(context);
		alls = list;
		init(context);
	}

	public CopyOfViewLeft(Context context, List<String> list,
			List<Integer> cid) {
		super(context);
		// Both lists must be set before init, because init builds the adapter over alls; the
		// AttributeSet constructors leave both lists empty.
		alls = list;
		listall_cid = cid;
		init(context);
	}

	public CopyOfViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CopyOfViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_mid));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(mContext, alls, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);

		// Runs only when mDistance holds a label; the matching row is marked selected without a
		// refresh because the adapter is attached only afterwards.
		if (mDistance != null) {
			for (int i = 0; i < alls.size(); i++) {
				if (alls.get(i).equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = alls.get(i);
					cid = listall_cid.get(i);
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			public void onItemClick(View view, int position) {
				// With no listener registered a tap changes nothing, not even showText or cid.
				if (mOnSelectListener != null) {
					showText = alls.get(position);
					// With 5 labels and 3 ids, tapping position 4 gives cid 0.
					cid = position < listall_cid.size() ? listall_cid
							.get(position) : 0;
					// The label is passed as both the distance and the showText argument.
					mOnSelectListener.getValue(alls.get(position),
							alls.get(position), cid);
				}

			}
		});
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText, int cid);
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
