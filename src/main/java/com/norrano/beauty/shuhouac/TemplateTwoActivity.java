/*
 * The same summary screen as TemplateOneActivity, inflating moban_two instead of moban_one.
 */
package com.norrano.beauty.shuhouac;

import com.wellevan.app.R;

/**
 * 术后模板二：当天的感觉已记录后的项目概况，内容同模板一
 */
public class TemplateTwoActivity extends TemplateOneActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.moban_two;
	}
}
