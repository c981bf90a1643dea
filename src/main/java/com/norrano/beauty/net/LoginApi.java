/*
 * Offers a static entry point that takes a verification-code request and a string callback.
 */
package com.norrano.beauty.net;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.beauty.request.CommonSendVCodeRequest;

public class LoginApi {

	public static void commonSendVCode(CommonSendVCodeRequest request, RequestCallBack<String> callBack) {
	}
}
