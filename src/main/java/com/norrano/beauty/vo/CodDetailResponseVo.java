/*
 * Holds one withdrawal record as read-only strings. The fields have no setters, so their values
 * can only be filled by reflection. Amounts, times and status codes all stay text, and callers
 * must parse them, for example comparing payStatus with "1" for success.
 */
package com.norrano.beauty.vo;

/**
 * 取现记录详情
 */
public class CodDetailResponseVo {

	// 取现请求编号
	private String codRequestId;

	// 商品信息
	private String productInfo;

	// 交易金额（元）
	private String transactionAmount;

	// 商户名称
	private String shopName;

	// 交易时间
	private String startTime;

	// 商户订单号
	private String shopSerialNumber;

	// 交易状态 0 处理中 1 成功 2 失败
	private String payStatus;

	// 交易类型
	private String requestType;

	public String getCodRequestId() {
		return codRequestId;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public String getShopName() {
		return shopName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getShopSerialNumber() {
		return shopSerialNumber;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getRequestType() {
		return requestType;
	}
}
