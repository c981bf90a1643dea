/*
 * Exercises the me tab of a signed-in user under Robolectric against the backend and a chat
 * service. Person and register create accounts over HTTP whose token, uuid and chat password let
 * as() and chat() act for that user; signIn then drives the real login screen. Each test seeds
 * data, signs in, opens the personal centre, taps an entry and checks the screen it opens: rows,
 * toasts, dialogs, started intents and the backend's state afterwards. Rows are read through their
 * adapters rather than from on-screen views, so the checks do not depend on which rows are laid
 * out.
 */
package com.norrano.beauty.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.ProtocolActivityOne;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.fragment.AboutWeFragment;
import com.norrano.beauty.fragment.MoreFragment;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.shuhouac.PlanActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.PostFileUtil;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The me tab of a signed-in user: the personal centre and the screens it opens. */
public class MeTabTest extends PostOpTestCase {

	/** A user registered with the backend, who can call it and the chat service as themselves. */
	static final class Person {
		String phone;
		/**
		 * Every Person shares this password; the change-password test types it as the old one, so
		 * the two must match.
		 */
		String password = "secret1";
		String nickname;
		int uid;
		int uuid;
		String token;
		/**
		 * The chat password from the register reply, used only by chat() to send as this user.
		 */
		String chatpwd;
	}

	static Person register(String nickname) throws Exception {
		Person p = new Person();
		p.phone = newPhone();
		p.nickname = nickname;
		HttpUtils.getJsonContent(API + "account/dosms", "username=" + p.phone);
		// Unlike ProfileTest.newUser, the session comes from the register reply itself, with no
		// separate login; getJSONObject throws if data is missing.
		JSONObject data = new JSONObject(HttpUtils.getJsonContent(API + "account/register", "username=" + p.phone
				+ "&password=" + p.password + "&sms=" + smsCode(p.phone) + "&nickname=" + nickname)).getJSONObject("data");
		p.uid = data.getInt("uid");
		p.uuid = data.getInt("uuid");
		p.token = data.getString("token");
		p.chatpwd = data.getString("chatpwd");
		return p;
	}

	/** Calls the backend as that user (before the app signs them in, which replaces their token). */
	static JSONObject as(Person p, String path, String params) throws Exception {
		// An empty params still leaves a trailing '&' after uuid.
		return new JSONObject(HttpUtils.getJsonContent(API + path, "token=" + p.token + "&uuid=" + p.uuid + "&" + params));
	}

	/** The user's phone sends a chat message, as its chat SDK would. */
	static void chat(Person from, Person to, String text) throws Exception {
		// Only the text is URL-encoded; the sender and recipient are chat usernames equal to their
		// uids, and a reply without ok true fails the test here.
		assertTrue(new JSONObject(HttpUtils.getJsonContent("http://im.chat.example/chat/send", "username=" + from.uid
				+ "&password=" + from.chatpwd + "&to=" + to.uid + "&type=txt&text=" + URLEncoder.encode(text, "UTF-8")))
				.getBoolean("ok"));
	}

	static SharedPreferences prefs() {
		// The same preferences file the app writes its session to, so tests can check what sign-in
		// and sign-out leave behind.
		return RuntimeEnvironment.getApplication().getSharedPreferences("yiyuan", Context.MODE_PRIVATE);
	}

	/** From the launcher, the me tab sends the signed-out user to sign in; signs in there. */
	static MainActivity signIn(Person p) throws Exception {
		// The precondition is a signed-out app: the me tab must answer with the please-sign-in
		// toast and start the login screen that follow() brings up.
		MainActivity main = openApp();
		click(main, R.id.iv_tab_me);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		LoginActivity login = follow(main, LoginActivity.class);
		type(login, R.id.et_phone, p.phone);
		type(login, R.id.et_pwd, p.password);
		click(login, R.id.btn_login);
		return follow(login, MainActivity.class);
	}

	/** Taps the me tab and waits for the personal centre. */
	static void openMe(final MainActivity main) throws Exception {
		// The name view is captured before the click and the wait needs a different one, so a
		// second visit waits for a rebuilt personal centre rather than passing on the old view.
		final View before = main.findViewById(R.id.tv_name);
		click(main, R.id.iv_tab_me);
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof MoreFragment
				&& main.findViewById(R.id.tv_name) != null && main.findViewById(R.id.tv_name) != before);
	}

	/** The screen a tap opened, checked by its class. */
	static Intent opened(final Activity from, Class<?> screen) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Like ProfileTest.started, this removes the intent from the queue, and it also fails if a
		// screen other than the expected class opened.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static ListView list(Activity screen, int id) {
		View v = screen.findViewById(id);
		// Both plain lists and pull-to-refresh wrappers are accepted; the wrapper's inner ListView
		// is the one with the adapter.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static int rows(Activity screen, int id) {
		ListView lv = list(screen, id);
		// -1 stands for no adapter yet, which keeps a wait for 0 rows from passing before the list
		// has loaded at all.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** The row as its adapter binds it now (in a parent of its own, as a long-press needs). */
	static View row(Activity screen, int id, int position) {
		ListView lv = list(screen, id);
		// With no view to reuse, the adapter binds a new row from its current data, so after a
		// change the row must be fetched again, as the notices test does.
		View row = lv.getAdapter().getView(position, null, lv);
		new FrameLayout(screen).addView(row);
		return row;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Pulls the list down far enough to refresh, as a finger does. */
	static void pull(Activity screen, int id) {
		View v = screen.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// The four events run at t, t+10, t+20 and t+30 and drag from y=10 to 400, a 390 px pull
		// that ends with the finger lifted.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { 10, 200, 400, 400 };
		for (int i = 0; i < actions.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
		}
	}

	/** Long-presses the view and confirms the dialog that asks. */
	static void longPressAndConfirm(View view, String question) {
		view.performLongClick();
		// The newest alert dialog is taken as the one the long-press raised, and its message must
		// match question exactly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void personalCentreShowsAvatarAndNickname() throws Exception {
		Person me = register("小月");
		// The avatar is uploaded directly with the token from registration, before signIn gives
		// the user a new one.
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("token", me.token));
		form.add(new BasicNameValuePair("uuid", me.uuid + ""));
		form.add(new BasicNameValuePair("nickname", "小月"));
		PostFileUtil.uploadFile(new File("src/main/res/drawable/ic_launcher.png"), API + "my/avatar", form);
		MainActivity main = signIn(me);
		openMe(main);
		assertEquals("个人中心", ((TextView) main.findViewById(R.id.title_tv_title)).getText().toString());
		assertEquals("小月", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		ImageView photo = (ImageView) main.findViewById(R.id.iv_photo);
		// The avatar is loaded after the name, so the drawable is polled.
		waitUntil(() -> photo.getDrawable() != null);
		click(main, R.id.iv_photo);
		assertEquals(me.uid, opened(main, GeRenZhuYeActivity.class).getBundleExtra("uid").getInt("uid"));
	}

	@Test
	public void changePasswordRefusesBadInputThenSignsInWithTheNewOne() throws Exception {
		Person me = register("改密");
		MainActivity main = signIn(me);
		openMe(main);
		click(main, R.id.rl_password);
		ChangePassWordActivity screen = follow(main, ChangePassWordActivity.class);
		// The checks run in order: an empty old password first, then a new one of 5 characters
		// below the 6–20 range, then a retyped copy one character short of the 14-character new
		// password.
		click(screen, R.id.btn_login);
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_oldpassword, "secret1");
		type(screen, R.id.et_newpassword, "12345");
		click(screen, R.id.btn_login);
		assertEquals("新密码长度必须是6~20位", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_newpassword, "newsecret&15ch");
		type(screen, R.id.et_rpnewpassword, "newsecret&15c");
		click(screen, R.id.btn_login);
		assertEquals("两次密码不一样!", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_rpnewpassword, "newsecret&15ch");
		click(screen, R.id.btn_login);
		waitForToast("密码修改成功");
		assertTrue(screen.isFinishing());
		// On success the new password is stored in preferences and the screen closes.
		assertEquals("newsecret&15ch", prefs().getString("password", ""));

		// A fresh login with the new password must lead to MainActivity, and the '&' in it shows
		// the value reaches the backend whole.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, me.phone);
		type(login, R.id.et_pwd, "newsecret&15ch");
		click(login, R.id.btn_login);
		follow(login, MainActivity.class);
	}

	@Test
	public void friendsListSearchOpenAndDelete() throws Exception {
		Person me = register("好友主人"), hua = register("阿花"), cao = register("阿草");
		for (Person p : new Person[] { hua, cao }) {
			// Each user sends a request and the owner accepts it with oper=2, which the backend
			// answers with state "1".
			as(p, "home/addFriend", "uid=" + me.uid + "&content=加个好友");
			assertEquals("1", as(me, "home/authFriend", "uid=" + p.uid + "&oper=2").getString("state"));
		}
		MainActivity main = signIn(me);
		openMe(main);
		click(main, R.id.rl_friend);
		MyFriendListActivity friends = follow(main, MyFriendListActivity.class);
		waitUntil(() -> rows(friends, R.id.listView_doctor) == 2);
		// The friend accepted last is listed first.
		assertEquals("阿草", text(row(friends, R.id.listView_doctor, 0), R.id.to_nickname));
		assertEquals("阿花", text(row(friends, R.id.listView_doctor, 1), R.id.to_nickname));

		type(friends, R.id.edit_search, "阿花");
		// The search runs from the title bar's right-hand text, not as the user types.
		click(friends, R.id.title_tv_right_text);
		waitUntil(() -> rows(friends, R.id.listView_doctor) == 1);
		View row = row(friends, R.id.listView_doctor, 0);
		assertEquals("阿花", text(row, R.id.to_nickname));
		row.findViewById(R.id.doctor_to_info).performClick();
		assertEquals(hua.uid, opened(friends, GeRenZhuYeActivity.class).getBundleExtra("uid").getInt("uid"));

		longPressAndConfirm(row.findViewById(R.id.doctor_to_info), "确定要删除吗");
		waitForToast("删除成功");
		assertEquals(0, rows(friends, R.id.listView_doctor));
		// The owner's friend list on the server keeps only the friend not deleted.
		JSONArray left = call("my/firend", "nickname=").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals("阿草", left.getJSONObject(0).getString("fnickname"));
	}

	@Test
	public void chatListShowsPartnersWithLastMessageOpensChatAndDeletes() throws Exception {
		Person me = register("聊天主人"), jia = register("聊友甲"), yi = register("聊友乙");
		chat(jia, me, "你好");
		chat(me, yi, "明天见");
		MainActivity main = signIn(me);
		openMe(main);
		click(main, R.id.rl_liaotian);
		LiaoTianListActivity screen = follow(main, LiaoTianListActivity.class);
		// Rows may appear before the last messages are filled in, so the wait also needs the
		// newest conversation's text in row 0.
		waitUntil(() -> rows(screen, R.id.listView_doctor) == 2
				&& text(row(screen, R.id.listView_doctor, 0), R.id.tv_last_info).equals("明天见"));
		assertEquals("聊友乙", text(row(screen, R.id.listView_doctor, 0), R.id.to_nickname));
		// The conversation the owner received comes second, being older than the one they sent.
		View first = row(screen, R.id.listView_doctor, 1);
		assertEquals("聊友甲", text(first, R.id.to_nickname));
		assertEquals("你好", text(first, R.id.tv_last_info));

		first.findViewById(R.id.doctor_to_info).performClick();
		assertEquals(jia.uid, opened(screen, ChatActivityMy.class).getBundleExtra("uid").getInt("uid"));

		longPressAndConfirm(first.findViewById(R.id.doctor_to_info), "确定要删除吗");
		waitForToast("删除成功");
		assertEquals(1, rows(screen, R.id.listView_doctor));
		// After the delete the server keeps only the conversation with the second partner.
		JSONArray left = call("my/chat", "page=1").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals(yi.uid, left.getJSONObject(0).getInt("toUid"));
	}

	@Test
	public void favouriteDoctorsAndDiariesPageOpenAndRemove() throws Exception {
		Person me = register("收藏者");
		// The four doctor favourites are made in increasing uid order, so uid 2004 is the latest
		// and comes first.
		for (int doctor = 2001; doctor <= 2004; doctor++) {
			as(me, "home/setCollection", "uid=" + doctor);
		}
		for (int dId = 1; dId <= 3; dId++) {
			as(me, "diary/setCollection", "dId=" + dId);
		}
		MainActivity main = signIn(me);
		openMe(main);
		click(main, R.id.tv_doctor_fabiao);
		MyMarkActivity screen = follow(main, MyMarkActivity.class);
		// three to a page, the latest first; pulling brings the next page
		waitUntil(() -> rows(screen, R.id.listView_doctor) == 3);
		assertEquals("赵强", text(row(screen, R.id.listView_doctor, 0), R.id.tv_doctor_name));
		// The first pull loads the second page, holding the one remaining doctor; the second finds
		// none and shows the no-more toast.
		pull(screen, R.id.listView_doctor);
		waitUntil(() -> rows(screen, R.id.listView_doctor) == 4);
		assertEquals("王明", text(row(screen, R.id.listView_doctor, 3), R.id.tv_doctor_name));
		pull(screen, R.id.listView_doctor);
		waitForToast("没有更多了");

		// Row 0 is uid 2004: its info area opens the profile and its consult button opens a chat
		// with the same uid.
		View doctor = row(screen, R.id.listView_doctor, 0);
		doctor.findViewById(R.id.doctor_to_info).performClick();
		assertEquals(2004, opened(screen, GeRenZhuYeActivity.class).getBundleExtra("uid").getInt("uid"));
		doctor.findViewById(R.id.tv_zixun).performClick();
		assertEquals(2004, opened(screen, ChatActivityMy.class).getBundleExtra("uid").getInt("uid"));
		longPressAndConfirm(doctor.findViewById(R.id.doctor_to_info), "确定要删除吗");
		waitForToast("取消收藏成功");
		// Removing a favourite leaves three rows without reloading.
		assertEquals(3, rows(screen, R.id.listView_doctor));

		click(screen, R.id.ll_title_shuhou);
		waitUntil(() -> rows(screen, R.id.lv_diary) == 3);
		View diary = row(screen, R.id.lv_diary, 0);
		diary.findViewById(R.id.ll_home_riji_right).performClick();
		Intent detail = opened(screen, NewDiaryActivity.class);
		assertEquals(3, detail.getBundleExtra("dId").getInt("dId"));
		// The diary row passes both dId and appId in the same Bundle; for the third diary both are
		// 3.
		assertEquals(3, detail.getBundleExtra("dId").getInt("appId"));
		longPressAndConfirm(diary.findViewById(R.id.ll_home_riji_right), "确定要删除吗");
		waitUntil(() -> rows(screen, R.id.lv_diary) == 2);
		// The server's diary favourites drop to two as well.
		assertEquals(2, call("my/collection?page=1", "type=2").getJSONArray("data").length());
	}

	@Test
	public void messagesShowPrivateChatsWithUnreadCounts() throws Exception {
		Person me = register("私信主人"), jia = register("来信甲");
		chat(jia, me, "第一条");
		chat(jia, me, "第二条");
		MainActivity main = signIn(me);
		openMe(main);
		click(main, R.id.tv_doctor_riji);
		SiXinNoticeActivity screen = follow(main, SiXinNoticeActivity.class);
		waitUntil(() -> rows(screen, R.id.lv_diary) == 1
				&& text(row(screen, R.id.lv_diary, 0), R.id.to_nickname).equals("来信甲【新消息:2】"));
		View row = row(screen, R.id.lv_diary, 0);
		// The last-message text ends in a space, and the assert expects it exactly.
		assertEquals("第二条 ", text(row, R.id.tv_last_info));
		row.findViewById(R.id.doctor_to_info).performClick();
		assertEquals(jia.uid, opened(screen, ChatActivityMy.class).getBundleExtra("uid").getInt("uid"));
	}

	@Test
	public void messagesNoticesAnswerFriendRequestsOpenByTypeAndDelete() throws Exception {
		// Five notices are seeded for the owner: two friend requests, a follow, a plan from a
		// doctor and a comment on the owner's diary.
		Person me = register("通知主人"), hua = register("请求甲"), cao = register("请求乙"), fan = register("粉丝");
		as(hua, "home/addFriend", "uid=" + me.uid + "&content=我是阿花");
		as(cao, "home/addFriend", "uid=" + me.uid + "&content=我是阿草");
		as(fan, "home/setAttention", "uid=" + me.uid);
		// The plan is sent by a doctor account that already exists on the backend, signed in
		// directly rather than registered.
		JSONObject doctor = new JSONObject(HttpUtils.getJsonContent(API + "account/login",
				"username=13600000001&password=doctor1")).getJSONObject("data");
		int planId = new JSONObject(HttpUtils.getJsonContent(API + "plan/add", "token=" + doctor.getString("token") + "&uuid="
				+ doctor.getInt("uuid") + "&uid=" + me.uid + "&projectId1=20101&price1=8800&deposit=1000&plan="))
				.getInt("data");
		as(me, "surgery/add", "projectId=20101&doctorName=王医生&hospitalName=美丽医院&price=8800&imgA=upload/front.png&imgB=&imgC=&surgeryTime="
				+ day(-3) + "&stitchesTime=&checkTime=");
		int appId = as(me, "surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("appId");
		as(me, "diary/add", "endTime=" + day(0) + "&isOpen=1&filePath=&content=第三天&appId=" + appId);
		int dId = as(me, "home/diary", "uid=" + me.uid + "&page=1").getJSONArray("data").getJSONObject(0).getInt("dId");
		as(hua, "diary/addDynamic", "infoId=" + dId + "&content=恢复得真好");

		MainActivity main = signIn(me);
		openMe(main);
		click(main, R.id.tv_doctor_riji);
		SiXinNoticeActivity screen = follow(main, SiXinNoticeActivity.class);
		// The unread badge appears once the count arrives and shows all five notices.
		waitUntil(() -> screen.findViewById(R.id.tv_notice_count).getVisibility() == View.VISIBLE);
		assertEquals("5", ((TextView) screen.findViewById(R.id.tv_notice_count)).getText().toString());
		click(screen, R.id.ll_tongzhi);
		int notices = R.id.listView_doctor;
		waitUntil(() -> rows(screen, notices) == 5);
		// newest first: the comment, the plan, the follow, then the two friend requests
		assertEquals(View.VISIBLE, row(screen, notices, 0).findViewById(R.id.iv_smaldian).getVisibility());
		// Row 4, the oldest, is the first friend request, with the requester's name and message.
		View request = row(screen, notices, 4);
		assertEquals("请求甲", text(request, R.id.tv_yanzheng_name));
		assertEquals("我是阿花", text(request, R.id.tv_yanzheng_info));
		request.findViewById(R.id.tv_yes).performClick();
		waitForToast("已添加为好友");
		// The row is rebuilt after accepting: its button now reads agreed and its unread dot is
		// gone.
		assertEquals("已同意", text(row(screen, notices, 4), R.id.tv_yes));
		assertEquals(View.GONE, row(screen, notices, 4).findViewById(R.id.iv_smaldian).getVisibility());
		assertEquals(me.nickname, as(hua, "my/firend", "nickname=").getJSONArray("data").getJSONObject(0).getString("fnickname"));
		// Ignoring the second request keeps the owner's friend list at one.
		row(screen, notices, 3).findViewById(R.id.tv_no).performClick();
		waitForToast("已忽略");
		assertEquals("已忽略", text(row(screen, notices, 3), R.id.tv_yes));
		assertEquals(1, call("my/firend", "nickname=").getJSONArray("data").length());

		// Each notice opens by type: the follow opens the fan's profile, the comment opens the
		// diary and the plan opens the plan screen.
		row(screen, notices, 2).findViewById(R.id.doctor_to_info).performClick();
		assertEquals(fan.uid, opened(screen, GeRenZhuYeActivity.class).getBundleExtra("uid").getInt("uid"));
		row(screen, notices, 0).findViewById(R.id.doctor_to_info).performClick();
		assertEquals(dId, opened(screen, NewDiaryActivity.class).getBundleExtra("dId").getInt("dId"));
		row(screen, notices, 1).findViewById(R.id.doctor_to_info).performClick();
		assertEquals(planId, opened(screen, PlanActivity.class).getBundleExtra("planId").getInt("planId"));

		// Deleting the follow notice leaves four rows.
		longPressAndConfirm(row(screen, notices, 2).findViewById(R.id.doctor_to_info), "确定要删除吗");
		waitForToast("删除成功");
		assertEquals(4, rows(screen, notices));
		// The server's unread count is polled until it reaches zero, as it may update after the
		// taps' requests.
		waitUntil(() -> call("my/tipsNums", "").getJSONObject("data").getInt("tipsNums") == 0);
	}

	@Test
	public void editProfileShowsNewNicknameAndAvatar() throws Exception {
		Person me = register("旧昵称");
		MainActivity main = signIn(me);
		openMe(main);
		// The AssertionError is not a FileNotFoundException, so the catch lets it through and the
		// test fails if an avatar already exists.
		try {
			fetch("avatar/" + me.uid + "_middle.jpg");
			throw new AssertionError("no avatar yet");
		} catch (FileNotFoundException expected) {
		}
		click(main, R.id.rl_personhome);
		MeModifyActivity screen = follow(main, MeModifyActivity.class);
		assertEquals("旧昵称", ((TextView) screen.findViewById(R.id.et_nickname)).getText().toString());
		type(screen, R.id.et_nickname, "新昵称");
		click(screen, R.id.iv_photo);
		// Tapping the photo starts an image picker; its result feeds a crop request whose 200×200
		// bitmap, returned in the "data" extra, becomes the new avatar.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		click(screen, R.id.title_tv_right_text);
		waitForToast("修改成功");
		assertTrue(screen.isFinishing());
		// After saving, the server holds a non-empty avatar file for this uid.
		assertTrue(fetch("avatar/" + me.uid + "_middle.jpg").length > 0);

		// openMe waits for a rebuilt name view, so the new nickname is read from fresh content.
		openMe(main);
		assertEquals("新昵称", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		ImageView photo = (ImageView) main.findViewById(R.id.iv_photo);
		waitUntil(() -> photo.getDrawable() != null);
	}

	@Test
	public void feedbackAboutAndCompensationAgreement() throws Exception {
		MainActivity main = signIn(register("反馈者"));
		openMe(main);
		click(main, R.id.rl_feedback);
		FeedBackActivity feedback = follow(main, FeedBackActivity.class);
		// Empty feedback is refused with a toast and the screen stays open; filled feedback is
		// sent and the screen closes.
		click(feedback, R.id.btn_feedback);
		waitForToast("请输入反馈内容");
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_feedback, "希望增加夜间模式");
		click(feedback, R.id.btn_feedback);
		waitForToast("感谢您的反馈");
		assertTrue(feedback.isFinishing());

		click(main, R.id.about_our_btn);
		// About replaces the personal centre in the same container, and the title bar's back image
		// restores it.
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof AboutWeFragment);
		assertEquals("丽人日记 V1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
		click(main, R.id.title_iv_left_image);
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof MoreFragment);

		click(main, R.id.rl_peifu);
		ProtocolActivityOne agreement = follow(main, ProtocolActivityOne.class);
		assertEquals("赔付协议", ((TextView) agreement.findViewById(R.id.title_tv_title)).getText().toString());
		// The agreement screen loads a bundled HTML asset into its WebView.
		assertEquals("file:///android_asset/peifu.html",
				shadowOf((WebView) agreement.findViewById(R.id.webView_protocol)).getLastLoadedUrl());
		click(agreement, R.id.title_tv_left_text);
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void signOutOnTheServerClearsPrefsAndChat() throws Exception {
		Person me = register("退出者"), jia = register("留言甲");
		chat(jia, me, "再见");
		MainActivity main = signIn(me);
		// All pending requests must finish first, so sign-out does not race the startup calls.
		waitUntil(() -> requestsAnswered());
		openMe(main);
		// The received message must be in the local chat store before sign-out, so its later
		// absence means sign-out cleared it.
		waitUntil(() -> EMChatManager.getInstance().getConversation(jia.uid + "").getMsgCount() == 1);
		String token = prefs().getString("token", "");
		click(main, R.id.tv_exit);
		waitForToast("退出成功");
		assertFalse(prefs().contains("token") || prefs().contains("uid") || prefs().contains("nickname"));
		assertEquals(0, EMChatManager.getInstance().getConversation(jia.uid + "").getMsgCount());
		opened(main, LoginActivity.class);
		// After sign-out the old token is refused by the backend with the please-sign-in message.
		assertEquals("请先登录", new JSONObject(HttpUtils.getJsonContent(API + "my/tipsNums", "token=" + token + "&uuid=" + me.uuid))
				.getString("msg"));
	}

	@Test
	public void signOutLocallyAndExitAfterConfirming() throws Exception {
		MainActivity main = signIn(register("注销者"));
		// the new user's payment-setup dialog fetches its limits first; it covers the sign-out
		waitUntil(() -> requestsAnswered());
		openMe(main);
		click(main, R.id.logout_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要注销吗？", shadowOf(dialog).getMessage().toString());
		// Confirming the logout dialog opens the login screen, finishes main and clears the
		// in-memory user, but leaves the token in preferences.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		opened(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(null, HBDPurseApp.getInstance().userInfo);
		assertTrue(prefs().contains("token"));

		// Because the token remains, reopening the app reaches the me tab without signing in
		// again.
		MainActivity again = openApp();
		openMe(again);
		click(again, R.id.exit_app_btn);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming exit finishes the main screen.
		waitUntil(again::isFinishing);
	}
}
