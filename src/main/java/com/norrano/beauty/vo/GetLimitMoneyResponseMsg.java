/*
 * Reply to the limit query, parsed by Gson in SettingDialog, which reads the signature and the
 * bounds under othersParam.
 */
package com.norrano.beauty.vo;

import com.synenia.tools.net.mina.vo.BaseResponseMessage;

/**
 * 交易限额响应
 * 
 */
public class GetLimitMoneyResponseMsg extends BaseResponseMessage{

	private GetLimitMoneyResponseVo othersParam;

	public GetLimitMoneyResponseVo getOthersParam() {
		return othersParam;
	}

	public void setOthersParam(GetLimitMoneyResponseVo othersParam) {
		this.othersParam = othersParam;
	}
	
}
