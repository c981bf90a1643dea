/*
 * Base class for fragments hosted by MainActivity. onCreate inflates the layout from
 * getContentViewId once, calls initView and then onCreateChild, and registers the fragment as the
 * activity's current controller. onCreateView hands back that prebuilt view. The class also tracks
 * pending BaseMinaRequest objects, showing the activity's shared loading view while any are
 * registered and hiding it when the list empties or everything is cancelled. When no network is
 * available at creation, a dialog offers the Wi-Fi settings.
 */
package com.norrano.beauty.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synenia.tools.net.mina.BaseMinaRequest;
import com.synenia.tools.utils.NetworkUtils;
import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.model.StateSaver;
import com.norrano.beauty.utils.ViewDialogCheckNetWork;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

	public MainActivity mainActivity;
	public HBDPurseApp myApp;
	public View loadingView;
	/**
	 * Becomes true on the first addAsynTask and turns false when the list empties or
	 * cancelAsynTask runs.
	 */
	public boolean hasTaskRunning = false;
	protected StateSaver mStateSaver;
	private ArrayList<BaseMinaRequest> asynRequests;// 存储网络请求，
	protected View contentView;

	/*
	 * 封装onCreate方法。mActivity必须强制转换
	 */

	public abstract void onCreateChild(Bundle savedInstanceState);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, including a ClassCastException when the host is not a
		// MainActivity, is printed and swallowed. contentView may then stay null, and onCreateView
		// returns null.
		try {
			myApp = HBDPurseApp.getInstance();
			mainActivity = (MainActivity) getActivity();
			asynRequests = new ArrayList<BaseMinaRequest>();
			//loadingView属于mainActivity
			loadingView = mainActivity.loadingView;
			if (!NetworkUtils.isAvailable(mainActivity)) {
				createDialog1();
			}
			// Inflating here rather than in onCreateView means one view object per fragment
			// instance, returned each time the view is requested.
			contentView = View.inflate(getActivity(), getContentViewId(), null);
			if (null != contentView) {
				initView(contentView);
				onCreateChild(savedInstanceState);
				mainActivity.setCurrentController(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return contentView;
	}
	@Override
	public void onStart() {
		super.onStart();

		// Registering again on every start keeps the activity pointing at the fragment that is
		// visible now.
		mainActivity.setCurrentController(this);
		initData();

	}

	@Override
	public void onStop() {
		super.onStop();

		// Only the indicator is hidden; the pending requests stay in the list.
		if (hasTaskRunning) {
			dismissLoading();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (contentView !=null) {
			((ViewGroup)getView()).removeView(contentView);	
		}
		
	}
	/*
	 * 添加任务到缓存队列中,返回这个任务实例
	 */
	public BaseMinaRequest addAsynTask(BaseMinaRequest asynRequest) {

		// Returns the same instance so the caller can keep using the request.
		asynRequests.add(asynRequest);
		hasTaskRunning = true;
		showLoading();

		return asynRequest;
	}

	/*
	 * 将所有任务取消
	 */
	public void cancelAsynTask() {

		// Cancels every request, then empties the list so later removeAsynTask calls find nothing.
		for (BaseMinaRequest asynRequest : asynRequests) {
			asynRequest.cancel();
		}

		asynRequests.clear();
		dismissLoading();
		hasTaskRunning = false;
	}

	/*
	 * 从缓存队列中删除任务
	 */
	public void removeAsynTask(BaseMinaRequest asynRequest) {

		// With two requests added, removing the first keeps the loading view; removing the second
		// hides it.
		asynRequests.remove(asynRequest);
		if (asynRequests.size() == 0) {
			hasTaskRunning = false;
			dismissLoading();
		}
	}


	/**
	 * Both loading methods lock on this fragment, so they do not interleave with each other.
	 */
	public synchronized void showLoading() {
		if (null != loadingView) {
				loadingView.setVisibility(View.VISIBLE);
			}
	}
	public synchronized void dismissLoading() {
		if (null != loadingView) {

			loadingView.setVisibility(View.GONE);
		}

	}

	/***
	 * 弹出检查网络的对话框
	 */
	private void toCheckNetwork() {
		// Touching outside does not close this dialog; cancelling it with back runs
		// diCanceledListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("温馨提示");
		builder.setMessage("请检查网络！");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}
		});
		builder.setOnCancelListener(diCanceledListener);

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Cancelling the dialog exits the whole app, not just this screen.
	 */
	DialogInterface.OnCancelListener diCanceledListener = new DialogInterface.OnCancelListener() {

		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
			HBDPurseApp.getInstance().exitApp();
		}
	};
	/**
	 * Cancelling this dialog does nothing, so the user stays on the screen without a network; the
	 * positive button opens the Wi-Fi settings.
	 */
	private void createDialog1() {
		ViewDialogCheckNetWork.Builder builder = new ViewDialogCheckNetWork.Builder(
				mainActivity);
		builder.setTitle("温馨提示");
		builder.setMessage("未连接网络 请检查WiFi或数据网络是否开启");
		LayoutInflater.from(mainActivity).inflate(
				R.layout.check_network_dialog, null);
		builder.setPositiveButton(R.string.btn_sz,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.btn_cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}
		});
		Dialog d = builder.create();
		d.show();
	}

	protected abstract void initView(View view);

	protected abstract void initData();
	protected abstract int getContentViewId();

}
