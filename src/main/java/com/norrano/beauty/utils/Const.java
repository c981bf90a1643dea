package com.norrano.beauty.utils;

/**
 * 运行时记录的全局值
 */
public class Const {
	/** 屏幕宽度（像素），由启动页写入 */
	public static int SCREEN_WEITH;
	/** 屏幕高度（像素），由启动页写入 */
	public static int SCREEN_HEIGHT;
}
