/*
 * Names one project a user has done by its id and display name.
 */
package com.norrano.beauty.bean;

/**
 * 个人主页中做过的项目
 */
public class ZuoguoBean {
	public int projectId;
	public String projectName;

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
