package com.norrano.beauty.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：选中的日期以 yyyy-MM-dd 写入 TextView
 */
public class DateTimePickDialogUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private Activity activity;
	/** 初始日期（yyyy-MM-dd），为 null 时从今天开始 */
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog2(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			try {
				calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(initDateTime));
			} catch (ParseException e) {
				// 格式不对时从今天开始
			}
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, month, day);
				inputDate.setText(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
