/*
 * Serializable value object for an operation's outcome: a ResultStatus, the network state, a
 * string payload and an error code. Each field is set and read independently with no validation,
 * so it stays null until set. BaseAsynTask holds one in its protected result field.
 */
package com.synenia.tools.thread;

import com.synenia.tools.net.NetworkStateInfo;

import java.io.Serializable;

/**
 * 程序结果返回类
 */
public class Result implements Serializable {   
	
	private static final long serialVersionUID = 1L; 
	private ResultStatus resultStatus;
	private NetworkStateInfo networkStatus;
	private String data;
	private String errorStateCode;
	 
	public ResultStatus getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(ResultStatus resultStatus) {
		this.resultStatus = resultStatus;
	}

	public NetworkStateInfo getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(NetworkStateInfo networkStatus) {
		this.networkStatus = networkStatus;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getErrorStateCode() {
		return errorStateCode;
	}

	public void setErrorStateCode(String errorStateCode) {
		this.errorStateCode = errorStateCode;
	}
}
