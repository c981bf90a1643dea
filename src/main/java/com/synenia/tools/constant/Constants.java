/*
 * Holds process-wide values: a 10-second connect timeout, a 524288-byte socket receive buffer,
 * business response codes, and message header values and byte widths, whose five widths sum to
 * 4+2+4+4+2 = 16 bytes. Only HOST and PORT can change; ConfigParser writes both, and every reader
 * shares them.
 */
package com.synenia.tools.constant;

/**
 * 全局通用常数
 */
public class Constants {

    // Async Int Connect TimeOut
    public static final long ConnectTimeoutMillis = 10000;

    /**
     * Null means no server is chosen yet; initMinaEngine tests for null before loading the
     * bundle's HOST.
     */
    public static String HOST = null;

    /**
     * Boxed so it can stay null; if only this is null, initMinaEngine still replaces both fields.
     */
    public static Integer PORT = null;

    /**
     * Socket 接收缓冲区
     */
    public static final int IOBUFFER_SIZE = 512 * 1024;

    /**
     * StringBuffer容量
     */
    public static final int MAPSIZE = 100;

    /**
     * 0-9,a-z,A-Z
     */
    public static final String FACTOR_BASE = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 每条返回报文成功标识
     */
    public static final String RESPONSE_BUSINESS_SUCCESS = "1";

    /**
     * 每条返回报文失败标识
     */
    public static final String RESPONSE_BUSINESS_FAILURE = "2";


    /**
     * 消息体版本标识
     */
    public static final String MESSAGE_VERSION = "0101";


    /**
     * 消息标识:不加密
     */
    public static final Short MESSAGE_NOENCODE = 0;

    /**
     * 消息标识:加密
     */
    public static final Short MESSAGE_ENCODE = 1;


    /**
     * 请求消息类型
     */
    public static final short REQUEST_MESSAGE_TYPE = 1;

    /**
     * 响应消息类型
     */
    public static final short RESPONSE_MESSAGE_TYPE = 2;

    /**
     * 状态消息类型
     */
    public static final short STATUS_MESSAGE_TYPE = 3;

    /**
     * 错误消息类型
     */
    public static final short ERROR_MESSAGE_TYPE = 4;

    /**
     * 消息长度字段长度
     */
    public static final int MESSAGE_LENGTH_BYTE_LENGTH = 4;

    /**
     * 消息类型长度
     */
    public static final int MESSAGE_TYPE_BYTE_LENGTH = 2;

    /**
     * 分解因子长度
     */
    public static final int MESSAGE_FACTOR_BYTE_LENGTH = 4;

    /**
     * 消息版本标识长度
     */
    public static final int MESSAGE_VERSION_BYTE_LENGTH = 4;

    /**
     * 消息标识长度
     */
    public static final int MESSAGE_FLAG_BYTE_LENGTH = 2;
}
