/*
 * Mutable snapshot pairing the current wifi status with the mobile status.
 */
package com.synenia.tools.net;

public class NetworkStateInfo {
	public NetworkStatus WIFI_STATE;
	public NetworkStatus MOBILE_STATE;

}
