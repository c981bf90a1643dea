/*
 * Tests the diary detail screen against server data that each test creates first with
 * ProfileTest's helpers. A reader is then signed in and opens the diary, either from the home
 * diary list or from their own profile. The checks cover the header fields, the feeling block, the
 * photo strip and its viewer, dynamics loaded ten at first and then paged by pulling up at the
 * bottom, and a reader's follow, collect, praise, reply and delete actions. The static helpers
 * read texts, find the dynamics container, fake the pull-up gesture and fill the reply dialog.
 */
package com.norrano.beauty.diary;

import static com.norrano.beauty.homeac.ProfileTest.as;
import static com.norrano.beauty.homeac.ProfileTest.diary;
import static com.norrano.beauty.homeac.ProfileTest.me;
import static com.norrano.beauty.homeac.ProfileTest.newUser;
import static com.norrano.beauty.homeac.ProfileTest.openDiary;
import static com.norrano.beauty.homeac.ProfileTest.ownProfile;
import static com.norrano.beauty.homeac.ProfileTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.utils.ShopPictureDetailView;
import com.wellevan.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The diary detail: header, feeling, photos, dynamics and their paging; what a reader does on it. */
public class DiaryDetailTest extends PostOpTestCase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ViewGroup dynamics(Activity diary) {
		// dcomment_lin holds one child per loaded dynamic, newest first, so its child count is the
		// number loaded.
		return (ViewGroup) diary.findViewById(R.id.dcomment_lin);
	}

	/** Scrolls to the bottom and lifts the finger 150 px higher than it went down, as a user asks for more. */
	private static void pullUpAtBottom(Activity diary) {
		ScrollView scroll = (ScrollView) diary.findViewById(R.id.scroll_view);
		// Content height minus view height is the largest scroll offset, which puts the bottom of
		// the content at the bottom of the view.
		scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
		long t = SystemClock.uptimeMillis();
		// Down at y 400, move to 300, up at 250: the finger ends 150 px above where it went down,
		// all within the same timestamp.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 300, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 250, 0));
	}

	/** Types into the open reply box and sends. */
	private static void reply(String text) {
		// The reply box is the most recent dialog; the text goes into arc_edit, and arc_send posts
		// it.
		Dialog box = ShadowDialog.getLatestDialog();
		((TextView) box.findViewById(R.id.arc_edit)).setText(text);
		box.findViewById(R.id.arc_send).performClick();
	}

	@Test
	public void diaryShowsHeaderFeelingPhotosAndPagesItsDynamics() throws Exception {
		JSONObject author = newUser("作者己");
		// The two comma-separated upload paths become the two photo items checked below.
		int dId = diary(author, "隆鼻第三天，有点肿", true, "upload/p1.png,upload/p2.png");
		JSONObject reader = newUser("读者");
		// Twelve dynamics are more than the ten shown on first load, so the next page holds the
		// last two.
		for (int i = 1; i <= 12; i++) {
			as(reader, "diary/addDynamic", "infoId=" + dId + "&content=加油" + i);
		}
		// A second diary by another author, with no feeling and no photos; openDiary opens it
		// first, and the earlier diary is the second home row.
		diary(newUser("作者庚"), "没有记录感觉", false, "");
		MainActivity main = signInNewUser();

		NewDiaryActivity plain = openDiary(main);
		assertEquals("作者庚", text(plain, R.id.user_name));
		// With no feeling recorded, the today-feel block is hidden.
		assertEquals(View.GONE, plain.findViewById(R.id.rl_today_feel).getVisibility());

		((ViewGroup) main.findViewById(R.id.lv_home_riji)).getChildAt(1).findViewById(R.id.ll_home_riji_right).performClick();
		final NewDiaryActivity diary = follow(main, NewDiaryActivity.class);
		waitUntil(() -> dynamics(diary).getChildCount() == 10);
		assertEquals("作者己", text(diary, R.id.user_name));
		assertEquals("假体隆鼻", text(diary, R.id.tv_zxxm));
		// The surgery date is three days before today, matching the diary's day count of 3.
		assertEquals(day(-3), text(diary, R.id.tv_ssrq));
		assertEquals("李华", text(diary, R.id.tv_ndys));
		assertEquals("美丽整形医院", text(diary, R.id.tv_ndyy));
		assertEquals("12000元", text(diary, R.id.tv_zrjg));
		assertEquals("隆鼻第三天，有点肿", text(diary, R.id.tv_diary_info));
		assertEquals("3", text(diary, R.id.tv_home_riji_date_ee));
		assertEquals("明显疼痛", text(diary, R.id.tv_ttg));
		assertEquals("轻微肿胀", text(diary, R.id.tv_zzg));
		assertEquals("跳动较多", text(diary, R.id.tv_yyg));
		// Newest first, so the twelfth dynamic posted is child 0.
		assertEquals("加油12", text(dynamics(diary).getChildAt(0), R.id.tv_content));

		ViewGroup photos = (ViewGroup) diary.findViewById(R.id.diary_detail_imgs);
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).findViewById(R.id.img_item).performClick();
		ShopPictureDetailView viewer = follow(diary, ShopPictureDetailView.class);
		// Tapping the second photo opens the viewer at index 1, with the full path list in its
		// intent.
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("upload/p2.png", viewer.getIntent().getStringArrayListExtra("imglist").get(1));

		pullUpAtBottom(diary);
		// The pull-up loads the remaining two dynamics, with the oldest placed last.
		waitUntil(() -> dynamics(diary).getChildCount() == 12);
		assertEquals("加油1", text(dynamics(diary).getChildAt(11), R.id.tv_content));
		pullUpAtBottom(diary);
		// A further page would be empty, so the screen shows the no-more toast instead of adding
		// rows.
		waitForToast("没有更多了");
	}

	@Test
	public void readerFollowsCollectsPraisesAndComments() throws Exception {
		JSONObject author = newUser("作者辛");
		int dId = diary(author, "隆鼻第三天", true, "");
		as(author, "diary/addDynamic", "infoId=" + dId + "&content=谢谢大家");
		MainActivity main = signInNewUser();
		// The dynamic id is the first entry of diary/info's dynamicInfo. A comment with an empty
		// toUid is posted to it before the screen opens, so the screen starts with one comment.
		int dynamicId = Integer.parseInt(call("diary/info", "dId=" + dId + "&isMore=new,0").getJSONObject("data")
				.getJSONArray("dynamicInfo").getJSONObject(0).getString("dynamicId"));
		call("diary/addComment", "dynamicId=" + dynamicId + "&content=恢复得真快&toUid=");
		final NewDiaryActivity diary = openDiary(main);

		click(diary, R.id.guanzhu_tv);
		waitUntil(() -> "已关注".equals(text(diary, R.id.guanzhu_tv)));
		click(diary, R.id.tv_mark);
		waitUntil(() -> "已收藏".equals(text(diary, R.id.tv_mark)));
		final ViewGroup likes = (ViewGroup) diary.findViewById(R.id.likes_user_img);
		click(diary, R.id.tv_zan);
		// A praise adds one avatar to the likes strip; a second tap reverts both the label and the
		// avatar.
		waitUntil(() -> "已赞过".equals(text(diary, R.id.tv_zan)) && likes.getChildCount() == 1);
		click(diary, R.id.tv_zan);
		waitUntil(() -> "赞一下".equals(text(diary, R.id.tv_zan)) && likes.getChildCount() == 0);

		// ll_dynamic opens the reply box for a new dynamic; once sent, it becomes child 0, above
		// the author's dynamic.
		click(diary, R.id.ll_dynamic);
		reply("写得真好");
		waitUntil(() -> dynamics(diary).getChildCount() == 2);
		assertEquals("写得真好", text(dynamics(diary).getChildAt(0), R.id.tv_content));

		dynamics(diary).getChildAt(1).findViewById(R.id.ll_commentNums).performClick();
		reply("多谢");
		// Replying on the author's dynamic, now child 1, raises its comment count from 1 to 2 and
		// places the reply after the earlier comment.
		waitUntil(() -> "2".equals(text(dynamics(diary).getChildAt(1), R.id.tv_commentNums)));
		ViewGroup comments = (ViewGroup) dynamics(diary).getChildAt(1).findViewById(R.id.comment_lin);
		assertEquals("多谢", text(comments.getChildAt(1), R.id.connent));
		// After this reply, the author's newest tip has type 3.
		assertEquals(3, as(author, "my/tips", "page=1").getJSONArray("data").getJSONObject(0).getInt("type"));

		dynamics(diary).getChildAt(1).findViewById(R.id.ll_praiseNums).performClick();
		waitUntil(() -> "1".equals(text(dynamics(diary).getChildAt(1), R.id.tv_praiseNums)));

		// the reply just written goes as one loaded from the server
		((ViewGroup) dynamics(diary).getChildAt(1).findViewById(R.id.comment_lin)).getChildAt(1).performLongClick();
		// A long press asks for confirmation; the positive button deletes the reply, and the count
		// falls back to 1.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1".equals(text(dynamics(diary).getChildAt(1), R.id.tv_commentNums)));
		// Only the comment posted before the screen opened remains on the server; index 1 in
		// dynamicInfo is the author's dynamic, behind the reader's new one.
		assertEquals("恢复得真快", call("diary/info", "dId=" + dId + "&isMore=new,0").getJSONObject("data").getJSONArray("dynamicInfo")
				.getJSONObject(1).getJSONArray("commentList").getJSONObject(0).getString("content"));
	}

	@Test
	public void ownDiaryHasNoFollowButtonAndAnEmptyCommentIsRefused() throws Exception {
		MainActivity main = signInNewUser();
		diary(me(), "我自己的日记", false, "");
		GeRenZhuYeActivity profile = ownProfile(main);
		click(profile, R.id.ll_diary_top);
		// The diary is opened from the signed-in user's own profile, in the diary list reached
		// through ll_diary_top.
		rows(profile, R.id.lv_home_riji, 1).getChildAt(0).findViewById(R.id.ll_home_riji_right).performClick();
		final NewDiaryActivity own = follow(profile, NewDiaryActivity.class);
		waitUntil(() -> text(own, R.id.tv_diary_info).length() > 0);
		assertEquals("我自己的日记", text(own, R.id.tv_diary_info));
		// On one's own diary, the follow block is hidden.
		assertEquals(View.GONE, own.findViewById(R.id.ll_guanzhu_bg).getVisibility());
		click(own, R.id.tv_dynamic);
		// An empty reply is refused with a toast rather than sent.
		reply("");
		waitForToast("请输入评论内容");
	}
}
