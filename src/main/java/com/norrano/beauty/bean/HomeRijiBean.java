package com.norrano.beauty.bean;

//首页广场日记

public class HomeRijiBean {
	
}
