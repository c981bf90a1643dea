/*
 * Drives the sign-up screen: the user enters a phone number, nickname, SMS code and password, and
 * each field is checked before any network call. Tapping the code link runs SendMsgTask, which
 * posts the phone number and, unless the reply's state is "0", starts a 60-second countdown on
 * that link. The register button runs RegisterTask, which posts the four form fields and stores
 * the returned token and ids with SPUtilsYiyuan. It then logs into the chat service with the
 * returned chat password and calls login(), whose LoginRequest opens MainActivity. Both tasks hand
 * the raw reply to their UI-thread step through the shared result_json field.
 */
package com.norrano.beauty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_left,iv_right;
	private TextView tv_left;
	private EditText et_pwd,et_phone;
	private TextView tv_title,tv_right,tv_vcode;
	private RelativeLayout rl_container;
	private String phoneNum,pwdNum ;
	private String data_sms;
	private View loadingView;
	/**手机号码*/
	private String username;
	/**
	 * User type read from the register reply's data object and saved under "uType".
	 */
	private int uType;
	/**密码*/
	private String password;
	/**聊天的密码*/
	private String chatpwd;
	
	private EditText et_username,et_password,et_vcode,et_nickname;
	/**
	 * Raw JSON text of the last server reply, written in either task's doInBackground and parsed
	 * in its onPostExecute on the UI thread.
	 */
	private String result_json;
	/**Server返回的身份token*/
	private String Regist_result_token;
	/**Server返回的用户唯一标识*/
	private int Regist_result_uuid;
	/**Server返回的用户的ID*/
	private int Regist_result_uid;
	/**
	 * Loading dialog shown by RegisterTask in onPreExecute and cancelled from its onPostExecute
	 * and from the chat login callbacks.
	 */
	private Dialog mDialog;
	private CheckBox checkBox;
	private TextView tv_xieyi;
	private Button btn_send_new;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}
	
	@Override
	protected void initView() {
		// The agreement link text is wrapped in angle brackets, so a string X shows as <X>.
		String content = getString(R.string.xieyi).toString();
		tv_xieyi =(TextView) findViewById(R.id.textView_xieyi);
		tv_xieyi.setText("<"+content+">");
		tv_xieyi.setOnClickListener(this);
		tv_xieyi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		
		tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("注册");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		tv_left = (TextView) findViewById(R.id.title_tv_left_text);
		tv_left.setText("登录");
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
		tv_left.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		// The right title text is blanked but stays visible with this listener; onClick has no
		// case for its id, so tapping it does nothing.
		tv_right.setText("");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		
		// Loading overlay, which this class only ever hides, in the login callback once
		// LoginRequest finishes, whatever the outcome.
		loadingView = findViewById(R.id.ll_ly_loading);
		
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		btn_send_new=(Button) findViewById(R.id.btn_send_new);
		btn_send_new.setOnClickListener(this);
		tv_vcode=(TextView) findViewById(R.id.tv_vcode);
		tv_vcode.setOnClickListener(this);
		tv_vcode.setTypeface(HBDPurseApp.TF_CORESANS_FONT);//添加字体
			
		et_username=(EditText) findViewById(R.id.et_username);
		et_vcode=(EditText) findViewById(R.id.et_vcode);
		et_password=(EditText) findViewById(R.id.et_password);
		checkBox=(CheckBox) findViewById(R.id.checkBox1);
		
		//添加字体
		et_nickname.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		btn_send_new.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_username.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_vcode.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		et_password.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		checkBox.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		tv_xieyi.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
	}
	
	
	@Override
	public void onClick(View v) {
		// One listener serves every clickable view, and ids with no case fall through with no
		// action.
		switch (v.getId()) {
		//跳转到会员使用协议页面
		case R.id.textView_xieyi:
			startActivity(new Intent(this, ProtocolActivity.class));
			break;
		case R.id.tv_vcode:
			
			// The code request checks only the phone number: it must be non-empty and match
			// SoUtils' mobile pattern before SendMsgTask runs.
			String mobiley=et_username.getText().toString();
			if (TextUtils.isEmpty(mobiley)) {
				SoUtils.showToast(this, "手机号码不能为空!");
				break;
			}
			boolean matchesT = SoUtils.getMobilePattern().matcher(mobiley).matches();
			if (!matchesT) {
				SoUtils.showToast(this,"手机号码格式错误!");
				break;
			}
			SendMsgTask sendMsgTask = new SendMsgTask(this);
			sendMsgTask.execute();
			break;
		case R.id.btn_send_new:
			String mobile=et_username.getText().toString();
			String nickname=et_nickname.getText().toString();
			
			// Registration checks run in a fixed order and stop at the first failure with a toast:
			// phone empty, nickname empty, phone format, code empty, password empty, password
			// length, then the agreement box.
			if (TextUtils.isEmpty(mobile)) {
				SoUtils.showToast(this,"手机号码不能为空!");
				break;
			}
			if (TextUtils.isEmpty(nickname)) {
				SoUtils.showToast(this, "昵称不能为空!");
				break;
			}
			boolean matches = SoUtils.getMobilePattern().matcher(mobile).matches();
			if (!matches) {
				SoUtils.showToast(this, "手机号码格式错误!");
				break;
			}
			String vcode=et_vcode.getText().toString();
			if (TextUtils.isEmpty(vcode)) {
				SoUtils.showToast(this, "验证码不能为空!,请单击\"获取验证码\"按钮获取验证码");
				break;
			}
			String pwdNum = et_password.getText().toString();
			if (SoUtils.isStringEmpty(pwdNum)) {
				SoUtils.showToast(this, "密码不能为空");
				break;
			}
			// Length is counted after removing spaces, so "ab c d e" (8 characters, 3 spaces)
			// counts as 5 and is rejected; the text sent to the server still contains its spaces.
			if (deleteIt(pwdNum).length()<6 ||deleteIt(pwdNum).length()>20) {
				SoUtils.showToast(this, "密码长度必须是6~20位");
				break;
			}
			boolean select = checkBox.isChecked();
			if (!select) {
				SoUtils.showToast(this, "亲，请勾选我已阅读并同意会员使用协议再点击注册");
				break;
			}else {
				RegisterTask registerTask=new RegisterTask(this);
				registerTask.execute();
			}
			break;
		case R.id.title_tv_left_text:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}
	/**
	 * Signs in with the new credentials; the anonymous LoginRequest subclass handles the reply in
	 * its onPostExecute.
	 */
	private void login(String phone,String pwdNum) {
		LoginRequest loginRequest = new LoginRequest(phone, pwdNum){
			@Override
			public void onPostExecute(com.synenia.tools.thread.Result resultRos) {
				if(resultRos.getResultStatus() == ResultStatus.RESULT_OK){
					Gson gson = new Gson();
					// On success the reply's OthersParam becomes the app-wide user info; when it
					// is null an empty UserInfo is kept, so loginSuccess still gets a non-null
					// object.
					LoginResponseVo response = gson.fromJson(resultRos.getData(), LoginResponseVo.class);
					Log.e("返回的登录信息是",""+resultRos.getData());
					UserInfo userInfo = new UserInfo();
					if(response.getOthersParam() != null){
						userInfo = response.getOthersParam();
					}
					myApp.userInfo = userInfo;
					loginSuccess(userInfo);
				} else{
					HandleMessage.requestAbnormalHandle(RegisterActivity.this, resultRos, "登录失败：");
				}
				// Runs for both branches, so the overlay is hidden whether login succeeded or
				// failed.
				loadingView.setVisibility(View.GONE);
			}
		};
		loginRequest.execute();
	}
	/**
	 * Passes the user info to MainActivity under "LoginUserInfo" and finishes this screen, so
	 * pressing back does not return to sign-up.
	 */
	private void loginSuccess(UserInfo userI) {
		Intent intent=new Intent(RegisterActivity.this,MainActivity.class);
		  intent.putExtra("LoginUserInfo",userI);
		  startActivity(intent);
		  finish();

	}
	
	/**
	 * 异步线程进行注册操作
	 * 向Server注册，成功后将用户信息缓存在本地，并登录环信
	 *
	 */
	
	class RegisterTask extends AsyncTask<Void, Integer, Integer>{
		private Context context;
		RegisterTask(Context context) {
			this.context=context;
		}
		@Override
		protected void onPreExecute() {
			// setContentView is called after show() so the custom loading layout replaces the
			// dialog's default AlertDialog content.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}
		@Override
		protected Integer doInBackground(Void... arg0) {
			// Form fields are read on the worker thread and kept in username and password, so
			// onPostExecute can save them and pass them to login().
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			String sms=et_vcode.getText().toString();
			StringBuffer params = new StringBuffer();
			// The body is form-encoded with each value passed through Uri.encode; a nickname "a
			// b", for example, is sent as a%20b.
			params.append("username")
					.append("=")
					.append(Uri.encode(username))
					.append("&")
					.append("password")
					.append("=")
					.append(Uri.encode(password))
					.append("&")
					.append("sms")
					.append("=")
					.append(Uri.encode(sms))
					.append("&")
					.append("nickname")
					.append("=")
					.append(Uri.encode(et_nickname.getText().toString()));
			result_json=HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/register", params.toString());

			// Always returns 200, so success or failure is decided only from the JSON in
			// onPostExecute.
			return 200;
		}
		@Override
		protected void onPostExecute(Integer result) {
			switch (result.intValue()) {
				case 200:
					
					try {
						//判断是否注册成功
						String result_state=new JSONObject(result_json).getString("state");
						String result_msg=new JSONObject(result_json).getString("msg");
						Log.e("返回的state是",""+result_state);
						Log.e("返回的msg是",""+result_msg);
						if (result_state.equals("0")) {
							Toast.makeText(context,""+result_msg,Toast.LENGTH_SHORT).show();
							mDialog.cancel();
							break;
						}else {
							RegistBean person = GsonTools.getPerson(result_json, RegistBean.class);
							// The data object must hold token, uuid, uid, uType and chatpwd. If a
							// key is missing or has the wrong type, JSONObject throws, nothing is
							// written to preferences and the catch shows the failure toast.
							JSONObject jsonObject=new JSONObject(result_json).getJSONObject("data");
							Regist_result_token=jsonObject.getString("token");
							Regist_result_uuid=jsonObject.getInt("uuid");
							Regist_result_uid=jsonObject.getInt("uid");
							uType=jsonObject.getInt("uType");
							Log.e("Regist_result_uuid",Regist_result_uuid+"");
							Log.e("Regist_result_uid",Regist_result_uid+"");
							
							chatpwd=jsonObject.getString("chatpwd");
							SPUtilsYiyuan.init(RegisterActivity.this);//记住是xml文件
							SPUtilsYiyuan.putInt("uType", uType);
							SPUtilsYiyuan.putString("token",Regist_result_token);
							SPUtilsYiyuan.putInt("uuid", Regist_result_uuid);
							SPUtilsYiyuan.putInt("uid", Regist_result_uid);
							// The isautologin entry stores the uuid value itself.
							SPUtilsYiyuan.putInt("isautologin", Regist_result_uuid);
							SPUtilsYiyuan.putString("username", username);
							SPUtilsYiyuan.putString("password", password);
							SPUtilsYiyuan.putString("nickname", et_nickname.getText().toString());
							// Chat login uses the uid as text (uid 42 logs in as "42") with the
							// server-supplied chat password. It runs asynchronously, so the toast
							// and login() below do not wait for it.
							EMChatManager.getInstance().login(Regist_result_uid+"", chatpwd, new EMCallBack() {
								@Override
								public void onSuccess() {
									mDialog.cancel();
								}
								
								@Override
								public void onProgress(int progress, String status) {
								}
								
								@Override
								public void onError(final int code, final String message) {
									Log.e("环信的错误是",""+message);
									Toast.makeText(context, "环信的错误是"+message, Toast.LENGTH_SHORT).show();
									mDialog.cancel();
									
								}
							});
							//注册成功后直接进入对应的页面
							SoUtils.showToast(RegisterActivity.this, "注册成功");
							LoadingDailog.dismiss();
							// 登录钱包服务后进入主页面
							login(username, password);
						}
					} catch (Exception e) {
						Toast.makeText(context, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					// Reached after the success path or after an exception; the refusal branch has
					// already left the switch.
					mDialog.cancel();
					break;
				default:
					break;
				}
			}
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
	}
	
	/**
	 * 功能描述：发送短信业务
	 *
	 */
	class SendMsgTask extends AsyncTask<Void, Integer, Integer>{
		private Context context;
		SendMsgTask(Context context) {
			this.context=context;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Integer doInBackground(Void... arg0) {
			SPUtilsYiyuan.getString("token", "");
			SPUtilsYiyuan.getInt("uuid", 0);
			StringBuffer params = new StringBuffer();
			String username=et_username.getText().toString();
			// The request body is a single username=phone pair.
			params.append("username")
					.append("=")
					.append(username);
			String result_json=HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/dosms", params.toString());
			// The reply is copied to the activity field because onPostExecute reads result_json,
			// which inside this inner class resolves to RegisterActivity.this.result_json, not to
			// the local variable above.
			RegisterActivity.this.result_json=result_json;
			return 200;
		}
		@Override
		protected void onPostExecute(Integer result) {
			switch (result.intValue()) {
				case 200:
					Log.e("异步线程执行后的result_json",""+result_json);
					try {
						//判断是否获取成功
						String result_state=new JSONObject(result_json).getString("state");
						String result_msg=new JSONObject(result_json).getString("msg");
						Log.e("返回的state是",""+result_state);
						Log.e("返回的msg是",""+result_msg);
						// State "0" shows the server message and skips the countdown; a parse
						// failure shows a generic toast and likewise skips it.
						if (result_state.equals("0")) {
							Toast.makeText(context,""+result_msg,Toast.LENGTH_SHORT).show();
							break;
						}
					} catch (Exception e) {
						Log.e("yichang", ""+e);
						Toast.makeText(context, "获取验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					Toast.makeText(context,"正在发送验证码",Toast.LENGTH_SHORT).show();
					// A countdown of 60000 ms ticking every 1000 ms is bound to tv_vcode, the same
					// view that starts the code request.
					TimeCountUtil timeCountUtil = new TimeCountUtil(RegisterActivity.this, 60000, 1000,tv_vcode);//构造CountDownTimer对象
					timeCountUtil.start();//开始计时
					break;
				default:
					break;
			}
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
	}
	/**
	 * 功能描述：密码中去空格
	 *
	 */
	private static String deleteIt(String str)   
    {   
        // Removes only the space character; tabs and other whitespace stay, so "a b\tc" becomes
        // "ab\tc".
        String str2 = str.replaceAll(" ", ""); 
        return str2;   
   }
}
