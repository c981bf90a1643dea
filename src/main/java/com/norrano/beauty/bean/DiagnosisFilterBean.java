/*
 * Carries a projectId, several descriptive String fields, three int values and an isChecked flag.
 * Every field is public and also has a getter and setter, so direct field access and the accessors
 * read and write the same state. toString prints all fourteen fields.
 */
package com.norrano.beauty.bean;

public class DiagnosisFilterBean {
	
	public int projectId;
	public String title;	
	public String introduction;
	/**
	 * The time fields operationTime, treatmentTime and recoveryTime are kept as Strings, so no
	 * parsing or unit check happens here; callers get back exactly the text they stored.
	 */
	public String operationTime;
	public String advantages;
	public String faults;
	public String treatment;
	public String treatmentTime;
	public String recoveryTime;
	/**
	 * attentionNums, safety and complex are ints with no range check; a bean from the no-arg
	 * constructor holds 0 in each.
	 */
	public int attentionNums;
	public int safety;
	public int complex;
	public String shapingEffect;
	/**
	 * Defaults to false for a no-arg bean; the full constructor takes it as its last argument, and
	 * the accessors use the boolean naming isChecked/setChecked rather than getIsChecked.
	 */
	public boolean isChecked=false;
	
	public DiagnosisFilterBean() {
	}

	/**
	 * Arguments go straight into fields in declaration order; several Strings sit next to each
	 * other, so swapping two of them still compiles and silently stores text in the wrong field.
	 */
	public DiagnosisFilterBean(int projectId, String title,
			String introduction, String operationTime, String advantages,
			String faults, String treatment, String treatmentTime,
			String recoveryTime, int attentionNums, int safety, int complex,
			String shapingEffect,boolean isChecked) {
		this.projectId = projectId;
		this.title = title;
		this.introduction = introduction;
		this.operationTime = operationTime;
		this.advantages = advantages;
		this.faults = faults;
		this.treatment = treatment;
		this.treatmentTime = treatmentTime;
		this.recoveryTime = recoveryTime;
		this.attentionNums = attentionNums;
		this.safety = safety;
		this.complex = complex;
		this.shapingEffect = shapingEffect;
		this.isChecked=isChecked;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getShapingEffect() {
		return shapingEffect;
	}

	public void setShapingEffect(String shapingEffect) {
		this.shapingEffect = shapingEffect;
	}

	public String getFaults() {
		return faults;
	}

	public void setFaults(String faults) {
		this.faults = faults;
	}

	public String getTreatment() {
		return treatment;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public String getTreatmentTime() {
		return treatmentTime;
	}

	public void setTreatmentTime(String treatmentTime) {
		this.treatmentTime = treatmentTime;
	}

	public String getRecoveryTime() {
		return recoveryTime;
	}

	public void setRecoveryTime(String recoveryTime) {
		this.recoveryTime = recoveryTime;
	}

	public int getAttentionNums() {
		return attentionNums;
	}

	public void setAttentionNums(int attentionNums) {
		this.attentionNums = attentionNums;
	}

	public int getSafety() {
		return safety;
	}

	public void setSafety(int safety) {
		this.safety = safety;
	}

	public int getComplex() {
		return complex;
	}

	public void setComplex(int complex) {
		this.complex = complex;
	}

	public String getAdvantages() {
		return advantages;
	}

	public void setAdvantages(String advantages) {
		this.advantages = advantages;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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

	/**
	 * Lists every field, isChecked included, in declaration order.
	 */
	@Override
	public String toString() {
		return "DiagnosisFilterBean [projectId=" + projectId + ", title="
				+ title + ", introduction=" + introduction
				+ ", operationTime=" + operationTime + ", advantages="
				+ advantages + ", faults=" + faults + ", treatment="
				+ treatment + ", treatmentTime=" + treatmentTime
				+ ", recoveryTime=" + recoveryTime + ", attentionNums="
				+ attentionNums + ", safety=" + safety + ", complex="
				+ complex + ", shapingEffect=" + shapingEffect
				+ ", isChecked=" + isChecked + "]";
	}

	
	
	
}
