/*
 * Read-only record of a like toggle; both oper and uid are kept as strings, not numbers.
 */
package com.norrano.beauty.bean;

/**
 * 赞日记的结果：oper "1" 赞了，"2" 取消了；uid 是赞的用户
 */
public class BigZan {
	private String oper;
	private String uid;

	public String getOper() {
		return oper;
	}

	public String getUid() {
		return uid;
	}
}
