// stand-in: the Ping++ payment SDK's log switch (the SDK is not served; see PaymentActivity)
package com.pingplusplus.android;

public class PingppLog {
	public static boolean DEBUG;
}
