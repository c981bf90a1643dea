/*
 * Callback contract for wifi and mobile network status transitions.
 */
package com.synenia.tools.net;

public interface NetStateListener {
	public void onWifiStateChanged(final NetworkStatus wifiState);

	public void onMobileStateChanged(final NetworkStatus mobileState);
}
