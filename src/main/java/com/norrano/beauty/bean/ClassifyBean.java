/*
 * First-level category. It adds remark and weight, as well as pid and logo, to the inherited id
 * and title. The fields are public, with setters but no getters.
 */
package com.norrano.beauty.bean;

/**
 * 整形项目分类（一级），在子项目对象上加父分类 pid 和图标 logo
 */
public class ClassifyBean extends CidTitleBean {

	public int pid;
	public String logo;
	public String remark;
	public int weight;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
