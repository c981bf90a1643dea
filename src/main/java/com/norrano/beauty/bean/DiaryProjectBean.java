/*
 * One project in the picker shown when writing a diary; it has public fields and setters, with no
 * getters.
 */
package com.norrano.beauty.bean;

/**
 * 写日记时可选的术后项目
 */
public class DiaryProjectBean {

	public int appId;
	public String projectName;
	/** 手术时间，秒 */
	public String surgeryTime;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setSurgeryTime(String surgeryTime) {
		this.surgeryTime = surgeryTime;
	}
}
