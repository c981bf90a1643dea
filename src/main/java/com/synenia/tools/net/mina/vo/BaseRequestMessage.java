/*
 * Holds the header fields shared by every request VO. Subclasses add their own fields, and Gson
 * writes inherited fields as well. Renaming any field here changes the JSON key for every request.
 * Some fields, such as userType, digitalSignature, userId and startTime, can only be set, so the
 * class is meant to be written out, not read back.
 */
package com.synenia.tools.net.mina.vo;

/**
 * 请求报文公共字段，由 Gson 按字段名序列化。
 */
public class BaseRequestMessage {

	private String functionId;

	private String userType;

	private String baseId;

	private String padId;

	private String digitalSignature;

	private String userId;

	private String identityToken;

	private String startTime;

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public String getPadId() {
		return padId;
	}

	public void setPadId(String padId) {
		this.padId = padId;
	}

	public void setDigitalSignature(String digitalSignature) {
		this.digitalSignature = digitalSignature;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdentityToken() {
		return identityToken;
	}

	public void setIdentityToken(String identityToken) {
		this.identityToken = identityToken;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
