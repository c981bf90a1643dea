package com.norrano.beauty.bean;

/**
 * 整形项目；代码只把它用作列表元素的类型
 */
public class AllProjectBean {
}
