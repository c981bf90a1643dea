package com.norrano.beauty.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用校验、提示与日期工具。日期一律为 yyyy-MM-dd，定长且年份在前，可按字符串比较先后。
 */
public class SoUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 手机号码：1 开头的 11 位数字 */
	public static Pattern getMobilePattern() {
		return Pattern.compile("^1[3-9]\\d{9}$");
	}

	/** 支付密码：[a-zA-Z_0-9]，6-20 位 */
	public static Pattern getDealPwdLength() {
		return Pattern.compile("^\\w{6,20}$");
	}

	/** 金额：整数或最多两位小数 */
	public static Pattern getRightMoney() {
		return Pattern.compile("^\\d+(\\.\\d{1,2})?$");
	}

	/** 价格：空、0，或不以 0 开头的金额 */
	public static Pattern getIsZieo() {
		return Pattern.compile("^(|0|[1-9]\\d*(\\.\\d{1,2})?)$");
	}

	public static boolean isStringEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String getNowTime() {
		return getSearchBeginTime(0);
	}

	/** days 天前的日期 */
	public static String getSearchBeginTime(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
	}

	/** 弹出日期选择框，选中的日期写入 textView */
	public static void showDateDialog(Activity activity, final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, month, day);
				textView.setText(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
