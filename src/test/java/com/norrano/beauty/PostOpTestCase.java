package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.king.photo.activity.AlbumActivity;
import com.king.photo.util.Bimp;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.view.SettingDialog;
import com.wellevan.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A signed-in user on the post-op tab, and the steps the post-op screens share. */
public abstract class PostOpTestCase extends AppTestCase {
	protected static final String API = "https://api.clinic-app.example/interface/";

	@Before
	public void clearPickedPhotos() {
		Bimp.tempSelectBitmap.clear();
	}

	/**
	 * Signs a new user in through the login screen and returns the main screen, once it has asked
	 * the new user to set up payment, so that this dialog does not come up over a later screen.
	 */
	protected static MainActivity signInNewUser() throws Exception {
		String phone = RegisterAndFindPwdTest.registeredUser("secret1");
		LoginActivity login = StartAndSignInTest.openLogin();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, "secret1");
		click(login, R.id.btn_login);
		MainActivity main = follow(login, MainActivity.class);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
		return main;
	}

	/** Opens the post-op tab and waits for the list of cases to load. */
	protected static ListView openPostOpTab(final MainActivity main) throws Exception {
		final View before = main.findViewById(R.id.lv_shuhou);
		click(main, R.id.iv_tab_shuhou);
		waitUntil(() -> main.findViewById(R.id.lv_shuhou) != before
				&& ((ListView) main.findViewById(R.id.lv_shuhou)).getAdapter() != null);
		return (ListView) main.findViewById(R.id.lv_shuhou);
	}

	/** Calls the backend as the signed-in user. */
	protected static JSONObject call(String path, String params) throws Exception {
		String token = StartAndSignInTest.prefs().getString("token", "");
		int uuid = StartAndSignInTest.prefs().getInt("uuid", 0);
		return new JSONObject(HttpUtils.getJsonContent(API + path, "token=" + token + "&uuid=" + uuid + "&" + params));
	}

	/** Adds a case for the signed-in user whose surgery was daysAgo days ago (negative: still ahead). */
	protected static int addCase(String doctor, int daysAgo) throws Exception {
		JSONObject reply = call("surgery/add", "projectId=20101&doctorName=" + doctor + "&hospitalName=美丽医院&price=8800"
				+ "&imgA=upload/front.png&imgB=&imgC=&surgeryTime=" + day(-daysAgo) + "&stitchesTime=&checkTime=");
		assertEquals("1", reply.getString("state"));
		JSONArray cases = call("surgery/after", "").getJSONArray("data");
		return cases.getJSONObject(0).getInt("appId");
	}

	/** yyyy-MM-dd of today plus days. */
	protected static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The case's template as the server now gives it. */
	protected static int goTpl(int appId) throws Exception {
		JSONArray cases = call("surgery/after", "").getJSONArray("data");
		for (int i = 0; i < cases.length(); i++) {
			if (cases.getJSONObject(i).getInt("appId") == appId) {
				return cases.getJSONObject(i).getInt("goTpl");
			}
		}
		throw new AssertionError("no case " + appId);
	}

	/** The bytes the backend serves at the path (as the image loader fetches a photo). */
	protected static byte[] fetch(String path) throws Exception {
		InputStream in = new URL("http://api.clinic-app.example/" + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Puts an image on the device, where the photo album finds it (the file and its MediaStore row). */
	protected static void putDeviceImage() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		DeviceImages.path = file.getPath();
		Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
	}

	/** The device's MediaStore, holding one image. */
	public static class DeviceImages extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor images = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			images.addRow(new Object[] { path });
			return images;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** In the album the screen opened, chooses the first image and confirms. */
	protected static void chooseFromAlbum(Activity screen) throws Exception {
		AlbumActivity album = follow(screen, AlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		click(album, R.id.album_ok);
		assertTrue(album.isFinishing());
	}

	/** Taps a row of the open bottom sheet (group_choose_dialog). */
	protected static void chooseInSheet(int position) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		ListView list = (ListView) sheet.findViewById(R.id.lv_group);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks an image in the system gallery and crops it, as the photo slots ask. */
	protected static void pickAndCropPhoto(Activity screen, int slot) {
		click(screen, slot);
		chooseInSheet(0);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Picks a date in the date dialog that a tap on the view opens. */
	protected static void pickDate(Activity screen, int id, String date) throws Exception {
		click(screen, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view until the screen stops refusing with the given toast (waiting for uploads). */
	protected static void clickWhenAccepted(Activity screen, int id, String refusal) throws Exception {
		waitUntil(() -> {
			int shown = ShadowToast.shownToastCount();
			click(screen, id);
			return ShadowToast.shownToastCount() == shown || !refusal.equals(ShadowToast.getTextOfLatestToast());
		});
	}
}
