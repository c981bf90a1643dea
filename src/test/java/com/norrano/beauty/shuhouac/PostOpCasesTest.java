/*
 * The tests drive the app's post-op tab through Robolectric screens, using helpers inherited from
 * PostOpTestCase for signing in, clicking, following started screens, waiting and calling the
 * server. They check four things: a signed-out user is sent to sign-in with a toast; a case added
 * through three consecutive screens appears in the list with its doctor, day count and uploaded
 * photo; the third screen refuses each missing or malformed field with its own toast; and each
 * listed case opens the screen that fits its progress. Server state is read back with call on
 * endpoints such as surgery/after.
 */
package com.norrano.beauty.shuhouac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.wellevan.app.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The post-op tab: my cases, adding a case in three steps, opening a case by its template. */
public class PostOpCasesTest extends PostOpTestCase {

	@Test
	public void signedOutPostOpTabSendsToSignIn() throws Exception {
		MainActivity main = openApp();
		click(main, R.id.iv_tab_shuhou);
		follow(main, LoginActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addCaseInThreeStepsThenListIt() throws Exception {
		MainActivity main = signInNewUser();
		// A newly signed-in user starts with an empty case list, so the single row checked later
		// must be the case added here.
		assertEquals(0, openPostOpTab(main).getAdapter().getCount());
		click(main, R.id.title_iv_right_image);
		ShuhouAddOneActivity one = follow(main, ShuhouAddOneActivity.class);
		final GridView categories = (GridView) one.findViewById(R.id.gv_hot);
		waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
		// The category is chosen by its position in the grid, so the test first asserts that
		// position 1 is the nose category.
		View nose = categories.getAdapter().getView(1, null, categories);
		assertEquals("鼻部", ((TextView) nose.findViewById(R.id.Item_Text)).getText().toString());
		nose.findViewById(R.id.Item_Text).performClick();

		ShuhouAddTwoActivity two = follow(one, ShuhouAddTwoActivity.class);
		final GridView subs = (GridView) two.findViewById(R.id.gv_hot);
		waitUntil(() -> subs.getAdapter() != null && subs.getAdapter().getCount() > 0);
		subs.getAdapter().getView(0, null, subs).findViewById(R.id.Item_Text_smile).performClick();

		ShuhouAddthreeActivity three = follow(two, ShuhouAddthreeActivity.class);
		final GridView projects = (GridView) three.findViewById(R.id.gv_hot);
		// The test waits for exactly two project items and clicks the second one, at position 1,
		// which the list later shows as 玻尿酸隆鼻.
		waitUntil(() -> projects.getChildCount() == 2);
		projects.performItemClick(projects.getChildAt(1), 1, 1);
		type(three, R.id.do_name, "王医生");
		type(three, R.id.do_hospital, "美丽医院");
		type(three, R.id.do_price, "12800");
		pickAndCropPhoto(three, R.id.iv_zhengmian_no);
		// The surgery date is set three days back, so the list row reads 术后第3天 and the today field
		// reads day(0).
		pickDate(three, R.id.tv_time, day(-3));
		clickWhenAccepted(three, R.id.tv_woyaozuo, "亲,请选择正面照片");
		// The success toast and the finishing third screen show that the case was accepted.
		waitForToast("操作成功");
		assertTrue(three.isFinishing());

		ListView cases = openPostOpTab(main);
		waitUntil(() -> cases.getAdapter().getCount() == 1);
		View row = cases.getAdapter().getView(0, null, cases);
		assertEquals("玻尿酸隆鼻", text(row, R.id.tv_suhou_project_name));
		assertEquals("责任医师: 王医生", text(row, R.id.tv_shuhou_doctor_name));
		assertEquals("术后第3天", text(row, R.id.tv_shuhou_date));
		assertEquals(day(0), text(row, R.id.tv_shuhou_date_today));
		// A freshly added case shows the no_select background on its write-diary control.
		assertEquals(R.drawable.no_select,
				shadowOf(row.findViewById(R.id.tv_shuhou_write_diary).getBackground()).getCreatedFromResId());
		// The server's stored front photo of the first case is fetched and compared byte for byte
		// with the file the screen saved locally.
		String photo = call("surgery/after", "").getJSONArray("data").getJSONObject(0).getString("imgA");
		assertArrayEquals(savedUpload(three), fetch(photo));
	}

	@Test
	public void addCaseChecksRefuseEachMistake() throws Exception {
		signInNewUser();
		Bundle project = new Bundle();
		project.putInt("projectcid", 201);
		ShuhouAddthreeActivity three = Robolectric.buildActivity(ShuhouAddthreeActivity.class,
				new Intent().putExtra("tagcid", project)).setup().get();
		click(three, R.id.tv_woyaozuo);
		assertEquals("亲,请填写医生姓名", ShadowToast.getTextOfLatestToast());
		type(three, R.id.do_name, "王医生");
		click(three, R.id.tv_woyaozuo);
		assertEquals("亲,请填写医院名称", ShadowToast.getTextOfLatestToast());
		type(three, R.id.do_hospital, "美丽医院");
		// A price with three decimals is refused as a format error before the zero check runs, and
		// zero is then refused as a missing price.
		type(three, R.id.do_price, "12.345");
		click(three, R.id.tv_woyaozuo);
		assertEquals("格式错误!", ShadowToast.getTextOfLatestToast());
		type(three, R.id.do_price, "0");
		click(three, R.id.tv_woyaozuo);
		assertEquals("亲,请填写整形价格", ShadowToast.getTextOfLatestToast());
		type(three, R.id.do_price, "9800");
		click(three, R.id.tv_woyaozuo);
		// The front photo is checked before the surgery date, so the date refusal only appears
		// once a photo has been picked.
		assertEquals("亲,请选择正面照片", ShadowToast.getTextOfLatestToast());
		pickAndCropPhoto(three, R.id.iv_zhengmian_no);
		clickWhenAccepted(three, R.id.tv_woyaozuo, "亲,请选择正面照片");
		assertEquals("亲,请选择您的手术时间", ShadowToast.getTextOfLatestToast());
		// None of the refused submissions reached the server: the user still has no cases.
		assertEquals(0, call("surgery/after", "").getJSONArray("data").length());
	}

	@Test
	public void openCaseByItsTemplate() throws Exception {
		MainActivity main = signInNewUser();
		// Four cases are built at different stages, with surgery offsets of 5, 4, 2 and -7 days;
		// the negative offset puts the surgery a week ahead. cancelReviews and addRecord advance
		// the first two cases past the review step and past today's record.
		int reviewedAndRecorded = addCase("赵医生", 5);
		call("surgery/cancelReviews", "appId=" + reviewedAndRecorded);
		call("surgery/addRecord", "appId=" + reviewedAndRecorded
				+ "&isPain=2&isSwelling=2&isScar=1&isFester=1&isBleeding=1&isVolatility=1&remarks=&newImgA=upload/a.png");
		int reviewed = addCase("钱医生", 4);
		call("surgery/cancelReviews", "appId=" + reviewed);
		int operated = addCase("孙医生", 2);
		int ahead = addCase("李医生", -7);
		ListView cases = openPostOpTab(main);
		assertEquals(4, cases.getAdapter().getCount());

		// The list shows the cases in the reverse of the order they were added, which here is also
		// the latest surgery first. A future surgery opens template one, an unreviewed case opens
		// the doctor review, a reviewed case opens the daily feeling, and a recorded one opens
		// template two.
		Class<?>[] expected = { TemplateOneActivity.class, DoctorPingjiaActivity.class, TemplateFourActivity.class,
				TemplateTwoActivity.class };
		for (int i = 0; i < expected.length; i++) {
			cases.getAdapter().getView(i, null, cases).findViewById(R.id.ll_home_riji_right).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(expected[i].getName(), next.getComponent().getClassName());
			// Each started intent carries the case id under appId inside the tagappId bundle.
			assertEquals(new int[] { ahead, operated, reviewed, reviewedAndRecorded }[i],
					next.getBundleExtra("tagappId").getInt("appId"));
		}
		// Clicking the project name of a row also opens template one for the upcoming case.
		cases.getAdapter().getView(0, null, cases).findViewById(R.id.tv_suhou_project_name).performClick();
		TemplateOneActivity one = follow(main, TemplateOneActivity.class);
		waitUntil(() -> "李医生".equals(((TextView) one.findViewById(R.id.tv_template_doctor_name)).getText().toString()));
		assertEquals("假体隆鼻", ((TextView) one.findViewById(R.id.tv_template_one_project_name)).getText().toString());
		assertEquals("术前", ((TextView) one.findViewById(R.id.jieduan)).getText().toString());
		// Template one shows the 术前 stage and the surgery date seven days ahead.
		assertEquals(day(7), ((TextView) one.findViewById(R.id.tv_shuhou_date)).getText().toString());
	}

	/** The file that the screen saved and uploaded. */
	private static byte[] savedUpload(Activity screen) throws Exception {
		// The upload is looked for where the screen writes it: under external storage when that is
		// mounted, otherwise at a path built from the app's cache directory.
		File file = new File(Environment.getExternalStorageDirectory() + "/beautymi/cache/upload_cache.png");
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(screen.getCacheDir() + "upload_cache.png");
		}
		return Files.readAllBytes(file.toPath());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
