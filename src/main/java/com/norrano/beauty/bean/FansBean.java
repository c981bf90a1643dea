/*
 * Holds one fan in a follower list. Its fields are public with setters only; ids, posttime and the
 * isAttention flag are ints, and the text fields are strings.
 */
package com.norrano.beauty.bean;

/**
 * 个人主页的粉丝
 */
public class FansBean {
	public int attentionId;
	public int uid;
	public String nickname;
	/**
	 * The time is a whole number held in an int.
	 */
	public int posttime;
	/**
	 * Attention is an int flag, not a boolean.
	 */
	public int isAttention;
	public String introduction;

	public void setAttentionId(int attentionId) {
		this.attentionId = attentionId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
