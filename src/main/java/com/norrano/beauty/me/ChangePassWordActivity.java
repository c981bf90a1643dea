/*
 * Lets the user change the password with the token and uuid saved in preferences. A button click
 * checks the old, new and repeated passwords locally. ChangeTask then sends all three, with the
 * token and uuid, to the edit-password endpoint off the UI thread and reads the JSON state and msg
 * back on it. On state "1" the new password replaces the stored one and the screen closes. The
 * class also holds a login flow, through Login_Task and through LoginRequest, that saves
 * credentials and session data on success and opens MainActivity. Each task's doInBackground hands
 * the response to its onPostExecute through the result_json field.
 */
package com.norrano.beauty.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synenia.tools.thread.ResultStatus;
import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.FindPwdActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.RegisterActivity;
import com.norrano.beauty.model.UserInfo;
import com.norrano.beauty.request.LoginRequest;
import com.norrano.beauty.utils.HandleMessage;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.LoadingDailog;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.SoUtils;
import com.norrano.beauty.vo.LoginResponseVo;

import org.json.JSONObject;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_container;

    private ImageView iv_left;
    private TextView tv_left;

    private ImageView iv_right;
    private TextView tv_right;

    private Button btn_login;
    private EditText et_oldpassword;
    private EditText et_newpassword;
    private EditText et_rpnewpassword;

    /**
     * Latest text of the three password fields, read on click and read again inside ChangeTask
     * before sending.
     */
    private String str_oldpassword;
    private String str_newpassword;
    private String str_rpnewpassword;


    private EditText et_phone;
    private EditText et_pwd;
    private TextView tv_lost;

    private String phoneNum;
    private String pwdNum;

    /**
     * Raw response body, written by a task's doInBackground and parsed by that task's
     * onPostExecute.
     */
    private String result_json;
    /**
     * Session values set by Login_Task on a successful login; ChangeTask reads its own copies from
     * preferences instead.
     */
    private String token;
    private int uuid;
    private int uid;

    /**
     * Credentials sent by Login_Task; in auto mode the values already held here are sent again.
     */
    private String username;
    private String password;

    private View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.changepassword_ac;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.title_tv_title);
        tv_title.setText("修改密码");
        tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
        rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
        iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
        iv_left.setImageResource(R.drawable.return_share);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        // The right text is set empty yet stays visible and clickable, and tapping it opens
        // RegisterActivity.
        tv_right = (TextView) findViewById(R.id.title_tv_right_text);
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        loadingView = findViewById(R.id.ll_ly_loading);

        et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_rpnewpassword = (EditText) findViewById(R.id.et_rpnewpassword);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_lost = (TextView) findViewById(R.id.tv_lost);
        tv_lost.setOnClickListener(this);
        et_oldpassword.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        et_newpassword.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
        et_rpnewpassword.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

        btn_login.setTypeface(HBDPurseApp.TF_CORESANS_FONT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lost:
                startActivity(new Intent(ChangePassWordActivity.this, FindPwdActivity.class));
                break;
            case R.id.title_iv_left_image:
                finish();
                break;
            case R.id.title_tv_right_text:
                startActivity(new Intent(ChangePassWordActivity.this, RegisterActivity.class));
                break;
            case R.id.btn_login:
                str_rpnewpassword = et_rpnewpassword.getText().toString();
                str_oldpassword = et_oldpassword.getText().toString();
                // Checks run in order: old password, new password, then match. The first failure
                // shows a toast and breaks out, so ChangeTask is not started.
                if (SoUtils.isStringEmpty(str_oldpassword)) {
                    SoUtils.showToast(this, "旧密码不能为空");
                    break;
                } else if (deleteIt(str_oldpassword).length() < 6 || deleteIt(str_oldpassword).length() > 20) {
                    SoUtils.showToast(this, "密码长度必须是6~20位");
                    break;
                }
                str_newpassword = et_newpassword.getText().toString();
                if (SoUtils.isStringEmpty(str_newpassword)) {
                    SoUtils.showToast(this, "新密码不能为空");
                    break;
                } else if (deleteIt(str_newpassword).length() < 6 || deleteIt(str_newpassword).length() > 20) {
                    SoUtils.showToast(this, "新密码长度必须是6~20位");
                    break;
                }
                str_rpnewpassword = et_rpnewpassword.getText().toString();
                // The match is an exact comparison of the raw texts, spaces included.
                if(!str_newpassword.equals(str_rpnewpassword)){
                	 SoUtils.showToast(this, "两次密码不一样!");
                	 break;
                }
                // A new task is created per click because an AsyncTask instance can be executed
                // only once.
                ChangeTask changeTask=new ChangeTask(this);
                changeTask.execute();
                break;
        }
    }
    /**
     * Keeps the Context used for toasts; onPostExecute runs on the UI thread, so it can show
     * toasts and finish the activity.
     */
    class ChangeTask extends AsyncTask<Void, Integer, Integer> {
    	private Context context;
    	ChangeTask(Context context){
    		this.context=context;
    	}
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
        	// The locals token and uuid shadow the fields of the same name; missing preferences
        	// give an empty token and a uuid of 0.
        	String token = SPUtilsYiyuan.getString("token", "");
    		int uuid = SPUtilsYiyuan.getInt("uuid", 0);
    		str_oldpassword= et_oldpassword.getText().toString();
    		str_newpassword = et_newpassword.getText().toString();
    		str_rpnewpassword = et_rpnewpassword.getText().toString();
    		// The token and passwords are Uri.encode'd so characters such as & or = cannot split
    		// the form body; uuid is an int and is appended as is.
    		StringBuffer query = new StringBuffer();
    		query.append("token").append("=").append(Uri.encode(token)).append("&")
    				.append("uuid").append("=").append(uuid).append("&")
    				.append("pwd1").append("=").append(Uri.encode(str_oldpassword))
    				.append("&").append("pwd2").append("=").append(Uri.encode(str_newpassword))
    				.append("&").append("pwd3").append("=").append(Uri.encode(str_rpnewpassword));
    		result_json = HttpUtils.getJsonContent(
    				"https://api.clinic-app.example/interface/my/editpwd", query.toString());
    		Log.e("异步线程的result_json", result_json+"");
            // The status is always 200, so onPostExecute always enters its case, and success is
            // decided only by the JSON state.
            return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
                	Log.e("异步线程执行后的result_json", result_json+"");
    				try {
    					// A null, non-JSON or keyless response throws here and lands in the catch,
    					// which shows the generic failure toast.
    					String result_state = new JSONObject(result_json)
    							.getString("state");
    					String result_msg = new JSONObject(result_json)
    							.getString("msg");
    					Log.e("返回的state是", result_state+"");
    					Log.e("返回的msg是", result_msg+"");
    					// State "0" only shows the server message; "1" also saves the new password
    					// and closes the screen; any other state shows nothing.
    					if (result_state.equals("0")) {
    						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
    					} else if (result_state.equals("1")) {
    						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
    						SPUtilsYiyuan.init(ChangePassWordActivity.this);
    						// str_rpnewpassword equals the new password here because the click
    						// handler rejected any mismatch.
    						SPUtilsYiyuan.putString("password", str_rpnewpassword);
    						ChangePassWordActivity.this.finish();
    					}
    				} catch (Exception e) {
    					Toast.makeText(context, "修改密码失败，请稍后重试", Toast.LENGTH_SHORT).show();
    				}
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        	Toast.makeText(context, "手机号已占用", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * With isauto 0 it logs in with the phone and password fields; with any other value it resends
     * the username and password already held in this activity's fields.
     */
    class Login_Task extends AsyncTask<Void, Integer, Integer> {
    	private Context context;
    	int  isauto;
    	Login_Task(Context context,int isauto){
    		this.context=context;
    		this.isauto=isauto;
    	}
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
        	if(isauto==0){
        		username = et_phone.getText().toString();
        		password = et_pwd.getText().toString();
        		StringBuffer query = new StringBuffer();
            	// Only the password is Uri.encode'd; the username is appended as typed.
            	query.append("username").append("=").append(username).append("&")
            		.append("password").append("=").append(Uri.encode(password));
            	result_json =  HttpUtils.getJsonContent("https://api.clinic-app.example/interface/account/login", query.toString());

        	}else{
         		StringBuffer 	query = new StringBuffer();
         		query.append("username").append("=").append(username)
         		.append("&").append("password").append("=").append(Uri.encode(password));
         		result_json = HttpUtils.getJsonContent("https://api.clinic-app.example/interface/account/login", query.toString());
      	}
        	return 200;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            switch (integer) {
                case 200:
    				// Any parsing error is caught and dropped, leaving the screen as it was.
    				try {
    					String result_state = new JSONObject(result_json)
    							.getString("state");
    					String result_msg = new JSONObject(result_json)
    							.getString("msg");
    					Log.e("返回的state是", result_state+"");
    					Log.e("返回的msg是", result_msg+"");
    					// State "0" shows the message and dismisses the loading dialog; every
    					// other state is taken as success, and token, uuid and uid are read from
    					// the data object.
    					if (result_state.equals("0")) {
    						Toast.makeText(context, result_msg + "", Toast.LENGTH_SHORT).show();
    						LoadingDailog.dismiss();
    						
    					} else  {
    						JSONObject jsonObject = new JSONObject(result_json)
    								.getJSONObject("data");
    						 token = jsonObject.getString("token");
    						 uuid = jsonObject.getInt("uuid");
    						 uid = jsonObject.getInt("uid");
    						Log.e("uuid是", uuid+"");
    						Log.e("uid是", uid+"");
    						// Credentials and session values are written to preferences, where
    						// ChangeTask later reads token and uuid.
    						SPUtilsYiyuan.init(ChangePassWordActivity.this);
    						SPUtilsYiyuan.putString("username", username);
    						SPUtilsYiyuan.putString("password", password);
    						Log.e("保存在本地的username是", username+"");
    						
    						SPUtilsYiyuan.putString("token", token);
    						SPUtilsYiyuan.putInt("uuid", uuid);
    						SPUtilsYiyuan.putInt("uid", uid);
    						
    						startActivity(new Intent(ChangePassWordActivity.this, MainActivity.class));
    					}
    				} catch (Exception e) {
    				}
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
     /**
      * Runs a LoginRequest for the given phone and password and handles its result in the
      * overridden onPostExecute.
      */
     private void login(String phone, String pwd) {
		// 绑定登录请求
		 LoginRequest loginRequest=
		new LoginRequest(phone, pwd) {
			@Override
			public void onPostExecute(com.synenia.tools.thread.Result resultRos) {
				UserInfo userInfo = null;
				// On RESULT_OK the data is parsed with Gson. userInfo starts as an empty UserInfo
				// and is replaced by othersParam when present, so loginSuccess gets a non-null
				// object.
				if (resultRos.getResultStatus() == ResultStatus.RESULT_OK) {
					LoginResponseVo response = new Gson().fromJson(
							resultRos.getData(), LoginResponseVo.class);
					Log.e("返回的登录信息是", resultRos.getData()+"");
					userInfo = new UserInfo();
					if (response.getOthersParam() != null) {
						userInfo = response.getOthersParam();
					}

					myApp.userInfo = userInfo;
					loginSuccess(userInfo);

				} else {
					// Non-OK results go to HandleMessage with a login-failure prefix for the shown
					// message.
					HandleMessage.requestAbnormalHandle(
							ChangePassWordActivity.this, resultRos, "登录失败：");
				}

				// The loading view is hidden on both branches.
				loadingView.setVisibility(View.GONE);
			}
		};
		loginRequest.execute();
	}
	/**
	 * Passes the user info to MainActivity under the extra "LoginUserInfo" and finishes, so Back
	 * does not return to this screen.
	 */
	private void loginSuccess(UserInfo userI) {
		Intent intent = new Intent(ChangePassWordActivity.this,
				MainActivity.class);
		intent.putExtra("LoginUserInfo", userI);
		startActivity(intent);
		finish();
 }
    /**
     * Removes each plain space character (tabs are kept); used only for the password length
     * checks.
     */
    private static String deleteIt(String str) {
        str = str.replaceAll(" ", "");
        return str;
    }

}
