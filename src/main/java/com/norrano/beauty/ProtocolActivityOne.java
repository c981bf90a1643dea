/*
 * Shows the compensation agreement by overriding only the title and the asset page of
 * ProtocolActivity.
 */
package com.norrano.beauty;

/**
 * 赔付协议，与会员使用协议同样显示
 */
public class ProtocolActivityOne extends ProtocolActivity {

	@Override
	protected String title() {
		return "赔付协议";
	}

	@Override
	protected String page() {
		return "peifu.html";
	}
}
