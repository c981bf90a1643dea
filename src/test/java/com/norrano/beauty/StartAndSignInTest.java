/*
 * Covers launch and sign-in: the splash either moves on to the main screen or stays put when there
 * is no network. A successful sign-in fills the shared preferences file that prefs opens.
 * openLogin is the entry point the other account tests reuse; it reaches the sign-in screen by
 * tapping the me tab while signed out, which first shows a prompt toast. The last test walks the
 * links between the sign-in, registration and lost-password screens.
 */
package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.wellevan.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, and moving between the account screens. */
public class StartAndSignInTest extends AppTestCase {

	static SharedPreferences prefs() {
		// The preferences file the app writes account data to; the tests read uid, token and the
		// other keys from here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("yiyuan", Context.MODE_PRIVATE);
	}

	/** From the launcher to the sign-in screen, as a signed-out user gets there. */
	static LoginActivity openLogin() throws Exception {
		MainActivity main = openApp();
		click(main, R.id.iv_tab_me);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		return follow(main, LoginActivity.class);
	}

	@Test
	public void startOpensMainWhenNetworkIsUp() throws Exception {
		// The test passes if openApp returns; it has no assert of its own.
		openApp();
	}

	@Test
	public void startStaysOnSplashWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network keeps the splash from starting any next screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void signInStoresPrefsAndOpensMain() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		follow(login, MainActivity.class);
		SharedPreferences prefs = prefs();
		// The expected ids, type and nickname are those the server returns for the fixed account
		// 13800000000.
		assertEquals(1001, prefs.getInt("uid", 0));
		assertEquals(50001, prefs.getInt("uuid", 0));
		assertEquals(1, prefs.getInt("uType", 0));
		assertEquals("小美", prefs.getString("nickname", ""));
		assertEquals("13800000000", prefs.getString("username", ""));
		assertEquals("123456", prefs.getString("password", ""));
		assertEquals(32, prefs.getString("token", "").length());
		assertTrue(login.isFinishing());
	}

	@Test
	public void signInWithWrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_pwd, "wrong-password");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// A refused sign-in leaves no token key at all, not even an empty one.
		assertFalse(prefs().contains("token"));
	}

	@Test
	public void accountScreensLinkToEachOther() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.title_tv_right_text);
		RegisterActivity register = follow(login, RegisterActivity.class);
		click(register, R.id.title_tv_left_text);
		// Back from registration starts LoginActivity again, while back from the lost-password
		// screen only finishes it.
		follow(register, LoginActivity.class);
		click(login, R.id.tv_lost);
		FindPwdActivity findPwd = follow(login, FindPwdActivity.class);
		click(findPwd, R.id.title_tv_left_text);
		assertTrue(findPwd.isFinishing());
	}
}
