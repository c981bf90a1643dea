package com.norrano.beauty;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.wellevan.app.R;
import com.norrano.beauty.fragment.BaseFragment;
import com.norrano.beauty.fragment.ShuhouFragment;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SoUtils;

/**
 * 主页面：底部四个标签（首页、日记、术后、我的），各标签的页面显示在 fl_main_container 中。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.iv_tab_home, R.id.iv_tab_riji, R.id.iv_tab_shuhou, R.id.iv_tab_me };
	private static final int[] TAB_PASS = { R.drawable.bottom_pass_home, R.drawable.bottom_pass_riji,
			R.drawable.bottom_pass_shuhou, R.drawable.bottom_pass_me };
	private static final int[] TAB_UNPASS = { R.drawable.bottom_unpass_home, R.drawable.bottom_unpass_riji,
			R.drawable.bottom_unpass_shuhou, R.drawable.bottom_unpass_me };

	/** 各页面共用的加载提示 */
	public View loadingView;
	private ImageView[] tabs = new ImageView[TAB_IDS.length];
	/** 当前显示的页面 */
	private BaseFragment currentController;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		SPUtilsYiyuan.init(this);
		loadingView = findViewById(R.id.ll_ly_loading);
		loadingView.setVisibility(View.GONE);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (ImageView) findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		Fragment fragment = createFragment(index);
		// 日记、术后、我的都需要登录；有页面的标签由页面自己检查
		if (fragment == null && index > 0 && SPUtilsYiyuan.getString("token", "").equals("")) {
			SoUtils.showToast(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setImageResource(i == index ? TAB_PASS[i] : TAB_UNPASS[i]);
		}
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).commit();
		}
	}

	/** 标签对应的页面，尚无页面的标签返回 null */
	private Fragment createFragment(int index) {
		switch (index) {
		case 2:
			return new ShuhouFragment();
		default:
			return null;
		}
	}

	/** 切换到术后标签 */
	public void changeShuHouFragment() {
		selectTab(2);
	}

	public void setCurrentController(BaseFragment controller) {
		currentController = controller;
	}

	/** 加载一个布局，供列表适配器使用 */
	public View getLayoutView(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}
}
