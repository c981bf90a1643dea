/*
 * Turns emoji codes in text into image spans. The panel inserts a code by its index in ICONS, and
 * getSmiledText scans the text for every code and lays that code's picture over it.
 */
package com.norrano.beauty.chat.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.wellevan.app.R;

/**
 * 表情：消息文字中的表情代码显示为表情图片。
 */
public class SmileUtils {
	/** 表情图片，第i个的代码为 "[ee_" + (i + 1) + "]" */
	public static final int[] ICONS = {
			R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7,
			R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14,
			R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21,
			R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28,
			R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };

	/**
	 * Index 0 gives "[ee_1]"; the last index, 34, gives "[ee_35]".
	 */
	public static String getCode(int index) {
		return "[ee_" + (index + 1) + "]";
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		for (int i = 0; i < ICONS.length; i++) {
			String code = getCode(i);
			// Each search resumes after the previous match, so repeated codes each get a span;
			// "[ee_1]" never matches inside "[ee_10]", because the closing bracket differs.
			for (int at = text.toString().indexOf(code); at >= 0; at = text.toString().indexOf(code, at + code.length())) {
				spannable.setSpan(new ImageSpan(context, ICONS[i]), at, at + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// The code characters stay in the text, and the spans only cover them with images.
		return spannable;
	}
}
