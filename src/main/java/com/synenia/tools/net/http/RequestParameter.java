/*
 * An immutable name/value pair for a request parameter; neither value is checked for null.
 */
package com.synenia.tools.net.http;

/**
 * 请求参数（名称/值）。
 */
public class RequestParameter {

	private String name;

	private String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
