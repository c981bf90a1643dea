/*
 * Holds the transaction-list payload: an isExist flag and the list of transaction details.
 */
package com.norrano.beauty.vo;

import java.util.List;

/**
 * 交易记录列表查询
 * 
 */
public class TreadListResponseVo {

	private boolean isExist;

	/**
	 * Stays null when the reply has no such list, so check it before iterating.
	 */
	private List<TreadDetailResponseVo> payRequestList;

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public List<TreadDetailResponseVo> getPayRequestList() {
		return payRequestList;
	}

	public void setPayRequestList(List<TreadDetailResponseVo> payRequestList) {
		this.payRequestList = payRequestList;
	}

}
