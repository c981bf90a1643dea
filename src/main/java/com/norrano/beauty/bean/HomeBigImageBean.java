package com.norrano.beauty.bean;

//首页上端轮播图

public class HomeBigImageBean {
	
}
