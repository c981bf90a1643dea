package com.norrano.beauty.bean;

/**
 * 推荐内容；目前只用作列表字段的元素类型
 */
public class RecommendBean {
}
