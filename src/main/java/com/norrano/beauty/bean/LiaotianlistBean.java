/*
 * Holds one chat list entry. uid and nickname are one side of the chat, and toUid and toNickname
 * the other. Fields are public with setters, and toUid also has a getter.
 */
package com.norrano.beauty.bean;

/**
 * 聊天列表的一个聊天对象（/interface/my/chat 的一条）
 */
public class LiaotianlistBean {

	public int ucId;
	public int uid;
	public int toUid;
	/**
	 * posttime is a whole number held in an int.
	 */
	public int posttime;
	public String toNickname;
	public String nickname;

	public void setUcId(int ucId) {
		this.ucId = ucId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * The only getter in this class.
	 */
	public int getToUid() {
		return toUid;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
