/*
 * Drives the registration, member-agreement and lost-password screens end to end. Each test
 * reaches them from the sign-in screen through openRegister or openFindPwd, which build on
 * StartAndSignInTest's openLogin. Tests that need a real code first tap the code button, then read
 * the code back with smsCode for the same phone; newPhone supplies the numbers. registeredUser
 * creates an account through HttpUtils without the screens, so the reset flow starts from a known
 * password. Checks land on toasts, started activities and the preferences that
 * StartAndSignInTest.prefs reads.
 */
package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norrano.beauty.utils.HttpUtils;
import com.wellevan.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, the member agreement and finding a lost password. */
public class RegisterAndFindPwdTest extends AppTestCase {

	static RegisterActivity openRegister() throws Exception {
		LoginActivity login = StartAndSignInTest.openLogin();
		// The register link is the right-hand text in the sign-in screen's title bar, and follow
		// returns the screen that tap starts.
		click(login, R.id.title_tv_right_text);
		return follow(login, RegisterActivity.class);
	}

	static FindPwdActivity openFindPwd() throws Exception {
		LoginActivity login = StartAndSignInTest.openLogin();
		// Same path as openRegister, but through the lost-password link.
		click(login, R.id.tv_lost);
		return follow(login, FindPwdActivity.class);
	}

	@Test
	public void getSmsCodeStartsCountdown() throws Exception {
		RegisterActivity register = openRegister();
		String phone = newPhone();
		type(register, R.id.et_username, phone);
		click(register, R.id.tv_vcode);
		// Sending is asynchronous, so the test waits for the sending toast before smsCode reads
		// the code back.
		waitForToast("正在发送验证码");
		assertEquals(6, smsCode(phone).length());
		// After a send, the code button's label turns into a retry countdown; the prefix check
		// passes whatever number of seconds is left.
		assertTrue(((android.widget.TextView) register.findViewById(R.id.tv_vcode)).getText().toString()
				.startsWith("重新获取"));
	}

	@Test
	public void getSmsCodeRefusesEmptyOrMalformedPhone() throws Exception {
		RegisterActivity register = openRegister();
		// No phone is typed yet, so the empty check fires first; the format message appears only
		// after five digits go in.
		click(register, R.id.tv_vcode);
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		// Five digits are too short for a phone number, so this trips the format check rather than
		// the empty one.
		type(register, R.id.et_username, "12345");
		click(register, R.id.tv_vcode);
		assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithCodeSignsInAndOpensMain() throws Exception {
		RegisterActivity register = openRegister();
		String phone = newPhone();
		type(register, R.id.et_username, phone);
		click(register, R.id.tv_vcode);
		waitForToast("正在发送验证码");
		type(register, R.id.et_nickname, "新朋友");
		type(register, R.id.et_vcode, smsCode(phone));
		// Sixteen characters, inside the 6 to 20 range that
		// registerChecksPasswordLengthAndAgreement probes.
		type(register, R.id.et_password, "abcdefghijklmnop");
		((android.widget.CheckBox) register.findViewById(R.id.checkBox1)).setChecked(true);
		click(register, R.id.btn_send_new);
		follow(register, MainActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, StartAndSignInTest.prefs().getString("username", ""));
		assertEquals("新朋友", StartAndSignInTest.prefs().getString("nickname", ""));
		// Registration signs in at once, so the token is already stored; it is checked only by its
		// length of 32.
		assertEquals(32, StartAndSignInTest.prefs().getString("token", "").length());
		// Drains pending main-looper tasks, so a second, late start of MainActivity would show up
		// in the assert below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull("MainActivity opens once", shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void registerChecksPasswordLengthAndAgreement() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.et_username, newPhone());
		type(register, R.id.et_nickname, "新朋友");
		type(register, R.id.et_vcode, "123456");
		// Lengths of 5, 21 and 20 probe both edges of the 6 to 20 rule. The first two are refused;
		// 20 passes, so the unticked agreement box is what stops the third tap.
		type(register, R.id.et_password, "12345");
		click(register, R.id.btn_send_new);
		assertEquals("密码长度必须是6~20位", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_password, "123456789012345678901");
		click(register, R.id.btn_send_new);
		assertEquals("密码长度必须是6~20位", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_password, "12345678901234567890");
		click(register, R.id.btn_send_new);
		assertEquals("亲，请勾选我已阅读并同意会员使用协议再点击注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithWrongCodeShowsServerMessage() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.et_username, newPhone());
		type(register, R.id.et_nickname, "新朋友");
		// No code was ever sent to this phone, so the server refuses this one and its message
		// reaches the toast.
		type(register, R.id.et_vcode, "000000");
		type(register, R.id.et_password, "123456");
		((android.widget.CheckBox) register.findViewById(R.id.checkBox1)).setChecked(true);
		click(register, R.id.btn_send_new);
		waitForToast("验证码错误");
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void readMemberAgreement() throws Exception {
		RegisterActivity register = openRegister();
		click(register, R.id.textView_xieyi);
		ProtocolActivity protocol = follow(register, ProtocolActivity.class);
		WebView webView = (WebView) protocol.findViewById(R.id.webView_protocol);
		// The agreement is a bundled asset shown in a WebView. Reading the asset as well proves
		// the file holds the agreement title, not only that the URL was loaded.
		assertEquals("file:///android_asset/xieyi.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(new String(readAsset("xieyi.html"), "UTF-8").contains("会员使用协议"));
		// The left title text closes the agreement screen.
		click(protocol, R.id.title_tv_left_text);
		assertTrue(protocol.isFinishing());
	}

	@Test
	public void findPasswordResetsThenSignsIn() throws Exception {
		// The account is made without the screens, so only the reset path runs through the UI.
		String phone = registeredUser("oldpass1");
		// The registration code is kept so the wait below can tell when the reset code has
		// replaced it for the same phone.
		String registrationCode = smsCode(phone);
		FindPwdActivity findPwd = openFindPwd();
		type(findPwd, R.id.et_username, phone);
		click(findPwd, R.id.tv_vcode);
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> !smsCode(phone).equals(registrationCode));
		type(findPwd, R.id.et_vcode, smsCode(phone));
		type(findPwd, R.id.et_password, "newpass2");
		click(findPwd, R.id.tv_reset);
		follow(findPwd, MainActivity.class);
		// After the reset, the app signs in and stores the new password under the same username.
		assertEquals("newpass2", StartAndSignInTest.prefs().getString("password", ""));
		assertEquals(phone, StartAndSignInTest.prefs().getString("username", ""));
	}

	@Test
	public void findPasswordRefusesEmptyFields() throws Exception {
		FindPwdActivity findPwd = openFindPwd();
		// The phone is filled, so the code field's check fires first; once a code is typed, the
		// password check fires instead.
		type(findPwd, R.id.et_username, "13800000000");
		click(findPwd, R.id.tv_reset);
		assertEquals("验证码不能为空!,请单击\"获取验证码\"按钮获取验证码", ShadowToast.getTextOfLatestToast());
		type(findPwd, R.id.et_vcode, "123456");
		click(findPwd, R.id.tv_reset);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	private static byte[] readAsset(String name) throws Exception {
		java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(name);
		// The buffer is sized by available() and filled with a single read before the stream is
		// closed.
		byte[] data = new byte[in.available()];
		in.read(data);
		in.close();
		return data;
	}

	/** A user registered directly with the backend, who is not signed in here. */
	static String registeredUser(String password) throws Exception {
		String phone = newPhone();
		// The replies to both requests are ignored; the account is checked only through the tests
		// that sign in with it.
		HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/dosms", "username=" + phone);
		HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/register", "username=" + phone
				+ "&password=" + password + "&sms=" + smsCode(phone) + "&nickname=老朋友");
		return phone;
	}
}
