/*
 * Shows one cash-on-delivery record. onCreate takes the "requestId" extra and passes it to
 * getCodDetail, which shows the loading view and runs a SingleCodDetailRequest. On success, the
 * request's onPostExecute parses the JSON with Gson, fills the text views bound in initView from
 * othersParam, stores the returned digital signature on myApp.userInfo and hides the loading view.
 * A failed result is handed to HandleMessage instead.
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
import com.norrano.beauty.request.SingleCodDetailRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.vo.CodDetailResponseVo;
import com.norrano.beauty.vo.SingleCodResponseMsg;

public class CodDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_product_name;
	private TextView tv_tread_money;
	private TextView tv_pay_type;
	private TextView tv_tread_side;
	private TextView tv_create_time;
	private TextView tv_shoporder_num;
	private TextView tv_tread_type;
	private ImageView iv_filter_back;
	private String requestId;
	private SingleCodResponseMsg response;
	private View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry a "requestId" string extra; its value is sent as-is in
		// the request.
		requestId = getIntent().getExtras().getString("requestId");
		// getCodDetail touches loadingView and the text views, so it may only run once initView
		// has bound them.
		getCodDetail(requestId);
	
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_cod_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cod_iv_filter_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void initView() {
		iv_filter_back = (ImageView) findViewById(R.id.cod_iv_filter_back);
		loadingView = findViewById(R.id.ll_ly_loading);
		
		tv_product_name = (TextView) findViewById(R.id.cod_tv_product_name);
		tv_tread_money = (TextView) findViewById(R.id.cod_tv_tread_money);
		tv_pay_type = (TextView) findViewById(R.id.cod_tv_pay_type);
		tv_tread_side = (TextView) findViewById(R.id.cod_tv_tread_side);
		tv_create_time = (TextView) findViewById(R.id.cod_tv_create_time);
		tv_shoporder_num = (TextView) findViewById(R.id.cod_tv_shoporder_num);
		tv_tread_type = (TextView) findViewById(R.id.tv_tread_type);
		
		iv_filter_back.setOnClickListener(this);
		
	}
	
	public void getCodDetail(String requestId){
		loadingView.setVisibility(View.VISIBLE);
		SingleCodDetailRequest request = new  SingleCodDetailRequest(requestId){

			@Override
			public void onPostExecute(Result resultRos) {
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					SingleCodResponseMsg response = new Gson().fromJson(resultRos.getData(), SingleCodResponseMsg.class);
					Log.e("单个货到付款的详情列表是", resultRos.getData() + "");
					// Without othersParam the views keep their layout text, but the signature
					// below is still saved.
					if (response.getOthersParam() != null) {
						CodDetailResponseVo codDetail = response.getOthersParam();
						tv_product_name.setText(codDetail.getProductInfo());
						// The amount is shown with a yuan suffix, so 12.5 becomes "12.5元".
						tv_tread_money.setText(codDetail.getTransactionAmount() + "元");
						tv_tread_side.setText(codDetail.getShopName());
						tv_create_time.setText(codDetail.getStartTime());
						tv_shoporder_num.setText(codDetail.getShopSerialNumber());
					}
					myApp.userInfo.setDigitalSignature(response.getDigitalSignature());
				} else {
					HandleMessage.requestAbnormalHandle(CodDetailActivity.this, resultRos, "");
				}
				// Reached from both the success and the error branch, so the loading view is
				// hidden either way.
				loadingView.setVisibility(View.GONE);
			}
			
		};
		request.execute();
		
	}
	
}
