/*
 * Covers the home tab both signed in and signed out. That includes the banner carousel and its web
 * pages, the expert ad, the hot project list, the consult and find-doctor shortcuts, the diary
 * rows and their links, the post-op shortcut, and the version dialog. loaded waits until no
 * AlertDialog with an empty message is showing, which tells a loading dialog apart from the
 * version dialog with its message. Rows are read as attached children of the list, and banners are
 * found by the image URL kept in a pager child's tag. Data is set up or read back through call,
 * upload and newestDiary.
 */
package com.norrano.beauty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrano.beauty.LoginActivity;
import com.norrano.beauty.MainActivity;
import com.norrano.beauty.PostOpTestCase;
import com.norrano.beauty.SplashActivity;
import com.norrano.beauty.diary.NewDiaryActivity;
import com.norrano.beauty.homeac.CopyOfHomeDoctorSearchActivity;
import com.norrano.beauty.homeac.GeRenZhuYeActivity;
import com.norrano.beauty.homeac.HomeHotProjectActivity;
import com.norrano.beauty.homeac.HomeTopFindDoctorActivity;
import com.norrano.beauty.homeac.ProjectDetailsActivity;
import com.norrano.beauty.homeac.Wangye;
import com.norrano.beauty.homeac.WangyeThree;
import com.norrano.beauty.homeac.WangyeTwo;
import com.norrano.beauty.homeac.Zhitongche;
import com.norrano.beauty.shuhouac.YudingInfoMingYiActivity;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.PostFileUtil;
import com.wellevan.app.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The home tab: banners, the expert ad, the diary feed, its shortcuts and the version check. */
public class HomeTabTest extends PostOpTestCase {
	/**
	 * Base of the banner image tags, the banner page URLs and the index endpoint.
	 */
	private static final String HOST = "http://api.diary-home.example/";

	/** From the launcher to the home tab, once it has loaded. */
	private static MainActivity openHome() throws Exception {
		return loaded(openApp());
	}

	/** Waits until no loading dialog (an AlertDialog without a message) shows any more. */
	private static MainActivity loaded(MainActivity main) throws Exception {
		waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// A showing AlertDialog with an empty message counts as loading and keeps the wait
				// going; the version dialog has a message and does not.
				if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage().length() == 0) {
					return false;
				}
			}
			return true;
		});
		return main;
	}

	/** The feed's row on screen. */
	private static View row(MainActivity main, int position) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.lv_home_riji);
		// Waits until every adapter row is laid out as a child, so that child indexes match
		// adapter positions.
		waitUntil(() -> list.getChildCount() == list.getAdapter().getCount());
		return list.getChildAt(position);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The carousel's image of the banner with this picture (the pager holds the page and its neighbours). */
	private static ImageView banner(MainActivity main, String picture) throws Exception {
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// A one-slot array because the lambda cannot assign a local; a later matching child
		// overwrites an earlier one.
		final View[] found = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// Compares the tag with the full image URL; a child without a tag throws here.
				if (pager.getChildAt(i).getTag().equals(HOST + "static/home/" + picture)) {
					found[0] = pager.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return (ImageView) found[0];
	}

	/** The newest diary of the home feed, as the backend gives it. */
	private static JSONObject newestDiary() throws Exception {
		// Calls the index endpoint directly and returns entry 0 of its diaryList.
		return new JSONObject(HttpUtils.getJsonContent(HOST + "interface/index/start", "")).getJSONObject("data")
				.getJSONArray("diaryList").getJSONObject(0);
	}

	/** Uploads a picture as the signed-in user and returns its path. */
	private static String upload() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yiyuan", Context.MODE_PRIVATE);
		// The upload carries the token and uuid stored under yiyuan, falling back to an empty
		// token and uuid 0.
		params.add(new BasicNameValuePair("token", prefs.getString("token", "")));
		params.add(new BasicNameValuePair("uuid", prefs.getInt("uuid", 0) + ""));
		// Posts the picture to data/imgUp2 under API and returns the imgUrl from the answer.
		return new JSONObject(PostFileUtil.uploadFile(new File("stubs/server/static/home/2.png"), API + "data/imgUp2", params))
				.getJSONObject("data").getString("imgUrl");
	}

	@Test
	public void homeShowsBannersAdAndDiaries() throws Exception {
		signInNewUser();
		// The first upload becomes the case's imgA and the second the diary's filePath; the row
		// later shows both, left and right.
		String before = upload();
		String after = upload();
		call("surgery/add", "projectId=20101&doctorName=王医生&hospitalName=美丽医院&price=8800&imgA=" + before
				+ "&imgB=&imgC=&surgeryTime=" + day(-3) + "&stitchesTime=&checkTime=");
		int appId = call("surgery/after", "").getJSONArray("data").getJSONObject(0).getInt("appId");
		call("diary/add", "endTime=" + day(0) + "&isOpen=1&filePath=" + after + "&content=鼻子消肿了&appId=" + appId);

		MainActivity main = openHome();
		assertEquals("丽人日记", ((TextView) main.findViewById(R.id.title_tv_title)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The pager reports five pages; the three banners are then looked up by picture.
		assertEquals(5, pager.getAdapter().getCount());
		final ImageView first = banner(main, "2.png");
		final ImageView ad = (ImageView) main.findViewById(R.id.iv_zhuanjia_datu);
		waitUntil(() -> first.getDrawable() != null && ad.getDrawable() != null);

		ListView list = (ListView) main.findViewById(R.id.lv_home_riji);
		assertTrue(list.getAdapter().getCount() > 1);
		View row = row(main, 0);
		// The surgery was three days back and the diary is from today, so 3.
		assertEquals("3", text(row, R.id.tv_home_riji_date));
		assertEquals("老朋友", text(row, R.id.tv_home_riji_name));
		assertEquals("鼻子消肿了", text(row, R.id.tv_home_riji_info));
		assertEquals(" 假体隆鼻", text(row, R.id.tv_home_ri_projectinfo));
		assertEquals(" 王医生", text(row, R.id.tv_home_ri_doctornameinfo));
		assertEquals("0", text(row, R.id.tv_home_ri_liulan_tv));
		assertEquals("0", text(row, R.id.tv_home_ri_zan_tv));
		assertEquals("0", text(row, R.id.tv_home_ri_pinglun_tv));
		// The time label reads 刚刚 or a count of seconds, since the diary was just written.
		assertTrue(text(row, R.id.tv_home_riji_time).matches("刚刚|\\d+秒前"));
		final ImageView old = (ImageView) row.findViewById(R.id.iv_home_ri_image_left);
		final ImageView now = (ImageView) row.findViewById(R.id.iv_home_ri_image_right);
		waitUntil(() -> old.getDrawable() != null && now.getDrawable() != null);
		assertFalse(text(row(main, 1), R.id.tv_home_riji_name).isEmpty());
	}

	@Test
	public void eachBannerOpensItsPage() throws Exception {
		MainActivity main = openHome();
		// Each triple holds the picture, the page title and the HTML file the web view must load.
		String[][] banners = { { "2.png", "双眼皮限时特惠", "2.html" }, { "1.png", "找名医 上丽人日记", "1.html" },
				{ "3.png", "术后护理小知识", "3.html" } };
		Class<?>[] pages = { Wangye.class, WangyeTwo.class, WangyeThree.class };
		for (int i = 0; i < 3; i++) {
			banner(main, banners[i][0]).performClick();
			// asSubclass requires WangyeTwo and WangyeThree to extend Wangye, and the cast to
			// Wangye relies on that.
			Wangye page = (Wangye) follow(main, pages[i].asSubclass(Wangye.class));
			assertEquals(banners[i][1], ((TextView) page.findViewById(R.id.title_tv_title)).getText().toString());
			WebView web = (WebView) page.findViewById(R.id.webView);
			assertEquals(HOST + "static/home/" + banners[i][2], shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void expertAdOpensZhitongche() throws Exception {
		MainActivity main = openHome();
		click(main, R.id.iv_zhuanjia_datu);
		Zhitongche ztc = follow(main, Zhitongche.class);
		final TextView name = (TextView) ztc.findViewById(R.id.tv_doctor_name);
		final ImageView image = (ImageView) ztc.findViewById(R.id.iv_ztc_image);
		waitUntil(() -> name.getText().length() > 0 && image.getDrawable() != null);
		assertEquals("王明", name.getText().toString());
		click(ztc, R.id.tv_baoming);
		Intent signUp = shadowOf(ztc).getNextStartedActivity();
		assertEquals(YudingInfoMingYiActivity.class.getName(), signUp.getComponent().getClassName());
		// Sign-up carries doctor 2001 under doctorUid in a bundle of that name.
		assertEquals(2001, signUp.getBundleExtra("doctorUid").getInt("doctorUid"));
	}

	@Test
	public void hotProjectsOpenTheirDetails() throws Exception {
		MainActivity main = loaded(signInNewUser());
		click(main, R.id.remen);
		HomeHotProjectActivity hot = follow(main, HomeHotProjectActivity.class);
		final ListView list = (ListView) hot.findViewById(R.id.lv_hot_blog);
		// At least four rows must be laid out; row 0 ranks 1, and the hot numbers never rise going
		// down.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 3);
		View top = list.getChildAt(0);
		assertEquals("1", text(top, R.id.iv_number));
		for (int i = 1; i < list.getChildCount(); i++) {
			assertTrue(Integer.parseInt(text(list.getChildAt(i - 1), R.id.tv_hot_number))
					>= Integer.parseInt(text(list.getChildAt(i), R.id.tv_hot_number)));
		}
		// Row 1 opens details whose tagcid title equals that row's text.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ProjectDetailsActivity details = follow(hot, ProjectDetailsActivity.class);
		assertEquals(text(list.getChildAt(1), R.id.tv_info), details.getIntent().getBundleExtra("tagcid").getString("title"));
	}

	@Test
	public void consultOpensDoctorSearchAndFindDoctorTheBodyMap() throws Exception {
		MainActivity main = loaded(signInNewUser());
		click(main, R.id.zixun);
		assertEquals(CopyOfHomeDoctorSearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.peifu);
		assertEquals(HomeTopFindDoctorActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void diaryRowOpensProfilesProjectAndDiary() throws Exception {
		MainActivity main = loaded(signInNewUser());
		// Read before the row, so the row's links can be matched against the backend's uid,
		// doctorUid, projectId and dId.
		JSONObject diary = newestDiary();
		View row = row(main, 0);
		row.findViewById(R.id.iv_home_ri_touxiang).performClick();
		assertEquals(diary.getInt("uid"), follow(main, GeRenZhuYeActivity.class).getIntent().getBundleExtra("uid").getInt("uid"));
		row.findViewById(R.id.tv_home_ri_doctornameinfo).performClick();
		assertEquals(diary.getInt("doctorUid"),
				follow(main, GeRenZhuYeActivity.class).getIntent().getBundleExtra("uid").getInt("uid"));
		row.findViewById(R.id.tv_home_ri_projectinfo).performClick();
		assertEquals(diary.getInt("projectId"),
				follow(main, ProjectDetailsActivity.class).getIntent().getBundleExtra("tagcid").getInt("projectId"));
		row.findViewById(R.id.ll_home_riji_right).performClick();
		assertEquals(diary.getInt("dId"), follow(main, NewDiaryActivity.class).getIntent().getBundleExtra("dId").getInt("dId"));
	}

	@Test
	public void diaryRowSendsSignedOutUserToSignIn() throws Exception {
		MainActivity main = openHome();
		// Signed out, the diary row toasts and sends the user to sign-in.
		row(main, 0).findViewById(R.id.ll_home_riji_right).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postOpShowsTheUsersCases() throws Exception {
		MainActivity main = loaded(signInNewUser());
		addCase("王医生", 2);
		click(main, R.id.shuhou);
		assertEquals(1, postOpCases(main));

		click(main, R.id.iv_tab_home);
		waitUntil(() -> main.findViewById(R.id.iv_shuhou) != null);
		// Back on the home tab and after it loads, its own post-op shortcut shows the same single
		// case, and the bottom tab switches to bottom_pass_shuhou.
		click(loaded(main), R.id.iv_shuhou);
		assertEquals(1, postOpCases(main));
		assertEquals(R.drawable.bottom_pass_shuhou,
				shadowOf(((ImageView) main.findViewById(R.id.iv_tab_shuhou)).getDrawable()).getCreatedFromResId());
	}

	/** The number of cases the post-op page shows once it has loaded. */
	private static int postOpCases(MainActivity main) throws Exception {
		waitUntil(() -> main.findViewById(R.id.lv_shuhou) != null
				&& ((ListView) main.findViewById(R.id.lv_shuhou)).getAdapter() != null);
		return ((ListView) main.findViewById(R.id.lv_shuhou)).getAdapter().getCount();
	}

	/** The version dialog of the home tab, if one showed. */
	private static AlertDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Returns the first shown dialog whose message begins with 当前版本, or null when none
			// showed.
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage().toString().startsWith("当前版本")) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// an install older than the stand-in's release (1), signed like the package the stand-in serves
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The installed package now reports version 0 and the name 0.9, which the dialog's message
		// then quotes.
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
		installed.versionCode = 0;
		installed.versionName = "0.9";
		installed.signatures = new Signature[] { new Signature("0a0b") };
		// Archive info registered at the download path, sharing the installed package's
		// signatures.
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.signatures = installed.signatures;
		File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		// Marks external storage mounted, where updata.apk is expected.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// the splash's own update check offers it too, so it stays and opens no sign-in
		MainActivity main = loaded(follow(start(SplashActivity.class), MainActivity.class));
		AlertDialog dialog = updateDialog();
		assertEquals("当前版本:0.9,发现新版本:1.0, 是否更新", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting starts the download, and the install intent is polled for because it only
		// comes afterwards.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at updata.apk with the package-archive type, and the file must
		// have the same length as target/res/resources.ap_.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(new File("target/res/resources.ap_").length(), apk.length());
	}

	@Test
	public void sameVersionShowsNoUpdate() throws Exception {
		// With the installed version left as is, no version dialog shows.
		openHome();
		assertEquals(null, updateDialog());
	}
}
