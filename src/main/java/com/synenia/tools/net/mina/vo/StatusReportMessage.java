/*
 * Holds a status report for one message: its id, status and three timings, all as strings and all
 * write-only. The server timing is meant to be copied from
 * BaseResponseMessage.getsDataProcessTime.
 */
package com.synenia.tools.net.mina.vo;

/**
 * 状态报告报文，由 Gson 按字段名序列化。
 */
public class StatusReportMessage {

	private String msgDataId;

	private String msgDataStatus;

	/**
	 * 客户端处理耗时（毫秒）。
	 */
	private String cDataProcessTime;

	/**
	 * 从服务端开始时间到客户端处理完成的耗时（毫秒）。
	 */
	private String dataProcessTime;

	/**
	 * 服务端处理耗时，原样取自响应。
	 */
	private String sDataProcessTime;

	public void setMsgDataId(String msgDataId) {
		this.msgDataId = msgDataId;
	}

	public void setMsgDataStatus(String msgDataStatus) {
		this.msgDataStatus = msgDataStatus;
	}

	/**
	 * The lowercase c in the setter mirrors the field name.
	 */
	public void setcDataProcessTime(String cDataProcessTime) {
		this.cDataProcessTime = cDataProcessTime;
	}

	public void setDataProcessTime(String dataProcessTime) {
		this.dataProcessTime = dataProcessTime;
	}

	public void setsDataProcessTime(String sDataProcessTime) {
		this.sDataProcessTime = sDataProcessTime;
	}
}
