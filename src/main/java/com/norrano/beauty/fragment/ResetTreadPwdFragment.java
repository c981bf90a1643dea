/*
 * Lets the user change the payment password by giving the old one and the new one twice. The save
 * click reads and trims the three fields, checks them in a fixed order and shows a toast for the
 * first failure. When all checks pass, resetTreadPwd sends the old and new passwords and shows the
 * loading view while it waits. On success the callback stores the returned digital signature on
 * myApp.userInfo and reuses the back-button branch to pop the fragment; on failure it hands the
 * result to HandleMessage.
 */
package com.norrano.beauty.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.synenia.tools.net.mina.vo.BaseResponseMessage;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.request.ResetTreadPwdRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.SoUtils;

public class ResetTreadPwdFragment extends BaseFragment implements View.OnClickListener {
	private ImageButton ib_back;
	private Button btn_new_pwd_save;
	private EditText et_old_tread_pwd;
	private EditText et_new_tread_pwd;
	private EditText et_surenew_tread_pwd;
	
	/**
	 * Trimmed field text, overwritten on each save click.
	 */
	private String  oldTreadPwd;
	private String  newTreadPwd;
	private String  sureNewTreadPwd;
	
	@Override
	protected void initView(View contentView) {

	}

	@Override
	protected void initData() {

	}
	
	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		et_old_tread_pwd = (EditText) contentView.findViewById(R.id.et_old_tread_pwd);
		et_new_tread_pwd = (EditText) contentView.findViewById(R.id.et_new_tread_pwd);	
		et_surenew_tread_pwd = (EditText) contentView.findViewById(R.id.et_surenew_tread_pwd);
		
		ib_back = (ImageButton) contentView.findViewById(R.id.ib_resetpwd_back_btn);
		ib_back.setOnClickListener(this);
		
		btn_new_pwd_save = (Button) contentView.findViewById(R.id.btn_new_pwd_save);
		btn_new_pwd_save.setOnClickListener(this);
		
		// No request runs when the screen opens, so the loading view starts hidden.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_reset_pwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_resetpwd_back_btn:	//返回
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_new_pwd_save:	//保存
				
				// Trimming means leading and trailing spaces are never checked or sent.
				oldTreadPwd = et_old_tread_pwd.getText().toString().trim();
				newTreadPwd = et_new_tread_pwd.getText().toString().trim();
				sureNewTreadPwd = et_surenew_tread_pwd.getText().toString().trim();
				
				//检验输入是否合法
				if (SoUtils.isStringEmpty(oldTreadPwd)) {
					SoUtils.showToast(mainActivity, "请输入原来的支付密码");
				} else if (SoUtils.isStringEmpty(newTreadPwd)) {
					SoUtils.showToast(mainActivity, "请输入新的支付密码");
				} else if (!SoUtils.getDealPwdLength().matcher(newTreadPwd).matches()) {
					SoUtils.showToast(mainActivity, "支付密码的字符只能在[a-zA-Z_0-9]中选择，长度为6-20");
				} else if (!newTreadPwd.equals(sureNewTreadPwd)) {
					SoUtils.showToast(mainActivity, "两次输入的新密码不一致，请再次确认");
				} else {
					resetTreadPwd(oldTreadPwd, newTreadPwd);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 重设交易密码
	 * @param oldPwd
	 * @param newPwd
	 */
	private void resetTreadPwd(String oldPwd, String newPwd) {
		loadingView.setVisibility(View.VISIBLE);		
		ResetTreadPwdRequest resetPwdRequest = new ResetTreadPwdRequest(oldPwd, newPwd) {
			@Override
			public void onPostExecute(Result resultRos) {
				
				if(resultRos.getResultStatus() == ResultStatus.RESULT_OK){	//成功
					Gson gson = new Gson();
					BaseResponseMessage response = gson.fromJson(resultRos.getData(), BaseResponseMessage.class);	
					// The stored signature is replaced before leaving the screen.
					myApp.userInfo.setDigitalSignature(response.getDigitalSignature());
					
					SoUtils.showToast(mainActivity, "交易密码修改成功");
					onClick(ib_back);	//模拟点击事件，关闭当前fragment
					
				} else{
					// The fields keep their text, so the user can correct them and save again.
					HandleMessage.requestAbnormalHandle(HBDPurseApp.getInstance(), resultRos, "");
				}				
				// Runs in both branches, so the loading view never stays visible after a reply.
				loadingView.setVisibility(View.GONE);
			}
		};
		resetPwdRequest.execute();
	}


}
