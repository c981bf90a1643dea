/*
 * Holds one error report with write-only string fields, including happenTime. The fields come out
 * under their names when Gson serializes the object, so renaming one changes the outgoing key.
 */
package com.synenia.tools.net.mina.vo;

/**
 * 错误报告报文，由 Gson 按字段名序列化。
 */
public class ErrorReportMessage {

	private String errorDesc;

	private String appCode;

	private String errorInfo;

	private String padId;

	private String baseId;

	private String happenTime;

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setPadId(String padId) {
		this.padId = padId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}
}
