/*
 * Shows the About screen: a title bar whose left image pops the fragment back stack, and a line
 * with the app name followed by the installed package's version name. All of the setup happens in
 * onCreateChild, which uses contentView and mainActivity from the base fragment. initView and
 * initData are left empty.
 */
package com.norrano.beauty.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.beauty.HBDPurseApp;
import com.wellevan.app.R;

/**
 * 关于我们：应用名称和版本
 */
public class AboutWeFragment extends BaseFragment {

	@Override
	protected void initView(View view) {
	}

	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		TextView tv_title = (TextView) contentView.findViewById(R.id.title_tv_title);
		tv_title.setText(R.string.about_our);
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		ImageView iv_left = (ImageView) contentView.findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Popping the back stack returns to the fragment underneath, and the host activity
				// stays open.
				getFragmentManager().popBackStack();
			}
		});
		TextView tv_version = (TextView) contentView.findViewById(R.id.tv_version);
		try {
			// For example, an app name of X with versionName 2.1 shows "X V2.1". If the package
			// lookup fails, the text view keeps its layout text.
			tv_version.setText(getString(R.string.app_name) + " V"
					+ mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_view_about;
	}
}
