package com.norrano.beauty.utils;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求的回调：成功时把返回的文字交给 success（解析出错转给 returnDataError），失败时交给 failure
 */
public abstract class SimpleAsyncHttpResponseHandler extends TextHttpResponseHandler {
	protected Context mContext;

	public SimpleAsyncHttpResponseHandler(Context context) {
		this.mContext = context;
	}

	public abstract void success(String json) throws JsonSyntaxException;

	public abstract void failure(Throwable error, String content);

	/** 返回的数据无法解析 */
	public abstract void returnDataError();

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			success(responseString);
		} catch (JsonSyntaxException e) {
			returnDataError();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		failure(throwable, responseString);
	}
}
