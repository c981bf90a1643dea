/*
 * Wraps a withdrawal-record query reply. The list stays null until something fills it by
 * reflection.
 */
package com.norrano.beauty.vo;

import java.util.List;

/**
 * 取现记录列表查询
 */
public class CodListResponseVo {

	private boolean isExist;

	private List<CodDetailResponseVo> codRequestList;

	public boolean isExist() {
		return isExist;
	}

	public List<CodDetailResponseVo> getCodRequestList() {
		return codRequestList;
	}
}
