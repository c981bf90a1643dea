package com.norrano.beauty.bean;

/**
 * 注册、找回密码接口的返回，由 GsonTools 解析
 */
public class RegistBean {
}
