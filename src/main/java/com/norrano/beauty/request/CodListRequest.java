/*
 * Builds a paged list query from a type, a time range, a page number and a page size, stamps the
 * shared base fields, and registers the message through initRequest. The class is abstract, so
 * callers create a subclass.
 */
package com.norrano.beauty.request;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.vo.TreadListRequestVo;

/**
 * 接货列表请求
 * 
 */
public abstract class CodListRequest extends BaseMinaRequest {
	public CodListRequest(String codType, String beginTime, String endTime,int pageNum, int pageSize) {
		super();
		TreadListRequestVo message = new TreadListRequestVo();
		message.setFunctionId("0013_0015_0005");
		message.setRequestType(codType);
		message.setBeginTime(beginTime);
		message.setEndTime(endTime);
		message.setPageNo(pageNum);
		message.setPageSize(pageSize);
		// Base fields are filled before initRequest, so the message handed on already carries
		// them.
		SetBaseRequestMsg.setSomeBaseReqMsg(message);
		initRequest(HBDPurseApp.getInstance(), message);
	}
}
