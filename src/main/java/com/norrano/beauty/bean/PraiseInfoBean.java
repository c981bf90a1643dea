/*
 * Holds the uid of a user who liked a diary, as a string.
 */
package com.norrano.beauty.bean;

/**
 * 赞过日记的用户
 */
public class PraiseInfoBean {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
