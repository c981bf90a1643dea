/*
 * Drives the launch screen. onResume stamps preTime and, when NetworkUtils reports a connection,
 * starts MainActivity and asks AppUtil.checkUpdate to report through appUpCallback. If an update
 * is needed, a dialog is shown whose buttons go through upAppClickListener. With no update,
 * control goes straight to toLoginActivity, and a failed check shows an exit dialog. Cancelling
 * any of these dialogs reaches diCanceledListener, which exits the app. The nested login task
 * posts the username and password fields, parses the reply and saves the session values with
 * SPUtilsYiyuan.
 */
package com.norrano.beauty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.synenia.tools.log.LogUtils;
import com.synenia.tools.thread.Result;
import com.synenia.tools.utils.NetworkUtils;
import com.wellevan.app.R;
import com.norrano.beauty.service.AppUpdateService;
import com.norrano.beauty.utils.AppUtil;
import com.norrano.beauty.utils.Const;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SPUtilsYiyuan;

import org.json.JSONObject;

/**
 * Splash screen. Each resume records the time, opens MainActivity when a network is available and
 * checks for an update.
 * Any move to LoginActivity is held until at least 2000 ms after the latest resume.
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Wall-clock time of the latest onResume; toLoginActivity measures the time spent on the
	 * splash from this value.
	 */
	private long preTime;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted by
	 * toLoginActivity run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Raw login reply, written by doInBackground on the worker thread and parsed later by
	 * onPostExecute.
	 */
	private String result_json;
	/**
	 * token, uuid, uid and nickname are filled from the reply's data object before being saved to
	 * preferences.
	 */
	private String token;
	/**
	 * Credentials read by the login task; only the password is URL-encoded when the form body is
	 * built.
	 */
	private String username;
	private String password;
	private int uuid;
	private int uid;
	private String isautologin;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is kept both in Const statics for in-process reads and in preferences, and
		// SPUtilsYiyuan.init must run before the puts below.
		Const.SCREEN_WEITH = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		Const.SCREEN_HEIGHT = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		SPUtilsYiyuan.init(this);
		SPUtilsYiyuan.putInt("screenweith", getWindow().getWindowManager().getDefaultDisplay().getWidth());
		SPUtilsYiyuan.putInt("screenheight", getWindow().getWindowManager().getDefaultDisplay().getHeight());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stamped on every resume, so returning to this screen restarts the 2000 ms minimum that
		// toLoginActivity waits for.
		preTime = System.currentTimeMillis();
		checkNetwork();
	}

	private void checkNetwork() {
		// Without a network nothing happens here: no activity starts and no update check runs.
		if (NetworkUtils.isAvailable(this)) {
			// The splash is not finished here, so the update callback can still show its dialogs
			// on it and later close it through toLoginActivity.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// 检查更新：有新版本时提示下载，之后转到登录页
			AppUtil.checkUpdate(appUpCallback);
		}
	}

	private AppUtil.AppUpdateCallback appUpCallback = new AppUtil.AppUpdateCallback() {
		@Override
		public void onSuccess(boolean isNeedUpdate) {
			if (isNeedUpdate) {
				AlertDialog ad = new AlertDialog.Builder(SplashActivity.this).setTitle("温馨提示")
						.setMessage("检测到新版本，建议您更新版本后再使用！")
						.setNegativeButton("稍后更新", upAppClickListener)
						.setPositiveButton("立即下载", upAppClickListener)
						.setOnCancelListener(diCanceledListener).create();
				// Touches outside do not dismiss the dialog, so it ends only through a button or a
				// cancel, and a cancel exits the app.
				ad.setCanceledOnTouchOutside(false);
				ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				ad.show();
			} else {
				toLoginActivity();
			}
		}

		@Override
		public void onError(Result result) {
			String errorCode = result.getErrorStateCode();
			String messageErr = "";
			// A non-null error code other than "0" is reported as a server-side error; a null code
			// or "0" is reported as the server not being found.
			if (errorCode != null && !errorCode.equals("0")) {
				messageErr = "服务器内部错误";
			} else {
				messageErr = "找不到服务器";
			}
			AlertDialog ad = new AlertDialog.Builder(SplashActivity.this).setTitle("温馨提示")
					.setMessage(messageErr)
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							SplashActivity.this.finish();
						}
					}).create();
			ad.setCanceledOnTouchOutside(false);
			ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			ad.setOnCancelListener(diCanceledListener);
			ad.show();

		}
	};

	private DialogInterface.OnClickListener upAppClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Both buttons lead to toLoginActivity; the positive one first starts AppUpdateService
			// with AppUtil.downloadPath in the "url" extra.
			switch (which) {
				case AlertDialog.BUTTON_NEGATIVE:
					toLoginActivity();// 去登录页面
					break;
				case AlertDialog.BUTTON_POSITIVE:
					// 更新
					Intent intent = new Intent(SplashActivity.this, AppUpdateService.class);
					intent.putExtra("url", AppUtil.downloadPath);
					startService(intent);
					toLoginActivity();// 去登录页面
					break;
			}

		}
	};

	/**
	 * 下载Dialog监听
	 */
	DialogInterface.OnCancelListener diCanceledListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
			// Cancelling the update or error dialog closes the whole app rather than just this
			// screen.
			HBDPurseApp.getInstance().exitApp();
		}
	};

	private void toCheckNetwork() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("请检查网络！");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 进入无线网络设置界面
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);

			}
		});
		builder.setOnCancelListener(diCanceledListener);

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void toLoginActivity() {
		// Elapsed time since the latest resume. For example, a result after 600 ms schedules
		// LoginActivity 1400 ms later, while 2500 ms opens it at once.
		long time = System.currentTimeMillis() - preTime;

		if (time < 2000) {
			LogUtils.d(SplashActivity.class, "splashtime:" + time);
			// 闪屏
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					// finish removes the splash, so backing out of LoginActivity does not return
					// here.
					finish();
				}
			}, 2000 - time);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling, so back does not
		// close the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 在后台线程中完成登录请求，不占用主线程
	class Splash_Login_Task extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		Splash_Login_Task(Context context) {
			this.context = context;
		}

		// 开始的时候调用此方法
		@Override
		protected void onPreExecute() {
		}

		// 执行异步方法
		@Override
		protected Integer doInBackground(Void... params) {
			/**
			 * 此方法将在独立的一个线程中执行,
			 * 不应在此方法中更新 UI。
			 */
			String dologin_url = "https://api.beauty-app.example/interface/account/login";// 登录接口地址
			StringBuffer params2 = new StringBuffer();
			// Builds the body username=…&password=…; the username is appended as is, while the
			// password goes through Uri.encode.
			params2.append("username").append("=").append(username).append("&")
					.append("password").append("=").append(Uri.encode(password));
			// post参数的准备
			result_json = HttpUtils.getJsonContent(dologin_url, params2.toString());// result_json指的就是接收返回来的json
			// Returns 200 whatever HttpUtils produced, so onPostExecute always goes on to parse
			// result_json.
			return 200;
		}

		// 在调用 publishProgress 时此方法被调用
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		// 当线程结束时调用此方法
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
				case 200:
					try {
						// A missing data object or key throws here; the catch logs it and breaks
						// out before anything is saved or MainActivity is opened.
						JSONObject jsonObject = new JSONObject(result_json);
						JSONObject jsonobj = jsonObject.getJSONObject("data");// 取到嵌套json,
						token = jsonobj.getString("token");
						uuid = jsonobj.getInt("uuid");
						uid = jsonobj.getInt("uid");
						nickname = jsonobj.getString("nickname");

						Log.e("欢迎页面登录后解析得到的uuid是", uuid + "");
						Log.e("欢迎页面登录后解析得到的uid是", uid + "");
						Log.e("欢迎页面登录后解析得到的nickname是", nickname + "");
					} catch (Exception e) {
						Log.e("SplashActivity", "login response parse failed", e);
						break;
					}
					// Runs only when parsing completed, so the stored values come from this
					// response.
					SPUtilsYiyuan.init(SplashActivity.this);
					SPUtilsYiyuan.putString("token", token);
					SPUtilsYiyuan.putInt("uuid", uuid);
					SPUtilsYiyuan.putInt("uid", uid);
					SPUtilsYiyuan.putString("nickname",nickname);

					// Reached only after a full parse and save, so MainActivity opens with the new
					// session values already stored.
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);

					break;
			}
		}
	}
}
