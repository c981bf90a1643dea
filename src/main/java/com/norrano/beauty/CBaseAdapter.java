/*
 * Generic list adapter base. It holds the item list that getCount and getItem read. setDatas
 * replaces that list and addDatas appends to it, and both then tell the list view to redraw.
 * Subclasses supply getView.
 */
package com.norrano.beauty;

import android.content.Context;
import android.widget.BaseAdapter;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 列表适配器的基类：持有数据列表，setDatas/addDatas 换上或追加数据并刷新列表
 */
public abstract class CBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> datas;
	protected ImageLoader imageLoader;
	/**
	 * Each adapter instance creates its own HTTP client for the requests its subclass makes.
	 */
	protected AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	public CBaseAdapter(Context context, ArrayList<T> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	public CBaseAdapter(Context context, ImageLoader imageLoader, ArrayList<T> datas) {
		this(context, datas);
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list show on
	 * the next redraw.
	 */
	public void setDatas(ArrayList<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void addDatas(ArrayList<T> more) {
		// Creates the list on the first append, so addDatas also works after a null list; a null
		// argument makes addAll throw.
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		datas.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
