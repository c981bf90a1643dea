/*
 * Builds a detail query for one receipt record by its id, fills the shared base fields, and
 * registers the message through initRequest.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.SingleTreadRequestVo;

/**
 * 获取接货详情
 * 
 */
public abstract class SingleCodDetailRequest extends BaseMinaRequest {
	public SingleCodDetailRequest(String requestId) {
		super();
		SingleTreadRequestVo message = new SingleTreadRequestVo();
		// It uses the same message type as SingleTreadDetailRequest and differs only in its
		// function id.
		message.setRequestId(requestId);
		message.setFunctionId("0013_0015_0004");
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
