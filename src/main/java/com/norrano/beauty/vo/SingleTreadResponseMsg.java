/*
 * Reply to the query for one transaction, with its details under othersParam and a message string
 * under msg.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

/**
 * 单条交易查询的响应
 * 
 */
public class SingleTreadResponseMsg extends BaseResponseMessage {
	private TreadDetailResponseVo othersParam;

	private String msg;

	public TreadDetailResponseVo getOthersParam() {
		return othersParam;
	}

	public void setOthersParam(TreadDetailResponseVo othersParam) {
		this.othersParam = othersParam;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	
}
