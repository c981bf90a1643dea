// stand-in: builds the backend's JSON replies ({"state":"1"|"0","msg":...,"data":...})
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {
	private Reply() {}

	static JsonObject ok(String msg) { return state("1", msg); }

	static JsonObject ok(String msg, JsonElement data) {
		JsonObject o = state("1", msg);
		o.add("data", data);
		return o;
	}

	static JsonObject fail(String msg) { return state("0", msg); }

	/** The reply to a call that needs a login when {@link Request#user()} is null. */
	static JsonObject notLoggedIn() { return fail("请先登录"); }

	private static JsonObject state(String state, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		return o;
	}
}
