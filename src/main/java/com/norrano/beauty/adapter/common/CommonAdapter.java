/*
 * Generic adapter in which each kind of row is handled by an AdapterItem. The subclass maps an
 * item to a type key and creates an AdapterItem for each key. The adapter turns those keys into
 * the small integers ListView needs for recycling. A new row view is inflated, bound and set up
 * once, then stored as its tag. Every later bind only calls onUpdateViews with the item and its
 * position.
 */
package com.norrano.beauty.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用adapter：每种条目类型由一个 AdapterItem 负责布局和显示，条目视图按类型复用。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private List<T> mDataList;

    /**
     * Fixed count reported to ListView. The number of distinct keys met must never exceed it,
     * because every type number has to stay below this count.
     */
    private int mViewTypeCount;

    /** 已出现过的条目类型，下标即 getItemViewType(int) 的值 */
    private List<Object> mTypes = new ArrayList<Object>();

    public CommonAdapter(List<T> data, int viewTypeCount) {
	mDataList = data;
	mViewTypeCount = viewTypeCount;
    }

    /** 条目对应的类型，相同类型的条目共用一种 AdapterItem */
    public abstract Object getItemViewType(T t);

    /** 为一种类型新建 AdapterItem */
    public abstract AdapterItem<T> getItemView(Object type);

    public void setDataList(List<T> data) {
	// Does not call notifyDataSetChanged; the caller must refresh the list itself.
	mDataList = data;
    }

    public List<T> getDataList() {
	return mDataList;
    }

    @Override
    public int getCount() {
	return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
	return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public int getViewTypeCount() {
	return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
	Object type = getItemViewType(getItem(position));
	// Keys are compared with equals, so equal keys share one number; for example, the keys "text",
	// "image", "text" give 0, 1, 0.
	int index = mTypes.indexOf(type);
	if (index < 0) {
	    // An unseen key gets the next number, in the order keys first appear while rows are drawn.
	    mTypes.add(type);
	    index = mTypes.size() - 1;
	}
	return index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	AdapterItem<T> item;
	if (convertView == null) {
	    // This call passes the item, not the position, so it reaches the subclass's key method
	    // rather than the number-based overload.
	    item = getItemView(getItemViewType(getItem(position)));
	    convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
	    // onBindViews and then onSetViews run once per inflated view, while onUpdateViews runs on
	    // every bind.
	    item.onBindViews(convertView);
	    item.onSetViews();
	    convertView.setTag(item);
	} else {
	    // The cast relies on ListView recycling views only within the same type number, which
	    // holds while the count above is large enough.
	    item = (AdapterItem<T>) convertView.getTag();
	}
	item.onUpdateViews(getItem(position), position);
	return convertView;
    }
}
