/*
 * Holds three public Strings, name, isMust and goTo, with getters, setters and a toString.
 */
package com.norrano.beauty.bean;

public class NeedTestBean {
	public String name;
	/**
	 * isMust is text, not a boolean, so no yes/no rule is enforced; goTo is likewise stored
	 * unchecked.
	 */
	public String isMust;
	public String goTo;
	
	public NeedTestBean() {
	}

	public NeedTestBean(String name, String isMust, String goTo) {
		this.name = name;
		this.isMust = isMust;
		this.goTo = goTo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsMust() {
		return isMust;
	}

	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}

	public String getGoTo() {
		return goTo;
	}

	public void setGoTo(String goTo) {
		this.goTo = goTo;
	}

	@Override
	public String toString() {
		return "NeedTestBean [name=" + name + ", isMust=" + isMust + ", goTo="
				+ goTo + "]";
	}
	
	
}
