/*
 * Serializable record of the logged-in member's id, mobile and signature. The signature is the
 * only field with a setter, so it is the one callers can replace.
 */
package com.norrano.beauty.model;

import java.io.Serializable;

/**
 * 登录用户信息（钱包服务登录响应的 othersParam）
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 会员编号
	private String memberId;
	// 手机号
	private String mobile;
	// 数字签名，每次请求后由服务端更新
	private String digitalSignature;

	public String getMemberId() {
		return memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDigitalSignature() {
		return digitalSignature;
	}

	public void setDigitalSignature(String digitalSignature) {
		this.digitalSignature = digitalSignature;
	}
}
