/*
 * Carries one row of a user's plan list: the ids planId, appId, projectId, doctorUid and
 * hospitalId, an integer posttime, and display names for the project, doctor and hospital.
 */
package com.norrano.beauty.bean;

/**
 * 我的方案列表的一行
 */
public class PlanBean {
	public int planId, appId, projectId, doctorUid, hospitalId, posttime;
	public String projectName, doctorName, hospitalName, status;

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setDoctorUid(int doctorUid) {
		this.doctorUid = doctorUid;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * Status is kept as text, so callers compare strings rather than numbers.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
