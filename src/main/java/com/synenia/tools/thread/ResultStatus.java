/*
 * Outcome categories carried by Result: success and three failure kinds.
 */
package com.synenia.tools.thread;

public enum ResultStatus {
	RESULT_OK, NETWORK_EXCEPTION, SERVICE_NO_FIND,RESULT_ERROR
}
