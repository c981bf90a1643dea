package com.norrano.beauty.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下拉筛选栏：一排标签，点一个标签在栏下展开它的那一页，再点一次或按返回键收起
 */
public class ExpandTabView extends LinearLayout {

	private final ArrayList<TextView> tabs = new ArrayList<TextView>();
	private final ArrayList<View> pages = new ArrayList<View>();
	private PopupWindow popup;
	/** 展开的标签，-1 为都收起 */
	private int shown = -1;

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置各标签的文字和对应展开的页 */
	public void setValue(ArrayList<String> texts, ArrayList<View> views) {
		onPressBack();
		removeAllViews();
		tabs.clear();
		pages.clear();
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(i < texts.size() ? texts.get(i) : "");
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.parseColor("#333333"));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean wasShown = shown == position;
					onPressBack();
					if (!wasShown) {
						show(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			pages.add(views.get(i));
		}
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		return position >= 0 && position < tabs.size() ? tabs.get(position).getText().toString() : "";
	}

	/** 收起展开的页；有页被收起时返回 true */
	public boolean onPressBack() {
		if (shown < 0) {
			return false;
		}
		View page = pages.get(shown);
		if (page instanceof ViewBaseAction) {
			((ViewBaseAction) page).hide();
		}
		popup.dismiss();
		shown = -1;
		return true;
	}

	private void show(int position) {
		View page = pages.get(position);
		if (page.getParent() instanceof ViewGroup) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		popup = new PopupWindow(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.showAsDropDown(this);
		shown = position;
		if (page instanceof ViewBaseAction) {
			((ViewBaseAction) page).show();
		}
	}
}
