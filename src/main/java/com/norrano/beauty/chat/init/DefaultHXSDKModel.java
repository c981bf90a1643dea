/*
 * Default model that stores the context it is built with for subclasses to read.
 */
package com.norrano.beauty.chat.init;

import android.content.Context;

/**
 * 默认设置
 */
public class DefaultHXSDKModel extends HXSDKModel {
	protected Context context;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}
}
