package com.norrano.beauty.utils;

import android.widget.Toast;

import com.norrano.beauty.HBDPurseApp;

/**
 * 同一时间只显示一条的提示：新的提示替下还在显示的那条
 */
public class ToastAlone {
	private static Toast toast;

	public static void show(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(HBDPurseApp.getInstance(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
