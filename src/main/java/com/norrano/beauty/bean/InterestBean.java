/*
 * Pairs a tagsName String with an int isSet, with getters, setters and a toString for both.
 */
package com.norrano.beauty.bean;

public class InterestBean {
	
	public String tagsName;
	/**
	 * isSet is an int, not a boolean, and no allowed range is enforced; a no-arg bean holds 0.
	 */
	public int isSet;
	
	public InterestBean() {
	}

	public InterestBean(String tagsName, int isSet) {
		this.tagsName = tagsName;
		this.isSet = isSet;
	}

	public String getTagsName() {
		return tagsName;
	}

	public void setTagsName(String tagsName) {
		this.tagsName = tagsName;
	}

	public int getIsSet() {
		return isSet;
	}

	public void setIsSet(int isSet) {
		this.isSet = isSet;
	}

	@Override
	public String toString() {
		return "InterestBean [tagsName=" + tagsName + ", isSet=" + isSet + "]";
	}
	
	
	
}
