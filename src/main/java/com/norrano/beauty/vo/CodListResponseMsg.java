/*
 * Reply to the withdrawal-list query; Gson fills the list data under othersParam and a message
 * string under msg.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

/**
 * 取现列表响应数据实体
 * 
 */
public class CodListResponseMsg extends BaseResponseMessage {
	private CodListResponseVo othersParam;
	private String msg;

	public CodListResponseVo getOthersParam() {
		return othersParam;
	}

	public void setOthersParam(CodListResponseVo othersParam) {
		this.othersParam = othersParam;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
