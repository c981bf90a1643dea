/*
 * Drives the app's doctor-plan screens end to end under Robolectric, against the backend that
 * HttpUtils reaches at API. Fixtures are made by calling that backend directly as a doctor, and
 * some payments are marked paid through its webhook. The usual path is userWithPlans, then
 * openMyPlans, openPlan, book and pay, with a waitUntil on a loaded signal before each screen is
 * used. Two pieces of state are shared between steps: the static PaymentActivity.answer, which
 * decides what the payment screen returns and is restored after every test, and the "yiyuan"
 * preferences that hold the signed-in uid and username.
 */
package com.norrano.beauty.shuhouac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.HuodongTuikuanActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.HospitalDetailsActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.homeac.Zhitongche;
import com.norrano.beauty.me.MyDoctorActivity;
import com.norrano.beauty.me.PlanMyActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.pingplusplus.android.PaymentActivity;
import com.wellevan.app.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A doctor's plan for the user: viewing it, booking and paying it, asking a refund; the expert event; my doctors. */
public class PlanTest extends PostOpTestCase {
	/**
	 * Clinic time in seconds: viewPlan multiplies it by 1000 for Date, so the page is expected to
	 * read clinicTime as seconds from the epoch.
	 */
	private static final long CLINIC = 1893456000L;
	/** What doctor 2001 writes into the combo plan (the rest of the sections stay empty). */
	private static final String COMBO_PLAN = "{projectInfo1:{title:'埋线法',treatmentTime:'7天',isHospitalized:'否',"
			+ "operationTime:'30分钟',attentionNums:5,safety:4,complex:2},projectInfo2:{title:'内眼角开大术',advantages:'眼睛更有神',treatmentA:''},"
			+ "planDefect:[{title:'内双',remark:'轻度'}],planTest1:[{name:'血常规',isMust:'必查',goTo:'门诊'}],"
			+ "material1:['硅胶假体'],equipmentData1:{typeName:'进口',title:'心电监护仪'},anesthesia:'局部麻醉',clinicTime:" + CLINIC + "}";

	/**
	 * PaymentActivity.answer is static, so a success answer set by one test would otherwise carry
	 * over into the tests that run after it.
	 */
	@After
	public void unpaidAgain() {
		PaymentActivity.answer = new PaymentActivity.Answer();
	}

	@Test
	public void viewPlan() throws Exception {
		PlanActivity plan = openPlan(openMyPlans(userWithPlans()), 0);
		assertEquals("立即支付", text(plan, R.id.tv_mark));
		assertEquals("埋线双眼皮", text(plan, R.id.ss_name));
		assertEquals("6800元", text(plan, R.id.tv_price_price));
		assertEquals("3000元", text(plan, R.id.tv_price_combo_price));
		// 9800.0 is 6800 + 3000. This page shows the sum with a decimal, while the booking page
		// shows 9800.
		assertEquals("9800.0元", text(plan, R.id.tv_heji));
		assertEquals("王明 ", text(plan, R.id.tv_top_name));
		assertEquals("认证专家", text(plan, R.id.tv_top_zhicheng));
		assertEquals("美丽整形医院", text(plan, R.id.tv_top_yiyuan));
		// Both sides format with the default time zone, so the check holds in any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(CLINIC * 1000)), text(plan, R.id.tv_menzhen_time));
		assertEquals("内眼角开大术", text(plan, R.id.tv_ssff_info_two));
		assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_combo).getVisibility());
		// The counts of 1 follow the one-element arrays in COMBO_PLAN.
		assertEquals(1, ((ListView) plan.findViewById(R.id.lv_yanxue)).getAdapter().getCount());
		assertEquals(1, ((ListView) plan.findViewById(R.id.lv_qx)).getAdapter().getCount());
		assertEquals("心电监护仪", text(plan, R.id.tv_shebei_jianhu_title));
		// These visibility checks pin which optional sections this plan data shows and which it
		// hides.
		assertEquals(View.GONE, plan.findViewById(R.id.tv_xguang).getVisibility());
		assertEquals(View.GONE, plan.findViewById(R.id.ll_roudusu).getVisibility());
		assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_longbi).getVisibility());
		assertEquals(View.GONE, plan.findViewById(R.id.ll_shebei_mazui).getVisibility());
	}

	@Test
	public void planLinksToDoctorHospitalProjectsAndChat() throws Exception {
		PlanActivity plan = openPlan(openMyPlans(userWithPlans()), 0);
		// Project screens carry their Bundle under "tagcid" with "projectId" inside it. The ids
		// 10101 and 10201 are projectId1 and projectId2 given to makePlan.
		assertEquals(2001, opened(plan, R.id.ll_top_doctor, GeRenZhuYeActivity.class, "uid").getInt("uid"));
		assertEquals(1, opened(plan, R.id.tv_top_yiyuan, HospitalDetailsActivity.class, "hospitalId").getInt("hospitalId"));
		assertEquals(10101, opened(plan, R.id.plan_name, ProjectDetailsActivity.class, "tagcid").getInt("projectId"));
		assertEquals(10201, opened(plan, R.id.tv_combo, ProjectDetailsActivity.class, "tagcid").getInt("projectId"));
		assertEquals(2001, opened(plan, R.id.tv_zan, ChatActivityMy.class, "uid").getInt("uid"));
	}

	@Test
	public void payUnpaidPlanAndStayOrLeaveAfterCancel() throws Exception {
		PlanMyActivity plans = openMyPlans(userWithPlans());
		// With deposit true, only the plan's deposit of 1000 is due.
		YudingInfoFuKuanActivity pay = book(openPlan(plans, 0), true);
		assertEquals("先付定金", text(pay, R.id.tv_gongji));
		assertEquals("1000元", text(pay, R.id.tv_gongji_price));
		click(pay, R.id.ll_zfb);
		JSONObject charge = pay(pay);
		assertEquals("alipay", charge.getString("channel"));
		// The charge amount is in hundredths of a yuan: 1000 × 100 = 100000.
		assertEquals(100000, charge.getInt("amount"));
		// The default answer comes back as a cancel, which the screen reports in a dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付取消", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the dialog and the screen are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(pay.isFinishing());
		pay(pay);
		// The negative button leaves the payment screen, while the positive button above kept it
		// open for another try.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());

		// Row 1 is the paid plan, so booking it shows a toast instead of opening the booking page.
		click(openPlan(plans, 1), R.id.ll_car);
		assertEquals("您已经支付过", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPaymentShowsOrderNumber() throws Exception {
		// A success result sends the payment screen on to EnterPayActivity.
		PaymentActivity.answer = new PaymentActivity.Answer() {
			@Override
			public Intent answer(String charge) {
				return new Intent().putExtra("pay_result", "success");
			}
		};
		PlanActivity plan = openPlan(openMyPlans(userWithPlans()), 0);
		YudingInfoFuKuanActivity pay = book(plan, false);
		assertEquals("9800元", text(pay, R.id.tv_gongji_price));
		// Paid in full this time: 9800 × 100 = 980000.
		assertEquals(980000, pay(pay).getInt("amount"));
		EnterPayActivity done = follow(pay, EnterPayActivity.class);
		assertEquals(text(pay, R.id.tv_ddhif), text(done, R.id.tv_yanzhengma));
	}

	@Test
	public void refundPaidPlanFromMyPlans() throws Exception {
		PlanMyActivity plans = openMyPlans(userWithPlans());
		View paid = row(plans, 1);
		assertEquals("已付款", ((TextView) paid.findViewById(R.id.tv_queren)).getText().toString());
		paid.findViewById(R.id.tv_tuikuan).performClick();
		HuodongTuikuanActivity refund = follow(plans, HuodongTuikuanActivity.class);
		assertEquals("假体隆鼻", text(refund, R.id.tv_plan));
		// An empty reason is turned away with a toast.
		click(refund, R.id.tv_sub);
		assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
		type(refund, R.id.et_liuyan, "时间安排不开");
		click(refund, R.id.tv_sub);
		// The submission is asynchronous, so the test waits for its toast before checking that the
		// screen closed.
		waitForToast("退款申请已提交");
		assertTrue(refund.isFinishing());
		assertEquals("退款中", text(openPlan(plans, 1), R.id.tv_mark));
	}

	@Test
	public void expertEventSignUpThenRefund() throws Exception {
		MainActivity main = signInNewUser();
		// The home list getting an adapter marks the home data as loaded, and only then is the
		// banner tapped.
		waitUntil(() -> ((ListView) main.findViewById(R.id.lv_home_riji)).getAdapter() != null);
		click(main, R.id.iv_zhuanjia_datu);
		Zhitongche ad = follow(main, Zhitongche.class);
		YudingInfoMingYiActivity event = signUpPage(ad);
		assertEquals("我要报名", text(event, R.id.tv_pay));
		assertEquals("3800元", text(event, R.id.tv_price_price));
		assertEquals("500", text(event, R.id.tv_online_price));
		click(event, R.id.tv_pay);
		YudingInfoFuKuanActivity pay = follow(event, YudingInfoFuKuanActivity.class);
		assertEquals(View.GONE, pay.findViewById(R.id.ll_combo_name).getVisibility());
		JSONObject charge = pay(pay);
		// The full 3800 is charged (3800 × 100), not the 500 shown in tv_online_price.
		assertEquals(380000, charge.getInt("amount"));
		// pay() gets the default cancel answer, so the webhook records the payment. The page is
		// reopened each time so that it reloads the status.
		paidByService(charge.getString("id"));

		event = signUpPage(ad);
		assertEquals("申请退款", text(event, R.id.tv_pay));
		click(event, R.id.tv_pay);
		HuodongTuikuanActivity refund = follow(event, HuodongTuikuanActivity.class);
		type(refund, R.id.et_liuyan, "临时有事");
		click(refund, R.id.tv_sub);
		waitForToast("退款申请已提交");
		event = signUpPage(ad);
		assertEquals("退款中", text(event, R.id.tv_pay));
		// In the refunding state the button is shown but no longer clickable.
		assertFalse(event.findViewById(R.id.tv_pay).isClickable());
	}

	@Test
	public void myPlansAndMyDoctors() throws Exception {
		MainActivity main = userWithPlans();
		PlanMyActivity plans = openMyPlans(main);
		// These are the two plans from userWithPlans, with the newer combo plan first.
		assertEquals(2, ((ListView) plans.findViewById(R.id.lv_plan)).getAdapter().getCount());
		View unpaid = row(plans, 0);
		assertEquals("王明", ((TextView) unpaid.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("埋线双眼皮", ((TextView) unpaid.findViewById(R.id.tv_plan)).getText().toString());
		assertEquals("未付款", ((TextView) unpaid.findViewById(R.id.tv_queren)).getText().toString());
		// The refund link is hidden for an unpaid plan.
		assertEquals(View.GONE, unpaid.findViewById(R.id.tv_tuikuan).getVisibility());
		assertEquals("立即支付", text(openPlan(plans, 0), R.id.tv_mark));

		click(main, R.id.rl_outpatienttime);
		MyDoctorActivity doctors = follow(main, MyDoctorActivity.class);
		ViewGroup tabs = (ViewGroup) doctors.findViewById(R.id.ll_tab);
		// The tabs are added after a load, so the test waits for all three.
		waitUntil(() -> tabs.getChildCount() == 3);
		// Tab labels put one character on each line.
		assertEquals("埋\n线\n双\n眼\n皮", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals(2, shownDoctors(doctors).getAdapter().getCount());
		((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first tab listed two doctors. After switching to the second tab, only doctor 2001 is
		// listed.
		ListView list = shownDoctors(doctors);
		assertEquals(1, list.getAdapter().getCount());
		View doctor = list.getAdapter().getView(0, null, list);
		assertEquals("王明   认证专家", ((TextView) doctor.findViewById(R.id.tv_name_job)).getText().toString());
		doctor.findViewById(R.id.tv_consult).performClick();
		// startedBundle takes started intents in order, so the chat opened by consult is checked
		// before the profile.
		assertEquals(2001, startedBundle(doctors, ChatActivityMy.class, "uid").getInt("uid"));
		doctor.findViewById(R.id.ll_dinfo).performClick();
		assertEquals(2001, startedBundle(doctors, GeRenZhuYeActivity.class, "uid").getInt("uid"));
	}

	/** Signs a new user in; doctor 2001 makes them a plan that they pay, then an unpaid combo plan (the newest). */
	private static MainActivity userWithPlans() throws Exception {
		MainActivity main = signInNewUser();
		// The first plan has empty details, a price of 12000 and a deposit of 2000.
		int planId = makePlan("projectId1=20101&price1=12000&deposit=2000", "{}");
		call("plan/doPayInfo", "planId=" + planId + "&payType=1&phone=13000000000&message=");
		// The charge is created directly: 12000 × 100 = 1200000, with the uid that sign-in stored
		// in the preferences.
		JSONObject charge = new JSONObject(HttpUtils.getJsonContent(API + "pay/charge",
				"{\"order_no\":" + planId + ",\"amount\":1200000,\"channel\":\"wx\",\"uid\":" + prefs().getInt("uid", 0) + "}"));
		paidByService(charge.getString("id"));
		// This plan is made after the first one is paid, so it is the newest and sits in row 0.
		makePlan("projectId1=10101&price1=6800&projectId2=10201&price2=3000&deposit=1000", COMBO_PLAN);
		return main;
	}

	/** Doctor 2001 makes a plan for the signed-in user. */
	private static int makePlan(String prices, String details) throws Exception {
		// Each call logs the doctor in again to get a fresh token and uuid.
		JSONObject doctor = new JSONObject(HttpUtils.getJsonContent(API + "account/login", "username=13600000001&password=doctor1"))
				.getJSONObject("data");
		// The details are URL-encoded because the JSON carries braces, quotes and non-ASCII text.
		// The new plan's id is read from "data".
		return new JSONObject(HttpUtils.getJsonContent(API + "plan/add", "token=" + doctor.getString("token") + "&uuid="
				+ doctor.getInt("uuid") + "&uid=" + prefs().getInt("uid", 0) + "&" + prices + "&plan=" + URLEncoder.encode(details, "UTF-8")))
				.getInt("data");
	}

	/** Tells the backend, as the payment service would, that the charge was paid: the tests' own paid path. */
	private static void paidByService(String chargeId) {
		// Posts a charge.succeeded event carrying the charge id, so the backend marks the order
		// paid without the SDK.
		HttpUtils.getJsonContent(API + "pay/webhook", "{\"type\":\"charge.succeeded\",\"data\":{\"object\":{\"id\":\"" + chargeId + "\"}}}");
	}

	private static SharedPreferences prefs() {
		// Reads the uid and username that the signed-in session stored here; the uid reads as 0
		// when none is set.
		return RuntimeEnvironment.getApplication().getSharedPreferences("yiyuan", Context.MODE_PRIVATE);
	}

	/** My plans, from the me tab. */
	private static PlanMyActivity openMyPlans(MainActivity main) throws Exception {
		click(main, R.id.iv_tab_me);
		// The me tab fills in after a load, so the test waits for tv_doctor_home to exist before
		// clicking it.
		waitUntil(() -> main.findViewById(R.id.tv_doctor_home) != null);
		click(main, R.id.tv_doctor_home);
		PlanMyActivity plans = follow(main, PlanMyActivity.class);
		waitUntil(() -> ((ListView) plans.findViewById(R.id.lv_plan)).getAdapter() != null);
		return plans;
	}

	private static View row(PlanMyActivity plans, int position) {
		ListView list = (ListView) plans.findViewById(R.id.lv_plan);
		// Builds a fresh row from the adapter with a null convertView rather than using one on
		// screen. Clicks on it reach whatever listeners getView sets.
		return list.getAdapter().getView(position, null, list);
	}

	private static PlanActivity openPlan(PlanMyActivity plans, int position) throws Exception {
		row(plans, position).findViewById(R.id.ll_my_plan).performClick();
		PlanActivity plan = follow(plans, PlanActivity.class);
		// scrollView_ll turning visible is the signal that the plan has loaded.
		waitUntil(() -> plan.findViewById(R.id.scrollView_ll).getVisibility() == View.VISIBLE);
		return plan;
	}

	/** Books the unpaid plan on its booking page, in full or with the deposit first. */
	private static YudingInfoFuKuanActivity book(PlanActivity plan, boolean deposit) throws Exception {
		click(plan, R.id.ll_car);
		YudingInfoZiDingYiActivity booking = follow(plan, YudingInfoZiDingYiActivity.class);
		waitUntil(() -> booking.findViewById(R.id.scrollView_ll).getVisibility() == View.VISIBLE);
		assertEquals("6800元", text(booking, R.id.tv_price_price));
		assertEquals("3000元", text(booking, R.id.tv_price_combo_price));
		// The booking page shows the 9800 total and the 1000 deposit as plain numbers.
		assertEquals("9800", text(booking, R.id.tv_heji));
		assertEquals("1000", text(booking, R.id.tv_online_price));
		// The phone field comes prefilled with the stored username.
		assertEquals(prefs().getString("username", ""), text(booking, R.id.et_phone_number));
		if (deposit) {
			click(booking, R.id.checkBox_dj);
		}
		click(booking, R.id.tv_pay);
		return follow(booking, YudingInfoFuKuanActivity.class);
	}

	/** Pays: the payment SDK that the manifest alias reaches answers, and the answer comes back. Returns the charge it got. */
	private static JSONObject pay(YudingInfoFuKuanActivity pay) throws Exception {
		click(pay, R.id.tv_to_pay);
		// peek leaves the intent queued while the test waits for the launch toward the
		// WXPayEntryActivity alias.
		waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
		Intent sdk = shadowOf(pay).getNextStartedActivityForResult().intent;
		// The alias resolves to PaymentActivity, so the intent is run there directly.
		assertEquals(PaymentActivity.class.getName(), pay.getPackageManager().resolveActivity(sdk, 0).activityInfo.targetActivity);
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, sdk).setup().get();
		// The payment screen's result code and intent are fed back as its activity result, and
		// idle then runs the handlers that result triggers.
		shadowOf(pay).receiveResult(sdk, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the charge JSON that the screen handed to the SDK.
		return new JSONObject(sdk.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
	}

	/** The expert event page that the ad's sign-up opens, loaded. */
	private static YudingInfoMingYiActivity signUpPage(Zhitongche ad) throws Exception {
		click(ad, R.id.tv_baoming);
		YudingInfoMingYiActivity event = follow(ad, YudingInfoMingYiActivity.class);
		waitUntil(() -> event.findViewById(R.id.scrollView_ll).getVisibility() == View.VISIBLE);
		return event;
	}

	/** Taps the view and returns the Bundle extra of the screen it opens. */
	private static Bundle opened(Activity screen, int id, Class<?> expected, String extra) {
		click(screen, id);
		return startedBundle(screen, expected, extra);
	}

	private static Bundle startedBundle(Activity screen, Class<?> expected, String extra) {
		// getNextStartedActivity removes the intent from the queue, so each call checks the next
		// screen started.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent.getBundleExtra(extra);
	}

	/** The doctor list of the tab that my doctors shows. */
	private static ListView shownDoctors(MyDoctorActivity doctors) {
		ViewGroup container = (ViewGroup) doctors.findViewById(R.id.fl_container);
		// Returns the list in the first visible tab page and skips hidden ones. If no page is
		// visible, it fails with an AssertionError.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) container.getChildAt(i).findViewById(R.id.listview);
			}
		}
		throw new AssertionError("no tab shown");
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
