/*
 * Carries login credentials on top of the shared request header fields inherited from
 * BaseRequestMessage. Both values are write-only.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 登录请求
 */
public class LoginRequestVo extends BaseRequestMessage {

	// 登录名
	private String loginName;

	// 密码
	private String password;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
