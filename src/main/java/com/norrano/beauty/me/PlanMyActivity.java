/*
 * Lists the user's plans and links each row to the doctor's page, a refund screen and the plan
 * details. Every onResume starts a fresh UpdateDataTask. The task shows a loading dialog and
 * fetches page 1 of plans in the background into result_json. On the UI thread it then parses that
 * JSON into planBeans and binds PlanAdapter to the list. PlanAdapter keeps no list of its own and
 * reads the activity's planBeans field, so the task updates the rows by replacing or nulling that
 * field and calling notifyDataSetChanged.
 */
package com.norrano.beauty.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.bean.ClassifyBean;
import com.norrano.beauty.bean.PlanBean;
import com.norrano.beauty.diary.HuodongTuikuanActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @descrption 我的方案
 * 
 * */
public class PlanMyActivity extends BaseActivity implements View.OnClickListener {

	/** 当子线程执行完成后,取消此对话框 */
	private Dialog mDialog;

	public View loadingView;

	/**
	 * Raw response that doInBackground writes and onPostExecute reads. AsyncTask runs
	 * onPostExecute after doInBackground returns, so the write always comes before the read.
	 */
	String result_json;

	private TextView title_new_add_patient;
	private TextView tv_title, tv_left, tv_right;
	private RelativeLayout rl_container;
	private ImageView iv_left, iv_right;

	private ListView lv_plan;
	/**
	 * Null or empty means no rows; getCount returns 0 for null.
	 */
	private List<PlanBean> planBeans;
	private List<ClassifyBean> classifyBeans;

	private PlanAdapter planAdapter;
	private String token;
	private int uuid;

	@Override
	protected int getLayoutId() {
		return R.layout.plan_my;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("我的方案");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(this.getResources().getColor(
				R.color.title_bg_login));
		iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		loadingView = findViewById(R.id.ll_ly_loading);

		lv_plan = (ListView) findViewById(R.id.lv_plan);
		planAdapter = new PlanAdapter(this);
	}

	@Override
	public void onResume() {
		// An AsyncTask can run only once, so a new one is created on each resume. The list
		// therefore reloads whenever the user comes back, for example from the refund screen.
		UpdateDataTask updateTextTask = new UpdateDataTask(this);
		updateTextTask.execute();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.title_tv_left_text:
			finish();
			break;
		default:
			break;
		}
	}

	class PlanAdapter extends BaseAdapter {

		private Context context;

		public PlanAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return planBeans == null ? 0 : planBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read planBeans by position directly, so getItem is never needed to supply data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			ImageLoader imageLoader = new ImageLoader(context);
			// Inflates the row and caches its child views only for a new row; a recycled row
			// reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				Log.e("context是：", "" + context);
				convertView = View.inflate(context, R.layout.plan_my_item, null);
				viewHolder.iv_top_touxiang = (CircleImageView) convertView
						.findViewById(R.id.iv_top_touxiang);
				viewHolder.ll_my_plan = (LinearLayout) convertView
						.findViewById(R.id.ll_my_plan);
				viewHolder.tv_tuikuan = (TextView) convertView
						.findViewById(R.id.tv_tuikuan);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_hospital_name = (TextView) convertView
						.findViewById(R.id.tv_hospital_name);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_plan = (TextView) convertView
						.findViewById(R.id.tv_plan);
				viewHolder.tv_queren = (TextView) convertView
						.findViewById(R.id.tv_queren);
				viewHolder.tv_del_or_tuikuan = (TextView) convertView
						.findViewById(R.id.tv_del_or_tuikuan);

				viewHolder.tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_hospital_name
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_plan.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_time.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_queren
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
				viewHolder.tv_tuikuan
						.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(planBeans.get(position).doctorName + "");
			viewHolder.tv_hospital_name
					.setText(planBeans.get(position).hospitalName + "");
			viewHolder.tv_plan.setText(planBeans.get(position).projectName
					+ "");
			// Maps the status code to a label: "Y" is paid and is the only state that shows the
			// refund button, "N" is unpaid, "pending" is refund in progress, and "refund" is
			// refunded. Any other code leaves the label and button as the recycled row had them.
			if (planBeans.get(position).status.equals("Y")) {
				viewHolder.tv_queren.setText("已付款");
				viewHolder.tv_tuikuan.setVisibility(View.VISIBLE);
			} else if (planBeans.get(position).status.equals("N")) {
				viewHolder.tv_queren.setText("未付款");
				viewHolder.tv_tuikuan.setVisibility(View.GONE);
			} else if (planBeans.get(position).status.equals("pending")) {
				viewHolder.tv_queren.setText("退款处理中");
				viewHolder.tv_tuikuan.setVisibility(View.GONE);
			} else if (planBeans.get(position).status.equals("refund")) {
				viewHolder.tv_queren.setText("退款成功");
				viewHolder.tv_tuikuan.setVisibility(View.GONE);
			}

			// 把秒转换成日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// posttime is in seconds and Date needs milliseconds, so it is multiplied by 1000. For
			// example, 86400 becomes 86,400,000 ms, one day after the epoch, printed as yyyy-MM-dd
			// in the device's time zone.
			Long time = new Long(planBeans.get(position).posttime + "");
			String d = sdf.format(new Date(time * 1000));
			viewHolder.tv_time.setText(d);

			String path = Tools.genUserProfileImgUrlWithTime(
					planBeans.get(position).doctorUid + "", "middle");
			Log.e("path-------------------", path + "");
			imageLoader.DisplayImage(path, viewHolder.iv_top_touxiang,
					hasTaskRunning);

			// The listeners are reattached on every bind so they capture this row's position, not
			// the position the recycled view showed before.
			viewHolder.iv_top_touxiang
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A doctorUid of 0 means no doctor is linked, so a toast replaces
							// navigation. Otherwise the uid travels in a Bundle stored under the
							// extra key "uid".
							if (planBeans.get(position).doctorUid != 0) {
								Intent intent = new Intent(context,
										GeRenZhuYeActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("uid",
										planBeans.get(position).doctorUid);
								intent.putExtra("uid", bundle);
								startActivity(intent);
							} else {
								Toast.makeText(context, "没有找到该医生资料", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});

			viewHolder.tv_tuikuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The refund screen gets planId and projectName (as "planname") inside a
					// Bundle stored under the extra key "planId".
					int planId = planBeans.get(position).planId;
					String planname = planBeans.get(position).projectName;

					Intent intent = new Intent(context,
							HuodongTuikuanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("planId", planId);
					bundle.putString("planname", planname);

					intent.putExtra("planId", bundle);

					Log.e("方案id是", planId + "");
					Log.e("方案planname是", planname + "");
					startActivity(intent);

				}
			});
			viewHolder.ll_my_plan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The body acts only when i equals position, so a click opens PlanActivity at
					// most once, with the row's planId in a Bundle under the extra key "planId".
					for (int i = 0; i <= planBeans.size(); i++) {

						if (position == i) {
							int planId = planBeans.get(position).planId;
							Intent intent = new Intent(context,
									PlanActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("planId", planId);
							intent.putExtra("planId", bundle);
							startActivity(intent);
						}
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		CircleImageView iv_top_touxiang;
		TextView tv_name;
		TextView tv_hospital_name;
		TextView tv_plan;
		TextView tv_time;
		TextView tv_queren;
		TextView tv_tuikuan, tv_del_or_tuikuan;
		LinearLayout ll_my_plan;
	}

	/**
	 * @Description 在异步线程中请求方案数据，完成后更新列表
	 * 
	 */
	class UpdateDataTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		UpdateDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is kept in mDialog so onPostExecute can cancel it on each exit path of
			// its 200 branch.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			// The content view is set after show() because AlertDialog installs its own layout
			// when it is first shown, which would replace a layout set earlier.
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// token and uuid are read afresh on each run; a missing uuid is sent as 0.
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			int page = 1;
			StringBuffer paramsBuilder = new StringBuffer();
			// Builds the body "token=<token>&uuid=<uuid>". The page number goes into the URL query
			// instead and is fixed at 1, so only the first page is ever loaded.
			paramsBuilder.append("token").append("=").append(token).append("&")
					.append("uuid").append("=").append(uuid);
			result_json = HttpUtils.getJsonContent("https://api.clinicapp.example/interface/my/plan?page=" + page,
							paramsBuilder.toString());

			Log.e("异步线程的result_json", result_json + "");

			// Always returns 200, so onPostExecute always takes its 200 branch and judges success
			// from the JSON itself.
			return 200;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				try {
					String result_state = new JSONObject(result_json)
							.getString("state");
					String result_msg = new JSONObject(result_json)
							.getString("msg");
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");

					// State "0" is an error: the server's msg is shown, and the break skips
					// binding the adapter, so the list keeps its previous rows.
					if (result_state.equals("0")) {

						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT ).show();
						mDialog.cancel();
						break;

					} else {
						JSONArray jsonArray = new JSONObject(result_json)
								.getJSONArray("data");
						if (jsonArray.length() == 0) {
							Toast.makeText(context, "没有方案", Toast.LENGTH_SHORT )
									.show();
							// An empty data array clears the rows by nulling planBeans, which
							// makes getCount return 0.
							planBeans = null;
							planAdapter.notifyDataSetChanged();
							mDialog.cancel();
							return;
						}
						// The new list is assigned before the loop, so if a field is missing
						// partway through, the catch below leaves the rows parsed so far in place.
						planBeans = new ArrayList<PlanBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
							PlanBean planBean = new PlanBean();
							planBean.setPlanId(jsonObj.getInt("planId"));
							planBean.setAppId(jsonObj.getInt("appId"));
							planBean.setProjectId(jsonObj.getInt("projectId"));
							planBean.setProjectName(jsonObj
									.getString("projectName"));

							planBean.setDoctorUid(jsonObj.getInt("doctorUid"));
							planBean.setDoctorName(jsonObj
									.getString("doctorName"));
							planBean.setHospitalId(jsonObj.getInt("hospitalId"));
							planBean.setHospitalName(jsonObj
									.getString("hospitalName"));

							planBean.setStatus(jsonObj.getString("status"));
							planBean.setPosttime(jsonObj.getInt("posttime"));
							Log.e("planBean是", "" + planBean);
							planBeans.add(planBean);
						}

					}

				} catch (Exception e) {
					// Any parse failure, such as a missing key, shows a toast and then falls
					// through to the binding below.
					Log.e("异常是", e + "");
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				}

				planAdapter.notifyDataSetChanged();
				// Calling setAdapter after notifyDataSetChanged attaches the adapter on the first
				// run; later runs rebind the same adapter.
				lv_plan.setAdapter(planAdapter);
				mDialog.cancel();
				break;
			default:
				break;
			}
		}
	}

}
