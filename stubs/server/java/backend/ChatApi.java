// stand-in: the chat service (im.chat.example) that the app's chat SDK stand-in signs in to
package backend;

import com.google.gson.JsonObject;

final class ChatApi {
	private final Store store;

	ChatApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/chat/login", new Router.Call() {
			public Object handle(Request req) { return login(req); }
		});
		r.on("/chat/logout", new Router.Call() {
			public Object handle(Request req) {
				JsonObject o = new JsonObject();
				o.addProperty("ok", true);
				return o;
			}
		});
	}

	/** username = the user's uid as text, password = their chatpwd. */
	private Object login(Request req) {
		User u = store.userByUid(req.intParam("username", Integer.MIN_VALUE));
		JsonObject o = new JsonObject();
		if (u != null && u.chatpwd.equals(req.param("password"))) {
			o.addProperty("ok", true);
		} else {
			o.addProperty("ok", false);
			o.addProperty("error", "用户名或密码错误");
		}
		return o;
	}
}
