/*
 * Lets the user change the payment amount below which no payment password is needed, within a
 * range the server supplies. When the screen opens with a network available, getLimitMoney fetches
 * the allowed minimum and maximum into minLimitMoney and maxLimitMoney and shows the maximum in
 * the hint. The save click checks the typed amount against that range, then resetTreadLimit sends
 * it. Both request callbacks store the returned digital signature on myApp.userInfo and hide the
 * loading view. After a successful save, the back-button branch of onClick is reused to pop the
 * fragment.
 */
package com.norrano.beauty.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synenia.tools.net.mina.vo.BaseResponseMessage;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.synenia.tools.utils.NetworkUtils;
import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.model.UserInfo;
import com.norrano.beauty.request.GetLimitMoneyRequest;
import com.norrano.beauty.request.ResetTreadLimitRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.MessageUtil;
import com.norrano.beauty.utils.SoUtils;
import com.norrano.beauty.vo.GetLimitMoneyResponseMsg;
import com.norrano.beauty.vo.GetLimitMoneyResponseVo;

public class ResetTreadLimitFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Hint shows either the fetched daily maximum or a failure message from either request.
	 */
	private TextView tv_limit_hint;	
	private ImageButton ib_back;
	private Button btn_new_limit_save;
	private EditText et_new_tread_limit;
	
	/**
	 * Amount from the last save click that parsed; resetTreadLimit receives it only if it lies
	 * within the fetched range.
	 */
	private double newLimitD;
	
	/**
	 * Both bounds are set only in the getLimitMoney success callback and stay null until then, so
	 * saving is refused until a fetch succeeds with non-empty bounds.
	 */
	private String minLimitMoney;
	private String maxLimitMoney;
	
	@Override
	protected void initView(View contentView) {

	}

	@Override
	protected void initData() {

	}
	
	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		loadingView.setVisibility(View.GONE);
		
		tv_limit_hint = (TextView) contentView.findViewById(R.id.tv_limit_hint);
		
		et_new_tread_limit = (EditText) contentView.findViewById(R.id.et_new_tread_limit);	
		ib_back = (ImageButton) contentView.findViewById(R.id.ib_resetlimit_back_btn);
		ib_back.setOnClickListener(this);
		
		btn_new_limit_save = (Button) contentView.findViewById(R.id.btn_new_limit_save);
		btn_new_limit_save.setOnClickListener(this);
		
		// With no network, no fetch is made and the bounds stay empty, so every later save stops
		// at the empty-range check.
		if (!NetworkUtils.isAvailable(mainActivity)) {
			MessageUtil.showToast(mainActivity, "网络断开，请检查网络");
			loadingView.setVisibility(View.GONE);
			
			tv_limit_hint.setHint("限额获取失败。");
		} else {
			getLimitMoney();
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_reset_limit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_resetlimit_back_btn:	//返回
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_new_limit_save:	//保存
				String newLimitStr = et_new_tread_limit.getText().toString().trim();	//新的限额
				// Checks run in order and the first failure shows its toast, so nothing is sent.
				if (SoUtils.isStringEmpty(newLimitStr)) {
					SoUtils.showToast(mainActivity, "请输入免支付密码的交易限额");
				} else if (newLimitStr.charAt(0) == '0') {
					SoUtils.showToast(mainActivity, "交易限额输入格式不正确，请重新输入");
				} else if (NetworkUtils.isAvailable(mainActivity)){	//network is available
					try {
						// Text that Double.valueOf can't parse, such as "12abc", shows the format
						// toast, and break leaves the switch.
						newLimitD = Double.valueOf(newLimitStr);	//新的限额(double)
					} catch (NumberFormatException e) {
						SoUtils.showToast(mainActivity, "交易限额输入格式不正确，请重新输入");
						break;
					}
					// Range strings are checked only here, after parsing, so a bad format is
					// reported before a missing range.
					if (SoUtils.isStringEmpty(maxLimitMoney) || SoUtils.isStringEmpty(minLimitMoney)) {
						SoUtils.showToast(mainActivity, "由于获取限额失败，不能设置新的限额。");
					} else {
						//将范围与输入值作比较
						double limitMaxD = Double.valueOf(maxLimitMoney);
						double limitMinD = Double.valueOf(minLimitMoney);
						
						// Both bounds are inclusive: with min "10" and max "500", 500 is sent and
						// 500.01 or 9.99 is refused.
						if (newLimitD > limitMaxD || newLimitD < limitMinD) {
							SoUtils.showToast(mainActivity, "输入的限额值不在范围之内，请重新输入。");
						} else {
							resetTreadLimit(newLimitD);
						}
					}							
				} else {
					MessageUtil.showToast(mainActivity, "网络断开，请检查网络");
					loadingView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 重设免支付密码限额
	 * @param newLimit
	 */
	private void resetTreadLimit(double newLimit) {
		// Stays visible until onPostExecute hides it in either branch.
		loadingView.setVisibility(View.VISIBLE);		
		ResetTreadLimitRequest resetLimitM = new ResetTreadLimitRequest(newLimit) {
			@Override
			public void onPostExecute(Result resultRos) {
				if(resultRos.getResultStatus() == ResultStatus.RESULT_OK){	//成功
					Gson gson = new Gson();
					BaseResponseMessage response = gson.fromJson(resultRos.getData(), BaseResponseMessage.class);	
					// The stored signature is replaced by the one in this response.
					myApp.userInfo.setDigitalSignature(response.getDigitalSignature());
					
					SoUtils.showToast(mainActivity, "交易限额修改成功");
					// Reuses the back branch of onClick to pop this fragment after the toast.
					onClick(ib_back);
				} else{
					tv_limit_hint.setHint("交易限额设置失败。");
					// The hint changes to a failure message and the typed amount remains in the
					// field.
					HandleMessage.requestAbnormalHandle(HBDPurseApp.getInstance(), resultRos, "");
				}
				loadingView.setVisibility(View.GONE);
			}
		};
		resetLimitM.execute();
	}


	/**
	 * 获取免支付密码设置的金额范围
	 */
	private void getLimitMoney() {
		UserInfo userInf = myApp.userInfo;
		loadingView.setVisibility(View.VISIBLE);		
		// The request is keyed by the member id of the current userInfo.
		GetLimitMoneyRequest requestLimitM = new GetLimitMoneyRequest(userInf.getMemberId()) {
			
			@Override
			public void onPostExecute(Result resultRos) {

				if(resultRos.getResultStatus() == ResultStatus.RESULT_OK){	//成功

					Gson gson = new Gson();
					GetLimitMoneyResponseMsg response = gson.fromJson(resultRos.getData(), GetLimitMoneyResponseMsg.class);
					
					Log.e("修改限额预处理信息是", resultRos.getData()+"");
					
					// The signature is updated before the range fields are read.
					myApp.userInfo.setDigitalSignature(response.getDigitalSignature());
					GetLimitMoneyResponseVo limitResponse = response.getOthersParam();
					minLimitMoney = limitResponse.getMinLimitMoney();
					maxLimitMoney = limitResponse.getMaxLimitMoney();
					
					// An empty bound counts as a failed fetch, and onClick will then refuse to
					// save.
					if ((SoUtils.isStringEmpty(minLimitMoney) || SoUtils.isStringEmpty(maxLimitMoney))) {
						tv_limit_hint.setHint("限额获取失败。");
					} else {
						// Only the maximum is shown; the minimum is used only to check the input.
						tv_limit_hint.setHint("付款金额 ≤ " + maxLimitMoney + "元/日，无需输入支付密码");
					}
				} else{
					tv_limit_hint.setHint("限额获取失败。");
					HandleMessage.requestAbnormalHandle(mainActivity, resultRos, "");
				}
				loadingView.setVisibility(View.GONE);
			}
		};
		requestLimitM.execute();
	}
	

}
