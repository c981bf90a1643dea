/*
 * Holds the same scalar project fields as ProjectDetailsBean but without the comments array. It
 * offers the same no-arg and all-args constructors, getters, setters and toString.
 */
package com.norrano.beauty.bean;

public class ProjectListBean {
	private int projectId;
	private String title;
	private int cidOne;
	private int cidTwo;
	private String introduction;
	private String afterIntroduction;
	private String expertOpinion;
	private int weight;

	/**
	 * After this constructor projectId, cidOne, cidTwo and weight are 0 and all String fields are
	 * null.
	 */
	public ProjectListBean() {
		super();
	}

	/**
	 * Arguments are assigned in declaration order, so callers must pass title before cidOne and
	 * introduction before afterIntroduction to avoid swapping same-typed values.
	 */
	public ProjectListBean(int projectId, String title, int cidOne, int cidTwo,
			String introduction, String afterIntroduction,
			String expertOpinion, int weight) {
		super();
		this.projectId = projectId;
		this.title = title;
		this.cidOne = cidOne;
		this.cidTwo = cidTwo;
		this.introduction = introduction;
		this.afterIntroduction = afterIntroduction;
		this.expertOpinion = expertOpinion;
		this.weight = weight;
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

	@Override
	public String toString() {
		// Every field is printed as stored; a null String appears as the text "null".
		return "ProjectListBean [projectId=" + projectId + ", title=" + title
				+ ", cidOne=" + cidOne + ", cidTwo=" + cidTwo
				+ ", introduction=" + introduction + ", afterIntroduction="
				+ afterIntroduction + ", expertOpinion=" + expertOpinion
				+ ", weight=" + weight + "]";
	}

}
