/*
 * Builds a limit-query message for a mobile number, fills the shared base fields, and registers
 * the message through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.GetLimitMoneyRequestVo;

/**
 * 获取额度设置请求
 * @ClassName: GetLimitMoneyRequest
 *
 */
public abstract class GetLimitMoneyRequest extends BaseMinaRequest {
	public GetLimitMoneyRequest (String mobile) {
		super();
		GetLimitMoneyRequestVo message = new GetLimitMoneyRequestVo();
		// setSomeBaseReqMsg runs after this line, so when user info is present the mobile stored
		// here is overwritten by the member id.
		message.setUserId(mobile);
		message.setFunctionId("0013_0014_0004");
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
