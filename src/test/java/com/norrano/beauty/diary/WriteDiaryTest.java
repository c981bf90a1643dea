/*
 * Drives diary writing through the screens, then checks the data the backend returns through call.
 * One test starts from the write button of a case on the post-op tab, so the project and day
 * arrive filled in. The other opens the writing screen with no extras and must pick a project and
 * a day through bottom sheets first. Both sign in a new user and create a case with addCase before
 * any screen opens, because the screens read that case. The two private helpers read a TextView's
 * text and poll until the loading view is gone.
 */
package com.norrano.beauty.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.wellevan.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a diary: from a case on the post-op tab, or freely after picking a project and a day. */
public class WriteDiaryTest extends PostOpTestCase {

	/**
	 * Reads the current text of the TextView with this id; a view of any other type fails the
	 * cast.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitForLoading(final android.app.Activity screen) throws Exception {
		// Only GONE ends the wait; a loading view left INVISIBLE keeps it polling.
		waitUntil(() -> screen.findViewById(R.id.ll_ly_loading).getVisibility() == View.GONE);
	}

	@Test
	public void writeDiaryFromCase() throws Exception {
		MainActivity main = signInNewUser();
		// The case dates two days back, which is why the form shows day(-2) as its date and the
		// second post-op day below it.
		int appId = addCase("王医生", 2);
		putDeviceImage();
		ListView cases = openPostOpTab(main);
		// Row 0 is built directly by the adapter, with no convertView and outside the list, and
		// its write-diary button is clicked on that detached view.
		cases.getAdapter().getView(0, null, cases).findViewById(R.id.tv_shuhou_write_diary).performClick();
		WriteDiaryActivity write = follow(main, WriteDiaryActivity.class);
		assertEquals("假体隆鼻", text(write, R.id.tv_peoject_select));
		assertEquals(day(-2), text(write, R.id.tv_peoject_info));
		assertEquals("术后第2天", text(write, R.id.tv_shuhou));
		waitForLoading(write);

		click(write, R.id.ll_feel);
		FeelSubmitActivity feelSubmit = follow(write, FeelSubmitActivity.class);
		// All six feel bars get 3, the value the summary bar ratingBar7 must show once the result
		// comes back.
		for (int bar : new int[] { R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4, R.id.ratingBar5,
				R.id.ratingBar6 }) {
			((RatingBar) feelSubmit.findViewById(bar)).setRating(3);
		}
		// The text contains an ampersand, and the feel screen later has to show it unchanged.
		type(feelSubmit, R.id.et_pingjia, "消肿了 & 不疼");
		pickAndCropPhoto(feelSubmit, R.id.iv_zhengmian);
		// The front photo is required; the text given is the toast the form answers with while
		// none is set.
		clickWhenAccepted(feelSubmit, R.id.tv_sub, "亲,请选择正面照片");
		waitUntil(feelSubmit::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not route results between screens by itself, so the feel form's
		// starting intent, result code and result intent are handed to the writing screen here.
		shadowOf(write).receiveResult(feelSubmit.getIntent(), shadowOf(feelSubmit).getResultCode(),
				shadowOf(feelSubmit).getResultIntent());
		assertEquals(3, (int) ((RatingBar) write.findViewById(R.id.ratingBar7)).getRating());

		click(write, R.id.ll_feel);
		FeelActivity feel = follow(write, FeelActivity.class);
		waitUntil(() -> "明显疼痛".equals(text(feel, R.id.tv_shuhou_service)));
		assertEquals("消肿了 & 不疼", text(feel, R.id.textcontent));

		GridView photos = (GridView) write.findViewById(R.id.noScrollgridview);
		// Cell 0 of the photo grid opens a sheet whose entry 0 leads to the album; one picked
		// photo grows the grid to two cells.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		chooseInSheet(0);
		chooseFromAlbum(write);
		assertEquals(2, photos.getAdapter().getCount());
		click(write, R.id.tlb_information_sc);
		assertEquals("不公开", text(write, R.id.tv2));
		type(write, R.id.et_pingjia, "术后第二天，恢复得不错");
		click(write, R.id.title_tv_right_text);
		waitForToast("写日记操作成功");
		assertTrue(write.isFinishing());

		// The post-op tab is opened again so its rows are rebuilt; the write button's background
		// must now come from yes_select, and isDiary of the case becomes 1.
		cases = openPostOpTab(main);
		assertEquals(R.drawable.yes_select, shadowOf(cases.getAdapter().getView(0, null, cases)
				.findViewById(R.id.tv_shuhou_write_diary).getBackground()).getCreatedFromResId());
		assertEquals(1, call("surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("isDiary"));
		assertEquals(appId, call("diary/project", "").getJSONArray("data").getJSONObject(0).getInt("appId"));
	}

	@Test
	public void writeDiaryFreelyAfterPickingProjectAndDay() throws Exception {
		signInNewUser();
		// A case 100 days old: the day sheet below then holds 91 rows, and the last one, index 90,
		// reads day 90.
		addCase("王医生", 100);
		// Built without an intent, so no project or day is preset; submitting, or opening the day
		// picker before a project, only toasts.
		WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class).setup().get();
		click(write, R.id.title_tv_right_text);
		assertEquals("亲，请先选择整形项目,再选择术后第几天", ShadowToast.getTextOfLatestToast());
		click(write, R.id.ll_shuhou);
		assertEquals("亲，请先选择整形项目", ShadowToast.getTextOfLatestToast());

		click(write, R.id.ll_peoject_select);
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_group) != null);
		ListView projects = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_group);
		// Row 0 of the project sheet adds a new project, so the user's case sits at row 1.
		assertEquals("添加新项目", projects.getAdapter().getItem(0));
		chooseInSheet(1);
		assertEquals("假体隆鼻", text(write, R.id.tv_peoject_select));
		assertEquals(day(-100), text(write, R.id.tv_peoject_info));

		click(write, R.id.ll_shuhou);
		assertEquals(91, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_group)).getAdapter().getCount());
		chooseInSheet(90);
		assertEquals("术后第90天", text(write, R.id.tv_shuhou));
		// The empty-content check is only tried after the load that follows picking a day.
		waitForLoading(write);
		click(write, R.id.title_tv_right_text);
		assertEquals("亲，请填写日记内容^-^", ShadowToast.getTextOfLatestToast());
		type(write, R.id.et_pingjia, "第九十天");
		click(write, R.id.title_tv_right_text);
		waitForToast("写日记操作成功");
		assertEquals(1, call("surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("isDiary"));
	}
}
