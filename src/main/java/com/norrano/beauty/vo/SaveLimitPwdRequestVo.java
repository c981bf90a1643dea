/*
 * Carries the phone number, no-password limit and payment password for enabling payment. Each is
 * write-only and held as text, the limit included.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 开通支付：设置支付密码和免密限额
 */
public class SaveLimitPwdRequestVo extends BaseRequestMessage {

	// 手机号
	private String mobile;

	// 免密限额
	private String limitMoney;

	// 支付密码
	private String transactionPwd;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	public void setTransactionPwd(String transactionPwd) {
		this.transactionPwd = transactionPwd;
	}
}
