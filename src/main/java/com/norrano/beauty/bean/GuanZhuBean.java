/*
 * Holds six public fields (attentionId, toUid, toNickname, posttime, isAttention and
 * introduction), each with a plain getter and setter, plus a toString that prints them all.
 */
package com.norrano.beauty.bean;

public class GuanZhuBean {
	
	public int attentionId;
	public int toUid;
	/**
	 * toNickname is stored apart from toUid; setting one does not update the other.
	 */
	public String toNickname;
	/**
	 * posttime is an int, so whatever value is stored must fit in 32 signed bits.
	 */
	public int posttime;
	/**
	 * isAttention is an int rather than a boolean, with no check on which values are allowed; a
	 * no-arg bean holds 0.
	 */
	public int isAttention;
	public String introduction;
	
	public GuanZhuBean() {
	}

	/**
	 * Copies all six arguments in field order without checks.
	 */
	public GuanZhuBean(int attentionId, int toUid, String toNickname,
			int posttime, int isAttention, String introduction) {
		this.attentionId = attentionId;
		this.toUid = toUid;
		this.toNickname = toNickname;
		this.posttime = posttime;
		this.isAttention = isAttention;
		this.introduction = introduction;
	}

	public int getAttentionId() {
		return attentionId;
	}

	public void setAttentionId(int attentionId) {
		this.attentionId = attentionId;
	}

	public int getToUid() {
		return toUid;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public int getPosttime() {
		return posttime;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	@Override
	public String toString() {
		return "GuanZhuBean [attentionId=" + attentionId + ", toUid=" + toUid
				+ ", toNickname=" + toNickname + ", posttime=" + posttime
				+ ", isAttention=" + isAttention + ", introduction="
				+ introduction + "]";
	}

	

	
	
}
