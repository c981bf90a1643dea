/*
 * Holds one notification. Its fields are public and have setters only; every id, type, flag and
 * time is an int, and every text is a string.
 */
package com.norrano.beauty.bean;

/**
 * 消息通知（/interface/my/tips 的一条），字段名与返回的 json 相同；yes、no 是好友请求两个按钮上的字
 */
public class MessageBean {

	public int tipsId;
	public int uid;
	public int infoId;
	public int toUid;
	/**
	 * The type is an int code, kept as the reply sends it.
	 */
	public int type;
	public int posttime;
	/**
	 * isProcess is an int flag, and processTime is a whole number kept as the reply sends it.
	 */
	public int isProcess;
	public int processTime;
	public String nickname;
	public String content;
	public String toNickname;
	public String status;
	/**
	 * Labels for the two friend-request buttons, stored as plain strings.
	 */
	public String yes;
	public String no;

	public void setTipsId(int tipsId) {
		this.tipsId = tipsId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public void setIsProcess(int isProcess) {
		this.isProcess = isProcess;
	}

	public void setProcessTime(int processTime) {
		this.processTime = processTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setYes(String yes) {
		this.yes = yes;
	}

	public void setNo(String no) {
		this.no = no;
	}
}
