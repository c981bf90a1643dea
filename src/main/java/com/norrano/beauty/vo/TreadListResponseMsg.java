/*
 * Reply to the transaction-list query, with the list wrapper under othersParam and a message
 * string under msg.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

public class TreadListResponseMsg extends BaseResponseMessage{
	private TreadListResponseVo othersParam;
	private String msg;
	public TreadListResponseVo getOthersParam() {
		return othersParam;
	}
	public void setOthersParam(TreadListResponseVo othersParam) {
		this.othersParam = othersParam;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
