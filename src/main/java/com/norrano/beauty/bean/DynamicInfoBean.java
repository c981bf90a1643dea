/*
 * Holds one dynamic under a diary, with C as the type of each reply in commentList. Every field
 * except the two counts is read-only once filled.
 */
package com.norrano.beauty.bean;

import java.util.List;

/**
 * 日记下的一条动态及其回复；setPraise2 的返回也用它（只有 oper）
 */
public class DynamicInfoBean<C> {
	private String dynamicId;
	private String uid;
	private String nickname;
	private String content;
	private String posttime;
	private String praiseNums;
	private String commentNums;
	private List<C> commentList;
	private String oper;

	public String getDynamicId() {
		return dynamicId;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getPraiseNums() {
		return praiseNums;
	}

	/**
	 * The two counts are the only fields with setters, so a listed entry's like and reply counts
	 * can be changed in place.
	 */
	public void setPraiseNums(String praiseNums) {
		this.praiseNums = praiseNums;
	}

	public String getCommentNums() {
		return commentNums;
	}

	public void setCommentNums(String commentNums) {
		this.commentNums = commentNums;
	}

	public List<C> getCommentList() {
		return commentList;
	}

	public String getOper() {
		return oper;
	}
}
