/*
 * Holds nineteen public fields: ids, author and doctor names, project data, text content, two
 * image Strings, a day count, three counters, a posting time and an int isShow. It can be built
 * empty or with all nineteen values, and each field has a getter and setter that read or write
 * that same public field; toString prints them all.
 */
package com.norrano.beauty.bean;

//个人信息页中的日记实体 

public class HomeRijiDataBean {


	public int dId;
	public int appId;
	/**
	 * The field is named Title with a capital T; getTitle, setTitle and the toString label all use
	 * it, so a rename must touch each of them.
	 */
	public String Title;
	public int uid;
	public String realname;
	
	public String nickname;
	/**
	 * projectId with projectName and doctorUid with doctorName are stored separately; nothing
	 * keeps each id in step with its name.
	 */
	public int projectId;
	public String projectName;
	public int doctorUid;
	public String doctorName;
	public String content;
	/**
	 * imgOld and imgNew are plain Strings; no format is checked here.
	 */
	public String imgOld;
	public String imgNew;
	public int  days;
	public int visitNums;
	public int praiseNums;
	public int commentNums;
	/**
	 * posttime is an int, so stored values must fit in 32 signed bits.
	 */
	public int posttime;
	public int isShow;
	
	
	/**
	 * Takes all nineteen values in field order; runs of adjacent Strings and ints can be swapped
	 * without a compile error.
	 */
	public HomeRijiDataBean(int dId, int appId, String title, int uid,
			String realname, String nickname, int projectId,
			String projectName, int doctorUid, String doctorName,
			String content, String imgOld, String imgNew, int days,
			int visitNums, int praiseNums, int commentNums, int posttime,
			int isShow) {
		this.dId = dId;
		this.appId = appId;
		// No this. is needed: the parameter title and the field Title differ in case, and Java
		// names are case-sensitive.
		Title = title;
		this.uid = uid;
		this.realname = realname;
		this.nickname = nickname;
		this.projectId = projectId;
		this.projectName = projectName;
		this.doctorUid = doctorUid;
		this.doctorName = doctorName;
		this.content = content;
		this.imgOld = imgOld;
		this.imgNew = imgNew;
		this.days = days;
		this.visitNums = visitNums;
		this.praiseNums = praiseNums;
		this.commentNums = commentNums;
		this.posttime = posttime;
		this.isShow = isShow;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	

	/**
	 * Leaves every int at 0 and every String at null; super() only runs Object's constructor.
	 */
	public HomeRijiDataBean(){
		super();
	}
	
	public int getdId() {
		return dId;
	}

	public void setdId(int dId) {
		this.dId = dId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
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

	/**
	 * setNickname sits before getNickname and setRealname after it, but each accessor still
	 * touches only its own field.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgOld() {
		return imgOld;
	}

	public void setImgOld(String imgOld) {
		this.imgOld = imgOld;
	}

	public String getImgNew() {
		return imgNew;
	}

	public void setImgNew(String imgNew) {
		this.imgNew = imgNew;
	}
	
	
	public int getVisitNums() {
		return visitNums;
	}

	public void setVisitNums(int visitNums) {
		this.visitNums = visitNums;
	}

	public int getPraiseNums() {
		return praiseNums;
	}

	public void setPraiseNums(int praiseNums) {
		this.praiseNums = praiseNums;
	}

	public int getCommentNums() {
		return commentNums;
	}

	public void setCommentNums(int commentNums) {
		this.commentNums = commentNums;
	}

	public int getPosttime() {
		return posttime;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	@Override
	public String toString() {
		return "HomeRijiDataBean [dId=" + dId + ", appId=" + appId
				+ ", Title=" + Title + ", uid=" + uid + ", realname="
				+ realname + ", nickname=" + nickname + ", projectId="
				+ projectId + ", projectName=" + projectName + ", doctorUid="
				+ doctorUid + ", doctorName=" + doctorName + ", content="
				+ content + ", imgOld=" + imgOld + ", imgNew=" + imgNew
				+ ", days=" + days + ", visitNums=" + visitNums
				+ ", praiseNums=" + praiseNums + ", commentNums="
				+ commentNums + ", posttime=" + posttime + ", isShow="
				+ isShow + "]";
	}

	

}
