package com.norrano.beauty.utils;

import android.widget.Toast;

import com.norrano.beauty.HBDPurseApp;

/**
 * 不需要传入 Context 的提示
 */
public class ToastUtils {

	public static void showShort(String msg) {
		Toast.makeText(HBDPurseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
