/*
 * Builds a login message holding the login name and password, fills the shared base fields, and
 * registers it through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.LoginRequestVo;

/**
 * 登录请求
 *
 */
public abstract class LoginRequest extends BaseMinaRequest {
	public LoginRequest (String loginName,String password) {
		super();
		LoginRequestVo message = new LoginRequestVo();
		message.setFunctionId("0014_0012_0006");
		message.setPassword(password);
		message.setLoginName(loginName);
		// When no user info is held yet, this step adds only the user type and the fixed ids, with
		// no signature or user id.
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
