/*
 * Reply envelope whose payload type T is chosen at each use. It has getters only, so code holding
 * it can only read the reply.
 */
package com.norrano.beauty.bean;

/**
 * 接口返回的外层：state、msg 和 data（由 Gson 按字段名填充）
 */
public class BaseBean<T> {
	private String state;
	private String msg;
	private T data;

	public String getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
