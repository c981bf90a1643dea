/*
 * Request to change the payment limit, sending one double value on top of the base request
 * message.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 重置交易限额请求
 * 
 */
public class ResetTreadLimitRequestVo extends BaseRequestMessage {

	//以分为单位
	private double limitation;

	public double getLimitation() {
		return limitation;
	}

	public void setLimitation(double limitation) {
		this.limitation = limitation;
	}

}
