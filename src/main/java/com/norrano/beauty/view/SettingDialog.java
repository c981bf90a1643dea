/*
 * A one-time dialog where the user sets a payment password and a limit on payments that need no
 * password. Building the dialog inflates its layout and requests the allowed minimum and maximum
 * limit from the server. If that first request fails, the dialog reports it and dismisses itself.
 * A save click checks the inputs locally, fetches the bounds again, checks the limit against them
 * and only then submits the password and limit. Every successful response stores its digital
 * signature on the app-wide userInfo, and the listener hears only of a successful submit.
 */
package com.norrano.beauty.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.model.UserInfo;
import com.norrano.beauty.request.GetLimitMoneyRequest;
import com.norrano.beauty.request.SaveLimitPwdRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.MessageUtil;
import com.norrano.beauty.utils.SoUtils;
import com.norrano.beauty.vo.GetLimitMoneyResponseMsg;
import com.norrano.beauty.vo.GetLimitMoneyResponseVo;
import com.norrano.beauty.vo.SaveLimitPwdResponeVo;

/**
 * 第一次设置交易密码和交易限额
 * 
 */
public class SettingDialog extends Dialog {
	private Context mContext;
	private EditText et_limitMoney;
	private EditText et_pay_pwd;
	private Button btn_save;
	private TextView tv_info;
	// 交易密码
	private String treadPwdStr;
	/**
	 * Returns the trimmed limit text read at the last save click, or null if save was never
	 * clicked.
	 */
	public String getLimitMoneyStr() {
		return limitMoneyStr;
	}

	// 交易限额
	private String limitMoneyStr;
	// 最小限额
	private String minLimitMoney;
	// 最大限额
	private String maxLimitMoney;
	/**
	 * May stay null; settingSuccess checks for null before calling it.
	 */
	private OnSettingFinishedListener setListener;
	public void setOnMySetListener(OnSettingFinishedListener setListener){
		this.setListener=setListener;
	}
	
	/**
	 * Building the dialog already starts the limit request through initView, so it needs the app's
	 * userInfo to be set.
	 */
	public SettingDialog(Context context) {
		super(context, R.style.dialog);
		mContext=context;
		initView();
	}

	private View.OnClickListener myOnclick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_tread_save:
				// Checks run in order and the first failing one shows a toast and stops; only
				// input that passes all of them reaches getLimitMoney.
				treadPwdStr=et_pay_pwd.getText().toString().trim();
				limitMoneyStr=et_limitMoney.getText().toString().trim();
				if(SoUtils.isStringEmpty(treadPwdStr)){
					MessageUtil.showToast(getContext(), "请输入支付密码");
				}else if(!SoUtils.getDealPwdLength().matcher(treadPwdStr).matches()){
					MessageUtil.showToast(getContext(), "支付密码的字符只能在[a-zA-Z_0-9]中选择，长度为6-20");
				}else if(SoUtils.isStringEmpty(limitMoneyStr)){
					MessageUtil.showToast(getContext(), "请输入免支付密码的交易限额");
				}else if(limitMoneyStr.charAt(0)=='0'||!SoUtils.getRightMoney().matcher(limitMoneyStr).matches()){
					MessageUtil.showToast(getContext(), "交易限额输入格式不正确，请重新输入");
				}else{
					
					getLimitMoney();
				}
			break;

			default:
				break;
			}
			
		}
	};

	private void initView() {
		View dialog=View.inflate(mContext, R.layout.ly_dialog_setting, null);
		et_limitMoney=(EditText) dialog.findViewById(R.id.ed_tread_limit);
		et_pay_pwd=(EditText) dialog.findViewById(R.id.ed_tread_pwd);
		tv_info=(TextView) dialog.findViewById(R.id.tv_info);
		// Starts the bound request before the save button is wired; the reply is handled in
		// onPostExecute.
		initLimitMoney();
		btn_save=(Button) dialog.findViewById(R.id.btn_tread_save);
		btn_save.setOnClickListener(myOnclick);
		this.setContentView(dialog);
	}

	/**
	 * 获取限额列表,初始化时就获取一次，以便满足用户实时查看
	 */
	private void initLimitMoney() {
		final UserInfo userInf=HBDPurseApp.getInstance().userInfo;
		GetLimitMoneyRequest requestLimitM=new GetLimitMoneyRequest(userInf
				.getMemberId()) {
			@Override
			public void onPostExecute(Result resultRos) {
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					GetLimitMoneyResponseMsg response=new Gson().fromJson(resultRos.getData(), GetLimitMoneyResponseMsg.class);
					Log.e("服务器返回的限额信息是", resultRos.getData()+"");
					HBDPurseApp.getInstance().userInfo.setDigitalSignature(
							response.getDigitalSignature());
					GetLimitMoneyResponseVo limitResponse=response.getOthersParam();
					minLimitMoney=limitResponse.getMinLimitMoney();
					maxLimitMoney=limitResponse.getMaxLimitMoney();
					// Clears the info text once bounds arrive; the stored min and max are fetched
					// again on save anyway.
					tv_info.setText("");
				} else {
					HandleMessage.requestAbnormalHandle(HBDPurseApp
							.getInstance(), resultRos, "获取限额失败");
					// Closes the dialog when bounds can't be fetched, so the user can't save
					// without them.
					dismiss();
				}
			}
		};
		// Back press and outside taps can't close the dialog; the failure branch above calls
		// dismiss.
		this.setCancelable(false);
		requestLimitM.execute();

	}

	/**
	 * 验证交易限额是否合法
	 */
	private void getLimitMoney() {

		final UserInfo userInf=HBDPurseApp.getInstance().userInfo;
		GetLimitMoneyRequest requestLimitM=new GetLimitMoneyRequest(userInf
				.getMemberId()) {
			@Override
			public void onPostExecute(Result resultRos) {
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					GetLimitMoneyResponseMsg response=new Gson().fromJson(resultRos.getData(), GetLimitMoneyResponseMsg.class);
					Log.e("服务器返回的限额信息是", resultRos.getData()+"");
					HBDPurseApp.getInstance().userInfo.setDigitalSignature(
							response.getDigitalSignature());
					GetLimitMoneyResponseVo limitResponse=response.getOthersParam();
					minLimitMoney=limitResponse.getMinLimitMoney();
					maxLimitMoney=limitResponse.getMaxLimitMoney();
					// Both bounds must be present, and the check is inclusive: with min "1" and
					// max "500", "500" is submitted while "600" gets the error toast.
					if(!SoUtils.isStringEmpty(minLimitMoney)&&!SoUtils.isStringEmpty(maxLimitMoney)){
						float intMinLimitMoney=Float.valueOf(minLimitMoney);
						float intMaxLimitMoney=Float.valueOf(maxLimitMoney);
						// limitMoneyStr already matched the money pattern in onClick, so only the
						// server strings can fail to parse here.
						float intLimitSet=Float.valueOf(limitMoneyStr);
						if(intLimitSet>=intMinLimitMoney&&intLimitSet<=intMaxLimitMoney){
							setLimitPwd();
						}else{
							MessageUtil.showToast(getContext(), "设置不成功，限额输入错误");
						}
					}else{
						MessageUtil.showToast(getContext(), "设置不成功，限额获取失败");
					}
				} else {
					// On failure the dialog stays open, so the user can press save again.
					HandleMessage.requestAbnormalHandle(HBDPurseApp.getInstance().baseActivity, resultRos, "限额获取失败，请检查网络连接！");
				}
			}
		};
		this.setCancelable(false);
		requestLimitM.execute();

	
	
	}

	

	/**
	 * 提交交易密码和交易限额
	 */
	private void setLimitPwd() {
		// Sends the password and limit exactly as typed after trimming, together with the user's
		// mobile from userInfo.
		SaveLimitPwdRequest requestSave=new SaveLimitPwdRequest(treadPwdStr,limitMoneyStr,HBDPurseApp.getInstance().userInfo.getMobile()){
			@Override
			public void onPostExecute(Result resultRos) {
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					SaveLimitPwdResponeVo response=new Gson().fromJson(resultRos.getData(), SaveLimitPwdResponeVo.class);
					UserInfo userInfo=HBDPurseApp.getInstance().userInfo;
					HBDPurseApp.getInstance().userInfo.setDigitalSignature(response.getDigitalSignature());
					settingSuccess();
				}else{
					HandleMessage.requestAbnormalHandle(HBDPurseApp.getInstance().baseActivity,resultRos,"开通支付失败：");
				}
				
			}
		};
		requestSave.execute();
	}

	
	/**
	 * Does not dismiss; the listener gets the dialog and decides whether to close it.
	 */
	private void settingSuccess() {
		if(setListener!=null){
			setListener.onSettingSuccess(this);
		}
	}
	/**
	 * 设置成功回调接口
	 * 
	 *
	 */
	public static interface OnSettingFinishedListener {
		void onSettingSuccess(SettingDialog dialog);
	}

}
