/*
 * Drives the chat screens end to end under Robolectric against the backend and chat service
 * reached over HTTP. Each test registers fresh users with newUser, signs one of them in through
 * the login screen and opens ChatActivityMy or ChatActivitytwo. The other side's actions are
 * played by posting to the chat service as that user, and fetch reads back what that user
 * received. The rows, row and ownRow helpers read the rendered list, while lastMessage reads the
 * chat SDK's local conversation to tell when a send has finished. Sends, history loads and
 * notifications finish asynchronously, so the tests poll with waitUntil instead of asserting at
 * once.
 */
package com.norrano.beauty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norrano.beauty.chat.ChatActivityMy;
import com.norrano.beauty.chat.ChatActivitytwo;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.SelectPhotoActivity;
import com.wellevan.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Chat: the chat screen, its rows, sending text and photos, arriving messages and their notification. */
public class ChatTest extends AppTestCase {
	/**
	 * Base of the chat service's endpoints; send, fetch and login are appended directly, so it
	 * must end with a slash.
	 */
	private static final String CHAT = "http://im.chat.example/chat/";

	/** A user registered with the backend: phone, password, uid and chat password. */
	static final class ChatUser {
		String phone;
		/**
		 * Every user made here shares this password, and signIn types it into the login screen.
		 */
		String password = "secret1";
		/**
		 * Taken from the register reply; it is also the user's chat account name and the
		 * conversation id that lastMessage looks up.
		 */
		int uid;
		/**
		 * Chat-service password from the register reply, sent together with uid to every chat
		 * endpoint.
		 */
		String chatpwd;
	}

	/**
	 * Registers in two calls: request an SMS code for the phone, then register with the code that
	 * smsCode returns; the reply's data object supplies uid and chatpwd.
	 */
	static ChatUser newUser() throws Exception {
		ChatUser u = new ChatUser();
		u.phone = newPhone();
		HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/dosms", "username=" + u.phone);
		JSONObject data = new JSONObject(HttpUtils.getJsonContent("https://api.beauty-app.example/interface/account/register",
				"username=" + u.phone + "&password=" + u.password + "&sms=" + smsCode(u.phone) + "&nickname=聊友"))
				.getJSONObject("data");
		u.uid = data.getInt("uid");
		u.chatpwd = data.getString("chatpwd");
		return u;
	}

	/** The other user's phone sends a text, as its chat SDK would. */
	static void send(ChatUser from, ChatUser to, String text) throws Exception {
		// The text is URL-encoded because it goes into a form body and may hold non-ASCII
		// characters or '&'; ok is asserted at once, so a failed setup stops the test here and not
		// at a later wait.
		JSONObject reply = new JSONObject(HttpUtils.getJsonContent(CHAT + "send", "username=" + from.uid + "&password="
				+ from.chatpwd + "&to=" + to.uid + "&type=txt&text=" + URLEncoder.encode(text, "UTF-8")));
		assertTrue(reply.getBoolean("ok"));
	}

	/** What the other user's phone fetches. */
	static JSONArray fetch(ChatUser user) throws Exception {
		// Passes after=0, and the tests treat the result as everything this user was sent.
		return new JSONObject(HttpUtils.getJsonContent(CHAT + "fetch", "username=" + user.uid + "&password=" + user.chatpwd
				+ "&after=0")).getJSONArray("messages");
	}

	static MainActivity signIn(ChatUser user) throws Exception {
		LoginActivity login = StartAndSignInTest.openLogin();
		type(login, R.id.et_phone, user.phone);
		type(login, R.id.et_pwd, user.password);
		click(login, R.id.btn_login);
		// Returns the MainActivity that the login screen starts, once follow has it.
		return follow(login, MainActivity.class);
	}

	/** Opens the chat with the intent the app's callers build: extra uid = Bundle{uid}. */
	static ChatActivityMy openChat(Context from, ChatUser with) {
		Intent intent = new Intent(from, ChatActivityMy.class);
		Bundle bundle = new Bundle();
		bundle.putInt("uid", with.uid);
		// The uid extra is a Bundle that holds an int under the same key, the shape that the
		// notification test reads back with getBundleExtra("uid").getInt("uid").
		intent.putExtra("uid", bundle);
		// setup runs the activity through create, start and resume, so the list view exists before
		// the caller starts polling rows.
		return Robolectric.buildActivity(ChatActivityMy.class, intent).setup().get();
	}

	static View row(Activity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.listview);
		// Asks the adapter for a new view with nothing to recycle instead of reading a child of
		// the list, so rows that were never laid out can still be read.
		return list.getAdapter().getView(position, null, list);
	}

	static int rows(Activity chat) {
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.listview)).getAdapter();
		return adapter.getCount();
	}

	/** True if the row's avatar stands right of its content, as on the user's own rows. */
	static boolean ownRow(View row) {
		ViewGroup line = (ViewGroup) row.findViewById(R.id.iv_person).getParent();
		// A row counts as own when the avatar is the last child of its parent: children [content,
		// avatar] give true, [avatar, content] give false.
		return line.getChildAt(line.getChildCount() - 1).getId() == R.id.iv_person;
	}

	static EMMessage lastMessage(ChatUser with) {
		// The conversation is keyed by the partner's uid as a string.
		List<EMMessage> all = EMChatManager.getInstance().getConversation(with.uid + "").getAllMessages();
		// Returns null while nothing is stored, which is why the waits test rows(chat) first and
		// rely on && to skip the status check.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	@Test
	public void openChatShowsHistoryWithOwnAndPartnerRowsAndTimeHeaders() throws Exception {
		final ChatUser me = newUser(), partner = newUser();
		// Both messages are sent before sign-in, so the rows can only come from the history that
		// the chat loads when it opens.
		send(partner, me, "你好，在吗");
		send(me, partner, "在的");
		MainActivity main = signIn(me);
		final ChatActivityMy chat = openChat(main, partner);
		waitUntil(() -> rows(chat) == 2);

		View first = row(chat, 0), second = row(chat, 1);
		assertEquals("你好，在吗", ((TextView) first.findViewById(R.id.tv)).getText().toString());
		assertEquals("在的", ((TextView) second.findViewById(R.id.tv)).getText().toString());
		assertTrue("partner row has the avatar on the left", !ownRow(first));
		assertTrue("own row has the avatar on the right", ownRow(second));
		// The first row carries a time header ending in hh:mm:ss; the second, sent moments later,
		// hides its header.
		assertEquals(View.VISIBLE, first.findViewById(R.id.time).getVisibility());
		assertTrue(((TextView) first.findViewById(R.id.time)).getText().toString().matches(".*\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("no header within two minutes", View.GONE, second.findViewById(R.id.time).getVisibility());
	}

	@Test
	public void sendTextWithSmileyShowsAsSent() throws Exception {
		ChatUser me = newUser(), partner = newUser();
		final ChatActivityMy chat = openChat(signIn(me), partner);
		click(chat, R.id.btn_expression);
		GridView smileys = (GridView) chat.findViewById(R.id.gv_expression);
		assertEquals(View.VISIBLE, smileys.getVisibility());
		// Taps the third smiley (position 2); the app inserts it as the [ee_3] token checked
		// below.
		smileys.performItemClick(null, 2, 2);
		((EditText) chat.findViewById(R.id.input_content)).append("晚上好");
		click(chat, R.id.btn_send);

		// The input is emptied as soon as send is tapped, before the message is delivered.
		assertEquals("", ((EditText) chat.findViewById(R.id.input_content)).getText().toString());
		// Waits for the row and for the SDK to mark the message SUCCESS, so the progress and
		// failure views checked below are in their final state.
		waitUntil(() -> rows(chat) == 1 && lastMessage(partner).status == EMMessage.Status.SUCCESS);
		View row = row(chat, 0);
		assertTrue(ownRow(row));
		TextView tv = (TextView) row.findViewById(R.id.tv);
		assertEquals("[ee_3]晚上好", tv.getText().toString());
		// The span range 0 to 6 covers the six characters of "[ee_3]", so exactly one image span
		// must stand in for the token.
		assertEquals(1, ((Spanned) tv.getText()).getSpans(0, 6, ImageSpan.class).length);
		assertEquals(View.GONE, row.findViewById(R.id.pb).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.fail).getVisibility());
		JSONArray got = fetch(partner);
		assertEquals(1, got.length());
		// The partner receives the raw token, not an image, and from must equal the sender's uid.
		assertEquals("[ee_3]晚上好", got.getJSONObject(0).getString("text"));
		assertEquals(me.uid + "", got.getJSONObject(0).getString("from"));
	}

	@Test
	public void sendPhotoShowsItAndTapOpensIt() throws Exception {
		ChatUser me = newUser(), partner = newUser();
		// The photo has to be in the media store before the picker opens, because the picker grid
		// must list exactly one item.
		File photo = devicePhoto();
		final ChatActivityMy chat = openChat(signIn(me), partner);
		click(chat, R.id.btn_picture);
		SelectPhotoActivity picker = follow(chat, SelectPhotoActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.gv_photo);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Robolectric does not pass the picker's result back on its own, so the intent the picker
		// set is handed to the chat with receiveResult.
		shadowOf(chat).receiveResult(new Intent(chat, SelectPhotoActivity.class), Activity.RESULT_OK,
				shadowOf(picker).getResultIntent());

		waitUntil(() -> rows(chat) == 1 && lastMessage(partner).status == EMMessage.Status.SUCCESS);
		View row = row(chat, 0);
		assertTrue(ownRow(row));
		final ImageView image = (ImageView) row.findViewById(R.id.image);
		// The thumbnail is set asynchronously, so the tap waits until the image has a drawable.
		waitUntil(() -> image.getDrawable() != null);
		image.performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewer opens the local file, not the uploaded copy.
		assertEquals(Uri.fromFile(photo), view.getData());
		assertEquals("image/*", view.getType());

		JSONObject got = fetch(partner).getJSONObject(0);
		assertEquals("image", got.getString("type"));
		// Compares the downloaded upload byte for byte with the local file, so any change made to
		// the image on upload fails this check.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(got.getString("url")));
	}

	@Test
	public void arrivingMessageReachesConversationAndItsNotificationOpensTheChat() throws Exception {
		final ChatUser me = newUser(), partner = newUser();
		// No chat is opened, so the incoming message can only show up as a notification.
		signIn(me);
		send(partner, me, "明天复诊别忘了");
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		EMMessage arrived = lastMessage(partner);
		assertEquals("明天复诊别忘了", ((TextMessageBody) arrived.getBody()).getMessage());
		assertEquals(EMMessage.Direct.RECEIVE, arrived.direct);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification text is checked for one contact and one message.
		assertEquals("1个联系人，发来1条消息", shadowOf(n).getContentText().toString());

		// Sending the PendingIntent starts an activity on the application, which the shadow
		// records instead of launching; the chat is then built from that recorded intent.
		n.contentIntent.send();
		Application app = RuntimeEnvironment.getApplication();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivityMy.class.getName(), open.getComponent().getClassName());
		assertEquals(partner.uid, open.getBundleExtra("uid").getInt("uid"));
		final ChatActivityMy chat = Robolectric.buildActivity(ChatActivityMy.class, open).setup().get();
		waitUntil(() -> rows(chat) == 1);
		View row = row(chat, 0);
		assertTrue(!ownRow(row));
		assertEquals("明天复诊别忘了", ((TextView) row.findViewById(R.id.tv)).getText().toString());
		// Opening the chat must cancel the notification.
		assertEquals("the open chat clears the notification", 0, shadowOf(nm).getActiveNotifications().length);

		send(partner, me, "好的");
		// A message that arrives while the chat is open is appended as a second row.
		waitUntil(() -> rows(chat) == 2);
		assertEquals("好的", ((TextView) row(chat, 1).findViewById(R.id.tv)).getText().toString());
	}

	@Test
	public void chatActivitytwoSendsText() throws Exception {
		signIn(newUser());
		// Kept as a controller so that the screen can later be driven through pause, stop and
		// destroy.
		ActivityController<ChatActivitytwo> screen = Robolectric.buildActivity(ChatActivitytwo.class).setup();
		final ChatActivitytwo chat = screen.get();
		type(chat, R.id.input_content, "测试消息");
		click(chat, R.id.btn_send);
		waitForToast("执行完毕");
		assertEquals(1, rows(chat));
		assertEquals("测试消息", ((TextView) row(chat, 0).findViewById(R.id.textcontent)).getText().toString());

		// a voice message in the conversation gets its row too
		EMMessage voice = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		voice.direct = EMMessage.Direct.RECEIVE;
		// The voice message is added straight to the local store, not sent through the service,
		// and the next row read must include it.
		EMChatManager.getInstance().getConversation("13800000000").addMessage(voice);
		assertTrue(row(chat, 1).findViewById(R.id.tv_name) != null);

		// closing the screen stops its new-message receiver
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Any receiver still registered after destroy must not be nested in ChatActivitytwo;
			// top-level receivers have a null enclosing class and pass.
			assertTrue(receiver.broadcastReceiver.getClass().getEnclosingClass() != ChatActivitytwo.class);
		}
	}

	@Test
	public void signInOfTheSameAccountElsewhereSignsTheAppOut() throws Exception {
		ChatUser me = newUser(), other = newUser();
		signIn(me);
		Application app = RuntimeEnvironment.getApplication();
		// A different account signing in elsewhere must leave this session alone.
		chatLogin(other);
		// There is no event to wait for in this negative case, so the test sleeps, drains the main
		// looper and then checks that nothing was started and the token is kept.
		Thread.sleep(1500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		assertTrue(StartAndSignInTest.prefs().contains("token"));

		// The same account signing in elsewhere must send the app to LoginActivity with
		// conflict=true, and clear token and uid.
		chatLogin(me);
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("conflict", false));
		assertTrue(!StartAndSignInTest.prefs().contains("token") && !StartAndSignInTest.prefs().contains("uid"));
		// Building the login screen from that intent is what shows the conflict toast.
		Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
	}

	/** The user's chat SDK signs in on another device. */
	static void chatLogin(ChatUser user) throws Exception {
		// ok is asserted so that a failed remote login stops the test, instead of letting the
		// following no-sign-out check pass without testing anything.
		assertTrue(new JSONObject(HttpUtils.getJsonContent(CHAT + "login", "username=" + user.uid + "&password="
				+ user.chatpwd)).getBoolean("ok"));
	}

	@Test
	public void chatActivitytwoSendsPhoto() throws Exception {
		signIn(newUser());
		// Only the media store entry is needed here; the returned file is not used.
		devicePhoto();
		final ChatActivitytwo chat = Robolectric.buildActivity(ChatActivitytwo.class).setup().get();
		((Button) chat.findViewById(R.id.image)).performClick();
		SelectPhotoActivity picker = follow(chat, SelectPhotoActivity.class);
		((GridView) picker.findViewById(R.id.gv_photo)).performItemClick(null, 0, 0);
		shadowOf(chat).receiveResult(new Intent(chat, SelectPhotoActivity.class), Activity.RESULT_OK,
				shadowOf(picker).getResultIntent());
		waitForToast("执行完毕");
		assertEquals(1, rows(chat));
		// In this screen a photo message's row shows a text placeholder, not the image.
		assertEquals("[图片]", ((TextView) row(chat, 0).findViewById(R.id.textcontent)).getText().toString());
	}

	/** A photo on the device, listed by the device's media store. */
	private static File devicePhoto() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// Copies the launcher icon so that the upload has real PNG bytes to compare.
		Files.write(photo.toPath(), Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
		// path is static on the shared provider, so every later media query returns this file
		// until it is set again.
		PostOpTestCase.DeviceImages.path = photo.getPath();
		Robolectric.setupContentProvider(PostOpTestCase.DeviceImages.class, MediaStore.AUTHORITY);
		return photo;
	}

	private static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// Buffer of 1 << 16 = 65536 bytes; the loop ends when read returns 0 or -1, which includes
		// the buffer being full, since the remaining length is then 0.
		byte[] data = new byte[1 << 16];
		int n = 0;
		for (int r; (r = in.read(data, n, data.length - n)) > 0;) {
			n += r;
		}
		in.close();
		// Trims the buffer to the n bytes actually read.
		return Arrays.copyOf(data, n);
	}
}
