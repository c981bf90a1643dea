/*
 * Request to change the payment password, carrying the old and the new password side by side so
 * the old one can be checked against the stored one.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 重置交易密码
 * 
 */
public class ResetTreadPwdRequestVo extends BaseRequestMessage {

	// 原交易密码
	private String oldTransactionPwd;

	// 新交易密码
	private String newTransactionPwd;

	public String getOldTransactionPwd() {
		return oldTransactionPwd;
	}

	public void setOldTransactionPwd(String oldTransactionPwd) {
		this.oldTransactionPwd = oldTransactionPwd;
	}

	public String getNewTransactionPwd() {
		return newTransactionPwd;
	}

	public void setNewTransactionPwd(String newTransactionPwd) {
		this.newTransactionPwd = newTransactionPwd;
	}

}
