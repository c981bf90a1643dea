/*
 * Builds an update-check message with the package name and version, then registers it through
 * initRequest; unlike the other requests here, it never fills the shared base fields.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.AppUpdateRequestVo;

/**
 * 应用更新信息请求
 *
 */
public abstract class AppInfoRequest extends BaseMinaRequest {
	public AppInfoRequest (String packageName,String versionNum) {
		super();
		AppUpdateRequestVo message = new AppUpdateRequestVo();
		message.setFunctionId("0017_0002_0001");
		message.setPackageName(packageName);
		// versionNum must parse as a whole number: "12" becomes 12L, while "1.2" throws
		// NumberFormatException from the constructor.
		message.setVersionNum(Long.valueOf(versionNum));
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
