package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.norrano.beauty.service.AppUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The update check at the start, its dialog and the download. */
public class UpdateCheckTest extends AppTestCase {

	private static AlertDialog splashDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage().toString().equals("检测到新版本，建议您更新版本后再使用！")) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void olderVersionIsOfferedTheUpdateAndDownloadsIt() throws Exception {
		// an install one version behind the server's latest (1), on a device with external storage
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		SplashActivity splash = start(SplashActivity.class);
		follow(splash, MainActivity.class);
		// the home tab checks for its own update too: take the splash's dialog
		waitUntil(() -> splashDialog() != null);
		AlertDialog dialog = splashDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(splash).peekNextStartedService() != null);

		Intent download = shadowOf(splash).getNextStartedService();
		assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://pay.wellevan.com/download/com.wellevan.app-1.apk", download.getStringExtra("url"));
		AppUpdateService service = Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1).get();
		waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("HBDPurse.apk", apk.getName());
		// the whole package the server offers (the build's own)
		assertEquals(new File("target/res/resources.ap_").length(), apk.length());
	}

	@Test
	public void downloadServiceRestartedWithoutItsIntentStops() {
		// the system restarts a killed sticky service with no intent
		AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
