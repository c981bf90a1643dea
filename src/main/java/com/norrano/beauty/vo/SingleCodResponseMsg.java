/*
 * Reply to the query for one withdrawal, with its details under othersParam and a message string
 * under msg.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

/**
 * 单条取现查询响应数据实体
 * 
 */
public class SingleCodResponseMsg extends BaseResponseMessage {
	private CodDetailResponseVo othersParam;

	private String msg;

	public CodDetailResponseVo getOthersParam() {
		return othersParam;
	}

	public void setOthersParam(CodDetailResponseVo othersParam) {
		this.othersParam = othersParam;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
