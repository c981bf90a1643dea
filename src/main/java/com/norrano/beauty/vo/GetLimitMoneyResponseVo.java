/*
 * Holds the limit values as strings; SettingDialog parses minLimitMoney and maxLimitMoney with
 * Float.valueOf, so they must be numeric text, and it never reads limitMoney.
 */
package com.norrano.beauty.vo;

public class GetLimitMoneyResponseVo {

	//最小限额
	private String minLimitMoney;
	//最大限额
	private String maxLimitMoney;
	//交易限额单位是元
	private String limitMoney;
	public String getMinLimitMoney() {
		return minLimitMoney;
	}
	public void setMinLimitMoney(String minLimitMoney) {
		this.minLimitMoney = minLimitMoney;
	}
	public String getMaxLimitMoney() {
		return maxLimitMoney;
	}
	public void setMaxLimitMoney(String maxLimitMoney) {
		this.maxLimitMoney = maxLimitMoney;
	}
	public String getLimitMoney() {
		return limitMoney;
	}
	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}
}
