// stand-in: the chat service (im.chat.example) that the app's chat SDK stand-in signs in to, sends through and fetches from
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * Every call but the file ones takes username (the user's uid as text) and password (their
 * chatpwd) and replies {"ok":true,...} or {"ok":false,"error":...}. Login starts the user's one
 * session (a newer login replaces it); a call that names an older session is refused with
 * "conflict":true, so that device learns the account signed in elsewhere.
 */
final class ChatApi {
	private static final String BASE = "http://im.chat.example/chat/";
	private static final int THUMB_SIZE = 200;

	private final Store store;

	ChatApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/chat/login", new Router.Call() {
			public Object handle(Request req) { return login(req); }
		});
		r.on("/chat/logout", new Router.Call() {
			public Object handle(Request req) {
				User u = store.userByUid(req.intParam("username", Integer.MIN_VALUE));
				if (u != null) store.endChatSession(u, req.param("session"));
				return ok();
			}
		});
		r.on("/chat/send", new Router.Call() {
			public Object handle(Request req) { return send(req); }
		});
		r.on("/chat/fetch", new Router.Call() {
			public Object handle(Request req) { return fetch(req); }
		});
		r.on("/chat/upload", new Router.Call() {
			public Object handle(Request req) { return upload(req); }
		});
		r.on("/chat/files/", new Router.Call() {
			public Object handle(Request req) { return store.chatFile(req.path.substring("/chat/files/".length())); }
		});
		r.on("/chat/thumbs/", new Router.Call() {
			public Object handle(Request req) { return thumbnail(store.chatFile(req.path.substring("/chat/thumbs/".length()))); }
		});
	}

	/** username = the user's uid as text, password = their chatpwd. */
	private Object login(Request req) {
		User u = user(req);
		if (u == null) return refused();
		JsonObject o = ok();
		o.addProperty("session", store.newChatSession(u));
		return o;
	}

	/** to, type "txt" with text, or type "image" with url and thumb (from upload) -> id, time. */
	private Object send(Request req) {
		User u = user(req);
		if (u == null) return refused();
		if (replaced(u, req)) return conflict();
		ChatMessage m = new ChatMessage();
		m.from = String.valueOf(u.uid);
		m.to = req.param("to");
		m.type = req.param("type");
		if (m.to.isEmpty()) return error("没有接收者");
		if (m.type.equals("txt")) {
			m.text = req.param("text");
		} else if (m.type.equals("image") && !req.param("url").isEmpty()) {
			m.url = req.param("url");
			m.thumb = req.param("thumb");
		} else {
			return error("不支持的消息");
		}
		store.addChatMessage(m);
		JsonObject o = ok();
		o.addProperty("id", m.id);
		o.addProperty("time", m.time);
		return o;
	}

	/** after (a message id) -> messages: the user's messages after it, each with fresh = not yet fetched by its receiver. */
	private Object fetch(Request req) {
		User u = user(req);
		if (u == null) return refused();
		if (replaced(u, req)) return conflict();
		String me = String.valueOf(u.uid);
		JsonArray list = new JsonArray();
		for (ChatMessage m : store.fetchChatMessages(me, req.intParam("after", 0))) {
			JsonObject o = new JsonObject();
			o.addProperty("id", m.id);
			o.addProperty("from", m.from);
			o.addProperty("to", m.to);
			o.addProperty("type", m.type);
			o.addProperty("text", m.text);
			o.addProperty("url", m.url);
			o.addProperty("thumb", m.thumb);
			o.addProperty("time", m.time);
			o.addProperty("fresh", m.to.equals(me) && !m.delivered);
			list.add(o);
		}
		JsonObject o = ok();
		o.add("messages", list);
		return o;
	}

	/** name (the file's name), data (its bytes in base64) -> url, thumb. */
	private Object upload(Request req) {
		if (user(req) == null) return refused();
		byte[] data;
		try {
			data = Base64.getDecoder().decode(req.param("data"));
		} catch (IllegalArgumentException e) {
			return error("文件有误");
		}
		if (data.length == 0) return error("文件有误");
		String name = store.addChatFile(req.param("name"), data);
		JsonObject o = ok();
		o.addProperty("url", BASE + "files/" + name);
		o.addProperty("thumb", BASE + "thumbs/" + name);
		return o;
	}

	/** The image scaled to fit THUMB_SIZE (as PNG); the file as it is if it is no image Java can read. */
	private static byte[] thumbnail(byte[] data) {
		if (data == null) return null;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img == null) return data;
			double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(img.getWidth(), img.getHeight()));
			int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
			BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = thumb.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(img, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(thumb, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			return data;
		}
	}

	private User user(Request req) {
		User u = store.userByUid(req.intParam("username", Integer.MIN_VALUE));
		return u != null && u.chatpwd.equals(req.param("password")) ? u : null;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ok", true);
		return o;
	}

	/** True if the call names a session that is no longer the user's current one. */
	private boolean replaced(User u, Request req) {
		return !req.param("session").isEmpty() && !store.chatSessionCurrent(u, req.param("session"));
	}

	private static JsonObject conflict() {
		JsonObject o = error("账号已在其他设备登录");
		o.addProperty("conflict", true);
		return o;
	}

	private static JsonObject refused() { return error("用户名或密码错误"); }

	private static JsonObject error(String why) {
		JsonObject o = new JsonObject();
		o.addProperty("ok", false);
		o.addProperty("error", why);
		return o;
	}
}
