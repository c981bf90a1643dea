package com.norrano.beauty.utils;

/**
 * 下拉筛选栏中的一页：展开和收起时由 ExpandTabView 通知
 */
public interface ViewBaseAction {

	/** 展开时 */
	void show();

	/** 收起时 */
	void hide();
}
