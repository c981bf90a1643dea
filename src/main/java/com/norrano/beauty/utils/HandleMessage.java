package com.norrano.beauty.utils;

import android.content.Context;

import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;

/**
 * 钱包服务请求失败时，按失败原因提示用户。
 */
public class HandleMessage {

	public static void requestAbnormalHandle(Context context, Result result, String prefix) {
		String msg;
		if (result.getResultStatus() == ResultStatus.NETWORK_EXCEPTION) {
			msg = "网络连接异常，请检查网络";
		} else if (result.getResultStatus() == ResultStatus.SERVICE_NO_FIND) {
			msg = "找不到服务器";
		} else {
			msg = errorMessage(result.getErrorStateCode());
		}
		SoUtils.showToast(context, prefix + msg);
	}

	private static String errorMessage(String code) {
		int state;
		try {
			state = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return "未知错误";
		}
		switch (state) {
		case Constant.STATE_LOGIN_TIMEOUT:
			return "登录超时，请重新登录";
		case Constant.STATE_LOGIN_PWD_ERROR:
			return "登录密码错误";
		case Constant.STATE_PAY_PWD_ERROR:
			return "支付密码错误";
		case Constant.STATE_ERROR_PARAM:
			return "参数错误";
		case Constant.STATE_NO_FUNCTION:
			return "暂不支持该功能";
		case Constant.STATE_NET_ERROR:
			return "网络异常";
		case Constant.STATE_ERROR_USER_ISHAVE:
			return "用户已存在";
		default:
			return "服务器内部错误";
		}
	}
}
