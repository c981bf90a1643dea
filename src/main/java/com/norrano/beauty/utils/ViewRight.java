/*
 * Reuses ViewMiddle with four doctor sort options, so a tap reports index 0 to 3.
 */
package com.norrano.beauty.utils;

import android.content.Context;

import java.util.Arrays;

/**
 * 医生排序页；点一项通知它的序号（即排序代码 0-3）和文字
 */
public class ViewRight extends ViewMiddle {
	public ViewRight(Context context) {
		super(context, Arrays.asList("智能排序", "案例最多", "日记最多", "离我最近"));
	}
}
