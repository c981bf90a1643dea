/*
 * Holds nine private String fields reached only through getters and setters, and implements
 * Serializable; with no constructor declared, Java supplies the no-arg one and every field starts
 * null.
 */
package com.norrano.beauty.bean;

import java.io.Serializable;

public class FeelInfoBean implements Serializable {
	/**
	 * Fixed at 1L so Java serialization treats saved and current forms as compatible while this
	 * value is unchanged; fields added later simply come back as null.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The is-prefixed fields are Strings, not booleans, so any text can be stored and no yes/no
	 * rule is enforced here.
	 */
	private String isPain; //疼痛
	private String isSwelling;//肿胀
	private String isScar; //感觉到结疤
	private String isFester;//化脓
	private String isBleeding;//出血
	private String isVolatility;//异味
	private String newImgA;//术后情况图片
	private String remarks;//备注
	private String advise;//专家意见
	public String getIsPain() {
		return isPain;
	}
	public void setIsPain(String isPain) {
		this.isPain = isPain;
	}
	public String getIsSwelling() {
		return isSwelling;
	}
	public void setIsSwelling(String isSwelling) {
		this.isSwelling = isSwelling;
	}
	public String getIsScar() {
		return isScar;
	}
	public void setIsScar(String isScar) {
		this.isScar = isScar;
	}
	public String getIsFester() {
		return isFester;
	}
	public void setIsFester(String isFester) {
		this.isFester = isFester;
	}
	public String getIsBleeding() {
		return isBleeding;
	}
	public void setIsBleeding(String isBleeding) {
		this.isBleeding = isBleeding;
	}
	public String getIsVolatility() {
		return isVolatility;
	}
	public void setIsVolatility(String isVolatility) {
		this.isVolatility = isVolatility;
	}
	public String getNewImgA() {
		return newImgA;
	}
	public void setNewImgA(String newImgA) {
		this.newImgA = newImgA;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAdvise() {
		return advise;
	}
	public void setAdvise(String advise) {
		this.advise = advise;
	}
	/**
	 * Static accessor for the constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
