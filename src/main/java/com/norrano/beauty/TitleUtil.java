package com.norrano.beauty;

/**
 * 标题栏工具；代码只把它用作字段的类型
 */
public class TitleUtil {
}
