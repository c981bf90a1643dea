// Stand-in for the Easemob chat SDK's manager (the SDK is not served): signs in to the chat
// service stand-in that stubs/server runs at im.chat.example, sends messages through it and,
// while signed in, fetches the messages sent to this user; callbacks arrive on the main thread.
// The service keeps one session per user: when the account signs in elsewhere, the next fetch
// learns it, and the client signs out and tells its connection listeners.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.util.PathUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	static final String SERVER = "http://im.chat.example/chat/";
	private static final long POLL_MS = 500;
	private static EMChatManager instance = new EMChatManager();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile String currentUser;
	private volatile String password;
	/** The chat service's id of this sign-in; a newer sign-in of the same user replaces it. */
	private volatile String chatSession;
	/** Bumped by each login, logout and reset, so that an older session's thread stops. */
	private volatile int session;
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

	/** Thrown when the service says that this sign-in was replaced by one on another device. */
	private static final class ConflictException extends Exception {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Signs in, loads the user's conversations from the chat service, calls back, announces the
	 * messages that arrived while the user was away, and then keeps fetching new ones.
	 */
	public void login(final String user, final String password, final EMCallBack callback) {
		final int mySession = ++session;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error;
				try {
					JSONObject reply = post("login", "username=" + encode(user) + "&password=" + encode(password));
					if (reply.getBoolean("ok")) {
						final String chat = reply.getString("session");
						final List<EMMessage> history = fetch(user, password, chat, 0, true);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (session != mySession) {
									return;
								}
								currentUser = user;
								EMChatManager.this.password = password;
								chatSession = chat;
								synchronized (conversations) {
									conversations.clear();
								}
								List<EMMessage> fresh = new ArrayList<EMMessage>();
								for (EMMessage m : history) {
									conversationOf(m).addMessage(m);
									if (m.fresh) {
										fresh.add(m);
									}
								}
								callback.onSuccess();
								arrived(fresh);
							}
						});
						poll(mySession, user, password, chat, history);
						return;
					}
					error = reply.optString("error");
				} catch (Exception e) {
					error = String.valueOf(e.getMessage());
				}
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(-1, message);
					}
				});
			}
		}).start();
	}

	public void logout() {
		final String user = currentUser;
		final String chat = chatSession;
		signOut();
		if (user == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					post("logout", "username=" + encode(user) + "&session=" + encode(chat));
				} catch (Exception ignored) {
				}
			}
		}).start();
	}

	private void signOut() {
		session++;
		currentUser = null;
		password = null;
		chatSession = null;
		synchronized (conversations) {
			conversations.clear();
		}
	}

	/** A new app process: nobody signed in, no conversations and no listeners yet. */
	void reset() {
		signOut();
		listeners.clear();
		connectionListeners.clear();
	}

	/** The conversations are loaded at login here, so this calls back at once. */
	public void asyncLoadAllConversations(EMCallBack callback) {
		callback.onSuccess();
	}

	public EMConversation getConversation(String username) {
		synchronized (conversations) {
			EMConversation c = conversations.get(username);
			if (c == null) {
				c = new EMConversation();
				conversations.put(username, c);
			}
			return c;
		}
	}

	/** The signed-in user's message with this id, or null. */
	public EMMessage getMessage(String msgId) {
		synchronized (conversations) {
			for (EMConversation c : conversations.values()) {
				EMMessage m = c.getMessage(msgId);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	/** Action of the ordered broadcast sent for each arriving message (extras msgid, from). */
	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + EMChat.getInstance().getAppContext().getPackageName();
	}

	public void registerEventListener(EMEventListener listener) {
		listeners.add(listener);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** Nothing marks a message silent in the stand-in, so every message may be announced. */
	public boolean isSlientMessage(EMMessage message) {
		return false;
	}

	/** Sends a text or image message (an image is uploaded first); sets its status, then calls back. */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String user = currentUser;
		final String pwd = password;
		final String chat = chatSession;
		message.status = EMMessage.Status.INPROGRESS;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error;
				try {
					if (user == null) {
						throw new IllegalStateException("未登录");
					}
					StringBuilder form = new StringBuilder("username=" + encode(user) + "&password=" + encode(pwd)
							+ "&session=" + encode(chat) + "&to=" + encode(message.to));
					if (message.getBody() instanceof ImageMessageBody) {
						ImageMessageBody body = (ImageMessageBody) message.getBody();
						File file = new File(body.localUrl);
						JSONObject up = post("upload", "username=" + encode(user) + "&password=" + encode(pwd)
								+ "&name=" + encode(file.getName()) + "&data="
								+ encode(Base64.encodeToString(readAll(new FileInputStream(file)), Base64.NO_WRAP)));
						if (!up.getBoolean("ok")) {
							throw new IllegalStateException(up.optString("error"));
						}
						body.remoteUrl = up.getString("url");
						body.thumbnailUrl = up.getString("thumb");
						form.append("&type=image&url=").append(encode(body.remoteUrl)).append("&thumb=")
								.append(encode(body.thumbnailUrl));
					} else {
						form.append("&type=txt&text=").append(encode(((TextMessageBody) message.getBody()).getMessage()));
					}
					final JSONObject reply = post("send", form.toString());
					if (reply.getBoolean("ok")) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								message.msgId = String.valueOf(reply.optLong("id"));
								message.status = EMMessage.Status.SUCCESS;
								callback.onSuccess();
							}
						});
						return;
					}
					error = reply.optString("error");
				} catch (Exception e) {
					error = String.valueOf(e.getMessage());
				}
				final String why = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						message.status = EMMessage.Status.FAIL;
						callback.onError(-1, why);
					}
				});
			}
		}).start();
	}

	/** Fetches, while the session lasts, the messages that others send to the user. */
	private void poll(final int mySession, String user, String pwd, String chat, List<EMMessage> seen) {
		long last = 0;
		for (EMMessage m : seen) {
			last = Math.max(last, m.serverId);
		}
		while (session == mySession) {
			try {
				Thread.sleep(POLL_MS);
				final List<EMMessage> fresh = fetch(user, pwd, chat, last, false);
				for (EMMessage m : fresh) {
					last = Math.max(last, m.serverId);
				}
				if (!fresh.isEmpty() && session == mySession) {
					final int s = mySession;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (session == s) {
								arrived(fresh);
							}
						}
					});
				}
			} catch (InterruptedException e) {
				return;
			} catch (ConflictException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (session == mySession) {
							signOut();
							for (EMConnectionListener l : connectionListeners) {
								l.onDisconnected(EMError.CONNECTION_CONFLICT);
							}
						}
					}
				});
				return;
			} catch (Exception ignored) {
				// the service cannot be reached now: try again on the next round
			}
		}
	}

	/** Adds arriving messages to their conversations, broadcasts each and tells the listeners. */
	private void arrived(List<EMMessage> messages) {
		Context context = EMChat.getInstance().getAppContext();
		for (EMMessage m : messages) {
			conversationOf(m).addMessage(m);
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.setPackage(context.getPackageName());
			intent.putExtra("msgid", m.msgId);
			intent.putExtra("from", m.from);
			context.sendOrderedBroadcast(intent, null);
			for (EMEventListener l : listeners) {
				l.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m));
			}
		}
	}

	private EMConversation conversationOf(EMMessage m) {
		return getConversation(m.direct == EMMessage.Direct.SEND ? m.to : m.from);
	}

	/**
	 * The user's messages after the given id: all of them for the history, else only those from
	 * others. Image files are fetched before the messages are handed on.
	 */
	private List<EMMessage> fetch(String user, String pwd, String chat, long after, boolean own) throws Exception {
		JSONObject reply = post("fetch", "username=" + encode(user) + "&password=" + encode(pwd) + "&session=" + encode(chat)
				+ "&after=" + after);
		if (reply.optBoolean("conflict")) {
			throw new ConflictException();
		}
		if (!reply.getBoolean("ok")) {
			throw new IllegalStateException(reply.optString("error"));
		}
		JSONArray array = reply.getJSONArray("messages");
		List<EMMessage> list = new ArrayList<EMMessage>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			boolean mine = o.getString("from").equals(user);
			if (mine && !own) {
				continue;
			}
			EMMessage m = new EMMessage("image".equals(o.getString("type")) ? EMMessage.Type.IMAGE : EMMessage.Type.TXT);
			m.serverId = o.getLong("id");
			m.msgId = String.valueOf(m.serverId);
			m.from = o.getString("from");
			m.to = o.getString("to");
			m.msgTime = o.getLong("time");
			m.fresh = o.getBoolean("fresh");
			m.direct = mine ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
			m.status = EMMessage.Status.SUCCESS;
			if (m.type == EMMessage.Type.IMAGE) {
				ImageMessageBody body = new ImageMessageBody();
				body.remoteUrl = o.getString("url");
				body.thumbnailUrl = o.getString("thumb");
				File dir = PathUtil.getInstance().getImagePath();
				String url = mine ? body.remoteUrl : body.thumbnailUrl;
				File file = new File(dir, (mine ? "" : "th") + url.substring(url.lastIndexOf('/') + 1));
				boolean ok = download(url, file);
				if (mine) {
					body.localUrl = file.getPath();
				}
				body.downloadEnded(ok);
				m.addBody(body);
			} else {
				m.addBody(new TextMessageBody(o.getString("text")));
			}
			list.add(m);
		}
		return list;
	}

	private static boolean download(String url, File to) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200) {
				return false;
			}
			byte[] data = readAll(conn.getInputStream());
			OutputStream out = new FileOutputStream(to);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Form-encodes, with a space as %20 (the service keeps a '+' as it is when nothing else is escaped). */
	static String encode(String s) throws Exception {
		return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
	}

	static JSONObject post(String call, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + call).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		JSONObject reply = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
		conn.disconnect();
		return reply;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
