package com.norrano.beauty.bean;

/**
 * 整形项目分类（一级），在子项目对象上加父分类 pid 和图标 logo
 */
public class ClassifyBean extends CidTitleBean {

	public int pid;
	public String logo;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
