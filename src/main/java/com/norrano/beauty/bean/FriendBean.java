/*
 * Holds friendId, fuid, fnickname and fintroduction as public fields with matching getters and
 * setters; both access paths share the same state.
 */
package com.norrano.beauty.bean;

public class FriendBean {
	
	/**
	 * friendId and fuid are separate ints; nothing here links or validates them.
	 */
	public int friendId;
	public int fuid;
	public String fnickname;
	public String fintroduction;
	
	public FriendBean() {
	}

	/**
	 * Stores the four arguments as given, with no null or zero check.
	 */
	public FriendBean(int friendId, int fuid, String fnickname,
			String fintroduction) {
		this.friendId = friendId;
		this.fuid = fuid;
		this.fnickname = fnickname;
		this.fintroduction = fintroduction;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public String getFnickname() {
		return fnickname;
	}

	public void setFnickname(String fnickname) {
		this.fnickname = fnickname;
	}
	public String getFintroduction() {
		return fintroduction;
	}

	public void setFintroduction(String fintroduction) {
		this.fintroduction = fintroduction;
	}

	/**
	 * Prints all four fields in declaration order.
	 */
	@Override
	public String toString() {
		return "FriendBean [friendId=" + friendId + ", fuid=" + fuid
				+ ", fnickname=" + fnickname + ", fintroduction="
				+ fintroduction + "]";
	}

}
