package com.norrano.beauty.utils;

import android.content.Context;
import android.view.View;

/**
 * 带标题、内容、可放入自定义视图的确定/取消对话框
 */
public class ViewDialog {

	public static class Builder extends ViewDialogCheckNetWork.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Builder setTitle(int titleId) {
			builder.setTitle(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			builder.setMessage(messageId);
			return this;
		}

		public Builder setView(View view) {
			builder.setView(view);
			return this;
		}
	}
}
