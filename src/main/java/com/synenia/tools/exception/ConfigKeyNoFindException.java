/*
 * An unchecked exception for a missing config key; callers need not declare it.
 */
package com.synenia.tools.exception;

/**
 * 配置文件中找不到某个 ConfigKey 时抛出。
 */
public class ConfigKeyNoFindException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfigKeyNoFindException(String message) {
		super(message);
	}
}
