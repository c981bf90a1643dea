/*
 * Login reply whose othersParam holds the logged-in user's details as a UserInfo object.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;
import com.norrano.beauty.model.UserInfo;

/**
 * 登录成功响应
 * 
 */
public class LoginResponseVo extends BaseResponseMessage {

	// 用户信息
	private UserInfo othersParam;

	public UserInfo getOthersParam() {
		return othersParam;
	}

	public void setOthersParam(UserInfo othersParam) {
		this.othersParam = othersParam;
	}
}
