/*
 * Gives the pay-cancel dialog a Builder type of its own, with all behavior taken unchanged from
 * ViewDialogCheckNetWork.Builder.
 */
package com.norrano.beauty.utils;

import android.content.Context;

/**
 * 支付取消的提示对话框（内容、继续/返回按钮），同 ViewDialogCheckNetWork
 */
public class ViewDialogCheckNetWorkPayCancel {

	public static class Builder extends ViewDialogCheckNetWork.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
