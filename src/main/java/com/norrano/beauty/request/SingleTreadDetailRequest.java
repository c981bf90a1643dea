/*
 * Builds a detail query for one transaction by its id, fills the shared base fields, and registers
 * the message through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.SingleTreadRequestVo;

/**
 * 交易详情请求
 * 
 */
public abstract class SingleTreadDetailRequest extends BaseMinaRequest {
	public SingleTreadDetailRequest(String requestId) {
		super();
		SingleTreadRequestVo message = new SingleTreadRequestVo();
		// The id string is passed through unchecked, so a null or empty id goes out as it is.
		message.setRequestId(requestId);
		message.setFunctionId("0013_0011_0004");
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
