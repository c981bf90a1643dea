/*
 * Builds the personal-centre screen. onCreateChild checks for a stored token, then wires each row,
 * label and button to start an activity, swap another fragment into fl_main_container, or show a
 * confirm dialog. onResume refreshes the avatar and nickname from shared preferences whenever the
 * fragment returns. The static context field, set in onCreateChild, is shared with the inner
 * LoginOutTask. That task posts the token and uuid on a background thread and stores the reply in
 * result_json for onPostExecute to parse. A reply state of 1 clears the saved login keys, logs the
 * chat SDK out and opens LoginActivity.
 */
package com.norrano.beauty.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.wellevan.app.R;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.ProtocolActivityOne;
import com.norrano.beauty.TitleUtil;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.me.ChangePassWordActivity;
import com.norrano.beauty.me.FeedBackActivity;
import com.norrano.beauty.me.LiaoTianListActivity;
import com.norrano.beauty.me.MeModifyActivity;
import com.norrano.beauty.me.MyDoctorActivity;
import com.norrano.beauty.me.MyFriendListActivity;
import com.norrano.beauty.me.MyMarkActivity;
import com.norrano.beauty.me.PlanMyActivity;
import com.norrano.beauty.me.SiXinNoticeActivity;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Static so that LoginOutTask.doInBackground can reach it as MoreFragment.context. It holds
	 * the application context taken in onCreateChild, and onResume and the click handlers read it,
	 * so they depend on onCreateChild having run first.
	 */
	private static Context context;

	private RelativeLayout rl_container;
	private TitleUtil titles;
	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_exit;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv30;

	private Button btn_reset_treadPwd, btn_reset_treadLimit;
	private RelativeLayout rl_outpatienttime, rl_changepersondata;

	private RelativeLayout rl_personhome;
	private RelativeLayout rl_liaotian;
	private TextView tv_liaotian;
	private RelativeLayout rl_friend;
	private TextView tv_friend;
	private RelativeLayout rl_peifu;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_password;
	
	private TextView tv6;
	private CircleImageView iv_photo;
	private TextView tv_name;
	
	private TextView tv_doctor_home;
	private TextView tv_doctor_riji;
	private TextView tv_doctor_fabiao;
	private TextView tv1;
	private TextView tv10;
	private TextView tv8;
	private Button about_our_btn;
	private Button exit_app_btn;
	private Button logout_btn;
	
	/**
	 * Raw reply text of the logout request. LoginOutTask.doInBackground writes it on the worker
	 * thread and onPostExecute reads it on the main thread, which AsyncTask runs only after the
	 * background step finishes.
	 */
	private String result_json;
	
	private TextView tv_blueline_phone1;
	private TextView tv_blueline_phone2;
	private TextView tv_blueline_phone3;
	
	/**
	 * Left empty; all view lookup and wiring happens in onCreateChild instead.
	 */
	@Override
	protected void initView(View contentView) {
		
	}

	@Override
	public void onCreateChild(Bundle savedInstanceState) {
		
		// Takes the application context rather than the activity, so the static field holds the
		// app-wide context. It is then used for toasts, preference reads and image loading
		// throughout.
		context = getActivity().getApplicationContext();
		
		SPUtilsYiyuan.init(context);
		String token = SPUtilsYiyuan.getString("token", "");
		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
		
		// With no stored token (default empty string), a toast asks the user to log in and
		// LoginActivity is started. Setup below still continues, so every view is wired even when
		// logged out.
		if(token.equals("")) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(context, LoginActivity.class));			
		}
		
		loadingView.setVisibility(View.GONE);
		
		tv_title = (TextView) contentView.findViewById(R.id.title_tv_title);
		
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_title.setText("个人中心");
		
		rl_container = (RelativeLayout) contentView
				.findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		
		iv_left = (ImageView) contentView.findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.GONE);
		tv_right = (TextView) contentView.findViewById(R.id.title_tv_right_text);
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		iv_photo = (CircleImageView) contentView.findViewById(R.id.iv_photo);
		
		SPUtilsYiyuan.init(context);
		int uid = SPUtilsYiyuan.getInt("uid", 0);

		ImageLoader il = new ImageLoader(context);
		// The avatar URL is built from the stored uid as text plus the size label "middle". A
		// missing uid falls back to 0, giving "0". onResume repeats this same load.
		String path = Tools.genUserProfileImgUrlWithTime(uid + "", "middle");
		il.DisplayImage(path, iv_photo, hasTaskRunning);
		
		tv_blueline_phone1 = (TextView) contentView.findViewById(R.id.tv_blueline_phone1);
		tv_blueline_phone2 = (TextView) contentView.findViewById(R.id.tv_blueline_phone2);
		tv_blueline_phone3 = (TextView) contentView.findViewById(R.id.tv_blueline_phone3);
		
		tv_doctor_home = (TextView) contentView.findViewById(R.id.tv_doctor_home);
		tv_doctor_home.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		SPUtilsYiyuan.init(context);
		int uType = SPUtilsYiyuan.getInt("uType", 0);
		// Only users whose stored uType is 1 get a click action on this label. For any other
		// value, including the default 0 when the key is missing, tapping it does nothing.
		if(uType == 1) {
			tv_doctor_home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mainActivity, PlanMyActivity.class);
					startActivity(i);	
				}
			});	
		}
		
		tv1 = (TextView) contentView.findViewById(R.id.tv1);
		tv1.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		tv_doctor_riji = (TextView) contentView.findViewById(R.id.tv_doctor_riji);
		tv_doctor_riji.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		tv_doctor_riji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, SiXinNoticeActivity.class);
				startActivity(i);	
			}
		});
		
		tv_doctor_fabiao = (TextView) contentView.findViewById(R.id.tv_doctor_fabiao);
		tv_doctor_fabiao.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_doctor_fabiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, MyMarkActivity.class);
				startActivity(i);	
			}
		});
		
		tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		
		tv_name.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_exit = (TextView) contentView.findViewById(R.id.tv_exit);
		tv_exit.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		// Tapping this label starts the network logout. The outcome is handled in
		// LoginOutTask.onPostExecute, not here.
		tv_exit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LoginOutTask loginOutTask = new LoginOutTask(context);
				loginOutTask.execute();				
			}
		});
		
		tv10 = (TextView) contentView.findViewById(R.id.tv10);
		tv10.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv30 = (TextView) contentView.findViewById(R.id.tv30);
		tv30.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		tv8 = (TextView) contentView.findViewById(R.id.tv8);
		
		tv6 = (TextView) contentView.findViewById(R.id.tv6);
		tv6.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv8.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		rl_friend = (RelativeLayout) contentView.findViewById(R.id.rl_friend);
		rl_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, MyFriendListActivity.class);
				startActivity(i);	
			}
		});
		
		tv_friend = (TextView) contentView.findViewById(R.id.tv_friend);
		tv_friend.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		// This label and rl_personhome both open MeModifyActivity, just as rl_liaotian and
		// tv_liaotian both open LiaoTianListActivity. Either view in each pair leads to the same
		// screen.
		tv10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, MeModifyActivity.class);
				startActivity(i);	
			}
		});
		rl_liaotian = (RelativeLayout) contentView.findViewById(R.id.rl_liaotian);
		rl_liaotian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, LiaoTianListActivity.class);
				startActivity(i);	
			}
		});
		
		tv_liaotian = (TextView) contentView.findViewById(R.id.tv_liaotian);
		tv_liaotian.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		tv_liaotian.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
							Intent i = new Intent(mainActivity, LiaoTianListActivity.class);
							startActivity(i);															
					}
		});
		
		rl_peifu = (RelativeLayout) contentView.findViewById(R.id.rl_peifu);
		rl_peifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, ProtocolActivityOne.class);
				startActivity(i);	
			}
		});
		
		rl_feedback = (RelativeLayout) contentView.findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, FeedBackActivity.class);
				startActivity(i);	
			}
		});
		
		rl_password = (RelativeLayout) contentView.findViewById(R.id.rl_password);
		rl_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, ChangePassWordActivity.class);
				startActivity(i);	
			}
		});
		
		rl_personhome = (RelativeLayout) contentView.findViewById(R.id.rl_personhome);
		rl_personhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity, MeModifyActivity.class);
				startActivity(i);	
			}
		});
		
		// These controls share the fragment's own onClick switch instead of anonymous listeners;
		// the switch dispatches on the view id.
		btn_reset_treadPwd = (Button)contentView.findViewById(R.id.btn_more_reset_pwd);
		btn_reset_treadPwd.setOnClickListener(this);
		
		btn_reset_treadLimit = (Button)contentView.findViewById(R.id.btn_more_reset_limit);
		btn_reset_treadLimit.setOnClickListener(this);
		contentView.findViewById(R.id.btn_more_deal).setOnClickListener(this);
	
		rl_outpatienttime = (RelativeLayout)contentView.findViewById(R.id.rl_outpatienttime);
		rl_outpatienttime.setOnClickListener(this);
		
		rl_changepersondata = (RelativeLayout)contentView.findViewById(R.id.rl_changepersondata);
		// The uid is read at tap time, so it reflects the current stored value. It is wrapped in a
		// Bundle that is itself put under the extra key "uid": for uid 42 the intent carries extra
		// "uid" holding Bundle{"uid": 42}. The receiving activity must therefore read the bundle
		// first and then the int inside it.
		iv_photo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent j = new Intent(mainActivity, GeRenZhuYeActivity.class);
	             	
	        	SPUtilsYiyuan.init(context);
	        	int uid = SPUtilsYiyuan.getInt("uid", 0);
	        	
	        	Bundle bundle = new Bundle();
	        	bundle.putInt("uid", uid);
	        	j.putExtra("uid", bundle);			
				startActivity(j);
			}
		});		 		
		// rl_changepersondata sends the same bundle-in-extra uid as the avatar, but through the
		// shared onClick switch.
		rl_changepersondata.setOnClickListener(this);
		
		about_our_btn = (Button) contentView.findViewById(R.id.about_our_btn);
		about_our_btn.setOnClickListener(this);
		exit_app_btn = (Button) contentView.findViewById(R.id.exit_app_btn);
		exit_app_btn.setOnClickListener(this);
		logout_btn = (Button) contentView.findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(this);
	}	

	@Override
	public int getContentViewId() {
		return R.layout.fragment_more;   
	}

	@Override
	protected void initData() {
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment becomes visible again, so values saved while another screen
		// was open show on return. It relies on context, iv_photo and tv_name having been set in
		// onCreateChild.
		SPUtilsYiyuan.init(context);
		int uid = SPUtilsYiyuan.getInt("uid", 0);

		ImageLoader il = new ImageLoader(context);
		String path = Tools.genUserProfileImgUrlWithTime(uid + "", "middle");
		il.DisplayImage(path, iv_photo, hasTaskRunning);
		
		// An empty nickname (missing key) leaves the name label blank.
		String n_name = SPUtilsYiyuan.getString("nickname", "");
		Log.e("nickname是", n_name + "");
		tv_name.setText(n_name);
		
		loadingView.setVisibility(View.GONE);
	}
	

	/**
	 * 个人中心点击所有按钮点击事件合并
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id for the controls registered with this listener; an id not listed
		// matches no case and does nothing.
		switch (v.getId()) {
		case R.id.rl_changepersondata:
			Intent j = new Intent(mainActivity, GeRenZhuYeActivity.class);
			
		Bundle bundle_two = new Bundle();
		SPUtilsYiyuan.init(context);
		int uid_two = SPUtilsYiyuan.getInt("uid", 0);
        	 
        bundle_two.putInt("uid", uid_two);
        j.putExtra("uid", bundle_two);			
		startActivity(j);
			break;
		case R.id.rl_personhome:
			Intent i = new Intent(mainActivity, MeModifyActivity.class);
			startActivity(i);
			break;
		case R.id.rl_outpatienttime:
			SPUtilsYiyuan.init(context);
			int uType_three  = SPUtilsYiyuan.getInt("uType", 0);
			// Only uType 1 opens MyDoctorActivity; any other value, including the default 0, makes
			// the tap a no-op.
			if(uType_three  == 1){
				Intent m = new Intent(mainActivity, MyDoctorActivity.class);

				startActivity(m);
			}

			break;
		case R.id.btn_more_reset_pwd:
			// Each of these four buttons replaces the content of fl_main_container with a new
			// fragment instance. Each also adds the transaction to the back stack, so pressing
			// Back restores this fragment.
			getFragmentManager().beginTransaction()
			.replace(R.id.fl_main_container, new ResetTreadPwdFragment())
			.addToBackStack(null)
			.commit();
			break;
		case R.id.btn_more_reset_limit:
			getFragmentManager().beginTransaction()
			.replace(R.id.fl_main_container, new ResetTreadLimitFragment())
			.addToBackStack(null)
			.commit();
			break;
		case R.id.btn_more_deal:
			getFragmentManager().beginTransaction()
			.replace(R.id.fl_main_container, new ManageDealFragment())
			.addToBackStack(null)
			.commit();
			break;
		case R.id.about_our_btn:
			getFragmentManager().beginTransaction()
			.replace(R.id.fl_main_container, new AboutWeFragment())
			.addToBackStack(null)
			.commit();
			break;
		// Both exit_app_btn and logout_btn show a confirmation dialog before doing anything.
		case R.id.exit_app_btn:
			logoutExtApp();
			break;
		case R.id.logout_btn:
			logout();
			break;
		}
	}
	
	/**
	 * 注销当前账号
	 */
	private void logout(){
		// Confirming clears the in-memory userInfo, opens LoginActivity and finishes the host
		// activity. Unlike LoginOutTask, it sends no request and removes no stored preference
		// keys, so the saved token stays in preferences.
		AlertDialog logoutAlert = new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage("确定要注销吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						myApp.userInfo = null;
						Intent i = new Intent(mainActivity, LoginActivity.class);
						startActivity(i);
						mainActivity.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		logoutAlert.show();
	}

	/**
	 * 退出应用提示对话框
	 */
	private void logoutExtApp(){
		// Confirming clears the in-memory userInfo and finishes the host activity without starting
		// another screen. Stored preferences are left as they are.
		AlertDialog logoutAlert = new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						myApp.userInfo = null;
						mainActivity.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		logoutAlert.show();
	}
	
	
	/**
	 * Sends the logout request off the main thread. doInBackground builds and posts the form, and
	 * onPostExecute parses the reply and, on success, wipes the stored login keys. It is started
	 * with execute from the exit label's listener on the main thread.
	 */
	class LoginOutTask extends AsyncTask<Void, Integer, Integer> {

		/**
		 * This field shadows the outer static context and serves the toasts in the callbacks. The
		 * exit label passes in that same static context, and doInBackground names
		 * MoreFragment.context explicitly for preferences.
		 */
		private Context context;

		LoginOutTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {		
			
		}
		@Override
		protected Integer doInBackground(Void... params) {						
			SPUtilsYiyuan.init(MoreFragment.context);
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			
			// 发送数据
			// 请求地址
			String requestUrlPath  = "https://api.beautyclinic.example/interface/account/logout";
			// Form body in key=value pairs joined by "&": for token "abc" and uuid 7 it becomes
			// "token=abc&uuid=7".
			StringBuffer params2 = new StringBuffer();
			params2.append(
                    "token").append("=").append(token)
                    .append("&")
                    .append("uuid").append("=")
                    .append(uuid);
			
			// The HTTP call blocks this worker thread until it returns. Whatever HttpUtils
			// returns, including on network failure, is what onPostExecute has to parse.
			result_json = HttpUtils.getJsonContent(requestUrlPath,params2.toString());

			Log.e("异步线程的result_json", result_json + "");
			// The return value is fixed at 200 whatever the request produced. onPostExecute
			// therefore always takes case 200, and success is judged only from the reply's state
			// field.
			return 200;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			Toast.makeText(context, "手机号已占用", Toast.LENGTH_SHORT).show();
		}
		@Override
		protected void onPostExecute(Integer integer) {
			switch (integer) {
			case 200:
				Log.e("异步线程执行后的result_json", result_json + "");
				
				// 处理服务器返回的数据
				String result_state = "";
				String result_msg = "";
				try {
					//更改UI
					result_state = new JSONObject(result_json).getString("state");
					result_msg = new JSONObject(result_json).getString("msg");		
					
					Log.e("返回的state是", result_state + "");
					Log.e("返回的msg是", result_msg + "");
					// State "0" only shows the server message, and state "1" shows it and then
					// logs out. Any other state matches neither branch and nothing is shown.
					if (result_state.equals("0")) {						
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
					}else  if (result_state.equals("1")) {	
						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
						 
						//清除各种持久化信息
						SPUtilsYiyuan.removeShare("username");
						SPUtilsYiyuan.removeShare("password");
						SPUtilsYiyuan.removeShare("token");
						SPUtilsYiyuan.removeShare("uuid");
						SPUtilsYiyuan.removeShare("uid");
						SPUtilsYiyuan.removeShare("uType");
						SPUtilsYiyuan.removeShare("nickname");
						
						// Ends the chat SDK session alongside clearing the app's stored login.
						EMChatManager.getInstance().logout();
						
						// Unlike the dialog-based logout, the host activity is not finished here,
						// so it stays beneath LoginActivity in the back stack.
						Intent i = new Intent(mainActivity, LoginActivity.class);
						startActivity(i);						    					
					}		
				} catch (Exception e) {			
					// Catches any exception from parsing or from the success branch, logs it and
					// shows a retry message.
					Log.e("注销失败", e + "");
					Toast.makeText(context, "注销失败，请重试", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	}	
}
