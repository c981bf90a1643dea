/*
 * Holds one review from a personal page: the project and doctor reviewed, the reviewer's uid and
 * realname, a level, the text, three integer scores for service, quality and conditions, an
 * integer posttime and a list of image paths.
 */
package com.norrano.beauty.bean;

import java.util.List;

/**
 * 个人主页的一条评价（对医生的评价）
 */
public class PingJiaBean {
	public int rId;
	public int projectId;
	public String projectName;
	public int doctorUid;
	public String doctorName;
	public int uid;
	public String realname;
	public int level;
	public String content;
	public int service;
	public int quality;
	public int conditions;
	public int posttime;
	/**
	 * The only private field, reached through getImgList and setImgList; the setter keeps the list
	 * reference it is given, so later edits to that list show through this bean.
	 */
	private List<String> imgList;

	public void setrId(int rId) {
		this.rId = rId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setDoctorUid(int doctorUid) {
		this.doctorUid = doctorUid;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setConditions(int conditions) {
		this.conditions = conditions;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	/** 图片路径；调用方把它转成 ArrayList 交给图片浏览，所以存的是 ArrayList */
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<String> getImgList() {
		return imgList;
	}
}
