package com.norrano.beauty.homeac;

/**
 * 首页第二张轮播图的网页（"url" = Bundle{url, title}），与 Wangye 相同
 */
public class WangyeTwo extends Wangye {
}
