/*
 * Asks for a single transaction's details by its request id, plus the inherited header fields.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 单条交易（取现）详情请求
 */
public class SingleTreadRequestVo extends BaseRequestMessage {

	// 请求编号
	private String requestId;

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
