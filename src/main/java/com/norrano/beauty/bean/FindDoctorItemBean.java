package com.norrano.beauty.bean;

/**
 * 整形项目的二级分类（cid、title），与整形子项目对象相同
 */
public class FindDoctorItemBean extends CidTitleBean {
}
