/*
 * Holds an int rType plus four Strings, with getters, setters and a toString listing all five.
 */
package com.norrano.beauty.bean;

public class DrugBean {
	public int rType;
	public String name;
	/**
	 * day and nums are Strings, not numbers, so no arithmetic or validation happens here.
	 */
	public String day;
	public String nums;
	/**
	 * isContinued is also a String rather than a boolean; any text is accepted.
	 */
	public String isContinued;
	public DrugBean() {
	}
	public DrugBean(int rType, String name, String day, String nums,
			String isContinued) {
		this.rType = rType;
		this.name = name;
		this.day = day;
		this.nums = nums;
		this.isContinued = isContinued;
	}
	/**
	 * The accessor names keep the field's lowercase r, as getrType and setrType.
	 */
	public int getrType() {
		return rType;
	}
	public void setrType(int rType) {
		this.rType = rType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getNums() {
		return nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	
	public String getIsContinued() {
		return isContinued;
	}
	public void setIsContinued(String isContinued) {
		this.isContinued = isContinued;
	}
	@Override
	public String toString() {
		return "DrugBean [rType=" + rType + ", name=" + name + ", day=" + day
				+ ", nums=" + nums + ", isContinued=" + isContinued + "]";
	}
	
	
}
