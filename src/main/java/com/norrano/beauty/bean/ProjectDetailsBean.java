/*
 * Holds the descriptive fields of one project plus an int array named comments. The all-args
 * constructor and the setters store values as given, and the getters return them. toString renders
 * every field, printing the array's contents.
 */
package com.norrano.beauty.bean;

import java.util.Arrays;

public class ProjectDetailsBean {
	private int projectId;
	private String title;
	private int cidOne;
	private int cidTwo;
	private String introduction;
	private String afterIntroduction;
	private String expertOpinion;
	private int weight;
	/**
	 * Only the array reference is stored and returned. A caller that changes the passed or
	 * returned array changes what this bean holds.
	 */
	private int[] comments;

	/**
	 * Leaves the ints at 0 and title, the text fields and comments at null until setters run.
	 */
	public ProjectDetailsBean() {
		super();
	}

	public ProjectDetailsBean(int projectId, String title, int cidOne,
			int cidTwo, String introduction, String afterIntroduction,
			String expertOpinion, int weight, int[] comments) {
		super();
		this.projectId = projectId;
		this.title = title;
		this.cidOne = cidOne;
		this.cidTwo = cidTwo;
		this.introduction = introduction;
		this.afterIntroduction = afterIntroduction;
		this.expertOpinion = expertOpinion;
		this.weight = weight;
		this.comments = comments;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCidOne() {
		return cidOne;
	}

	public void setCidOne(int cidOne) {
		this.cidOne = cidOne;
	}

	public int getCidTwo() {
		return cidTwo;
	}

	public void setCidTwo(int cidTwo) {
		this.cidTwo = cidTwo;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getAfterIntroduction() {
		return afterIntroduction;
	}

	public void setAfterIntroduction(String afterIntroduction) {
		this.afterIntroduction = afterIntroduction;
	}

	public String getExpertOpinion() {
		return expertOpinion;
	}

	public void setExpertOpinion(String expertOpinion) {
		this.expertOpinion = expertOpinion;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int[] getComments() {
		return comments;
	}

	public void setComments(int[] comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the elements, for example [3, 7], or "null" when comments is
		// unset. Concatenating the array directly would print only its type and identity hash.
		return "ProjectDetailsBean [projectId=" + projectId + ", title="
				+ title + ", cidOne=" + cidOne + ", cidTwo=" + cidTwo
				+ ", introduction=" + introduction + ", afterIntroduction="
				+ afterIntroduction + ", expertOpinion=" + expertOpinion
				+ ", weight=" + weight + ", comments="
				+ Arrays.toString(comments) + "]";
	}

}
