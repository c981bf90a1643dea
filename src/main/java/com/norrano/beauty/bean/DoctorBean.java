/*
 * Groups fifteen public fields: two ids (uid, doctorId), a hospital id with its name text,
 * location and descriptive Strings, the int codes job and authType, and three counters. Each field
 * also has a plain getter and setter, so both routes read and write the same state, and toString
 * prints every field.
 */
package com.norrano.beauty.bean;

public class DoctorBean {

	/**
	 * uid and doctorId are stored independently; nothing here checks that they agree or are
	 * non-zero.
	 */
	public int uid;
	public int doctorId;
	public String realname;
	/**
	 * hospitalId and the hospital String are set separately, so changing one leaves the other as
	 * it was.
	 */
	public int hospitalId;
	public String hospital;
	/**
	 * job and authType are raw int codes with no range check; their meaning is left to the code
	 * that reads them.
	 */
	public int job;
	public String doctorCertificate;
	public int authType;
	public String province;
	public String city;
	public String skill;
	public String industryAdvantage;
	/**
	 * The counters are plain ints set wholesale, with no increment method or bound, so negative
	 * values are accepted.
	 */
	public int caseNums;
	public int blogNums;
	public int commentNums;
	
	public DoctorBean() {
	}

	/**
	 * Takes all fifteen values positionally in field order; neighbouring Strings such as province
	 * and city can be swapped without a compile error.
	 */
	public DoctorBean(int uid, int doctorId, String realname, int hospitalId,
			String hospital, int job, String doctorCertificate, int authType,
			String province, String city, String skill,
			String industryAdvantage, int caseNums, int blogNums, int commentNums) {
		this.uid = uid;
		this.doctorId = doctorId;
		this.realname = realname;
		this.hospitalId = hospitalId;
		this.hospital = hospital;
		this.job = job;
		this.doctorCertificate = doctorCertificate;
		this.authType = authType;
		this.province = province;
		this.city = city;
		this.skill = skill;
		this.industryAdvantage = industryAdvantage;
		this.caseNums = caseNums;
		this.blogNums = blogNums;
		this.commentNums = commentNums;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
	}

	public String getDoctorCertificate() {
		return doctorCertificate;
	}

	public void setDoctorCertificate(String doctorCertificate) {
		this.doctorCertificate = doctorCertificate;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getIndustryAdvantage() {
		return industryAdvantage;
	}

	public void setIndustryAdvantage(String industryAdvantage) {
		this.industryAdvantage = industryAdvantage;
	}

	public int getCaseNums() {
		return caseNums;
	}

	public void setCaseNums(int caseNums) {
		this.caseNums = caseNums;
	}

	public int getBlogNums() {
		return blogNums;
	}

	public void setBlogNums(int blogNums) {
		this.blogNums = blogNums;
	}

	public int getCommentNums() {
		return commentNums;
	}

	public void setCommentNums(int commentNums) {
		this.commentNums = commentNums;
	}

	/**
	 * Prints all fields in declaration order, including the free-text ones, so the output can be
	 * long.
	 */
	@Override
	public String toString() {
		return "DoctorBean [uid=" + uid + ", doctorId=" + doctorId
				+ ", realname=" + realname + ", hospitalId=" + hospitalId
				+ ", hospital=" + hospital + ", job=" + job
				+ ", doctorCertificate=" + doctorCertificate + ", authType="
				+ authType + ", province=" + province + ", city=" + city
				+ ", skill=" + skill + ", industryAdvantage="
				+ industryAdvantage + ", caseNums=" + caseNums
				+ ", blogNums=" + blogNums + ", commentNums=" + commentNums
				+ "]";
	}

	
	
	
	
}
