package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseRequestMessage;

/**
 * 获取限额请求
 * 
 */
public class GetLimitMoneyRequestVo extends BaseRequestMessage{
	
}
