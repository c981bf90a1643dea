/*
 * Read-only record of a diary's details. D is the element type of dynamicInfo, so one class can
 * carry dynamic entries of different types. Every scalar value, ids and counts included, is held
 * as the reply's text.
 */
package com.norrano.beauty.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记详情（feelInfo 为数组、没有当天感觉的格式），由 Gson 按字段名填充
 */
public class DiaryDetailBean1<D> {
	/**
	 * Author's id and name, followed by profile fields, all held as text.
	 */
	private String uid;
	private String nickname;
	private String ageRange;
	private String sex;
	/**
	 * Ids of the project, doctor and hospital are strings, not numbers.
	 */
	private String projectId;
	private String doctorUid;
	private String hospitalId;
	private String hospitalName;
	private String projectName;
	private String province;
	private String city;
	/**
	 * The surgery time is kept as the reply text; this class does no date conversion.
	 */
	private String surgeryTime;
	private String doctorName;
	private String price;
	/**
	 * Attention and collection flags are stored as strings, not booleans.
	 */
	private String isAttention;
	private String isCollection;
	private String content;
	private String posttime;
	private String visitNums;
	/**
	 * The counts are strings, so they must be parsed to numbers before any arithmetic.
	 */
	private String praiseNums;
	private String commentNums;
	/**
	 * Image entries of the diary, one string each.
	 */
	private ArrayList<String> imgData;
	/**
	 * Likes on the diary, one PraiseInfoBean per entry.
	 */
	private List<PraiseInfoBean> praiseInfo;
	/**
	 * Dynamic entries under the diary, each of the type D chosen by the user of this class.
	 */
	private List<D> dynamicInfo;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAgeRange() {
		return ageRange;
	}

	public String getSex() {
		return sex;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getDoctorUid() {
		return doctorUid;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getSurgeryTime() {
		return surgeryTime;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getPrice() {
		return price;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getContent() {
		return content;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getVisitNums() {
		return visitNums;
	}

	public String getPraiseNums() {
		return praiseNums;
	}

	public String getCommentNums() {
		return commentNums;
	}

	public ArrayList<String> getImgData() {
		return imgData;
	}

	public List<PraiseInfoBean> getPraiseInfo() {
		return praiseInfo;
	}

	public List<D> getDynamicInfo() {
		return dynamicInfo;
	}
}
