/*
 * Holds one praise record, with ids for the praise, the info item and the user, plus a nickname
 * and a posttime. The public fields are also exposed through getters and setters.
 */
package com.norrano.beauty.bean;

public class ZanBean {
	public int praiseId;
	public int infoId;
	public int uid;
	public String nickname;
	public int posttime;
	/**
	 * Leaves the ids and posttime at 0 and nickname at null.
	 */
	public ZanBean() {
		super();
	}
	
	/**
	 * Arguments fill the fields in declaration order. The first three are all ints, so their order
	 * must match at every call site.
	 */
	public ZanBean(int praiseId, int infoId, int uid, String nickname,
			int posttime) {
		super();
		this.praiseId = praiseId;
		this.infoId = infoId;
		this.uid = uid;
		this.nickname = nickname;
		this.posttime = posttime;
	}

	public int getPraiseId() {
		return praiseId;
	}
	public void setPraiseId(int praiseId) {
		this.praiseId = praiseId;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getPosttime() {
		return posttime;
	}
	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	@Override
	public String toString() {
		// Prints every field; a missing nickname appears as "null".
		return "ZanBean [praiseId=" + praiseId + ", infoId=" + infoId
				+ ", uid=" + uid + ", nickname=" + nickname + ", posttime="
				+ posttime + "]";
	}
	
	

}
