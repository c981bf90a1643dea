/*
 * Login screen. A tap on login checks both fields, and Login_Task then posts them to the account
 * interface in the background. It stores the returned account fields in shared preferences and
 * logs into the chat service with the returned uid and chat password. On success, walletLogin logs
 * into the wallet service and opens MainActivity. One loading dialog, mDialog, opens in
 * onPreExecute and is cancelled by whichever step ends the chain. username and password are fields
 * because both the task and the wallet request read them.
 */
package com.norrano.beauty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.synenia.tools.thread.Result;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.request.LoginRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SoUtils;
import com.norrano.beauty.vo.LoginResponseVo;

import org.json.JSONObject;

/**
 * 登录：向Server登录，成功后将用户信息缓存在本地，并登录环信和钱包服务
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_phone;
	private EditText et_pwd;
	private Dialog mDialog;
	private String username;
	private String password;
	/**
	 * Raw response body written on the background thread and parsed afterwards in onPostExecute.
	 */
	private String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("登录");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		TextView tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("注册");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		Button btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		TextView tv_lost = (TextView) findViewById(R.id.tv_lost);
		tv_lost.setOnClickListener(this);

		et_phone.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_pwd.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		btn_login.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		// 账号在别处登录而被下线时（YYHXSDKHelper.onConnectionConflict）告诉用户原因
		if (getIntent().getBooleanExtra("conflict", false)) {
			SoUtils.showToast(this, "您的账号已在其他设备登录");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lost:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		case R.id.title_tv_right_text:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login:
			username = et_phone.getText().toString();
			password = et_pwd.getText().toString();
			// TextUtils.isEmpty treats both null and "" as empty; text made only of spaces passes
			// this check.
			if (TextUtils.isEmpty(username)) {
				SoUtils.showToast(this, "手机号码不能为空!");
				break;
			}
			if (SoUtils.isStringEmpty(password)) {
				SoUtils.showToast(this, "密码不能为空");
				break;
			}
			// A new task is created for each tap, because an AsyncTask instance can be executed
			// only once.
			new Login_Task(this).execute();
			break;
		}
	}

	/** 登录钱包服务，成功后带上钱包用户信息进入主页面 */
	private void walletLogin() {
		// The request's onPostExecute cancels the dialog that Login_Task opened, so this method
		// must only run after that dialog exists.
		new LoginRequest(username, password) {
			@Override
			public void onPostExecute(Result result) {
				mDialog.cancel();
				if (result.getResultStatus() == ResultStatus.RESULT_OK) {
					// Gson parses the reply, and only the getOthersParam part is kept as the
					// shared user; createFragment later passes it to the home tab.
					myApp.userInfo = new Gson().fromJson(result.getData(), LoginResponseVo.class).getOthersParam();
					// This extra tells MainActivity it was opened by a login, which makes it check
					// the payment setup.
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					intent.putExtra("LoginUserInfo", myApp.userInfo);
					startActivity(intent);
					// Finishing removes the login screen, so Back from the main screen does not
					// return to it.
					finish();
				} else {
					HandleMessage.requestAbnormalHandle(LoginActivity.this, result, "登录失败：");
				}
			}
		}.execute();
	}

	/**
	 * Runs the account login. doInBackground only makes the HTTP call; every UI step happens in
	 * onPreExecute or onPostExecute.
	 */
	class Login_Task extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		Login_Task(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// An empty dialog is shown, and its content is then replaced by the loading animation
			// layout.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Builds a form body with each value passed through Uri.encode. For example, the
			// password a&b becomes a%26b, so it cannot split into a second field.
			StringBuffer queryParams = new StringBuffer();
			queryParams.append("username").append("=").append(Uri.encode(username)).append("&")
					.append("password").append("=").append(Uri.encode(password));
			result_json = HttpUtils.getJsonContent("https://api.wellevan.com/interface/account/login", queryParams.toString());
			// The returned code is a constant; onPostExecute decides success from result_json
			// alone.
			return 200;
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				// A null or malformed body throws here and ends in the catch below as a connection
				// failure.
				JSONObject json = new JSONObject(result_json);
				// A state of "0" means the login was refused: the server's msg is shown and the
				// chain stops here.
				if (json.getString("state").equals("0")) {
					Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					mDialog.cancel();
					return;
				}
				JSONObject data = json.getJSONObject("data");
				int uid = data.getInt("uid");
				// Preferences are initialised before the first put. A key missing from data throws
				// partway through, and the values stored before it remain.
				SPUtilsYiyuan.init(LoginActivity.this);
				SPUtilsYiyuan.putInt("uType", data.getInt("uType"));
				SPUtilsYiyuan.putString("username", username);
				SPUtilsYiyuan.putString("password", password);
				SPUtilsYiyuan.putString("token", data.getString("token"));
				SPUtilsYiyuan.putInt("uuid", data.getInt("uuid"));
				SPUtilsYiyuan.putInt("uid", uid);
				SPUtilsYiyuan.putString("nickname", data.getString("nickname"));
				// The chat account name is the numeric uid as text; for example, uid 42 logs in as
				// "42".
				EMChatManager.getInstance().login(uid + "", data.getString("chatpwd"), new EMCallBack() {
					@Override
					public void onSuccess() {
						// Only a successful chat login continues to the wallet login, and the
						// dialog stays open until that request ends.
						walletLogin();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						// A chat failure ends the chain here, but the account fields stored above
						// remain in preferences.
						mDialog.cancel();
						SoUtils.showToast(LoginActivity.this, "聊天服务登录失败：" + message);
					}
				});
			} catch (Exception e) {
				mDialog.cancel();
				SoUtils.showToast(context, "与服务器连接失败");
			}
		}
	}
}
