/*
 * Log thresholds ordered from NONE to VERBOSE, with an option choosing exact or cumulative
 * filtering.
 */
package com.synenia.tools.log;

public enum LogLevel {

	NONE,

	ERROR,

	WARN,

	INFO,

	DEBUG,

	VERBOSE;

	public enum LogOption {

		ONLY,

		MORE;
	}

}
