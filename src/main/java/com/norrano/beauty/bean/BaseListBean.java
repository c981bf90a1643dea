/*
 * Same envelope as BaseBean, but the payload is a list of T. It has getters only, and a data field
 * absent from the reply stays null.
 */
package com.norrano.beauty.bean;

import java.util.ArrayList;

/**
 * 返回列表的接口结果：{"state","msg","data":[...]}，由 Gson 解析
 */
public class BaseListBean<T> {

	private String state;
	private String msg;
	private ArrayList<T> data;

	public String getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<T> getData() {
		return data;
	}
}
