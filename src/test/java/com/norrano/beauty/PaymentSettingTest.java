/*
 * Tests opening payment on a new account through the SettingDialog that follows sign-in, changing
 * the no-password limit in ResetTreadLimitFragment and changing the payment password in
 * ResetTreadPwdFragment. Most tests register a fresh phone, so the wallet starts without payment,
 * then act on the dialog or on wallet pages reached through openFromWallet. Outcomes are checked
 * through toasts and through limitOnServer, which asks the server with the app's own
 * GetLimitMoneyRequest rather than reading the screen.
 */
package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrano.beauty.fragment.ManageDealFragment;
import com.norrano.beauty.fragment.ResetTreadLimitFragment;
import com.norrano.beauty.fragment.ResetTreadPwdFragment;
import com.norrano.beauty.request.GetLimitMoneyRequest;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.view.SettingDialog;
import com.norrano.beauty.vo.GetLimitMoneyResponseMsg;
import com.synenia.tools.thread.DefaultThreadPool;
import com.synenia.tools.thread.Result;
import com.wellevan.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening payment (SettingDialog), the no-password limit and the payment password. */
public class PaymentSettingTest extends AppTestCase {

	/** A new account, registered with the backend and signed in here: its wallet has no payment yet. */
	static MainActivity signInNewUser() throws Exception {
		String phone = newPhone();
		// The SMS request comes first because register needs the code that smsCode returns.
		HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/dosms", "username=" + phone);
		HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/register", "username=" + phone
				+ "&password=secret1&sms=" + smsCode(phone) + "&nickname=新朋友");
		return TradeListTest.signIn(phone, "secret1");
	}

	/** The first-time setting that opens after the sign-in, once it has the limit range. */
	static SettingDialog settingDialog() throws Exception {
		// All three conditions must hold at once; an earlier dialog, a hidden one, or one whose
		// tv_info still has text keeps the wait going.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog(), R.id.tv_info).isEmpty());
		return (SettingDialog) ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void save(SettingDialog dialog, String pwd, String limit) {
		((TextView) dialog.findViewById(R.id.ed_tread_pwd)).setText(pwd);
		((TextView) dialog.findViewById(R.id.ed_tread_limit)).setText(limit);
		// setText replaces the old field contents, so repeated calls on one dialog do not append
		// to earlier input.
		dialog.findViewById(R.id.btn_tread_save).performClick();
	}

	/** Signs in a new user and opens payment with this password and limit. */
	static MainActivity newUserWithPayment(String pwd, String limit) throws Exception {
		MainActivity main = signInNewUser();
		save(settingDialog(), pwd, limit);
		// Waits for the success toast so that callers go on only after the server has accepted the
		// setting.
		waitForToast("开通支付成功");
		return main;
	}

	/** The wallet's current no-password limit, as the server keeps it. */
	static String limitOnServer() throws Exception {
		// The request answers in a callback, so the value is passed out through a one-element
		// array and polled until set; an empty string counts as an answer, which the bad-input
		// test expects when nothing was saved.
		final String[] limit = new String[1];
		// Uses the member id of the user the app has signed in, so it can only be called after
		// sign-in.
		new GetLimitMoneyRequest(HBDPurseApp.getInstance().userInfo.getMemberId()) {
			@Override
			public void onPostExecute(Result result) {
				limit[0] = new Gson().fromJson(result.getData(), GetLimitMoneyResponseMsg.class).getOthersParam().getLimitMoney();
			}
		}.execute();
		waitUntil(() -> limit[0] != null);
		return limit[0];
	}

	static <T> T openFromWallet(MainActivity main, int button, Class<T> page) throws Exception {
		TradeListTest.openWallet(main);
		click(main, button);
		// Opens the wallet, taps the button and waits until the main container holds the requested
		// class, then returns it cast to that class.
		waitUntil(() -> page.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container)));
		return page.cast(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container));
	}

	private static void waitForWalletAgain(MainActivity main) throws Exception {
		// Used after a successful save: the app goes back to ManageDealFragment.
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof ManageDealFragment);
	}

	@Test
	public void firstPaymentSettingIsKept() throws Exception {
		MainActivity main = signInNewUser();
		SettingDialog dialog = settingDialog();
		save(dialog, "pay_2024", "300");
		waitForToast("开通支付成功");
		// On success the dialog closes, and the server must now hold 300.
		assertFalse(dialog.isShowing());
		assertEquals("300", limitOnServer());
	}

	@Test
	public void firstPaymentSettingRefusesBadInput() throws Exception {
		signInNewUser();
		SettingDialog dialog = settingDialog();
		// Each bad input is refused locally with a toast right after the tap, so no wait is
		// needed; 0300 has a leading zero and 3.005 has three decimals, and both give the format
		// toast.
		save(dialog, "", "300");
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		save(dialog, "pay-2024", "300");
		assertEquals("支付密码的字符只能在[a-zA-Z_0-9]中选择，长度为6-20", ShadowToast.getTextOfLatestToast());
		save(dialog, "pay_2024", "");
		assertEquals("请输入免支付密码的交易限额", ShadowToast.getTextOfLatestToast());
		save(dialog, "pay_2024", "0300");
		assertEquals("交易限额输入格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		save(dialog, "pay_2024", "3.005");
		assertEquals("交易限额输入格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		// the range (1 to 5000 yuan) is checked against the server's
		save(dialog, "pay_2024", "5000.01");
		waitForToast("设置不成功，限额输入错误");
		// Also shows that the range fetch itself did not fail.
		assertFalse(ShadowToast.showedToast("限额获取失败，请检查网络连接！未知错误"));
		assertTrue(dialog.isShowing());
		// The dialog stays open and no limit is saved, which reads back as an empty string.
		assertEquals("", limitOnServer());
	}

	@Test
	public void signInWithPaymentOpenShowsNoSetting() throws Exception {
		TradeListTest.signIn("13800000000", "123456");
		// Waits until no request is pending and the main looper is idle, so a dialog that was
		// going to appear would already be showing.
		waitUntil(() -> DefaultThreadPool.getInstance().getRequestList().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
		assertFalse(ShadowDialog.getLatestDialog() instanceof SettingDialog);
	}

	@Test
	public void seeLimitRangeAndSaveNewLimit() throws Exception {
		MainActivity main = newUserWithPayment("pay_2024", "300");
		ResetTreadLimitFragment page = openFromWallet(main, R.id.btn_more_reset_limit, ResetTreadLimitFragment.class);
		TextView hint = (TextView) main.findViewById(R.id.tv_limit_hint);
		// The hint is set only after the range loads; until then it is null or empty.
		waitUntil(() -> hint.getHint() != null && hint.getHint().length() > 0);
		assertEquals("付款金额 ≤ 5000元/日，无需输入支付密码", hint.getHint().toString());
		type(main, R.id.et_new_tread_limit, "800");
		click(main, R.id.btn_new_limit_save);
		waitForToast("交易限额修改成功");
		waitForWalletAgain(main);
		assertEquals("800", limitOnServer());
	}

	@Test
	public void newLimitOutOfRangeOrStartingWithZeroIsRefused() throws Exception {
		MainActivity main = newUserWithPayment("pay_2024", "300");
		openFromWallet(main, R.id.btn_more_reset_limit, ResetTreadLimitFragment.class);
		TextView hint = (TextView) main.findViewById(R.id.tv_limit_hint);
		waitUntil(() -> hint.getHint() != null && hint.getHint().length() > 0);
		// Saving with the field still empty.
		click(main, R.id.btn_new_limit_save);
		assertEquals("请输入免支付密码的交易限额", ShadowToast.getTextOfLatestToast());
		type(main, R.id.et_new_tread_limit, "0800");
		click(main, R.id.btn_new_limit_save);
		assertEquals("交易限额输入格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		// 5001 is one over 5000 and is refused with the range toast, so the server limit stays at
		// 300.
		type(main, R.id.et_new_tread_limit, "5001");
		click(main, R.id.btn_new_limit_save);
		assertEquals("输入的限额值不在范围之内，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertEquals("300", limitOnServer());
	}

	@Test
	public void changePaymentPassword() throws Exception {
		MainActivity main = newUserWithPayment("pay_2024", "300");
		openFromWallet(main, R.id.btn_more_reset_pwd, ResetTreadPwdFragment.class);
		type(main, R.id.et_old_tread_pwd, "pay_2024");
		type(main, R.id.et_new_tread_pwd, "pay_2025");
		type(main, R.id.et_surenew_tread_pwd, "pay_2025");
		click(main, R.id.btn_new_pwd_save);
		waitForToast("交易密码修改成功");
		waitForWalletAgain(main);

		// the old password no longer opens a change
		click(main, R.id.btn_more_reset_pwd);
		// The wallet page replaced the form, so the wait is for the old-password field to exist
		// again.
		waitUntil(() -> main.findViewById(R.id.et_old_tread_pwd) != null);
		type(main, R.id.et_old_tread_pwd, "pay_2024");
		type(main, R.id.et_new_tread_pwd, "pay_2026");
		type(main, R.id.et_surenew_tread_pwd, "pay_2026");
		click(main, R.id.btn_new_pwd_save);
		waitForToast("支付密码错误");
		// After the refusal the password page is still the one in the container.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof ResetTreadPwdFragment);
	}

	@Test
	public void newPaymentPasswordMustBeValidAndRepeated() throws Exception {
		MainActivity main = newUserWithPayment("pay_2024", "300");
		openFromWallet(main, R.id.btn_more_reset_pwd, ResetTreadPwdFragment.class);
		// The checks run in order: old password, new password format, then the match; "12345" has
		// five characters, below the minimum of six.
		click(main, R.id.btn_new_pwd_save);
		assertEquals("请输入原来的支付密码", ShadowToast.getTextOfLatestToast());
		type(main, R.id.et_old_tread_pwd, "pay_2024");
		type(main, R.id.et_new_tread_pwd, "12345");
		click(main, R.id.btn_new_pwd_save);
		assertEquals("支付密码的字符只能在[a-zA-Z_0-9]中选择，长度为6-20", ShadowToast.getTextOfLatestToast());
		type(main, R.id.et_new_tread_pwd, "pay_2025");
		type(main, R.id.et_surenew_tread_pwd, "pay_2052");
		click(main, R.id.btn_new_pwd_save);
		assertEquals("两次输入的新密码不一致，请再次确认", ShadowToast.getTextOfLatestToast());
		// After a refusal the save button stays visible, so the form can be submitted again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_new_pwd_save).getVisibility());
	}
}
