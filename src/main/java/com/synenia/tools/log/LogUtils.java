/*
 * Static logging front end over android.util.Log that filters by a level and an option read from
 * ConfigParser at class load, tagging entries with the caller class's simple name. Error reports
 * are a separate path: the Throwable overloads flatten a stack trace into text for the String
 * overload, which builds an ErrorReportMessage and sends it by the configured operation mode.
 */
package com.synenia.tools.log;

import android.util.Log;

import com.synenia.tools.config.ConfigKey;
import com.synenia.tools.config.ConfigParser;
import com.synenia.tools.config.OperationMode;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.net.mina.ErrorReportMessageSend;
import com.synenia.tools.net.mina.ServerMessageSend;
import com.synenia.tools.net.mina.vo.ErrorReportMessage;

public class LogUtils {

	/**
	 * Read once at class load; a config value that is not exactly a constant name makes valueOf
	 * throw, which fails class initialization.
	 */
	private static LogLevel LOG_LEVEL = LogLevel.valueOf(ConfigParser.getInstance().getValue(ConfigKey.LOGLEVEL));

	private static LogLevel.LogOption LOG_OPTION = LogLevel.LogOption
			.valueOf(ConfigParser.getInstance().getValue(ConfigKey.LOGOPTION));


	/**
	 * Second filter after the ordinal check: MORE admits every level the threshold allows, ONLY
	 * admits just the level equal to LOG_LEVEL. With LOG_LEVEL WARN and ONLY, w logs but e does
	 * not; with MORE both do.
	 */
	private static boolean CanRun(LogLevel level) {
		return LOG_OPTION == LogLevel.LogOption.MORE
				|| (LOG_OPTION == LogLevel.LogOption.ONLY && LOG_LEVEL == level);
	}


	/**
	 * encode your message
	 */
	private static String EncodeMessage(String msg) {

		return msg;
	}

	/* 以级别 verbose 输出日志 */
	public static <T> void v(Class<T> clazz, String msg) {
		// compareTo follows declaration order, so a level passes when it is at or before
		// LOG_LEVEL; VERBOSE, declared last, passes only when LOG_LEVEL is VERBOSE, and with NONE
		// no method here logs.
		if (LogLevel.VERBOSE.compareTo(LOG_LEVEL) <= 0 && CanRun(LogLevel.VERBOSE)) {
			Log.v(clazz.getSimpleName(), EncodeMessage(msg));

		}
	}

	/* 以级别debug输出日志 */
	public static <T> void d(Class<T> clazz, String msg) {
		if (LogLevel.DEBUG.compareTo(LOG_LEVEL) <= 0 && CanRun(LogLevel.DEBUG)) {
			Log.d(clazz.getSimpleName(), EncodeMessage(msg));
		}
	}

	/* 以级别information输出日志 */
	public static <T> void i(Class<T> clazz, String msg) {
		if (LogLevel.INFO.compareTo(LOG_LEVEL) <= 0 && CanRun(LogLevel.INFO)) {
			Log.i(clazz.getSimpleName(), EncodeMessage(msg));
		}
	}

	/* 以级别warn输出日志 */
	public static <T> void w(Class<T> clazz, String msg) {
		if (LogLevel.WARN.compareTo(LOG_LEVEL) <= 0 && CanRun(LogLevel.WARN)) {
			Log.w(clazz.getSimpleName(), EncodeMessage(msg));
		}
	}

	/* 以级别error输出日志 */
	public static <T> void e(Class<T> clazz, String msg) {
		if (LogLevel.ERROR.compareTo(LOG_LEVEL) <= 0 && CanRun(LogLevel.ERROR)) {
			Log.e(clazz.getSimpleName(), EncodeMessage(msg));
		}
	}


	/* 以级别error输出日志,包含异常对象 */
	public static <T> void e(Class<T> clazz, String msg, Throwable tr) {
		if (LogLevel.ERROR.compareTo(LOG_LEVEL) <= 0 && CanRun(LogLevel.ERROR)) {
			Log.e(clazz.getSimpleName(), EncodeMessage(msg), tr);
		}
	}

	public static <T> void errorReport(String packageName, Class<T> clazz, String methodName, String description,
			String errorInfo) {

		// 创建错误信息
		ErrorReportMessage erm = new ErrorReportMessage();

		// A null class, method name or description each becomes the text null, so passing all
		// three as null gives null,null,null.
		String errorDesc = (clazz == null ? null : clazz.getSimpleName()) + "," + methodName + "," + description;
		erm.setErrorDesc(errorDesc);
		erm.setAppCode(packageName);
		erm.setErrorInfo(errorInfo);

		// 根据运行模式选择发送方式
		OperationMode operationMode = OperationMode.valueOf(ConfigParser.getInstance()
				.getValue(ConfigKey.OPERATIONMODE));
		// The mode is parsed on every report rather than cached; an unknown mode name makes
		// valueOf throw before anything is sent.
		if (operationMode == OperationMode.CLUSTER) {
			// 集群环境
			new ServerMessageSend().errorReport(erm, "0017");
		} else {
			// 单机环境，发送到配置的主机和端口
			new ErrorReportMessageSend().send(erm, Constants.HOST + ":" + Constants.PORT);

		}
		
	}

	/**
	 * The trace text is the throwable's toString, nine colons, then one " at frame;" line per
	 * stack element in stack order.
	 */
	public static <T> void errorReport(String packageName, Class<T> clazz, String methodName, String description,
			Throwable tr) {
		StringBuffer sb = new StringBuffer();
		sb.append(tr.toString() + ":::::::::");
		StackTraceElement[] stackTraces = tr.getStackTrace();
		for (int i = 0; i < stackTraces.length; i++) {
			sb.append(" at " + stackTraces[i].toString() + ";\n");
		}
		errorReport(packageName, clazz, methodName, description, sb.toString());
	}

	/**
	 * Same trace formatting without caller details, so the description sent is null,null,null.
	 */
	public static void errorReport(String packageName, Throwable t) {
		StringBuffer sb = new StringBuffer();
		sb.append(t.toString() + ":::::::::");
		StackTraceElement[] stackTraces = t.getStackTrace();
		for (int i = 0; i < stackTraces.length; i++) {
			sb.append(" at " + stackTraces[i].toString() + ";\n");
		}
		errorReport(packageName, null, null, null, sb.toString());
	}
}
