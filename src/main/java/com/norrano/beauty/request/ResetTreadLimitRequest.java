/*
 * Builds a message that resets the limit amount, fills the shared base fields, and registers the
 * message through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.ResetTreadLimitRequestVo;

/**
 * 重设额度请求
 * 
 */
public abstract class ResetTreadLimitRequest extends BaseMinaRequest {
	public ResetTreadLimitRequest(double limitation) {
		super();
		ResetTreadLimitRequestVo message = new ResetTreadLimitRequestVo();
		message.setFunctionId("0013_0014_0007");
		// The limit is sent as a double here, while SaveLimitPwdRequest sends its limit as a
		// string.
		message.setLimitation(limitation);
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
