/*
 * Static helpers over Android's ConnectivityManager and WifiManager, each looking the service up
 * from the given Context. They open the Wi-Fi settings screen and register or unregister the
 * singleton NetStateBroadcastReceiver for connectivity changes. They also build a NetworkStateInfo
 * snapshot from the open and available checks, switch Wi-Fi or mobile data, and query availability
 * or connection per network type. Mobile data is read and switched by reflection on
 * getMobileDataEnabled and setMobileDataEnabled, with any exception printed and swallowed.
 */
package com.synenia.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.NetStateBroadcastReceiver;
import com.synenia.tools.net.NetStateListener;
import com.synenia.tools.net.NetworkStateInfo;
import com.synenia.tools.net.NetworkStatus;

import java.lang.reflect.Method;

public class NetworkUtils {
	public static NetworkStateInfo mNetworkStateInfo;

	public static void openNetworkSetting(Context context) {
		context.startActivity(new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * Adds the listener to the shared receiver, then registers that receiver for
	 * CONNECTIVITY_ACTION. stopNetworkStateReceiver must be called on the same context, since
	 * unregisterReceiver throws IllegalArgumentException for a receiver not registered there.
	 */
	public static void startNetworkStateReceiver(Context context,
			NetStateListener listener) {
		NetStateBroadcastReceiver receiver = NetStateBroadcastReceiver
				.getInstance();
		receiver.regiterNetStateListener(listener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, filter);
	}

	public static void stopNetworkStateReceiver(Context context) {
		context.unregisterReceiver(NetStateBroadcastReceiver.getInstance());
	}

	/**
	 * Returns a new snapshot on each call.
	 * The OPENED states are only interim: WIFI_STATE always ends as CONNECTED, IDLE or CLOSED, and
	 * MOBILE_STATE likewise.
	 */
	public static NetworkStateInfo checkNetwork(Context context) {
		NetworkStateInfo info = new NetworkStateInfo();
		if (NetworkUtils.isWifiOpened(context)) {
				info.WIFI_STATE = NetworkStatus.WIFI_OPENED;
				LogUtils.i(NetworkStateInfo.class, "WIFI_STATE : OPENED");
				// Availability, not isConnected, decides CONNECTED, so Wi-Fi that is enabled and
				// available but not yet connected still counts as CONNECTED.
				if (NetworkUtils.isAvailableOfWifi(context)) {
					info.WIFI_STATE = NetworkStatus.WIFI_CONNECTED;
					LogUtils.i(NetworkStateInfo.class, "WIFI_STATE : CONNECTED");
				} else {
					info.WIFI_STATE = NetworkStatus.WIFI_IDLE;
					LogUtils.i(NetworkStateInfo.class, "WIFI_STATE : IDLE");
				}
			} else {
				info.WIFI_STATE = NetworkStatus.WIFI_CLOSED;
				LogUtils.i(NetworkStateInfo.class, "WIFI_STATE : CLOSED");
			}

			// isMobileOpened returns false when reflection fails, which records MOBILE_CLOSED
			// whatever the real setting.
			if (NetworkUtils.isMobileOpened(context)) {
				info.MOBILE_STATE = NetworkStatus.MOBILE_OPENED;
				LogUtils.i(NetworkStateInfo.class, "MOBILE_STATE : OPENED");
				if (NetworkUtils.isAvailableOfMobile(context)) {
					info.MOBILE_STATE = NetworkStatus.MOBILE_CONNECTED;
					LogUtils.i(NetworkStateInfo.class, "MOBILE_STATE : CONNECTED");
				} else {
					info.MOBILE_STATE = NetworkStatus.MOBILE_IDLE;
					LogUtils.i(NetworkStateInfo.class, "MOBILE_STATE : IDLE");
				}
			} else {
				info.MOBILE_STATE = NetworkStatus.MOBILE_CLOSED;
				LogUtils.i(NetworkStateInfo.class, "MOBILE_STATE : CLOSED");
			}
		return info;
	}

	public static void closeMobileDataConnect(Context context) {
		try {
			ConnectivityManager mCM = NetworkUtils.getConnectManager(context);
			// getDeclaredMethod searches only the methods declared on the manager's runtime class.
			// If the lookup or the call fails, the exception is printed and the method returns
			// normally.
			Method setMobileDataEnabled = mCM.getClass()
					.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabled.setAccessible(true);
			setMobileDataEnabled.invoke(mCM, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMobileDataConnect(Context context) {
		try {
			ConnectivityManager mCM = NetworkUtils.getConnectManager(context);
			Method setMobileDataEnabled = mCM.getClass()
					.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabled.setAccessible(true);
			setMobileDataEnabled.invoke(mCM, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeWifiDataConnect(Context context) {
		WifiManager mWM = NetworkUtils.getWifiManager(context);
		// The boolean result of setWifiEnabled is ignored, so callers get no sign of whether the
		// change was accepted.
		mWM.setWifiEnabled(false);
	}

	public static void openWifiDataConnect(Context context) {
		WifiManager mWM = NetworkUtils.getWifiManager(context);
		mWM.setWifiEnabled(true);
	}

	public static boolean isWifiOpened(Context context) {
		WifiManager mWM = NetworkUtils.getWifiManager(context);
		return mWM.isWifiEnabled();
	}

	public static boolean isMobileOpened(Context context) {
		boolean isOpen = false;
		try {
			ConnectivityManager mCM = NetworkUtils.getConnectManager(context);
			Method getMobileDataEnabled = mCM.getClass()
					.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabled.setAccessible(true);
			// invoke returns a boxed Boolean that is turned back through its string form, so TRUE
			// becomes "true" and then true; a null return throws inside the try and yields false.
			isOpen = Boolean.parseBoolean(getMobileDataEnabled.invoke(mCM)
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}

	public static boolean isAvailableOfWifi(Context context) {
		NetworkInfo mNetworkInfo = NetworkUtils.getNetworkInfo(context,
				ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo, as when the device has no network of that type, counts as
		// unavailable.
		return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
	}

	public static boolean isAvailableOfMobile(Context context) {
		NetworkInfo mNetworkInfo = NetworkUtils.getNetworkInfo(context,
				ConnectivityManager.TYPE_MOBILE);
		return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
	}

	public static boolean isConnectedOfWifi(Context context) {
		NetworkInfo mNetworkInfo = NetworkUtils.getNetworkInfo(context,
				ConnectivityManager.TYPE_WIFI);
		// isConnected is stricter than isAvailable: it is true only once the link can carry data.
		return mNetworkInfo != null ? mNetworkInfo.isConnected() : false;
	}

	public static boolean isConnectedOfMobile(Context context) {
		NetworkInfo mNetworkInfo = NetworkUtils.getNetworkInfo(context,
				ConnectivityManager.TYPE_MOBILE);
		return mNetworkInfo != null ? mNetworkInfo.isConnected() : false;
	}
	
	// 判断是否存在活动的网络连接
	public static boolean hasActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Any active NetworkInfo counts, even one that is not available; isAvailable below also
		// checks that flag.
		if(info != null){
			return true ;
		}else {
			return false;
		}
	}

	public static boolean isAvailable(Context context) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		// No active network and an unavailable one both give false.
		return workinfo == null || !workinfo.isAvailable() ? false : true;
	}

	public static WifiManager getWifiManager(Context context) {
		return (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager mCM = NetworkUtils.getConnectManager(context);
		return mCM.getActiveNetworkInfo();
	}

	public static NetworkInfo getNetworkInfo(Context context, int networktype) {
		ConnectivityManager mCM = NetworkUtils.getConnectManager(context);
		// networktype is a ConnectivityManager TYPE_ constant such as TYPE_WIFI or TYPE_MOBILE.
		return mCM.getNetworkInfo(networktype);
	}

	public static ConnectivityManager getConnectManager(Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
