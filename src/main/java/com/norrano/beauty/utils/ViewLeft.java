/*
 * Shows a two-column category picker built from a list of parent categories, each of which carries
 * its own child list. Tapping a parent refills the child column in place and reports either an
 * "all" search or the parent's title through ImageStateInterface. Tapping a child reports its
 * title through OnSelectListener. fatherPosition and showText record the last choices, so
 * getShowText and selectFatherTitile return them later.
 */
package com.norrano.beauty.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellevan.app.R;
import com.norrano.beauty.adapter.TextAdapter;
import com.norrano.beauty.bean.CidTitleBean;
import com.norrano.beauty.bean.CidTitleOneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选页：左列一级分类，右列所选一级分类的二级分类。
 * 点一级分类：右列列出它的二级分类；cid 为 0 的（全部）再通知 searchAll，其他的把标签设成它的名字（setAll）；
 * 点二级分类通知它的名字（getValue）。
 */
public class ViewLeft extends RelativeLayout implements ViewBaseAction {
	/**
	 * Kept so a tap position can be mapped back to its bean; fatherTitles is built from it in the
	 * same order, so one index addresses both.
	 */
	private List<CidTitleOneBean> fathers;
	private List<String> fatherTitles = new ArrayList<String>();
	/**
	 * Backs the child column and is cleared and refilled in place, never replaced, so childAdapter
	 * keeps working on the same list object.
	 */
	private List<String> childTitles = new ArrayList<String>();
	private TextAdapter childAdapter;
	private OnSelectListener mOnSelectListener;
	private ImageStateInterface l;
	/** 选中的一级分类 */
	private int fatherPosition = 0;
	private String showText = "全部";

	/**
	 * The children passed in should be the first parent's list, because parent 0 is marked
	 * selected below and no tap has yet replaced them.
	 */
	public ViewLeft(Context context, List<CidTitleOneBean> fathers, List<CidTitleBean> children) {
		super(context);
		this.fathers = fathers;
		for (CidTitleOneBean father : fathers) {
			fatherTitles.add(father.getTitle());
		}
		// Filling childTitles before childAdapter exists is fine because the adapter is created
		// later from this same list.
		setChildren(children);
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		setBackgroundResource(R.drawable.choosearea_bg_mid);

		TextAdapter fatherAdapter = new TextAdapter(context, fatherTitles, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		fatherAdapter.setTextSize(17);
		// Marks the first parent as selected without a redraw, matching fatherPosition's initial
		// 0.
		fatherAdapter.setSelectedPositionNoNotify(0);
		fatherAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				fatherPosition = position;
				CidTitleOneBean father = ViewLeft.this.fathers.get(position);
				setChildren(father.getList());
				// -1 clears the child highlight, because the old index would point into a
				// different parent's list.
				childAdapter.setSelectedPositionNoNotify(-1);
				// Needed because setChildren changed childTitles in place, and the list has to
				// redraw.
				childAdapter.notifyDataSetChanged();
				// A parent with cid 0 is the "all" entry: showText takes its title and the
				// listener runs a full search. Any other parent only reports its title and leaves
				// showText unchanged.
				if (father.getCid() == 0) {
					showText = father.getTitle();
					if (l != null) {
						l.searchAll();
					}
					return;
				}
				if (l != null) {
					l.setAll(father.getTitle());
				}
			}
		});
		((ListView) findViewById(R.id.listView_father)).setAdapter(fatherAdapter);

		childAdapter = new TextAdapter(context, childTitles, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		childAdapter.setTextSize(17);
		childAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				// position indexes the children of whichever parent was tapped last, because
				// childTitles holds only that parent's list.
				showText = childTitles.get(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(showText);
				}
			}
		});
		((ListView) findViewById(R.id.listView)).setAdapter(childAdapter);
	}

	private void setChildren(List<CidTitleBean> children) {
		childTitles.clear();
		for (CidTitleBean child : children) {
			childTitles.add(child.getTitle());
		}
	}

	public String getShowText() {
		return showText;
	}

	/** 选中的一级分类的名字 */
	public String selectFatherTitile() {
		// Throws IndexOutOfBoundsException if the constructor was given an empty parent list,
		// since fatherPosition starts at 0.
		return fatherTitles.get(fatherPosition);
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/** 一级分类的点选：setAll 给标签换上一级分类名，searchAll 为选了“全部” */
	public interface ImageStateInterface {
		public void setAll(String title);

		public void searchAll();
	}

	public void setL(ImageStateInterface l) {
		this.l = l;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
