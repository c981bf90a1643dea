// Stand-in for the Easemob chat SDK's callback (the SDK is not served).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
