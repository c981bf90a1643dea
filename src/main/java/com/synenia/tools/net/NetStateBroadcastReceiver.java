/*
 * Process-wide receiver that, on each connectivity broadcast, takes a fresh NetworkStateInfo from
 * NetworkUtils, compares it with the snapshot held in NetworkUtils.mNetworkStateInfo, and tells
 * the registered NetStateListener about selected wifi and mobile transitions. The snapshot is then
 * replaced, so each broadcast is judged against the previous one, and the first broadcast only
 * records a baseline.
 */
package com.synenia.tools.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synenia.tools.log.LogUtils;
import com.synenia.tools.utils.NetworkUtils;

public class NetStateBroadcastReceiver extends BroadcastReceiver {

	private NetStateListener mNetStateListener;

	/**
	 * Replaces any earlier listener; with none registered, broadcasts still refresh the snapshot
	 * but trigger no callbacks.
	 */
	public void regiterNetStateListener(NetStateListener listener) {
		mNetStateListener = listener;
	}

	private static NetStateBroadcastReceiver receiver = null;

	private NetStateBroadcastReceiver() {
	}

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static NetStateBroadcastReceiver getInstance() {
		if (receiver == null) {
			receiver = new NetStateBroadcastReceiver();
		}
		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored entirely, leaving the snapshot untouched.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			LogUtils.d(getClass(), "网络状态已经改变");
			NetworkStateInfo nsi = NetworkUtils.checkNetwork(context);
			if (NetworkUtils.mNetworkStateInfo != null && mNetStateListener != null) {
				// 如果获得的移动网络状态发生变化
				if (NetworkUtils.mNetworkStateInfo.MOBILE_STATE != nsi.MOBILE_STATE
						&& NetworkUtils.mNetworkStateInfo.WIFI_STATE == nsi.WIFI_STATE) {
					// A mobile change is reported only while wifi is unchanged and was not
					// connected, because mobile data is not in use while wifi is connected.
					if (NetworkUtils.mNetworkStateInfo.WIFI_STATE != NetworkStatus.WIFI_CONNECTED
							&& nsi.MOBILE_STATE == NetworkStatus.MOBILE_CONNECTED) {
						// 移动数据连接
						LogUtils.i(getClass(), "移动数据 已连接");
						mNetStateListener.onMobileStateChanged(nsi.MOBILE_STATE);
					} else if (NetworkUtils.mNetworkStateInfo.WIFI_STATE != NetworkStatus.WIFI_CONNECTED
							&& nsi.MOBILE_STATE == NetworkStatus.MOBILE_CLOSED) {
						// 移动数据关闭
						LogUtils.i(getClass(), "移动数据 关闭");
						mNetStateListener.onMobileStateChanged(nsi.MOBILE_STATE);
					}
				}
				// 如果获得的 Wifi 网络状态发生了变化
				if (NetworkUtils.mNetworkStateInfo.WIFI_STATE != nsi.WIFI_STATE) {
					// Only transitions into WIFI_CONNECTED or WIFI_CLOSED are reported; a change
					// to WIFI_OPENED or WIFI_IDLE updates the snapshot silently.
					if (nsi.WIFI_STATE == NetworkStatus.WIFI_CONNECTED) {
						// Wifi 已连接
						LogUtils.i(getClass(), "Wifi 已连接");
						mNetStateListener.onWifiStateChanged(nsi.WIFI_STATE);
					} else if (nsi.WIFI_STATE == NetworkStatus.WIFI_CLOSED) {
						// Wifi 关闭
						LogUtils.i(getClass(), "Wifi 关闭");
						mNetStateListener.onWifiStateChanged(nsi.WIFI_STATE);
					}
				}
			}
			// Saved after the comparisons so they see the previous state, and saved even when no
			// listener is registered.
			NetworkUtils.mNetworkStateInfo = nsi;
			// 获取NetworkInfo对象
			NetworkInfo netWorkInfo = NetworkUtils.getActiveNetworkInfo(context);
			// 获取网络类型
			if (netWorkInfo != null && netWorkInfo.isAvailable()) {
				String typeName = netWorkInfo.getTypeName();
				LogUtils.d(getClass(), "当前正在使用的网络：网络类型：" + typeName);

			} else {
				LogUtils.d(getClass(), "没有已连接的网络");

			}
		}
	}
}
