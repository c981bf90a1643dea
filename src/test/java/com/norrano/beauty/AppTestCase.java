package com.norrano.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrano.beauty.utils.HttpUtils;
import com.synenia.tools.thread.DefaultThreadPool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app's screens against the stand-in backend (stubs/server), which the build starts
 * before the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static final Random RANDOM = new Random();
	/** The screens the test brought up through {@link #start} and {@link #follow}. */
	private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void waitForBackend() throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				new Socket("127.0.0.1", 80).close();
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/**
	 * Lets the wallet (MINA) requests and the AsyncTasks a test started answer within it, not in the
	 * next test's start, checks that none of the app's calls sent a token or password over plain HTTP,
	 * then closes the screens the test opened, as leaving the app does, so that nothing they run goes
	 * on into the next test.
	 */
	@After
	public void finishRequestsAndCloseScreens() throws Exception {
		try {
			waitUntil(AppTestCase::requestsAnswered);
			assertEquals("calls that sent a token or password over plain HTTP", "[]",
					HttpUtils.getJsonContent("http://api.wellevan.com/stub/cleartext", ""));
		} finally {
			for (ActivityController<?> screen : OPENED) {
				screen.pause().stop().destroy();
			}
			OPENED.clear();
		}
	}

	/** True once the wallet requests and the AsyncTasks have answered and the main looper is idle. */
	protected static boolean requestsAnswered() {
		return DefaultThreadPool.getInstance().getRequestList().isEmpty()
				&& ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Runs the main looper until the condition holds, as the user would wait for a reply. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Waits for the screen to open the next one, checks which, and brings it up. */
	protected static <T extends Activity> T follow(final Activity from, Class<T> expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return opened(Robolectric.buildActivity(expected, intent));
	}

	/**
	 * From the launcher to the main screen. The splash opens the main screen, checks for an update
	 * and, with none, opens the sign-in over it, at once when the check took 2 s or more. The splash
	 * is let finish and both starts are taken off the queue, whichever came first, so that neither
	 * is mistaken for a screen a later step opens.
	 */
	protected static MainActivity openApp() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return splash.isFinishing();
		});
		Intent newest = shadowOf(splash).getNextStartedActivity();
		Intent older = shadowOf(splash).getNextStartedActivity();
		Intent toMain = MainActivity.class.getName().equals(newest.getComponent().getClassName()) ? newest : older;
		assertEquals(LoginActivity.class.getName(), (toMain == newest ? older : newest).getComponent().getClassName());
		return opened(Robolectric.buildActivity(MainActivity.class, toMain));
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return opened(Robolectric.buildActivity(screen));
	}

	private static <T extends Activity> T opened(ActivityController<T> screen) {
		OPENED.add(screen);
		return screen.setup().get();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** A phone number no one has registered yet. */
	protected static String newPhone() {
		return "15" + (100000000 + RANDOM.nextInt(900000000));
	}

	/** The last code the SMS gateway stand-in sent to this phone. */
	protected static String smsCode(String phone) throws Exception {
		return new JSONObject(HttpUtils.getJsonContent("http://api.wellevan.com/stub/sms?username=" + phone, ""))
				.getString("code");
	}
}
