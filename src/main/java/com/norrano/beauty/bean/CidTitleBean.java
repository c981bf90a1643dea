/*
 * Holds a child project's id and title; the fields are public and also have getters and setters.
 */
package com.norrano.beauty.bean;

/**
 * 整形子项目对象
 */
public class CidTitleBean {

	public int cid;
	public String title;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
