/*
 * Walks the doctor-finding flows that start from the home tab of a freshly signed-in user. These
 * cover the body map and its region screens, a region's category grid leading to the diagnosis
 * form, and the form's project details and submit. They also cover the paged and filtered doctor
 * search and the project category list. Most checks read which screen an intent names and which
 * extras it carries through getNextStartedActivity; others follow into the next screen and poll
 * its views until the loaded data shows. The helpers chain taps, open the filter drop-downs,
 * simulate a pull, and read rows built directly from adapters.
 */
package com.norrano.beauty.finddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.homeac.CopyOfHomeDoctorSearchActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.HomeDoctorNoSearchActivity;
import com.norrano.beauty.homeac.HomeTopFindDoctorActivity;
import com.norrano.beauty.homeac.ProjectCategoryActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Finding a doctor from the home tab: body map, regions, the diagnosis form, doctor search, project category. */
public class FindDoctorTest extends PostOpTestCase {

	@Test
	public void bodyMapPartsOpenTheirRegions() throws Exception {
		// tap returns the screen it clicked, so the click and the follow that catches the started
		// map chain in one expression.
		HomeTopFindDoctorActivity map = follow(tap(signInNewUser(), R.id.peifu), HomeTopFindDoctorActivity.class);
		// Pairs of a view id and the screen class it must open, read two at a time by opens; the
		// front head view is left out because the test follows it into the head screen below.
		Object[] body = { R.id.iv_xiong_item, XiongbuFindDoctorActivity.class, R.id.iv_beibu_item, BeibuFindDoctorActivity.class,
				R.id.iv_sizhi_item_shou_left, ShangzhiFindDoctorActivity.class, R.id.iv_sizhi_item_shou_beimian_right, ShangzhiFindDoctorActivity.class,
				R.id.iv_sizhi_item_tui_right, XiazhiFindDoctorActivity.class, R.id.iv_sizhi_item_tui_beimian_left, XiazhiFindDoctorActivity.class,
				R.id.iv_jiaobu_item, JiaobuFindDoctorActivity.class, R.id.iv_jiaobu_beimian_item, JiaobuFindDoctorActivity.class,
				R.id.iv_yaozhengmian_item, YaofubuFindDoctorActivity.class, R.id.iv_yaobu_item, YaofubuFindDoctorActivity.class,
				R.id.iv_shengzhi_item, ShengzhiFindDoctorActivity.class, R.id.iv_tunbu_item, TunbuFindDoctorActivity.class,
				R.id.tv_other, OtherFindDoctorActivity.class, R.id.title_tv_right_text, OtherFindDoctorActivity.class,
				R.id.iv_toubu_item_beimian, HeadiFindDoctorActivity.class };
		opens(map, body);
		HeadiFindDoctorActivity head = follow(tap(map, R.id.iv_toubu_item), HeadiFindDoctorActivity.class);
		Object[] parts = { R.id.iv_item_toufa, TouFabuFindDoctorActivity.class, R.id.iv_item_emian_top, EmianFindDoctorActivity.class,
				R.id.iv_item_emian_bottom, EmianFindDoctorActivity.class, R.id.iv_item_eyes_left, YanbuFindDoctorActivity.class,
				R.id.iv_item_bizi, BiziFindDoctorActivity.class, R.id.iv_item_chun, ChunbuFindDoctorActivity.class,
				R.id.iv_item_erbu_left, ErbuFindDoctorActivity.class, R.id.iv_item_jingbu, JingbuFindDoctorActivity.class };
		opens(head, parts);
	}

	@Test
	public void bodyMapClosedBeforeItsFirstHintShowsNoHint() throws Exception {
		// The map's intent is taken off the home screen without following it, so the map can be
		// built from that intent and run through its whole lifecycle in one chain.
		Intent toMap = shadowOf(tap(signInNewUser(), R.id.peifu)).getNextStartedActivity();
		// This may be null; it is only the popup that existed before the map ran.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Robolectric.buildActivity(HomeTopFindDoctorActivity.class, toMap).setup().pause().stop().destroy();
		// Advancing the main looper two seconds runs anything the destroyed map had posted with a
		// delay; a hint shown then would replace the latest popup and fail assertSame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void regionListsItsCategoriesAndOpensTheForm() throws Exception {
		HomeTopFindDoctorActivity map = follow(tap(signInNewUser(), R.id.peifu), HomeTopFindDoctorActivity.class);
		XiongbuFindDoctorActivity chest = follow(tap(map, R.id.iv_xiong_item), XiongbuFindDoctorActivity.class);
		// loaded only waits for a non-empty adapter; the exact count of two is checked afterwards.
		GridView grid = loaded(chest, R.id.gv_hot);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("乳房上提", cell(grid, 1).getText().toString());
		cell(grid, 0).performClick();
		FindDoctorDiagnosisFilterActivity form = follow(chest, FindDoctorDiagnosisFilterActivity.class);
		assertEquals("隆胸", text(form, R.id.title_tv_title));
		// The region reaches the form under tagName inside the tagcid bundle.
		assertEquals("胸部", form.getIntent().getBundleExtra("tagcid").getString("tagName"));
		loaded(form, R.id.gv_hot);
		assertEquals("我要做假体隆胸", text(form, R.id.tv_woyaozuo));
	}

	@Test
	public void formShowsProjectsWithDetailsAndOpensOne() throws Exception {
		FindDoctorDiagnosisFilterActivity form = openNoseForm(signInNewUser());
		GridView grid = loaded(form, R.id.gv_hot);
		assertEquals("玻尿酸隆鼻", cell(grid, 1).getText().toString());
		assertEquals("什么是假体隆鼻?", text(form, R.id.tv_shenmeshi));
		assertEquals("90分钟", text(form, R.id.tv_shichang));
		// Attention, safety and complexity ratings of the first project; they change with the
		// project chosen below.
		assertRatings(form, 5, 3, 4);
		// Selecting cell 1 switches the description, advantage, duration and ratings to that
		// project.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("什么是玻尿酸隆鼻?", text(form, R.id.tv_shenmeshi));
		assertEquals("无需开刀", text(form, R.id.tv_youdian));
		assertEquals("15分钟", text(form, R.id.tv_shichang));
		assertRatings(form, 4, 5, 1);
		click(form, R.id.tv_woyaozuo);
		FindDoctorProjectDetailsActivity details = follow(form, FindDoctorProjectDetailsActivity.class);
		// The details screen receives the project chosen last, 20102, under projectId in the tagId
		// bundle.
		assertEquals(20102, details.getIntent().getBundleExtra("tagId").getInt("projectId"));
		waitUntil(() -> "鼻梁垫高".equals(text(details, R.id.tv_xiaoguo)));
		assertEquals("玻尿酸隆鼻", text(details, R.id.title_tv_title));
		assertEquals("注射后24小时不沾水", text(details, R.id.tv_saf_tips));
	}

	@Test
	public void submitNeedsFrontPhotoThenRecommendsDoctors() throws Exception {
		FindDoctorDiagnosisFilterActivity form = openNoseForm(signInNewUser());
		loaded(form, R.id.gv_hot);
		// Without a front photo, the send only toasts and starts no screen.
		click(form, R.id.btn_send_new);
		assertEquals("请选择正面照片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		pickAndCropPhoto(form, R.id.iv_zhengmian);
		clickWhenAccepted(form, R.id.btn_send_new, "请选择正面照片");
		HomeDoctorNoSearchActivity doctors = follow(form, HomeDoctorNoSearchActivity.class);
		assertEquals("亲，您的需求发布成功，美选为您推荐了几位医生", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		waitUntil(() -> doctors(doctors).getAdapter() != null && doctors(doctors).getAdapter().getCount() == 3);
	}

	@Test
	public void searchPagesOnPullAndBackClosesFilterFirst() throws Exception {
		CopyOfHomeDoctorSearchActivity search = openSearch(signInNewUser());
		// The first pull adds a page, taking the list from three doctors to four; a second pull
		// toasts no data and leaves four.
		pull(search);
		shows(search, 4);
		assertEquals("赵强", name(search, 3));
		pull(search);
		waitForToast("没有数据");
		assertEquals(4, doctors(search).getAdapter().getCount());
		// While tab 1's drop-down shows, the first back press only dismisses it, and only the
		// second finishes the screen.
		PopupWindow filter = tab(search, 1);
		assertTrue(filter.isShowing());
		search.onBackPressed();
		assertFalse(filter.isShowing());
		assertFalse(search.isFinishing());
		search.onBackPressed();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchFiltersByCategoryJobAndSort() throws Exception {
		MainActivity main = signInNewUser();
		// Each doctor's caseNums is read from the backend before the search opens; most keeps the
		// highest among uids 2001 to 2004.
		int most = 0;
		for (int uid = 2001; uid <= 2004; uid++) {
			most = Math.max(most, doctorInfo(uid).getInt("caseNums"));
		}
		// The loop runs most minus the count of uid 2004 plus one times: with a count of 1 and
		// most of 5 it adds five cases. The final sort check needs this doctor on top.
		for (int n = doctorInfo(2004).getInt("caseNums"); n <= most; n++) {
			addCase("赵强", 3);
		}
		CopyOfHomeDoctorSearchActivity search = openSearch(main);
		// Tab 0, father row 1, then row 1 of its children, narrows the list to two doctors.
		pick(search, 0, 1, R.id.listView_father);
		pick(search, 0, 1, R.id.listView);
		shows(search, 2);
		assertEquals("王明", name(search, 0));
		assertEquals("张丽", name(search, 1));
		// Father row 0 resets the category back to three doctors; pick presses no back for it.
		pick(search, 0, 0, R.id.listView_father);
		shows(search, 3);
		// Tab 1 filters by job: row 2 leaves one doctor and row 0 brings all three back.
		pick(search, 1, 2, R.id.listView);
		shows(search, 1);
		assertEquals("李华", name(search, 0));
		pick(search, 1, 0, R.id.listView);
		shows(search, 3);
		// Tab 2 row 1 sorts the list, and the doctor given extra cases above must come first.
		pick(search, 2, 1, R.id.listView);
		shows(search, 3);
		assertEquals("赵强", name(search, 0));
	}

	@Test
	public void doctorRowsOpenChatAndProfile() throws Exception {
		CopyOfHomeDoctorSearchActivity search = openSearch(signInNewUser());
		ListView list = doctors(search);
		// Row 1 is built from the adapter; its consult and profile buttons each start a screen
		// carrying uid 2002 in a uid bundle.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.tv_zixun).performClick();
		Intent chat = shadowOf(search).getNextStartedActivity();
		assertEquals(ChatActivityMy.class.getName(), chat.getComponent().getClassName());
		assertEquals(2002, chat.getBundleExtra("uid").getInt("uid"));
		row.findViewById(R.id.doctor_to_info).performClick();
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(GeRenZhuYeActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(2002, profile.getBundleExtra("uid").getInt("uid"));
	}

	@Test
	public void projectCategoryListsProjectsAndOpensOne() throws Exception {
		CopyOfHomeDoctorSearchActivity search = openSearch(signInNewUser());
		ProjectCategoryActivity categories = follow(tap(search, R.id.to_pro_categr), ProjectCategoryActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.listView_category);
		// Polls for all four categories; row 1 holds its own nested list of three projects.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		View nose = list.getAdapter().getView(1, null, list);
		assertEquals("鼻部", ((TextView) nose.findViewById(R.id.textView_father_title)).getText().toString());
		ListView projects = (ListView) nose.findViewById(R.id.listView_father);
		assertEquals(3, projects.getAdapter().getCount());
		projects.getAdapter().getView(1, null, projects).performClick();
		Intent details = shadowOf(categories).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
		Bundle project = details.getBundleExtra("tagcid");
		assertEquals(20102, project.getInt("projectId"));
		assertEquals("玻尿酸隆鼻", project.getString("title"));
	}

	/** Taps each view of {id, screen, ...} and checks the screen it opens. */
	private static void opens(Activity from, Object[] idsAndScreens) {
		// Steps by two through id/class pairs, so an odd-length array fails on the missing class.
		// Taking each intent off the queue leaves the next check only its own click's intent.
		for (int i = 0; i < idsAndScreens.length; i += 2) {
			click(from, (Integer) idsAndScreens[i]);
			Intent next = shadowOf(from).getNextStartedActivity();
			assertEquals(((Class<?>) idsAndScreens[i + 1]).getName(), next.getComponent().getClassName());
		}
	}

	/** Home tab → body map → head → nose → 隆鼻: the diagnosis form. */
	private static FindDoctorDiagnosisFilterActivity openNoseForm(MainActivity main) throws Exception {
		HomeTopFindDoctorActivity map = follow(tap(main, R.id.peifu), HomeTopFindDoctorActivity.class);
		HeadiFindDoctorActivity head = follow(tap(map, R.id.iv_toubu_item), HeadiFindDoctorActivity.class);
		BiziFindDoctorActivity nose = follow(tap(head, R.id.iv_item_bizi), BiziFindDoctorActivity.class);
		// Cell 0 of the nose grid opens the form for its first project.
		cell(loaded(nose, R.id.gv_hot), 0).performClick();
		return follow(nose, FindDoctorDiagnosisFilterActivity.class);
	}

	/** Home tab → consult: the doctor search, with its first page. */
	private static CopyOfHomeDoctorSearchActivity openSearch(MainActivity main) throws Exception {
		CopyOfHomeDoctorSearchActivity search = follow(tap(main, R.id.zixun), CopyOfHomeDoctorSearchActivity.class);
		// The search is returned only once its first page shows three doctors.
		shows(search, 3);
		return search;
	}

	/** Waits until the search has loaded (its loading dialog closed) and lists that many doctors. */
	private static void shows(CopyOfHomeDoctorSearchActivity search, int doctors) throws Exception {
		// Passes only when the adapter holds exactly this many rows and the latest dialog is
		// closed; a count above the target never matches.
		waitUntil(() -> doctors(search).getAdapter() != null && doctors(search).getAdapter().getCount() == doctors
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	private static <T extends Activity> T tap(T screen, int id) {
		click(screen, id);
		return screen;
	}

	/** Opens the filter tab and returns its drop-down. */
	private static PopupWindow tab(CopyOfHomeDoctorSearchActivity search, int tab) {
		((ViewGroup) search.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
		// The drop-down is taken as the app's latest PopupWindow, so the tab click has to be what
		// showed it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the filter tab and taps a row of one of its lists. */
	private static void pick(CopyOfHomeDoctorSearchActivity search, int tab, int row, int listId) {
		// The list is looked up inside the popup's content view; the row is built by the adapter
		// and clicked detached.
		ListView list = (ListView) tab(search, tab).getContentView().findViewById(listId);
		list.getAdapter().getView(row, null, list).performClick();
		// Only a father row past the first is followed by a back press, which closes the drop-down
		// before the next step.
		if (listId == R.id.listView_father && row > 0) {
			search.onBackPressed();
		}
	}

	/** Drags the list down from its top and lets go, as a user pulls it. */
	private static void pull(Activity screen) {
		View list = screen.findViewById(R.id.listView_doctor);
		// All four events share one timestamp and x of 50; y runs 10, 300, 310, 310, a 300-pixel
		// drag with a small extra move before the release.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 10, 300, 310, 310 };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
		}
	}

	private static ListView doctors(Activity screen) {
		// Returns the ListView inside the pull-to-refresh wrapper, whose adapter holds the doctor
		// rows.
		return ((PullToRefreshListView) screen.findViewById(R.id.listView_doctor)).getRefreshableView();
	}

	private static String name(Activity screen, int position) {
		ListView list = doctors(screen);
		// Reads the name from a row built for this position, not from an on-screen child.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_doctor_name)).getText().toString();
	}

	private static GridView loaded(Activity screen, int id) throws Exception {
		GridView grid = (GridView) screen.findViewById(id);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	private static TextView cell(GridView grid, int position) {
		// A cell's label is the Item_Text_smile TextView of the view its adapter builds.
		return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.Item_Text_smile);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void assertRatings(Activity form, int attention, int safety, int complex) {
		// A delta of 0 demands exact float ratings.
		assertEquals(attention, ((RatingBar) form.findViewById(R.id.ratingBar1_visible)).getRating(), 0);
		assertEquals(safety, ((RatingBar) form.findViewById(R.id.ratingBar2_visible)).getRating(), 0);
		assertEquals(complex, ((RatingBar) form.findViewById(R.id.ratingBar3_visible)).getRating(), 0);
	}

	private static JSONObject doctorInfo(int uid) throws Exception {
		// Queries the doctor-info endpoint directly for this uid and returns its data object.
		return new JSONObject(HttpUtils.getJsonContent("http://api.clinic-app.example/interface/doctor/info", "uid=" + uid))
				.getJSONObject("data");
	}
}
