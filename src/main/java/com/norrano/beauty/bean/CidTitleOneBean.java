/*
 * Holds a cid, a title and a list of CidTitleBean entries, with plain getters, setters and a
 * toString that prints all three.
 */
package com.norrano.beauty.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 整形项目对象
 */
public class CidTitleOneBean {
	
	public int cid;
	public String title;	
	/**
	 * Starts as an empty ArrayList, so a no-arg bean can be added to at once; the full constructor
	 * and setList store the caller's list itself, null included.
	 */
	public List<CidTitleBean> list = new ArrayList<CidTitleBean>();
		
	public CidTitleOneBean() {
	}

	public CidTitleOneBean(int cid, String title,List<CidTitleBean> list) {
		this.cid = cid;
		this.title = title;
		this.list = list;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<CidTitleBean> getList() {
		return list;
	}

	public void setList(List<CidTitleBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "CidTitleOneBean [cid=" + cid + ", title=" + title + ", list="
				+ list + "]";
	}

	
	
}
