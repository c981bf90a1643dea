/*
 * Builds one message that sets both the transaction password and the limit amount for a mobile
 * number, fills the shared base fields, and registers the message through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.SaveLimitPwdRequestVo;

/**
 * 重设额度和重设密码
 * @ClassName: SaveLimitPwdRequest
 *
 */
public abstract class SaveLimitPwdRequest extends BaseMinaRequest {
	public SaveLimitPwdRequest (String payPwd, String limitMoney,String mobile) {
		super();
		SaveLimitPwdRequestVo message = new SaveLimitPwdRequestVo();
		message.setFunctionId("0014_0012_0001");
		// The mobile number has its own field, separate from the user id that setSomeBaseReqMsg
		// may fill.
		message.setMobile(mobile);
		message.setLimitMoney(limitMoney);
		message.setTransactionPwd(payPwd);
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
