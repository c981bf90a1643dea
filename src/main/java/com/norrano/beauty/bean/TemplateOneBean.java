/*
 * Bundles public fields with no constructor or methods, so callers read and write them directly.
 * Ints start at 0 and Strings at null.
 */
package com.norrano.beauty.bean;

public class TemplateOneBean {
	public int hospitalId;
	public String hospitalName;
	public int doctorUid;
	public String doctorName;
	public String imgA;
	public String sense;
	public int addId;
	public int projectId;
	public String projectName;
	public String imgB;
	public String afterIntroduction;
	public int surgeryTime;
	public int planId;
	public String imgC;
	public String notes;
}
