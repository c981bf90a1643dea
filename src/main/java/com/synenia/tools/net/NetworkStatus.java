/*
 * Status values for wifi and mobile, four each: opened, closed, connected, idle.
 */
package com.synenia.tools.net;

public enum NetworkStatus {
	WIFI_OPENED, WIFI_CLOSED, WIFI_CONNECTED, WIFI_IDLE, 
	MOBILE_OPENED, MOBILE_CLOSED, MOBILE_CONNECTED, MOBILE_IDLE,
}
