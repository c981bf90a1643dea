/*
 * Drives the app's user, doctor, hospital and project screens under Robolectric against a live
 * backend, asserting on rendered views and on the intents each screen starts. Fixtures are built
 * over HTTP first: newUser registers and logs in a throwaway account, as and diary post on that
 * account's behalf, and review posts as the signed-in user. A test then signs a user into
 * MainActivity and reaches a profile by tapping a view in the home feed's top row. That row is
 * read as the newest diary, so backend data must exist before the feed loads. Screens fill
 * asynchronously, so the helpers poll until text, adapters or drawables appear.
 */
package com.norrano.beauty.homeac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ShopPictureDetailView;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles of users and doctors: header, tabs, follow, favourite, friend request, chat; hospital and project pages. */
public class ProfileTest extends PostOpTestCase {

	/** A new user signed in through the backend only: the login reply's data (token, uuid, uid). */
	public static JSONObject newUser(String nickname) throws Exception {
		// The same number is the SMS target, the username and the key that smsCode reads the code
		// by, so all three calls below must use this one value.
		String phone = newPhone();
		// The SMS request must come before register, which checks the code that smsCode returns
		// for this phone.
		HttpUtils.getJsonContent(API + "account/dosms", "username=" + phone);
		// The register reply is thrown away; the login below supplies the token, uuid and uid that
		// as() needs.
		HttpUtils.getJsonContent(API + "account/register", "username=" + phone + "&password=pw1234&sms=" + smsCode(phone)
				+ "&nickname=" + nickname);
		// getJSONObject throws if the login reply has no data object, so a failed login stops the
		// fixture here rather than in a later call.
		return new JSONObject(HttpUtils.getJsonContent(API + "account/login", "username=" + phone + "&password=pw1234"))
				.getJSONObject("data");
	}

	/** Calls the backend as that user. */
	public static JSONObject as(JSONObject user, String path, String params) throws Exception {
		// Token and uuid always go first and params follows a fixed '&', so a caller with no
		// parameters passes "" and the query ends in a bare '&'.
		return new JSONObject(HttpUtils.getJsonContent(API + path, "token=" + user.getString("token") + "&uuid="
				+ user.getInt("uuid") + "&" + params));
	}

	/**
	 * The user's public diary of today about a nose case (李华 at 美丽整形医院, 3 days ago), with the
	 * day's feeling recorded or not and the given photos; returns its dId.
	 */
	public static int diary(JSONObject user, String text, boolean feeling, String photos) throws Exception {
		// A surgery case is created first because diary/add needs an appId, and the case's surgery
		// date is set three days back.
		as(user, "surgery/add", "projectId=20101&doctorName=李华&hospitalName=美丽整形医院&price=12000&imgA=upload/front.png&imgB=&imgC=&surgeryTime="
				+ day(-3) + "&stitchesTime=&checkTime=");
		// Index 0 of the user's cases is taken as the one just added.
		int appId = as(user, "surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("appId");
		// When feeling is true, a day record with fixed symptom scores and one photo is stored
		// before the diary, so the diary can carry that day's record.
		if (feeling) {
			as(user, "surgery/addRecord", "appId=" + appId + "&endTime=" + day(0) + "&isPain=3&isSwelling=2&isScar=1&isFester=1"
					+ "&isBleeding=1&isVolatility=4&remarks=&newImgA=upload/a.png&newImgB=&newImgC=");
		}
		// photos goes straight into filePath; pass "" for none, or a comma-separated list of
		// upload paths.
		as(user, "diary/add", "endTime=" + day(0) + "&isOpen=1&filePath=" + photos + "&content=" + text + "&appId=" + appId);
		// The first entry of the user's diaries is taken as the new one, whose id the tests
		// compare with the dId extra of opened screens.
		return as(user, "home/diary", "uid=" + user.getInt("uid")).getJSONArray("data").getJSONObject(0).getInt("dId");
	}

	/** The newest diary's row on the home tab (once the feed is on screen). */
	public static View homeRow(MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.lv_home_riji);
		// Waiting for a child as well as an adapter matters, because rows exist only after layout,
		// and child 0 is the topmost visible row.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list.getChildAt(0);
	}

	/** Taps a view of the home tab's newest diary and brings up the profile it opens, loaded. */
	static GeRenZhuYeActivity profileFromHome(MainActivity main, int view) throws Exception {
		homeRow(main).findViewById(view).performClick();
		// The profile opened by the click is brought up and then held back until its title shows
		// that its data has arrived.
		return loaded(follow(main, GeRenZhuYeActivity.class));
	}

	static GeRenZhuYeActivity loaded(final GeRenZhuYeActivity profile) throws Exception {
		// The title stays empty until the profile's data is bound, so non-empty text is the ready
		// signal.
		waitUntil(() -> text(profile, R.id.title_tv_title).length() > 0);
		return profile;
	}

	/**
	 * Both overloads cast to TextView, so an id that names another kind of view throws
	 * ClassCastException.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list once it holds n rows and shows the first ones. */
	public static ListView rows(Activity screen, int id, final int n) throws Exception {
		// The pull-to-refresh widget wraps a real ListView, and adapter counts and children are
		// read from that inner list.
		final ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		// The count must equal n exactly, so asking for a number the list never reaches, or one it
		// passes, makes the wait run until it gives up.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() > 0);
		return list;
	}

	/** Drags the list down from its top and lets go, as a user pulls it. */
	static void pull(Activity screen, int id) {
		View list = screen.findViewById(id);
		// All events carry the same time t; only their positions trace the drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// The moves land at y = 30, 70, …, 310, eight steps of 40 px after the press at 10, so the
		// list is dragged 300 px before release.
		for (int y = 30; y <= 310; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 310, 0));
	}

	static int uid(Intent profile) {
		// Profile screens get the uid inside a Bundle extra that is itself named "uid", not as a
		// plain int extra.
		return profile.getBundleExtra("uid").getInt("uid");
	}

	/** The signed-in user as newUser gives one (token, uuid, uid). */
	public static JSONObject me() throws Exception {
		// The app keeps its session in the "yiyuan" preferences; missing keys come back as "" and
		// 0, giving a user object with no usable session.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yiyuan", Context.MODE_PRIVATE);
		return new JSONObject().put("token", prefs.getString("token", "")).put("uuid", prefs.getInt("uuid", 0))
				.put("uid", prefs.getInt("uid", 0));
	}

	/** The intent of the screen that the app opens next (not brought up). */
	static Intent started(final Activity from) throws Exception {
		// Peeking first leaves the intent queued while waiting; getNextStartedActivity then
		// removes it, so the next call sees the screen started after this one.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The own profile, from the photo on the me tab. */
	public static GeRenZhuYeActivity ownProfile(final MainActivity main) throws Exception {
		click(main, R.id.iv_tab_me);
		// The photo only exists once the me tab's content is on screen, so the second click must
		// wait for it.
		waitUntil(() -> main.findViewById(R.id.iv_photo) != null);
		click(main, R.id.iv_photo);
		return loaded(follow(main, GeRenZhuYeActivity.class));
	}

	/** A review of the signed-in user's new case with the doctor, with the given photos. */
	private static void review(String doctor, int level, String photos) throws Exception {
		// Unlike diary(), these calls go out as the signed-in user, and doctorName picks which
		// doctor the review is filed under.
		call("surgery/add", "projectId=20101&doctorName=" + doctor + "&hospitalName=美丽整形医院&price=12000&imgA=upload/front.png&imgB=&imgC=&surgeryTime="
				+ day(-3) + "&stitchesTime=&checkTime=");
		int appId = call("surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("appId");
		// The content encodes the level, e.g. level 2 gives "评价2", which lets the tests tell rows
		// apart; quality is always 4, the rating the rows later show.
		call("surgery/reviews", "appId=" + appId + "&level=" + level + "&content=评价" + level
				+ "&service=5&quality=4&conditions=3&filePath=" + photos);
	}

	@Test
	public void userAndDoctorProfilesShowTheirHeaderAndOwnOneHasNoBottomBar() throws Exception {
		JSONObject author = newUser("作者甲");
		diary(author, "隆鼻第三天", false, "");
		// The user signs in after the diary is posted, so the home feed's top row is that diary.
		MainActivity main = signInNewUser();

		GeRenZhuYeActivity user = profileFromHome(main, R.id.iv_home_ri_touxiang);
		assertEquals("个人主页", text(user, R.id.title_tv_title));
		assertEquals("作者甲", text(user, R.id.tv_top_name));
		// One diary was posted and nobody follows the author yet, hence the counts 1 and 0.
		assertEquals("1", text(user, R.id.tv_diary));
		assertEquals("0", text(user, R.id.tv_fans));
		assertEquals(View.VISIBLE, user.findViewById(R.id.ll_add_for_phone).getVisibility());
		// The first tag comes from the case's project 20101 set up in diary().
		assertEquals("假体隆鼻", ((TextView) ((android.view.ViewGroup) user.findViewById(R.id.tagview)).getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, user.findViewById(R.id.ll_sigu_bottom).getVisibility());

		GeRenZhuYeActivity doctor = profileFromHome(main, R.id.tv_home_ri_doctornameinfo);
		assertEquals("医生主页", text(doctor, R.id.title_tv_title));
		assertEquals("李华", text(doctor, R.id.tv_top_name));
		assertEquals(" 主任医师", text(doctor, R.id.tv_top_zhicheng));
		assertEquals("美丽整形医院", text(doctor, R.id.tv_top_hospital));
		assertEquals("110100002", text(doctor, R.id.tv_top_zhiye));
		assertEquals("隆鼻、隆胸", text(doctor, R.id.tv_xiangxi_shanchang));
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.ll_add_for_doctor).getVisibility());
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.ll_sigu_bottom_doctor).getVisibility());

		// The own profile belongs to the user from signInNewUser, not to the author, and lacks the
		// bottom bar a visitor sees.
		GeRenZhuYeActivity own = ownProfile(main);
		assertEquals("老朋友", text(own, R.id.tv_top_name));
		assertEquals(View.GONE, own.findViewById(R.id.ll_sigu_bottom).getVisibility());
	}

	@Test
	public void profileTabsListReviewsDiariesFollowsAndFansAndTheirRowsOpen() throws Exception {
		JSONObject friend = newUser("朋友乙");
		MainActivity main = signInNewUser();
		// The reviews split by level: level 1 gets 12 (one under a second doctor, then 11 more),
		// levels 2 and 3 get one each.
		review("李华", 3, "");
		review("李华", 2, "");
		review("周大夫", 1, "");
		for (int i = 0; i < 11; i++) {
			// Only the last review (i == 10) has photos, and it is the newest, so it becomes row 0
			// of the level-1 list.
			review("李华", 1, i == 10 ? "upload/r1.png,upload/r2.png" : "");
		}
		// diary() needs a user object, so me() rebuilds the signed-in user from preferences.
		int dId = diary(me(), "我的日记", false, "");
		// Each follows the other, so the friend shows up under both follows and fans.
		call("home/setAttention", "uid=" + friend.getInt("uid"));
		as(friend, "home/setAttention", "uid=" + me().getInt("uid"));
		GeRenZhuYeActivity profile = ownProfile(main);

		click(profile, R.id.ll_pingjia_top);
		// The level-1 tab first shows 10 of its 12 reviews.
		ListView good = rows(profile, R.id.lv_pingjia, 10);
		View row = good.getChildAt(0);
		assertEquals("李华", text(row, R.id.tv_home_riji_name));
		assertEquals("假体隆鼻", text(row, R.id.tv_home_project));
		assertEquals("评价1", text(row, R.id.tv_home_riji_info));
		assertEquals(4, (int) ((RatingBar) row.findViewById(R.id.ratingBar_zhiliang)).getRating());
		GridView photos = (GridView) row.findViewById(R.id.gv_photo);
		// The grid cell's view is built straight from its adapter; tapping photo index 1 should
		// open the viewer at index 1 on the second path, r2.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.Item_Image).performClick();
		Intent viewer = started(profile);
		assertEquals(ShopPictureDetailView.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("index", 0));
		assertEquals("upload/r2.png", viewer.getStringArrayListExtra("imglist").get(1));
		row.findViewById(R.id.ll_project_title).performClick();
		assertEquals(20101, started(profile).getBundleExtra("tagcid").getInt("projectId"));
		row.findViewById(R.id.iv_top_touxiang).performClick();
		assertEquals(2002, uid(started(profile)));
		// Pulling reloads the tab, after which all 12 level-1 reviews are listed.
		pull(profile, R.id.lv_pingjia);
		ListView all = rows(profile, R.id.lv_pingjia, 12);
		// Selection takes effect on the next layout, hence the wait until position 11, the oldest
		// review, is the last visible row.
		all.setSelection(11);
		waitUntil(() -> all.getLastVisiblePosition() == 11);
		View unknown = all.getChildAt(all.getChildCount() - 1);
		assertEquals("周大夫", text(unknown, R.id.tv_home_riji_name));
		unknown.findViewById(R.id.iv_top_touxiang).performClick();
		// This review's doctor has no profile, so the tap shows a toast instead of opening a
		// screen.
		assertEquals("没有找到该医生资料", ShadowToast.getTextOfLatestToast());
		click(profile, R.id.tv_nomol);
		assertEquals("评价2", text(rows(profile, R.id.lv_pingjia_middle, 1).getChildAt(0), R.id.tv_home_riji_info));
		// Switching to the middle tab hides the level-1 list.
		assertEquals(View.GONE, profile.findViewById(R.id.lv_pingjia).getVisibility());
		click(profile, R.id.tv_bad);
		assertEquals("评价3", text(rows(profile, R.id.lv_pingjia_bad, 1).getChildAt(0), R.id.tv_home_riji_info));

		click(profile, R.id.ll_diary_top);
		row = rows(profile, R.id.lv_home_riji, 1).getChildAt(0);
		assertEquals("我的日记", text(row, R.id.tv_home_riji_info));
		row.findViewById(R.id.ll_home_riji_right).performClick();
		assertEquals(dId, started(profile).getBundleExtra("dId").getInt("dId"));

		click(profile, R.id.ll_guanzhu_top);
		row = rows(profile, R.id.lv_guanzhu, 1).getChildAt(0);
		assertEquals("朋友乙", text(row, R.id.tv_template_one_project_name));
		row.findViewById(R.id.ll_home_riji_right).performClick();
		assertEquals(friend.getInt("uid"), uid(started(profile)));
		click(profile, R.id.ll_fans_top);
		row = rows(profile, R.id.lv_fans, 1).getChildAt(0);
		assertEquals("朋友乙", text(row, R.id.tv_template_one_project_name));
		row.findViewById(R.id.iv_touxiang).performClick();
		assertEquals(friend.getInt("uid"), uid(started(profile)));
		click(profile, R.id.ll_home_top);
		// Going back to the home tab brings back its section and hides the fans list.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_add_for_phone).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.lv_fans).getVisibility());
	}

	@Test
	public void followFavouriteFriendRequestAndChat() throws Exception {
		JSONObject author = newUser("作者丙");
		diary(author, "隆鼻第五天", false, "");
		MainActivity main = signInNewUser();
		GeRenZhuYeActivity user = profileFromHome(main, R.id.iv_home_ri_touxiang);
		click(user, R.id.ll_write_bottom);
		// The follow request is asynchronous, so the label is polled until it reads followed.
		waitUntil(() -> "已关注".equals(text(user, R.id.tv_guanzhu_bottom)));
		assertEquals(View.GONE, user.findViewById(R.id.iv_guanzhu_bottom).getVisibility());
		// A freshly opened copy of the profile reads the fan count from the server; the first
		// screen stays open and the next click on it unfollows.
		assertEquals("1", text(profileFromHome(main, R.id.iv_home_ri_touxiang), R.id.tv_fans));
		click(user, R.id.ll_write_bottom);
		waitUntil(() -> "关注".equals(text(user, R.id.tv_guanzhu_bottom)));
		assertEquals("0", text(profileFromHome(main, R.id.iv_home_ri_touxiang), R.id.tv_fans));

		// Before the two are friends, this button opens a request dialog instead of a chat.
		click(user, R.id.ll_call_md_bottom);
		AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) request.findViewById(R.id.et_info)).setText("我也做了隆鼻");
		request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("好友请求已发送");
		// The request reaches the author as their newest tip, carrying the typed message as its
		// content.
		JSONObject tip = as(author, "my/tips", "page=1").getJSONArray("data").getJSONObject(0);
		assertEquals(4, tip.getInt("type"));
		assertEquals("我也做了隆鼻", tip.getString("content"));
		// The author answers with oper=2, after which the same button opens a chat with the
		// author.
		as(author, "home/authFriend", "uid=" + me().getInt("uid") + "&oper=2");
		GeRenZhuYeActivity friend = profileFromHome(main, R.id.iv_home_ri_touxiang);
		click(friend, R.id.ll_call_md_bottom);
		Intent chat = started(friend);
		assertEquals(ChatActivityMy.class.getName(), chat.getComponent().getClassName());
		assertEquals(author.getInt("uid"), uid(chat));

		GeRenZhuYeActivity doctor = profileFromHome(main, R.id.tv_home_ri_doctornameinfo);
		// Favouriting the doctor reports success by toast and relabels the bottom button.
		click(doctor, R.id.ll_write_dct);
		waitForToast("收藏成功");
		assertEquals("已收藏", text(doctor, R.id.tv_mark_bottom));
		click(doctor, R.id.ll_zx_dct_dct);
		assertEquals(2002, uid(started(doctor)));
	}

	@Test
	public void hospitalPageFromDoctorProfileAndFromDiary() throws Exception {
		diary(newUser("作者丁"), "隆鼻第六天", false, "");
		MainActivity main = signInNewUser();
		GeRenZhuYeActivity doctor = profileFromHome(main, R.id.tv_home_ri_doctornameinfo);
		click(doctor, R.id.tv_top_hospital);
		// Tapping the hospital name on the doctor profile opens the hospital page.
		final HospitalDetailsActivity hospital = follow(doctor, HospitalDetailsActivity.class);
		waitUntil(() -> text(hospital, R.id.tv_hospital_name).length() > 0);
		assertEquals("美丽整形医院", text(hospital, R.id.title_tv_title));
		assertEquals("北京市朝阳区建国路88号", text(hospital, R.id.tv_hospital_address));
		assertEquals("010-88888888", text(hospital, R.id.tv_hospital_phone));
		final ImageView logo = (ImageView) hospital.findViewById(R.id.iv_hospital_logo);
		// The logo loads after the text, so it is polled separately.
		waitUntil(() -> logo.getDrawable() != null);

		// The diary screen opens from the home feed, still under main, and its hospital link
		// starts the hospital page with hospitalId 1.
		NewDiaryActivity diary = openDiary(main);
		click(diary, R.id.tv_ndyy);
		Intent page = started(diary);
		assertEquals(HospitalDetailsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getBundleExtra("hospitalId").getInt("hospitalId"));
	}

	/** Opens the home tab's newest diary and waits for it to load. */
	public static NewDiaryActivity openDiary(MainActivity main) throws Exception {
		homeRow(main).findViewById(R.id.ll_home_riji_right).performClick();
		final NewDiaryActivity diary = follow(main, NewDiaryActivity.class);
		waitUntil(() -> text(diary, R.id.user_name).length() > 0);
		return diary;
	}

	@Test
	public void projectDetailsShowTextsImagesAndTwoTabs() throws Exception {
		diary(newUser("作者戊"), "隆鼻第七天", false, "");
		MainActivity main = signInNewUser();
		NewDiaryActivity diary = openDiary(main);
		click(diary, R.id.tv_zxxm);
		final ProjectDetailsActivity details = follow(diary, ProjectDetailsActivity.class);
		// The loading overlay hides once details are bound, so the asserts wait for it.
		waitUntil(() -> details.findViewById(R.id.ll_ly_loading).getVisibility() == View.GONE);
		assertEquals("假体隆鼻", text(details, R.id.title_tv_title));
		assertEquals("硅胶假体垫高鼻梁", text(details, R.id.tv_pro_info));
		assertEquals(5, (int) ((RatingBar) details.findViewById(R.id.ratingBar7)).getRating());
		assertEquals(4, (int) ((RatingBar) details.findViewById(R.id.ratingBar8)).getRating());
		assertEquals("1-2小时", text(details, R.id.tv_sssj));
		assertEquals("8000-20000元", text(details, R.id.tv_price));
		final ImageView before = (ImageView) details.findViewById(R.id.iv_caozuo_left);
		final ImageView after = (ImageView) details.findViewById(R.id.iv_xiaoguo_one);
		waitUntil(() -> before.getDrawable() != null && after.getDrawable() != null);
		// The post-op tab shows its own section and hides the project tab's; tapping the project
		// tab shows that section again.
		click(details, R.id.tv_title_shuhou);
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_add_for_qrcode).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.ll_add_for_phone).getVisibility());
		assertEquals("术后一周内冷敷，避免碰撞鼻部", text(details, R.id.tv_shuhoukangfu));
		click(details, R.id.tv_title_project);
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_add_for_phone).getVisibility());
	}
}
