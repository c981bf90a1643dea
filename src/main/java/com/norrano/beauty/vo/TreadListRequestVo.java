/*
 * Builds a paged query for transaction records. The type and the time range are optional text and
 * stay null if never set. pageNo and pageSize are ints, so an unset one goes out as 0, not absent.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 交易记录列表查询请求
 */
public class TreadListRequestVo extends BaseRequestMessage {

	// 交易类型
	private String requestType;

	// 开始时间
	private String beginTime;

	// 结束时间
	private String endTime;

	// 页码
	private int pageNo;

	// 每页条数
	private int pageSize;

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
