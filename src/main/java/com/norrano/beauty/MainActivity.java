/*
 * Main screen with four bottom tabs. selectTab gets a fragment from createFragment and sends a
 * user without a stored token to LoginActivity for the tab that needs one. Otherwise it repaints
 * the tab icons and swaps the fragment into fl_main_container. Buttons on the payment-reset pages
 * are routed through onClick here. onActivityResult passes a chosen date range to the page
 * registered through setCurrentController. When the screen is opened after the wallet login,
 * checkPaySetting queries the no-password limit and opens the first-time setup dialog if no limit
 * is set.
 */
package com.norrano.beauty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.fragment.BaseFragment;
import com.norrano.beauty.fragment.HomeFragment;
import com.norrano.beauty.fragment.DiaryFragment;
import com.norrano.beauty.fragment.ShuhouFragment;
import com.norrano.beauty.fragment.ManageDealFragment;
import com.norrano.beauty.fragment.MoreFragment;
import com.norrano.beauty.fragment.ResetTreadLimitFragment;
import com.norrano.beauty.fragment.ResetTreadPwdFragment;
import com.norrano.beauty.request.GetLimitMoneyRequest;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SoUtils;
import com.norrano.beauty.view.SettingDialog;
import com.norrano.beauty.vo.GetLimitMoneyResponseMsg;

/**
 * 主页面：底部四个标签（首页、日记、术后、我的），各标签的页面显示在 fl_main_container 中。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three arrays are indexed alike: position i holds a tab's view id, selected icon and
	 * unselected icon, so they must keep the same order and length.
	 */
	private static final int[] TAB_IDS = { R.id.iv_tab_home, R.id.iv_tab_riji, R.id.iv_tab_shuhou, R.id.iv_tab_me };
	private static final int[] TAB_PASS = { R.drawable.bottom_pass_home, R.drawable.bottom_pass_riji,
			R.drawable.bottom_pass_shuhou, R.drawable.bottom_pass_me };
	private static final int[] TAB_UNPASS = { R.drawable.bottom_unpass_home, R.drawable.bottom_unpass_riji,
			R.drawable.bottom_unpass_shuhou, R.drawable.bottom_unpass_me };

	/** 各页面共用的加载提示 */
	public View loadingView;
	/**
	 * Filled in initView in TAB_IDS order.
	 */
	private ImageView[] tabs = new ImageView[TAB_IDS.length];
	/** 当前显示的页面 */
	private BaseFragment currentController;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		// Preferences are initialised before selectTab reads the token.
		SPUtilsYiyuan.init(this);
		loadingView = findViewById(R.id.ll_ly_loading);
		loadingView.setVisibility(View.GONE);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (ImageView) findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		// Opens on the home tab, whose page is built without any login check.
		selectTab(0);
		// 钱包登录后进入：尚未开通支付（没有限额）的用户先做首次设置
		if (getIntent().getSerializableExtra("LoginUserInfo") != null) {
			checkPaySetting();
		}
	}

	@Override
	public void onClick(View v) {
		// There is no break here; the ids are distinct, so at most one tab matches.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
		// 交易管理页上的修改支付密码、修改免密限额
		if (v.getId() == R.id.btn_more_reset_pwd || v.getId() == R.id.btn_more_reset_limit) {
			// Replaces the current page and puts the change on the back stack, so Back returns to
			// the page underneath.
			Fragment fragment = v.getId() == R.id.btn_more_reset_pwd ? new ResetTreadPwdFragment() : new ResetTreadLimitFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).addToBackStack(null).commit();
		}
	}

	private void selectTab(int index) {
		Fragment fragment = createFragment(index);
		// 日记、术后、我的都需要登录；有页面的标签由页面自己检查，我的未登录时没有页面
		if (fragment == null && index > 0 && (index == 3 || SPUtilsYiyuan.getString("token", "").equals(""))) {
			SoUtils.showToast(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			// For example, index 2 paints tab 2 with its selected icon and tabs 0, 1 and 3 with
			// their unselected icons.
			tabs[i].setImageResource(i == index ? TAB_PASS[i] : TAB_UNPASS[i]);
		}
		if (fragment != null) {
			// Tab switches get no back stack entry, unlike the reset pages, so Back does not step
			// through earlier tabs.
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).commit();
		}
	}

	/** 标签对应的页面，尚无页面的标签返回 null */
	private Fragment createFragment(int index) {
		switch (index) {
		case 0:
			// 首页：页面读取参数 "userInfo"（钱包登录的用户，未登录为空）
			HomeFragment home = new HomeFragment();
			Bundle args = new Bundle();
			// myApp.userInfo is null until the wallet login has set it.
			args.putSerializable("userInfo", myApp.userInfo);
			home.setArguments(args);
			return home;
		case 1:
			return new DiaryFragment();
		case 2:
			return new ShuhouFragment();
		case 3:
			// 我的：个人中心，未登录时没有页面（去登录）；钱包的交易管理从个人中心进入
			return SPUtilsYiyuan.getString("token", "").equals("") ? null : new MoreFragment();
		default:
			return null;
		}
	}

	/** 切换到术后标签 */
	public void changeShuHouFragment() {
		// Public so a page can switch to the 术后 tab; it goes through the same login check as a
		// tap.
		selectTab(2);
	}

	public void setCurrentController(BaseFragment controller) {
		// Stores the page that onActivityResult later forwards a date range to.
		currentController = controller;
	}

	/** 筛选页（FilterDealActivity）返回的时间范围交给交易管理页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reaches the registered ManageDealFragment; other
		// results are ignored. data is read without a null check, so a RESULT_OK reply must carry
		// an intent.
		if (requestCode == 0 && resultCode == RESULT_OK && currentController instanceof ManageDealFragment) {
			ManageDealFragment deal = (ManageDealFragment) currentController;
			String startTime = data.getStringExtra("startTime");
			String endTime = data.getStringExtra("endTime");
			// typesignR defaults to 1. The value 2 calls getCodDetails, and any other value goes
			// to getTreadDetails together with that value.
			int typeSign = data.getIntExtra("typesignR", 1);
			if (typeSign == 2) {
				deal.getCodDetails(startTime, endTime, null);
			} else {
				deal.getTreadDetails(startTime, endTime, null, typeSign);
			}
		}
	}

	/** 查询免密限额，未设置过的用户弹出首次设置支付密码和限额 */
	private void checkPaySetting() {
		// Requires myApp.userInfo, which initView guarantees by calling this only when the
		// LoginUserInfo extra is present.
		new GetLimitMoneyRequest(myApp.userInfo.getMemberId()) {
			@Override
			public void onPostExecute(Result result) {
				// The dialog opens only when the request succeeds and the returned limit is empty;
				// a failed request shows nothing.
				if (result.getResultStatus() == ResultStatus.RESULT_OK && SoUtils.isStringEmpty(new Gson()
						.fromJson(result.getData(), GetLimitMoneyResponseMsg.class).getOthersParam().getLimitMoney())) {
					SettingDialog dialog = new SettingDialog(MainActivity.this);
					dialog.setOnMySetListener(new SettingDialog.OnSettingFinishedListener() {
						@Override
						public void onSettingSuccess(SettingDialog dialog) {
							SoUtils.showToast(MainActivity.this, "开通支付成功");
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}.execute();
	}

	/** 加载一个布局，供列表适配器使用 */
	public View getLayoutView(int layoutId) {
		// The view is inflated with no parent, so the root layout params from the XML are not
		// applied.
		return getLayoutInflater().inflate(layoutId, null);
	}
}
