/*
 * Reuses ViewMiddle with five diary sort options, so a tap reports index 0 to 4.
 */
package com.norrano.beauty.utils;

import android.content.Context;

import java.util.Arrays;

/**
 * 日记排序页；点一项通知它的序号（即排序代码 0-4）和文字
 */
public class ViewMiddleDiary extends ViewMiddle {
	public ViewMiddleDiary(Context context) {
		super(context, Arrays.asList("智能排序", "评价最多", "点赞最多", "浏览最多", "最新日记"));
	}
}
