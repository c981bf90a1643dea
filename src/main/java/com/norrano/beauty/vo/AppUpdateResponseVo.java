/*
 * Reply to an update check: a flag telling whether an update is needed and the path of the new
 * version, on top of the base response.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

/**
 * 更新相应响应
 * 
 */
public class AppUpdateResponseVo extends BaseResponseMessage {
	// 是否需要更新
	private boolean needUpdate;
	// 新版本地址
	private String versionPath;

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getVersionPath() {
		return versionPath;
	}

	public void setVersionPath(String versionPath) {
		this.versionPath = versionPath;
	}

}
