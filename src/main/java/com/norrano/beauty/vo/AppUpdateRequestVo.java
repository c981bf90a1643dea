/*
 * Request body for an app update check, carrying the package name and the current version number
 * on top of the base request message.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * app版本更新请求数据实体
 * 
 */
public class AppUpdateRequestVo extends BaseRequestMessage {

	// 包名
	private String packageName;
	// 版本
	private Long versionNum;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Long getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(Long versionNum) {
		this.versionNum = versionNum;
	}

}
