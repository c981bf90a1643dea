// Stand-in for the Easemob chat SDK's connection listener (the SDK is not served): told when the
// chat service ends this client's connection.
package com.easemob;

public interface EMConnectionListener {
	/** error: why, e.g. {@link EMError#CONNECTION_CONFLICT}. */
	void onDisconnected(int error);
}
