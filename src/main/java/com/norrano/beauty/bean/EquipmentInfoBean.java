/*
 * Public-field record with no methods; code reads and writes title, origin and level directly.
 */
package com.norrano.beauty.bean;

/**
 * 方案中的设备：名称、产地、等级
 */
public class EquipmentInfoBean {
	public String title;
	public String origin;
	public String level;
}
