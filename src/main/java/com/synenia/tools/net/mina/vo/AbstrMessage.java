package com.synenia.tools.net.mina.vo;

/**
 * 消息基类。Encoder 按此类型注册，具体报文格式由子类决定。
 */
public abstract class AbstrMessage {

}
