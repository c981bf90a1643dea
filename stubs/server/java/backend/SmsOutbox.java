// stand-in: the SMS gateway's outbox, so tests can read the code a real user would get by SMS
package backend;

import com.google.gson.JsonObject;

final class SmsOutbox {
	private final Store store;

	SmsOutbox(Store store) { this.store = store; }

	/** GET /stub/sms?username=phone -> {"code":"123456"}, or {"code":""} if none was sent. */
	void register(Router r) {
		r.on("/stub/sms", new Router.Call() {
			public Object handle(Request req) {
				JsonObject o = new JsonObject();
				o.addProperty("code", store.lastSentCode(req.param("username")));
				return o;
			}
		});
	}
}
