package com.norrano.beauty.utils;

import android.content.Context;

import com.synenia.tools.utils.NetworkUtils;

/**
 * 网络是否可用
 */
public class NetWorkUtils {

	public static boolean checkNetworkAvailable1(Context context) {
		return NetworkUtils.isAvailable(context);
	}
}
