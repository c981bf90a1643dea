/*
 * Shows a short Toast for each network status change, with the wifi and mobile callbacks both
 * routed into one switch on the status.
 */
package com.synenia.tools.net;

import android.content.Context;
import android.widget.Toast;

public class DefaultNetStateListener implements NetStateListener {

	private Context mContext;

	public DefaultNetStateListener(Context context) {
		mContext = context;
	}

	@Override
	public void onWifiStateChanged(NetworkStatus wifiState) {
		onStateChanged(wifiState);
	}

	@Override
	public void onMobileStateChanged(NetworkStatus mobileState) {
		onStateChanged(mobileState);
	}

	/**
	 * Each NetworkStatus constant has its own message, so no current constant reaches the default
	 * branch; a null state throws inside the try and is printed there.
	 */
	public void onStateChanged(NetworkStatus state) {

		// Any exception from creating or showing the Toast is printed and swallowed, so the
		// callback does not throw to its caller.
		try {
			switch (state) {
			case WIFI_OPENED:
				Toast.makeText(mContext, "Wifi 打开", Toast.LENGTH_SHORT).show();
				break;
			case WIFI_CLOSED:
				Toast.makeText(mContext, "Wifi 关闭", Toast.LENGTH_SHORT).show();
				break;
			case WIFI_CONNECTED:
				Toast.makeText(mContext, "Wifi 已连接", Toast.LENGTH_SHORT).show();
				break;
			case WIFI_IDLE:
				Toast.makeText(mContext, "无可用 Wifi", Toast.LENGTH_SHORT).show();
				break;
			case MOBILE_OPENED:
				Toast.makeText(mContext, "移动数据打开", Toast.LENGTH_SHORT).show();
				break;
			case MOBILE_CLOSED:
				Toast.makeText(mContext, "移动数据关闭", Toast.LENGTH_SHORT).show();
				break;
			case MOBILE_CONNECTED:
				Toast.makeText(mContext, "移动数据已连接", Toast.LENGTH_SHORT).show();
				break;
			case MOBILE_IDLE:
				Toast.makeText(mContext, "移动网络不稳定", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
