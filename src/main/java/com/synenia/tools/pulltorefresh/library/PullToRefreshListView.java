/*
 * Supplies a plain ListView as the pulled content, and decides whether a pull may start by whether
 * the list shows its very top.
 */
package com.synenia.tools.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML attributes go to the outer layout only. The list itself is built with defaults.
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		// An empty list is always ready. Otherwise the first row must be item 0, and its top must
		// not sit above the top padding, meaning the list is not scrolled even partly.
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		// Passes straight through, so callers need not reach into getRefreshableView.
		getRefreshableView().setAdapter(adapter);
	}
}
