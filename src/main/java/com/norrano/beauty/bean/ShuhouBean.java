/*
 * Holds one record of fields named shuhou, covering a user, a project, a doctor, two int times, a
 * stage and an isDiary flag. The fields are public and also have getters and setters, so direct
 * access and the accessors read and write the same state.
 */
package com.norrano.beauty.bean;

public class ShuhouBean {
	/**
	 * Being public, each field can be set without the setter; nothing in this class checks or
	 * converts values on either path.
	 */
	public int appId;
	public int uid;
	public String realname;
	public int projectId;
	public String projectName;
	public String imgA;
	public int doctorUid;
	public String doctorName;
	/**
	 * surgeryTime and posttime are plain ints stored as given; nothing here fixes their unit.
	 */
	public int surgeryTime;
	public int posttime;
	public int goTpl;
	public String stage;
	/**
	 * isDiary is an int rather than a boolean, so any value can be stored and the class gives no
	 * meaning to values other than what callers assign.
	 */
	public int isDiary;
	/**
	 * Leaves every int at 0 and every String at null.
	 */
	public ShuhouBean() {
		super();
	}
	
	/**
	 * Parameters map one-to-one onto fields in declaration order. Several neighbours share a type
	 * (uid and projectId, surgeryTime, posttime and goTpl), so swapped arguments compile without
	 * error.
	 */
	public ShuhouBean(int appId, int uid, String realname, int projectId,
			String projectName, String imgA, int doctorUid, String doctorName,
			int surgeryTime, int posttime, int goTpl, String stage, int isDiary) {
		super();
		this.appId = appId;
		this.uid = uid;
		this.realname = realname;
		this.projectId = projectId;
		this.projectName = projectName;
		this.imgA = imgA;
		this.doctorUid = doctorUid;
		this.doctorName = doctorName;
		this.surgeryTime = surgeryTime;
		this.posttime = posttime;
		this.goTpl = goTpl;
		this.stage = stage;
		this.isDiary = isDiary;
	}

	


	public String getStage() {
		return stage;
	}


	public void setStage(String stage) {
		this.stage = stage;
	}


	public int getIsDiary() {
		return isDiary;
	}


	public void setIsDiary(int isDiary) {
		this.isDiary = isDiary;
	}


	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getImgA() {
		return imgA;
	}
	public void setImgA(String imgA) {
		this.imgA = imgA;
	}
	public int getDoctorUid() {
		return doctorUid;
	}
	public void setDoctorUid(int doctorUid) {
		this.doctorUid = doctorUid;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public int getSurgeryTime() {
		return surgeryTime;
	}
	public void setSurgeryTime(int surgeryTime) {
		this.surgeryTime = surgeryTime;
	}
	public int getPosttime() {
		return posttime;
	}
	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}
	public int getGoTpl() {
		return goTpl;
	}
	public void setGoTpl(int goTpl) {
		this.goTpl = goTpl;
	}
	@Override
	public String toString() {
		// Lists all thirteen fields in declaration order; null Strings print as "null".
		return "ShuhouBean [appId=" + appId + ", uid=" + uid + ", realname="
				+ realname + ", projectId=" + projectId + ", projectName="
				+ projectName + ", imgA=" + imgA + ", doctorUid=" + doctorUid
				+ ", doctorName=" + doctorName + ", surgeryTime=" + surgeryTime
				+ ", posttime=" + posttime + ", goTpl=" + goTpl + ", stage="
				+ stage + ", isDiary=" + isDiary + "]";
	}

	
	

}
