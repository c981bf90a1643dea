/*
 * Adds a single feelInfo object, the days count and the isPraise flag to the array-format detail.
 * D remains the type of each entry in the inherited dynamicInfo list.
 */
package com.norrano.beauty.bean;

/**
 * 日记详情（feelInfo 为对象的格式）：另有当天的感觉、术后天数和本人是否赞过
 */
public class DiaryDetailBean<D> extends DiaryDetailBean1<D> {
	private FeelInfoBean feelInfo;
	private String days;
	private String isPraise;

	public FeelInfoBean getFeelInfo() {
		return feelInfo;
	}

	public String getDays() {
		return days;
	}

	public String getIsPraise() {
		return isPraise;
	}
}
