/*
 * Shared status codes, the API base address, a page size and trade-type values.
 * DATA_RETURN_SUCCESS and STATE_SUCCESS both equal 200, so one switch cannot use them as separate
 * case labels.
 */
package com.norrano.beauty.utils;

/**
 * 统一的常量字段等
 */
public class Constant {
	/**
	 * 数据返回错误
	 */
	public static final int DATA_RETURN_ERROR = 100;

	/**
	 * 数据返回正确
	 */
	public static final int DATA_RETURN_SUCCESS = 200;

	/**
	 * 线上地址
	 */
	public static final String NET = "http://api.clinic-app.example/";

	/**
	 * The base address followed by "interface/", the prefix used for API paths.
	 */
	public static final String HOSTURL = NET + "interface/";

	/**
	 * 登录超时
	 */
	public static final int STATE_LOGIN_TIMEOUT = 203;
	/**
	 * 登录密码错误
	 */
	public static final int STATE_LOGIN_PWD_ERROR = 4023;
	/**
	 * 支付密码错误
	 */
	public static final int STATE_PAY_PWD_ERROR = 5018;

	/**
	 * 成功
	 */
	public static final int STATE_SUCCESS = 200;

	public static final int STATE_SUCCESS_MSG = 2000;

	/** 服务器出错 */
	public static final int STATE_ERROR_SERVER = 500;
	/** 参数错误 */
	public static final int STATE_ERROR_PARAM = 400;

	/**
	 * API没有提供该功能
	 */
	public static final int STATE_NO_FUNCTION = 401;

	/**
	 * 网络异常
	 */
	public static final int STATE_NET_ERROR = 600;

	public static final int STATE_ERROR_SERVER_MSG = 5000;

	public static final int STATE_ERROR_USER_ISHAVE = 5021;

	/**
	 * 默认每页数量
	 */
	public static final int PAGE_SIZE = 7;

	/**
	 * Trade types are strings, so compare them with equals rather than ==.
	 */
	public static final String TRADE_TYPE_SHOPPING = "2";
	public static final String TRADE_TYPE_DRAWBACK = "3";
	public static final String TRADE_TYPE_COD = "4";
	public static final String TRADE_STATUS_ALL = "";
}
