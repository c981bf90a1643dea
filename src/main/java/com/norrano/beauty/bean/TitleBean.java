/*
 * Groups projects under a category title; getList returns the stored list itself, so edits to it
 * change this bean.
 */
package com.norrano.beauty.bean;

import java.util.List;

/**
 * 项目分类：分类标题和它下面的项目
 */
public class TitleBean {

	public String title;
	private List<ProjectBean> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ProjectBean> getList() {
		return list;
	}

	public void setList(List<ProjectBean> list) {
		this.list = list;
	}
}
