// Stand-in for the Easemob chat SDK's error codes (the SDK is not served): the ones the app reads.
package com.easemob;

public class EMError {
	/** The same account signed in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;
}
