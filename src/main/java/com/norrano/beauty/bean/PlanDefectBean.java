package com.norrano.beauty.bean;

/**
 * 方案中的缺陷分析；目前只用作列表字段的元素类型
 */
public class PlanDefectBean {
}
