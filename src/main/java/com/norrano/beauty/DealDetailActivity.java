/*
 * Shows one purchase or refund record. onCreate takes the "requestId" extra and hands it to
 * getTreadDetail, which shows the loading view and runs a SingleTreadDetailRequest. On success,
 * onPostExecute parses the JSON with Gson, fills the views bound in initView from othersParam and
 * maps the status and type codes to Chinese labels. It then saves the returned digital signature
 * on myApp.userInfo and hides the loading view; on failure HandleMessage handles the result.
 */
package com.norrano.beauty;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.request.SingleTreadDetailRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.vo.SingleTreadResponseMsg;
import com.norrano.beauty.vo.TreadDetailResponseVo;

public class DealDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_product_name;
	private TextView tv_tread_money;
	private TextView tv_pay_type;
	private TextView tv_tread_side;
	private TextView tv_create_time;
	private TextView tv_shoporder_num;
	private TextView tv_tread_serial;
	private TextView tv_tread_type;
	private TextView tv_tread_status;
	private ImageView iv_filter_back;
	private String requestId;
	private SingleTreadResponseMsg response;
	private View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry a "requestId" string extra, and getTreadDetail needs
		// initView to have bound loadingView before it runs.
		requestId = getIntent().getExtras().getString("requestId");
		getTreadDetail(requestId);
	
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_deal_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_filter_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void initView() {
		iv_filter_back = (ImageView) findViewById(R.id.iv_filter_back);
		loadingView = findViewById(R.id.ll_ly_loading);
		
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_tread_money = (TextView) findViewById(R.id.tv_tread_money);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_tread_side = (TextView) findViewById(R.id.tv_tread_side);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_shoporder_num = (TextView) findViewById(R.id.tv_shoporder_num);
		tv_tread_serial = (TextView) findViewById(R.id.tv_tread_serial);
		tv_tread_status = (TextView) findViewById(R.id.tv_tread_status);
		tv_tread_type = (TextView) findViewById(R.id.tv_tread_type);
		
		iv_filter_back.setOnClickListener(this);
		
	}
	
	public void getTreadDetail(String requestId){
		loadingView.setVisibility(View.VISIBLE);
		SingleTreadDetailRequest request = new  SingleTreadDetailRequest(requestId){

			@Override
			public void onPostExecute(Result resultRos) {
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					SingleTreadResponseMsg response = new Gson().fromJson(resultRos.getData(), SingleTreadResponseMsg.class);
					Log.e("单个购物的详情列表是", resultRos.getData() + "");
					if (response.getOthersParam() != null) {
						TreadDetailResponseVo treadDetail = response.getOthersParam();
						tv_product_name.setText(treadDetail.getProductInfo());
						tv_tread_money.setText(treadDetail.getTransactionAmount() + "元");
						// The pay type is cleared rather than filled from the response.
						tv_pay_type.setText("");
						tv_tread_side.setText(treadDetail.getShopName());
						tv_create_time.setText(treadDetail.getStartTime());
						tv_shoporder_num.setText(treadDetail.getShopSerialNumber());
						tv_tread_serial.setText(treadDetail.getPlatformSerialNumber());
						// payStatus "0" shows processing, "1" success and "2" failure. Any other
						// value, null included, leaves the status view unchanged, because calling
						// equals on the literal never throws on null.
						if("0".equals(treadDetail.getPayStatus())){
							tv_tread_status.setText("处理中");
						}else if("1".equals(treadDetail.getPayStatus())){
							tv_tread_status.setText("交易成功");
						}else if("2".equals(treadDetail.getPayStatus())){
							tv_tread_status.setText("交易失败");
						}
						// requestType "1" is labelled shopping and "3" refund; other codes such as
						// "2" keep the layout text.
						if("1".equals(treadDetail.getRequestType())){
							tv_tread_type.setText("购物");
						}else if("3".equals(treadDetail.getRequestType())){
							tv_tread_type.setText("退款");
						}
					}
					// Each successful response's signature replaces the one kept on the shared
					// user info, even when othersParam is missing.
					myApp.userInfo.setDigitalSignature(response.getDigitalSignature());
				} else {
					HandleMessage.requestAbnormalHandle(DealDetailActivity.this, resultRos, "");
				}
				// Runs on both branches, so the loading view is hidden after success and failure
				// alike.
				loadingView.setVisibility(View.GONE);
			}
			
		};
		request.execute();
		
	}
	
}
