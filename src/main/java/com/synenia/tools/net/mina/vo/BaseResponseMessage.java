/*
 * Holds the common fields of a reply. None has a setter, so all values come from reflection-based
 * parsing and stay null if absent.
 */
package com.synenia.tools.net.mina.vo;

/**
 * 响应报文公共字段，由 Gson 按字段名从 JSON 读入。
 */
public class BaseResponseMessage {

	private String msgDataStatus;

	/**
	 * 服务端开始处理的时间（毫秒数字符串）。
	 */
	private String startTime;

	private String msgDataId;

	private String sDataProcessTime;

	private String digitalSignature;

	public String getMsgDataStatus() {
		return msgDataStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getMsgDataId() {
		return msgDataId;
	}

	public String getsDataProcessTime() {
		return sDataProcessTime;
	}

	public String getDigitalSignature() {
		return digitalSignature;
	}
}
