/*
 * Lets the user pick a date range and returns it to the caller. The quick options set the start to
 * today or to 7, 30 or 90 days back, with the end at today. Tapping either date field opens a
 * SoUtils date dialog to edit it. On confirm the two texts are compared: a later start shows an
 * alert, otherwise startTime, endTime and the incoming type sign go back through setResult and the
 * screen finishes.
 */
package com.norrano.beauty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevan.app.R;
import com.norrano.beauty.utils.SoUtils;

public class FilterDealActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Overwritten in onCreate by the "typesign" extra, which falls back to 1 when absent, and
	 * returned unchanged as "typesignR".
	 */
	private int typeSign = 0;

	private ImageView iv_filter_back;
	private TextView tv_filter_today;
	private TextView tv_filter_week;
	private TextView tv_filter_month;
	private TextView tv_filter_three_month;
	private TextView tv_filter_startTime;
	private TextView tv_filter_endTime;
	private Button btn_filter_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both dates start at the current time, so confirming without changes returns a one-day
		// range; these views must already have been bound by initView.
		tv_filter_startTime.setText(SoUtils.getNowTime());
		tv_filter_endTime.setText(SoUtils.getNowTime());
		typeSign = getIntent().getIntExtra("typesign", 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_filter_back:
			onBackPressed();
			break;
		case R.id.tv_filter_startTime:
			SoUtils.showDateDialog(FilterDealActivity.this, tv_filter_startTime);
			tv_filter_startTime.setTextColor(getResources().getColor(R.color.shenhuise));
			break;
		case R.id.tv_filter_endTime:
			SoUtils.showDateDialog(FilterDealActivity.this, tv_filter_endTime);
			tv_filter_startTime.setTextColor(getResources().getColor(R.color.shenhuise));
			break;
		case R.id.tv_filter_today:
			// Quick options mark the start field in the hongse color, while manual date picks set
			// it to shenhuise.
			tv_filter_startTime.setTextColor(getResources().getColor(R.color.hongse));
			tv_filter_startTime.setText(SoUtils.getNowTime());
			tv_filter_endTime.setText(SoUtils.getNowTime());
			break;
		case R.id.tv_filter_week:
			tv_filter_startTime.setTextColor(getResources().getColor(R.color.hongse));
			// getSearchBeginTime(n) gives the date n days before today; week, month and three
			// months use 7, 30 and 90.
			tv_filter_startTime.setText(SoUtils.getSearchBeginTime(7));
			tv_filter_endTime.setText(SoUtils.getNowTime());
			break;
		case R.id.tv_filter_month:
			tv_filter_startTime.setTextColor(getResources().getColor(R.color.hongse));
			tv_filter_startTime.setText(SoUtils.getSearchBeginTime(30));
			tv_filter_endTime.setText(SoUtils.getNowTime());
			break;
		case R.id.tv_filter_three_month:
			tv_filter_startTime.setTextColor(getResources().getColor(R.color.hongse));
			tv_filter_startTime.setText(SoUtils.getSearchBeginTime(90));
			tv_filter_endTime.setText(SoUtils.getNowTime());
			break;
		case R.id.btn_filter_sure:
			String startTime = tv_filter_startTime.getText().toString().trim();
			String endTime = tv_filter_endTime.getText().toString().trim();
			
            // The check compares strings, so it matches date order only when both texts share one
            // fixed-width format; equal dates pass.
            if(startTime.compareTo(endTime)>0){
            	showDateAlert();

            }else{
            	// The intent only carries the extras; setResult with RESULT_OK delivers them to
            	// the activity that started this one for a result.
            	Intent i = new Intent(this, MainActivity.class);
    			i.putExtra("startTime", startTime);
    			i.putExtra("endTime", endTime);
    			i.putExtra("typesignR", typeSign);
    			setResult(RESULT_OK, i);
    			finish();
            }

		default:
			break;
		}

	}
	
	private void showDateAlert() {
		// The single neutral button only dismisses the dialog, leaving the chosen dates on screen
		// for correction.
		AlertDialog dateAlert = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("对不起，开始时间不能大于结束时间，请重新设置时间。")
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				}}).create();
		dateAlert.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.filter_deal;
	}

	@Override
	protected void initView() {
		iv_filter_back = (ImageView) this.findViewById(R.id.iv_filter_back);
		tv_filter_today = (TextView) this.findViewById(R.id.tv_filter_today);
		tv_filter_week = (TextView) this.findViewById(R.id.tv_filter_week);
		tv_filter_month = (TextView) this.findViewById(R.id.tv_filter_month);
		tv_filter_three_month = (TextView) this.findViewById(R.id.tv_filter_three_month);
		tv_filter_startTime = (TextView) this.findViewById(R.id.tv_filter_startTime);
		tv_filter_endTime = (TextView) this.findViewById(R.id.tv_filter_endTime);
		btn_filter_sure = (Button) this.findViewById(R.id.btn_filter_sure);

		iv_filter_back.setOnClickListener(this);
		tv_filter_today.setOnClickListener(this);
		tv_filter_week.setOnClickListener(this);
		tv_filter_month.setOnClickListener(this);
		tv_filter_three_month.setOnClickListener(this);
		tv_filter_startTime.setOnClickListener(this);
		tv_filter_endTime.setOnClickListener(this);
		btn_filter_sure.setOnClickListener(this);
	}

}
