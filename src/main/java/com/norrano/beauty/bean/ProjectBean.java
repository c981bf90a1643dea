/*
 * Holds nine fields: projectId, weight, title and visits are public, while cidOne, cidTwo and the
 * three text fields are private and reachable only through accessors. Every field has a getter and
 * setter, and toString prints all nine.
 */
package com.norrano.beauty.bean;

public class ProjectBean {

	public int projectId;
	
	public int weight;
	public String title;
	/**
	 * cidOne and cidTwo are private, unlike the neighbouring fields, so outside code must use
	 * getCidOne and getCidTwo.
	 */
	private int cidOne;
	private int cidTwo;
	private String introduction;
	private String afterIntroduction;
	private String expertOpinion;
	public int visits;
	public int getWeight() {
	return weight;
	}
	public void setWeight(int weight) {
	this.weight = weight;
	}
	
	/**
	 * Leaves ints at 0 and Strings at null; super() only runs Object's constructor.
	 */
	public ProjectBean() {
		super();
	}
	
	
	
	/**
	 * Takes eight values with weight last rather than in field order; visits is not an argument,
	 * so it stays 0 until setVisits is called.
	 */
	public ProjectBean(int projectId, String title, int cidOne, int cidTwo,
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
	
	
	public int getVisits() {
		return visits;
	}
	public void setVisits(int visits) {
		this.visits = visits;
	}
	/**
	 * Prints visits and weight last, after the text fields, even though weight is declared second.
	 */
	@Override
	public String toString() {
		return "ProjectBean [projectId=" + projectId + ", title=" + title
				+ ", cidOne=" + cidOne + ", cidTwo=" + cidTwo
				+ ", introduction=" + introduction + ", afterIntroduction="
				+ afterIntroduction + ", expertOpinion=" + expertOpinion
				+ ", visits=" + visits + ", weight=" + weight + "]";
	}
	
	
	
}
