/*
 * Holds one transaction record as read-only strings filled by reflection. Unlike the withdrawal
 * record it also carries a platform serial number. payStatus and requestType are string codes, so
 * callers compare them as text, for example requestType "3" for a refund.
 */
package com.norrano.beauty.vo;

/**
 * 交易记录详情
 */
public class TreadDetailResponseVo {

	// 交易请求编号
	private String payRequestId;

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

	// 平台流水号
	private String platformSerialNumber;

	// 交易状态 0 处理中 1 成功 2 失败
	private String payStatus;

	// 交易类型 1 购物 3 退款
	private String requestType;

	public String getPayRequestId() {
		return payRequestId;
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

	public String getPlatformSerialNumber() {
		return platformSerialNumber;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getRequestType() {
		return requestType;
	}
}
