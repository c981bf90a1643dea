package com.norrano.beauty.utils;

/**
 * 时间显示工具
 */
public class Util {

	/**
	 * 秒级时间戳距现在多久："N天前"、"N小时前"、"N分钟前"、"N秒前"，不到 2 秒为"刚刚"。
	 */
	public static String getStandardDate(String time) {
		long ms = System.currentTimeMillis() - Long.parseLong(time) * 1000;
		long day = ms / 86400000;
		long hour = ms / 3600000;
		long minute = ms / 60000;
		long second = ms / 1000;
		if (day >= 1) {
			return day + "天前";
		} else if (hour >= 1) {
			return (hour >= 24 ? 1 + "天" : hour + "小时") + "前";
		} else if (minute >= 1) {
			return (minute == 60 ? 1 + "小时" : minute + "分钟") + "前";
		} else if (second > 1) {
			return (second == 60 ? 1 + "分钟" : second + "秒") + "前";
		}
		return "刚刚";
	}
}
