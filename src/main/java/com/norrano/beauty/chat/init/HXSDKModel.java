package com.norrano.beauty.chat.init;

/**
 * 环信SDK的应用设置，由 HXSDKHelper.createModel() 建立。
 */
public abstract class HXSDKModel {
}
