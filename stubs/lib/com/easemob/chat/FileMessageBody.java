// Stand-in for the Easemob chat SDK's file body (the SDK is not served): a local file and its copy on the chat service.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
	String localUrl;
	String remoteUrl;
	private EMCallBack downloadCallback;
	private Boolean downloaded; // null while the download of an arriving file runs

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	/** Told when the download of an arriving file ends; at once if it has already ended. */
	public synchronized void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
		if (downloaded != null) {
			tell(callback, downloaded);
		}
	}

	synchronized void downloadEnded(boolean ok) {
		downloaded = ok;
		if (downloadCallback != null) {
			tell(downloadCallback, ok);
		}
	}

	private static void tell(EMCallBack callback, boolean ok) {
		if (ok) {
			callback.onSuccess();
		} else {
			callback.onError(-1, "下载失败");
		}
	}
}
