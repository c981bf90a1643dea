/*
 * Checks the diary tab's public feed against diaries the test creates through call. publish adds a
 * three-day-old case and a public diary for it. The feed, its pull paging, the category and sort
 * drop-downs, the row links and the add button are then driven through the UI. openDiaryTab waits
 * for a new feed instance, its filter bar and no dialog. openFilter, shown and choose work on the
 * drop-down page that the filter bar opens as a separate window, and reloaded waits after every
 * filter or sort change.
 */
package com.norrano.beauty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.diary.WriteDiaryActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.synenia.tools.pulltorefresh.library.PullToRefreshListView;
import com.wellevan.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The diary tab: the public diary feed, its paging, category filter and sort, its rows and "+". */
public class DiaryTabTest extends PostOpTestCase {

	/** Adds a case on the project (doctor 李华, 3 days ago) and publishes a public diary of it; returns its dId. */
	private static int publish(int projectId, String text) throws Exception {
		// Each call must answer state 1; the case is dated three days back, which is the day count
		// the feed later shows.
		assertEquals("1", call("surgery/add", "projectId=" + projectId + "&doctorName=李华&hospitalName=美丽整形医院&price=8800"
				+ "&imgA=upload/front.png&imgB=&imgC=&surgeryTime=" + day(-3) + "&stitchesTime=&checkTime=").getString("state"));
		// Takes entry 0 of the post-op list as the new case, so repeated publishes rely on the
		// newest case coming first.
		int appId = call("surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("appId");
		assertEquals("1", call("diary/add", "endTime=" + day(0) + "&isOpen=1&filePath=&content=" + text + "&appId=" + appId)
				.getString("state"));
		// The dId comes from row 0 of the unfiltered first page with sort 0, which must be the
		// diary just added.
		return call("diary/dynamic", "page=1&cidOne=0&cidTwo=0&sortType=0").getJSONArray("data").getJSONObject(0).getInt("dId");
	}

	/** Taps the diary tab and waits for the feed and its filter bar. */
	private static ListView openDiaryTab(final MainActivity main) throws Exception {
		// The home tab also holds a view with this id, so waiting for a different instance makes
		// sure the diary tab's own feed is read.
		final View before = main.findViewById(R.id.lv_home_riji);
		click(main, R.id.iv_tab_riji);
		waitUntil(() -> main.findViewById(R.id.lv_home_riji) != before
				&& main.findViewById(R.id.expandtab_view).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
		return feed(main);
	}

	private static ListView feed(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.lv_home_riji)).getRefreshableView();
	}

	private static View row(ListView feed, int position) {
		return feed.getAdapter().getView(position, null, feed);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens a tab of the filter bar. */
	private static void openFilter(MainActivity main, int tab) {
		((ViewGroup) main.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
	}

	/** The list (listView or listView_father) of the open filter page. */
	private static ListView shown(int list) {
		// Scans every window's root view and keeps the last one where this list exists and is
		// shown, since the filter page lives in its own window. When none matches, page stays null
		// and the lookup below throws NullPointerException.
		View page = null;
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window.findViewById(list) != null && window.findViewById(list).isShown()) {
				page = window;
			}
		}
		return (ListView) page.findViewById(list);
	}

	/** Taps the row with this text in the list (listView or listView_father) of the open filter page. */
	private static void choose(int list, String item) {
		ListView items = shown(list);
		// Matches with equals against getItem, so the adapter's items must be the strings
		// themselves; the first match is clicked.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(items.getAdapter().getItem(i))) {
				items.getAdapter().getView(i, null, items).performClick();
				return;
			}
		}
		// A missing row fails the test with a message naming the text.
		throw new AssertionError("no " + item);
	}

	/** Waits for the feed to load again after a filter or sort. */
	private static ListView reloaded(final MainActivity main) throws Exception {
		// Waits for at least one row and a closed dialog; it cannot tell new rows from old ones.
		waitUntil(() -> feed(main).getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return feed(main);
	}

	/** Drags the feed down from its top and lets go, as a user pulls it. */
	private static void pull(MainActivity main) {
		// One down at y 10, eight moves from 30 to 310 in steps of 40, then an up at 310, all with
		// one timestamp.
		View list = main.findViewById(R.id.lv_home_riji);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 310; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 310, 0));
	}

	@Test
	public void feedShowsPublicDiariesAndSignedOutTabSendsToSignIn() throws Exception {
		// Signed out, the diary tab leads to sign-in with a toast instead of a feed.
		MainActivity signedOut = openApp();
		click(signedOut, R.id.iv_tab_riji);
		follow(signedOut, LoginActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		MainActivity main = signInNewUser();
		publish(20101, "隆鼻第三天");
		ListView feed = openDiaryTab(main);
		assertTrue(feed.getAdapter().getCount() > 1);
		View row = row(feed, 0);
		assertEquals("老朋友", text(row, R.id.tv_home_riji_name));
		assertEquals("隆鼻第三天", text(row, R.id.tv_home_riji_info));
		// The project and doctor labels begin with a space.
		assertEquals(" 假体隆鼻", text(row, R.id.tv_home_ri_projectinfo));
		assertEquals(" 李华", text(row, R.id.tv_home_ri_doctornameinfo));
		// The case is three days back and the diary is written today, so the row shows 3.
		assertEquals("3", text(row, R.id.tv_home_riji_date));
		assertEquals("0", text(row, R.id.tv_home_ri_zan_tv));
	}

	@Test
	public void pullLoadsNextPageUntilNoMore() throws Exception {
		MainActivity main = signInNewUser();
		// Eight more diaries so the feed runs past its first page of ten rows.
		for (int i = 0; i < 8; i++) {
			publish(10102, "第" + i + "篇");
		}
		final ListView feed = openDiaryTab(main);
		assertEquals(10, feed.getAdapter().getCount());
		pull(main);
		waitUntil(() -> feed.getAdapter().getCount() > 10);
		// Pulls until the no-more toast appears, each time waiting for more rows or that toast,
		// and fails after 100 pulls.
		for (int pulls = 0; !ShadowToast.showedToast("没有更多了"); pulls++) {
			assertTrue(pulls < 100);
			final int shown = feed.getAdapter().getCount();
			pull(main);
			waitUntil(() -> feed.getAdapter().getCount() > shown || ShadowToast.showedToast("没有更多了"));
		}
		// Once the end is reached, the wrapper's first child is hidden.
		assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.lv_home_riji)).getChildAt(0).getVisibility());
	}

	@Test
	public void filterByFatherAndChildCategoryAndAllResets() throws Exception {
		MainActivity main = signInNewUser();
		// Published in this order, so with newest first the two skin diaries list the second one
		// before the first.
		publish(40101, "嫩肤");
		publish(40201, "祛斑");
		publish(20102, "玻尿酸");
		openDiaryTab(main);

		openFilter(main, 0);
		choose(R.id.listView_father, "皮肤");
		choose(R.id.listView, "全部");
		ListView feed = reloaded(main);
		assertEquals("祛斑", text(row(feed, 0), R.id.tv_home_riji_info));
		assertEquals("嫩肤", text(row(feed, 1), R.id.tv_home_riji_info));
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			String project = text(row(feed, i), R.id.tv_home_ri_projectinfo);
			// Every row under the skin father with 全部 must be one of its two child projects.
			assertTrue(project, project.equals(" 光子嫩肤") || project.equals(" 激光祛斑"));
		}

		openFilter(main, 0);
		choose(R.id.listView_father, "皮肤");
		choose(R.id.listView, "祛斑");
		feed = reloaded(main);
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			assertEquals(" 激光祛斑", text(row(feed, i), R.id.tv_home_ri_projectinfo));
		}

		openFilter(main, 0);
		// 全部 in the father list resets the filter: the newest diary returns, the tab label reads
		// 全部, and the child list shrinks to one row.
		choose(R.id.listView_father, "全部");
		feed = reloaded(main);
		assertEquals("玻尿酸", text(row(feed, 0), R.id.tv_home_riji_info));
		assertEquals("全部", ((TextView) ((ViewGroup) main.findViewById(R.id.expandtab_view)).getChildAt(0)).getText());
		openFilter(main, 0);
		assertEquals("皮肤's children are gone with 全部", 1, shown(R.id.listView).getAdapter().getCount());
	}

	@Test
	public void sortByEachOrder() throws Exception {
		MainActivity main = signInNewUser();
		// Two comments on this diary and one praise on the next set the top counts that the sort
		// checks expect.
		int commented = publish(20101, "评论两条");
		call("diary/addDynamic", "infoId=" + commented + "&content=好看");
		call("diary/addDynamic", "infoId=" + commented + "&content=恢复得真快");
		int praised = publish(20101, "赞一下");
		call("diary/setPraise", "infoId=" + praised);
		publish(20101, "最新一篇");
		openDiaryTab(main);

		int[] countViews = { R.id.tv_home_ri_pinglun_tv, R.id.tv_home_ri_zan_tv, R.id.tv_home_ri_liulan_tv };
		String[] orders = { "评价最多", "点赞最多", "浏览最多" };
		// The least count the top row must reach per order: 2 comments, 1 praise, 30 views.
		int[] leastOnTop = { 2, 1, 30 };
		for (int o = 0; o < orders.length; o++) {
			openFilter(main, 1);
			choose(R.id.listView, orders[o]);
			ListView feed = reloaded(main);
			// Each row's count may not exceed the one above it, starting from MAX_VALUE.
			int previous = Integer.MAX_VALUE;
			for (int i = 0; i < feed.getAdapter().getCount(); i++) {
				int count = Integer.parseInt(text(row(feed, i), countViews[o]));
				assertTrue(orders[o], count <= previous);
				previous = count;
			}
			assertTrue(orders[o], Integer.parseInt(text(row(feed, 0), countViews[o])) >= leastOnTop[o]);
		}
		// Both of these orders must put the last published diary first.
		for (String newestFirst : new String[] { "最新日记", "智能排序" }) {
			openFilter(main, 1);
			choose(R.id.listView, newestFirst);
			assertEquals(newestFirst, "最新一篇", text(row(reloaded(main), 0), R.id.tv_home_riji_info));
		}
	}

	@Test
	public void rowsOpenProfilesProjectAndDiaryDetail() throws Exception {
		MainActivity main = signInNewUser();
		int dId = publish(20101, "点我看详情");
		View row = row(openDiaryTab(main), 0);

		row.findViewById(R.id.iv_home_ri_touxiang).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(GeRenZhuYeActivity.class.getName(), profile.getComponent().getClassName());
		// The avatar opens the signed-in user's own profile, whose uid comes from the yiyuan
		// preferences.
		int uid = RuntimeEnvironment.getApplication().getSharedPreferences("yiyuan", Context.MODE_PRIVATE).getInt("uid", 0);
		assertEquals(uid, profile.getBundleExtra("uid").getInt("uid"));

		row.findViewById(R.id.tv_home_ri_doctornameinfo).performClick();
		Intent doctor = shadowOf(main).getNextStartedActivity();
		assertEquals(GeRenZhuYeActivity.class.getName(), doctor.getComponent().getClassName());
		// The doctor of every case publish adds has uid 2002.
		assertEquals(2002, doctor.getBundleExtra("uid").getInt("uid"));

		row.findViewById(R.id.tv_home_ri_projectinfo).performClick();
		Intent project = shadowOf(main).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
		assertEquals(20101, project.getBundleExtra("tagcid").getInt("projectId"));
		assertEquals("假体隆鼻", project.getBundleExtra("tagcid").getString("title"));

		// Name, text and both images each open the diary with the dId that publish returned.
		for (int id : new int[] { R.id.tv_home_riji_name, R.id.tv_home_riji_info, R.id.iv_home_ri_image_left,
				R.id.iv_home_ri_image_right }) {
			row.findViewById(id).performClick();
			Intent diary = shadowOf(main).getNextStartedActivity();
			assertEquals(NewDiaryActivity.class.getName(), diary.getComponent().getClassName());
			assertEquals(dId, diary.getBundleExtra("dId").getInt("dId"));
		}
	}

	@Test
	public void addOpensFreeDiaryWritingAndTheDiaryShowsInFeed() throws Exception {
		MainActivity main = signInNewUser();
		// A case for project 30201 five days back, made through call so the writing screen has a
		// project to offer.
		assertEquals("1", call("surgery/add", "projectId=30201&doctorName=赵强&hospitalName=丽人医疗美容医院&price=9800"
				+ "&imgA=upload/front.png&imgB=&imgC=&surgeryTime=" + day(-5) + "&stitchesTime=&checkTime=").getString("state"));
		openDiaryTab(main);
		// The + button opens the writing screen with no extras, so project and day are picked by
		// hand.
		click(main, R.id.title_iv_right_image);
		WriteDiaryActivity write = follow(main, WriteDiaryActivity.class);
		assertEquals(null, write.getIntent().getExtras());

		click(write, R.id.ll_peoject_select);
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_group) != null);
		// Row 1 is the case because row 0 of the sheet adds a new project; day row 5 picks day
		// five.
		chooseInSheet(1);
		click(write, R.id.ll_shuhou);
		chooseInSheet(5);
		waitUntil(() -> write.findViewById(R.id.ll_ly_loading).getVisibility() == View.GONE);
		type(write, R.id.et_pingjia, "上提第五天");
		click(write, R.id.title_tv_right_text);
		waitForToast("写日记操作成功");

		// Reopening the tab builds a fresh feed whose first row must be the new diary.
		View row = row(openDiaryTab(main), 0);
		assertEquals("上提第五天", text(row, R.id.tv_home_riji_info));
		assertEquals(" 乳房上提术", text(row, R.id.tv_home_ri_projectinfo));
	}
}
