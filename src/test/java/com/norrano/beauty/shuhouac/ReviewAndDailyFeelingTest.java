/*
 * The tests cover the two screens a case opens after surgery: the doctor review and the daily
 * feeling. Each test signs in a new user, adds one case dated two days after surgery and reaches
 * the screen through openOnlyCase. Calling cancelReviews first on the server sends the case
 * straight to the feeling screen. The tests check the order of refusals, the toasts, the next
 * screen, and the template number goTpl reports afterward: 4 after a review or a skip, and 2 once
 * the feeling is recorded.
 */
package com.norrano.beauty.shuhouac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.king.photo.util.Bimp;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.wellevan.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reviewing the doctor of a case and recording the daily feeling, from the post-op tab. */
public class ReviewAndDailyFeelingTest extends PostOpTestCase {

	/** Opens the only case of the list by its template. */
	private static <T extends Activity> T openOnlyCase(MainActivity main, Class<T> screen) throws Exception {
		// Row 0 is clicked, so callers must have added exactly one case before using this.
		ListView cases = openPostOpTab(main);
		cases.getAdapter().getView(0, null, cases).findViewById(R.id.ll_home_riji_right).performClick();
		return follow(main, screen);
	}

	/**
	 * Every named bar is set to 4. The expected texts 4分服务比较好 and 跳动较多, and the isPain value of 4,
	 * follow from that value.
	 */
	private static void rate(Activity screen, int... bars) {
		for (int bar : bars) {
			((RatingBar) screen.findViewById(bar)).setRating(4);
		}
	}

	@Test
	public void reviewDoctorWithPhotos() throws Exception {
		MainActivity main = signInNewUser();
		int appId = addCase("王医生", 2);
		putDeviceImage();
		DoctorPingjiaActivity review = openOnlyCase(main, DoctorPingjiaActivity.class);
		((CheckBox) review.findViewById(R.id.checkBox_bad)).setChecked(true);
		((CheckBox) review.findViewById(R.id.checkBox_good)).setChecked(true);
		// Checking good after bad clears bad, so the verdict boxes act as a single choice.
		assertTrue(!((CheckBox) review.findViewById(R.id.checkBox_bad)).isChecked());
		rate(review, R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3);
		assertEquals("4分服务比较好", ((TextView) review.findViewById(R.id.tv_shuhou_service)).getText().toString());
		type(review, R.id.et_pingjia, "医生很耐心");

		GridView photos = (GridView) review.findViewById(R.id.noScrollgridview);
		// Clicking the first cell of the photo grid opens a popup sheet. After the image put on
		// the device is chosen from the album, the grid holds two cells.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		chooseFromAlbum(review);
		assertEquals(2, photos.getAdapter().getCount());

		click(review, R.id.tv_ping);
		follow(review, TemplateFourActivity.class);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Submitting empties the shared Bimp.tempSelectBitmap list, so a later screen starts with
		// no picked photos.
		assertEquals(0, Bimp.tempSelectBitmap.size());
		// After the review, the server reports template 4, the daily feeling screen, for this
		// case.
		assertEquals(4, goTpl(appId));
	}

	@Test
	public void reviewRefusesMissingVerdictTextOrRatings() throws Exception {
		MainActivity main = signInNewUser();
		addCase("王医生", 2);
		DoctorPingjiaActivity review = openOnlyCase(main, DoctorPingjiaActivity.class);
		// The checks run in a fixed order: verdict, then text, then ratings. Rating only two of
		// the three bars is still refused.
		click(review, R.id.tv_ping);
		assertEquals("亲，请勾选顶部对医生的评价", ShadowToast.getTextOfLatestToast());
		((CheckBox) review.findViewById(R.id.checkBox_normal)).setChecked(true);
		click(review, R.id.tv_ping);
		assertEquals("亲，请写点什吧", ShadowToast.getTextOfLatestToast());
		type(review, R.id.et_pingjia, "一般");
		rate(review, R.id.ratingBar1, R.id.ratingBar2);
		click(review, R.id.tv_ping);
		assertEquals("亲，请给医生评分", ShadowToast.getTextOfLatestToast());
		// None of the refused submissions started another screen.
		assertEquals(null, shadowOf(review).getNextStartedActivity());
	}

	@Test
	public void skipReviewGoesToDailyFeeling() throws Exception {
		MainActivity main = signInNewUser();
		int appId = addCase("王医生", 2);
		DoctorPingjiaActivity review = openOnlyCase(main, DoctorPingjiaActivity.class);
		// Skipping the review finishes the screen, and the case still moves on to template 4.
		click(review, R.id.tv_buping);
		follow(review, TemplateFourActivity.class);
		assertTrue(review.isFinishing());
		assertEquals(4, goTpl(appId));
	}

	@Test
	public void recordDailyFeeling() throws Exception {
		MainActivity main = signInNewUser();
		int appId = addCase("王医生", 2);
		call("surgery/cancelReviews", "appId=" + appId);
		TemplateFourActivity feeling = openOnlyCase(main, TemplateFourActivity.class);
		// Rating the first five bars is not enough: the sixth bar, the day's feeling, is required
		// and its value 4 reads 跳动较多.
		rate(feeling, R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4, R.id.ratingBar5);
		click(feeling, R.id.tv_sub);
		assertEquals("亲，请评价下今天的感觉，对医生的判断很有帮助", ShadowToast.getTextOfLatestToast());
		rate(feeling, R.id.ratingBar6);
		assertEquals("跳动较多", ((TextView) feeling.findViewById(R.id.tv_shuhou_ganjue)).getText().toString());
		type(feeling, R.id.et_pingjia, "有点肿");
		click(feeling, R.id.tv_sub);
		// The front photo is checked only after the ratings and the text are in place.
		assertEquals("亲,请选择正面照片", ShadowToast.getTextOfLatestToast());
		pickAndCropPhoto(feeling, R.id.iv_zhengmian);
		clickWhenAccepted(feeling, R.id.tv_sub, "亲,请选择正面照片");
		follow(feeling, TemplateTwoActivity.class);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Once recorded, the case moves to template 2, and today's record on the server holds
		// isPain 4, the value every bar was set to.
		assertEquals(2, goTpl(appId));
		assertEquals(4, call("diary/isRecord", "appId=" + appId + "&endTime=" + day(0)).getJSONObject("data").getInt("isPain"));
	}

	@Test
	public void skipDailyFeeling() throws Exception {
		MainActivity main = signInNewUser();
		int appId = addCase("王医生", 2);
		call("surgery/cancelReviews", "appId=" + appId);
		TemplateFourActivity feeling = openOnlyCase(main, TemplateFourActivity.class);
		// The right title text skips the feeling screen, and the case stays at template 4.
		click(feeling, R.id.title_tv_right_text);
		follow(feeling, TemplateTwoActivity.class);
		assertTrue(feeling.isFinishing());
		assertEquals(4, goTpl(appId));
	}
}
