package com.norrano.beauty;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wellevan.app.R;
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
			if (v.getId() != TAB_IDS[i]) {
				continue;
			}
			// 日记、术后、我的都需要登录
			if (i > 0 && SPUtilsYiyuan.getString("token", "").equals("")) {
				SoUtils.showToast(this, "请先登录");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			selectTab(i);
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setImageResource(i == index ? TAB_PASS[i] : TAB_UNPASS[i]);
		}
	}

	/** 加载一个布局，供列表适配器使用 */
	public View getLayoutView(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}
}
