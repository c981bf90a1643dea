/*
 * Builds a message that replaces the transaction password with a new one, fills the shared base
 * fields, and registers the message through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.ResetTreadPwdRequestVo;

/**
 * 重设交易密码请求
 * 
 */
public abstract class ResetTreadPwdRequest extends BaseMinaRequest {
	/**
	 * @param oldPwd
	 *            原密码
	 * @param newPwd
	 *            新密码
	 */
	public ResetTreadPwdRequest(String oldPwd, String newPwd) {
		super();
		ResetTreadPwdRequestVo message = new ResetTreadPwdRequestVo();
		message.setFunctionId("0013_0014_0008");
		// Both passwords go into the message exactly as given; this constructor does not check
		// whether they are empty or equal.
		message.setOldTransactionPwd(oldPwd);
		message.setNewTransactionPwd(newPwd);
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
