/*
 * Runs the password-reset screen: checks the phone number, asks the server for a verification
 * code, then sends phone, new password and code to the set-password endpoint on a worker thread.
 * If the reset succeeds, it chains into Login_Task, which logs in again, stores the account fields
 * through SPUtilsYiyuan and signs in to EMChatManager. Its onSuccess callback then calls login(),
 * whose LoginRequest opens MainActivity. Both tasks share the result_json, mDialog and
 * username/password fields, each written in the background and read afterwards. timerControler and
 * timerHandler drive a 60-second countdown label on the code button.
 */
package com.norrano.beauty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.bean.RegistBean;
import com.norrano.beauty.model.UserInfo;
import com.norrano.beauty.request.LoginRequest;
import com.norrano.beauty.utils.GsonTools;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SoUtils;
import com.norrano.beauty.utils.TimeCountUtil;
import com.norrano.beauty.vo.LoginResponseVo;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private RelativeLayout rl_container;
	private TextView tv_left;
	private TextView tv_right;
	private ImageView iv_left;
	private ImageView iv_right;

	private EditText et_username;
	private EditText et_password;
    private EditText et_vcode;
	private TextView tv_vcode;
	private TextView tv_reset;
	private View loadingView;
	private String phoneNum, pwdNum;
    
	/**
	 * Both AsyncTasks write this in doInBackground and read it in onPostExecute, so it holds only
	 * the latest server reply.
	 */
	String result_json;
	private String token;
	private int uuid;
	private int uid;
	private int uType;
	private String chatpwd;
	private String nickname;
	private String username;
	private String password;
	/**
	 * Set by the reset thread from the reply's data object; nothing else here reads them after
	 * that.
	 */
	private String Regist_result_token;
	private int Regist_result_uuid;
	/**
	 * Reused across steps: the reset flow creates one dialog, then Login_Task.onPreExecute
	 * replaces the reference, so each cancel() closes whichever dialog was made last.
	 */
	private Dialog mDialog;
	private String data_sms;
	@Override
	protected int getLayoutId() {
		return R.layout.login_findpwd_ac;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("找回密码");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(
				R.color.title_bg_login));
		tv_left = (TextView) findViewById(R.id.title_tv_left_text);
		tv_left.setText("返回");
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);

		loadingView = findViewById(R.id.ll_ly_loading);
		et_username = (EditText) findViewById(R.id.et_username);
		et_vcode = (EditText) findViewById(R.id.et_vcode);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_vcode = (TextView) findViewById(R.id.tv_vcode);
		tv_reset = (TextView) findViewById(R.id.tv_reset);

		et_username.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_vcode.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_password.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_vcode.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_reset.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

		tv_vcode.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vcode:
			// 获取验证码
			String mobiley = et_username.getText().toString();
			
			// Each failed check shows a toast and breaks out of the switch, so no request is sent.
			if (TextUtils.isEmpty(mobiley)) {
				SoUtils.showToast(FindPwdActivity.this,"手机号码不能为空!");
				break;
			}else if (!SoUtils.getMobilePattern().matcher(mobiley).matches()) {
				SoUtils.showToast(FindPwdActivity.this,"手机号码格式错误!");
				break;
			}
			YanZhengmaTask yanZhengmaTask = new YanZhengmaTask(FindPwdActivity.this);
			yanZhengmaTask.execute();
			// 60000 ms total with 1000 ms ticks gives a countdown of about 60 steps on tv_vcode.
			TimeCountUtil timeCountUtil = new TimeCountUtil(FindPwdActivity.this, 60000, 1000, tv_vcode);
			timeCountUtil.start();
			SoUtils.showToast(FindPwdActivity.this, "验证码发送成功");
			LoadingDailog.dismiss();
			
			break;
		case R.id.tv_reset:
			// 手机号码验证
			String mobile = et_username.getText().toString();
			
			if (TextUtils.isEmpty(mobile)) {
				SoUtils.showToast(FindPwdActivity.this,"手机号码不能为空!");
				break;
			}else if (!SoUtils.getMobilePattern().matcher(mobile).matches()) {
				SoUtils.showToast(FindPwdActivity.this,"手机号码格式错误!");
				break;
			}
			// 验证码判断
			String vcode = et_vcode.getText().toString();
			// Only emptiness is checked here; the code's correctness is judged by the server in
			// the reset request.
			if (TextUtils.isEmpty(vcode)) {
				SoUtils.showToast(FindPwdActivity.this,"验证码不能为空!,请单击\"获取验证码\"按钮获取验证码");
				break;
			}
			// 密码判断
			String pwdNum = et_password.getText().toString();
			if (SoUtils.isStringEmpty(pwdNum)) {
				SoUtils.showToast(FindPwdActivity.this,
						"密码不能为空");
				break;
			}
			// setContentView comes after show() so the custom loading layout replaces the
			// AlertDialog's own content, which is installed on first show.
			mDialog = new AlertDialog.Builder(this).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
			
			
			// The network call runs off the main thread, and every UI change it makes goes back
			// through runOnUiThread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						  String   username = et_username.getText().toString(); 
						  String   password = et_password.getText().toString();
						  String sms=et_vcode.getText().toString();
						
						StringBuffer queryParams = new StringBuffer();
						// Builds username=<phone>&password=<pwd>&sms=<code>; only the password
						// goes through Uri.encode, e.g. "a b&c" becomes "a%20b%26c" so it cannot
						// break the query.
						queryParams.append("username").append("=")
								   .append(username).append("&").append("password").append("=")
								   .append(Uri.encode(password)).append("&").append("sms").append("=")
								   .append(sms);
						
						        queryParams.toString();
						String result_json = HttpUtils
								.getJsonContent(
												"https://api.wellevan.com/interface/account/setpwd",
												queryParams.toString());
						
						RegistBean person = GsonTools.getPerson(result_json, RegistBean.class);
			            // A state of "0" means the server rejected the reset: its msg is toasted
			            // and the thread stops. Any other state carries on to read the data
			            // object.
			            String result_state = new JSONObject(result_json).getString("state");
			   			final String result_msg = new JSONObject(result_json).getString("msg");
			   			Log.e("返回的state是", result_state+"");
			   			Log.e("返回的msg是", result_msg+"");
			   			if (result_state.equals("0")) {
			   				runOnUiThread(new Runnable() {
			   					@Override
			   					public void run() {
			   						mDialog.cancel();
			   						SoUtils.showToast(FindPwdActivity.this, result_msg+"");
			   					}
			   				});
			   				return;
			   			}
			   			
			   			// If data, token or uuid is missing, the JSONException lands in the catch
			   			// below and the user sees the failure toast.
			   			JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
			   			Regist_result_token = jsonObject.getString("token");
			   			Regist_result_uuid = jsonObject.getInt("uuid");
			   			
			   			Log.e("Regist_result_uuid", Regist_result_uuid+"");
						
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mDialog.cancel();
								SoUtils.showToast(FindPwdActivity.this, "重置密码失败");
							}
						});
						return;
					}
					// 重置密码的请求返回后再自动登录
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDialog.cancel();
							new Login_Task(FindPwdActivity.this, 0).execute();
						}
					});
				}
			}).start();
			//调用 自动登录程序 
			
			
			SPUtilsYiyuan.init(this);
			// These removals run on the UI thread right after the worker starts, not after its
			// reply, so the stored session is cleared even if the reset later fails.
			SPUtilsYiyuan.removeShare("username");
			SPUtilsYiyuan.removeShare("password");
			SPUtilsYiyuan.removeShare("token");
			SPUtilsYiyuan.removeShare("uuid");
			SPUtilsYiyuan.removeShare("uid");
			SPUtilsYiyuan.removeShare("uType");
			SPUtilsYiyuan.removeShare("nickname");


			EMChatManager.getInstance().logout();
			break;
		case R.id.title_tv_left_text:
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * With isauto 0 the credentials come from the EditTexts; any other value logs in with the
	 * username and password fields as they already stand.
	 */
	class Login_Task extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		int isauto;
		Login_Task(Context context ,   int isauto){
			this.context = context;
			this.isauto =   isauto;
		}
		@Override
		protected void onPreExecute() {
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if(isauto ==  0){
				username = et_username.getText().toString();
				  password =   et_password.getText().toString();
				StringBuffer queryParams = new StringBuffer();
				          		queryParams.append("username").append("=")
				          				.append(username).append("&")
				   				.append("password").append("=")
				   				.append(Uri.encode(password));
				         			result_json = HttpUtils.getJsonContent("https://api.wellevan.com/interface/account/login", queryParams.toString());
			}else{
				
			
			StringBuffer queryParams = new StringBuffer();
   		     queryParams.append("username").append("=")
   		     			.append(username).append("&")
   				.append("password").append("=")
   				.append(Uri.encode(password));

			result_json = HttpUtils.getJsonContent("https://api.wellevan.com/interface/account/login", queryParams.toString());
			}

			// The result is always HTTP_OK, so onPostExecute decides success only from the JSON
			// state field.
			return HttpURLConnection.HTTP_OK;  
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
			protected void onPostExecute(Integer result) {
			switch (result) {

			case HttpURLConnection.HTTP_OK:
				//解析返回结果
				try {
					String	 result_state = new JSONObject(result_json).getString("state");
					String	 result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");

					// "0" is the failure state; the server's message is shown and the dialog
					// closed without saving anything.
					if (result_state.equals("0")){
						Toast.makeText(context, result_msg+"", Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						
					} else {
						 JSONObject jsonObject = new JSONObject(result_json).getJSONObject("data");
						 token = jsonObject.getString("token");
						 uuid = jsonObject.getInt("uuid");
						 uid = jsonObject.getInt("uid");
						 chatpwd = jsonObject.getString("chatpwd");
						 nickname = jsonObject.getString("nickname");
						 uType = jsonObject.getInt("uType");
						 Log.e("uuid是", uuid+"");
						 Log.e("uid是", uid+"");
						 Log.e("nickname是", nickname+"");
						 
						 //保存登录信息到本地
						 
						 SPUtilsYiyuan.init(FindPwdActivity.this);
						 // Account fields are saved before the chat login, so they stay stored
						 // even if EMChatManager.login then fails.
						 SPUtilsYiyuan.putInt("uType", uType);
						 SPUtilsYiyuan.putString("username", username);
						 SPUtilsYiyuan.putString("password", password);
						 Log.e("保存在本地的username是", username+"");
						 SPUtilsYiyuan.putString("token", token);
						 SPUtilsYiyuan.putInt("uuid", uuid);
						 SPUtilsYiyuan.putInt("uid", uid);
						 SPUtilsYiyuan.putString("nickname", nickname);
						 
					// The chat account is the numeric uid as a string with the server-issued
					// chatpwd. onSuccess continues to login(), and onError moves to the UI thread
					// before touching the dialog and the toast.
					EMChatManager.getInstance().login(uid+"", chatpwd, new EMCallBack() {//回调
				            @Override
				            public void onSuccess() {
								// 登录钱包服务后进入主页面
								login(username, password);
								mDialog.cancel();
				            }
				            @Override
				            public void onProgress(int progress, String status) {

				            }
				             
							@Override
							public void onError(int errorCode, String errorMessage) {
								Log.e("环信的错误是", errorMessage+"");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mDialog.cancel();
										SoUtils.showToast(FindPwdActivity.this, "登录失败");
									}
								});
							}
				        });
							
					}
				}catch (Exception e) {
					// Covers unparseable replies and missing data fields; the dialog is closed so
					// the screen is not left blocked.
					Log.e("异常是：", e+"");
					mDialog.cancel();
					SoUtils.showToast(FindPwdActivity.this, "登录失败");
				}
			    break;

			default:
				break;
			}
		}
	}

	/**
	 * Requests a verification code for the phone number in et_username.
	 */
	class YanZhengmaTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		YanZhengmaTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			String username = et_username.getText().toString();
		StringBuffer queryParams = new StringBuffer();
   		     // Sends only the username; a state of "0" shows the server's message, and parse
   		     // errors are only logged.
   		     queryParams.append("username").append("=")
   		     			.append(username);
				
			result_json = HttpUtils.getJsonContent("https://api.wellevan.com/interface/account/findpwd", queryParams.toString());
			Log.e("异步线程的result_json", result_json+"");
			

			return HttpURLConnection.HTTP_OK;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {

			case HttpURLConnection.HTTP_OK:
				//解析返回结果
				try {
					String	 result_state = new JSONObject(result_json).getString("state");
					String	 result_msg = new JSONObject(result_json).getString("msg");
					Log.e("返回的state是", result_state+"");
					Log.e("返回的msg是", result_msg+"");

					if (result_state.equals("0")){
						Toast.makeText(FindPwdActivity.this, result_msg+"", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					Log.e("异常是：", e+"");

				}
			    break;

			default:
				break;
			}// end of switch
		}// end of onPostExecute

	}
	/**
	 * LoginRequest posts its result to the overridden onPostExecute. On RESULT_OK the data is
	 * parsed as LoginResponseVo.
	 */
	private void login(String phoneNum, String pwdNum) {
	LoginRequest loginRequest = new LoginRequest(phoneNum,pwdNum) {
			@Override
			public void onPostExecute(com.synenia.tools.thread.Result resultRos) {
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					LoginResponseVo response = new Gson().fromJson(resultRos.getData(), LoginResponseVo.class);
					Log.e("返回的登录信息是", resultRos.getData()+"");
					UserInfo userInfo = new UserInfo();
					// Falls back to an empty UserInfo when the reply has no othersParam, so
					// myApp.userInfo is never set to null here.
					if (null != response.getOthersParam()) {
						userInfo = response.getOthersParam();
					}
					myApp.userInfo = userInfo;
					loginSuccess(userInfo);
					
				} else {
					HandleMessage.requestAbnormalHandle(
							FindPwdActivity.this, resultRos,
							"登录失败：");
				}
				// Runs on both the success and the error branch, so the loading view is always
				// hidden once the request returns.
				loadingView.setVisibility(View.GONE);
			};
		};
		loginRequest.execute();
	}
	/**
	 * Hands the user info to MainActivity as an extra and finishes this screen, so Back does not
	 * return to the reset form.
	 */
	private void loginSuccess(UserInfo userI) {
		// 跳转到主界面
		Intent intent = new Intent(FindPwdActivity.this,
				MainActivity.class);
		intent.putExtra("LoginUserInfo", userI);
		startActivity(intent);
		finish();
	}

	private Timer timer;

	/**
	 * State 1 starts the countdown and state 2 stops it early; any other value does nothing.
	 */
	private void timerControler(int state) {
		if (1 == state) {
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				// Each tick sends the current value and then decrements it: 60 at 0 ms, 59 at 1000
				// ms, down to 0 at 60000 ms, when the handler resets the button.
				int i = 60;

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = i--;
					timerHandler.sendMessage(msg);

				}
			};
			timer.schedule(timerTask, 0, 1000);
			// The button stays unclickable until the handler receives arg1 0.
			tv_vcode.setClickable(false);
		} else if (2 == state) {
			// Guards against stopping before any countdown was started.
			if (null == timer) {
				return;
			}
			timer.cancel();
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 0;
			// Sending 0 makes the handler restore the label and clickability at once instead of
			// waiting for the next tick.
			timerHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Positive values show the remaining seconds, 0 resets the button, and negative
				// values are ignored.
				if (msg.arg1 > 0) {
					tv_vcode.setText("重新获取(" + msg.arg1 + ")");
				} else if (msg.arg1 == 0) {
					// Cancelling here stops the TimerTask from sending further ticks after the
					// count reaches zero.
					timer.cancel();
					
					tv_vcode.setText("获取验证码");
					tv_vcode.setClickable(true);
				}
			}
		}
	};
	
}
