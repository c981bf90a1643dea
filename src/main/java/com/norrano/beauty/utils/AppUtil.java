/*
 * Static helpers for the soft keyboard, for the installed package's version details and for a
 * remote update check. checkUpdate sends the package name and local version code through
 * AppInfoRequest. When the result is OK it decodes the data with Gson into AppUpdateResponseVo,
 * stores the server's update flag and download path in the public static fields, and only then
 * calls onSuccess, so the callback can read downloadPath. Any other status goes to onError with
 * the raw Result.
 */
package com.norrano.beauty.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.request.AppInfoRequest;
import com.norrano.beauty.vo.AppUpdateResponseVo;

public class AppUtil {

	/** 是否需要更新 */
	public static boolean isNeedUpdate = false;
	/** 更新路径 */
	public static String downloadPath;
	
	/**
	 * A single shared slot: each checkUpdate call replaces it, and a pending request reports to
	 * whichever callback is stored when it finishes, not necessarily the one passed with it.
	 */
	private static AppUpdateCallback mAppUpdateCb;

	public static void hideSoftInput(Activity paramActivity,
			IBinder paramIBinder) {
		// Any exception from the service lookup, cast or call is printed and swallowed, so these
		// keyboard helpers do not throw to the caller.
		try {
			((InputMethodManager) paramActivity
					.getSystemService("input_method")).hideSoftInputFromWindow(
					paramIBinder, 0);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void toggleSoftInput() {
		try {
			((InputMethodManager) HBDPurseApp.getInstance().getSystemService(
					"input_method")).toggleSoftInput(0, 2);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void showSoftInput(Activity paramActivity, View et) {
		try {
			((InputMethodManager) paramActivity.getSystemService("input_method"))
					.showSoftInput(et, 2);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	public static String getPackageName() {
		return HBDPurseApp.getInstance().getPackageName();
	}
	
	public static int getVersionCode() {
		int versionCode = 0;
		// Returns 0 when the package lookup fails.
		try {
			PackageInfo pack = HBDPurseApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(getPackageName(),
							0);
			versionCode = HBDPurseApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(getPackageName(),
							0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getVersionName() {
		// Stays null when the package lookup fails.
		String versionName = null;
		try {
			versionName = HBDPurseApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(getPackageName(),
							0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 判断是否需要更新
	 * 
	 * @return true 需要更新； false 不需要更新
	 */
	public static boolean isNeedUpdate(int versionCode){
		// True only when the server code is strictly greater: 12 against local 11 gives true, 11
		// against 11 gives false; a failed local lookup counts as 0, so any positive server code
		// wins.
		int nativeVersionCode = getVersionCode();
		
		if (versionCode > nativeVersionCode) {
			return true;
		}
		
		return false;
	}
	
	public static interface AppUpdateCallback {
		public void onSuccess(boolean isNeedUpdate);
		public void onError(Result result);
	}
	
	public static void checkUpdate(AppUpdateCallback callback) {
		mAppUpdateCb = callback;
		
		AppInfoRequest appInfoRequest = new AppInfoRequest(getPackageName(), getVersionCode() + "") {
			@Override
			public void onPostExecute(Result upResult) {
				if (upResult.getResultStatus() == ResultStatus.RESULT_OK) {
					
					AppUpdateResponseVo upResponse = new Gson().fromJson(upResult.getData(), AppUpdateResponseVo.class);
					// The server's own flag is stored here; isNeedUpdate(int) is not consulted on
					// this path.
					isNeedUpdate = upResponse.isNeedUpdate();
					downloadPath = upResponse.getVersionPath();
					if (mAppUpdateCb != null) {
						mAppUpdateCb.onSuccess(isNeedUpdate);
					}
				} else {
					if (mAppUpdateCb != null) {
						mAppUpdateCb.onError(upResult);
					}
				}
			}
		};
		appInfoRequest.execute();
	}
}
