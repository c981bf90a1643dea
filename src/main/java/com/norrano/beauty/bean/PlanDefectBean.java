/*
 * Holds one defect entry of a plan: a title and its explanatory remark.
 */
package com.norrano.beauty.bean;

/**
 * 方案中的缺陷分析：名称与说明
 */
public class PlanDefectBean {
	public String title;
	public String remark;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
