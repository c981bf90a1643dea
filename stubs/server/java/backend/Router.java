// stand-in: dispatches the backend's calls by URL path (any host) and writes JSON replies
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Router implements HttpHandler {
	/**
	 * One call: returns the object to send as JSON (a JsonObject from {@link Reply}, a Map, a
	 * bean...), or a byte[] to send as it is (a file), or null for "not found".
	 */
	interface Call {
		Object handle(Request req);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final Map<String, Call> calls = new ConcurrentHashMap<String, Call>();
	private final Store store;
	/** Paths of the app's /interface/ calls that came over plain HTTP with a token or password, until GET /stub/cleartext takes them. */
	private final List<String> cleartext = new ArrayList<String>();

	Router(Store store) {
		this.store = store;
		on("/stub/cleartext", new Call() {
			public Object handle(Request req) {
				synchronized (cleartext) {
					List<String> paths = new ArrayList<String>(cleartext);
					cleartext.clear();
					return paths;
				}
			}
		});
	}

	/**
	 * Registers a call at an exact path, e.g. "/interface/account/login"; a path ending in "/"
	 * also takes every name right below it (e.g. "/chat/files/" takes "/chat/files/a.png").
	 */
	void on(String path, Call call) {
		if (calls.put(path, call) != null) throw new IllegalStateException("path registered twice: " + path);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Request req = new Request(ex, store);
			if (!(ex instanceof HttpsExchange) && req.path.startsWith("/interface/") && req.carriesCredentials()) {
				synchronized (cleartext) {
					cleartext.add(req.path);
				}
			}
			Call call = calls.get(req.path);
			if (call == null) call = calls.get(req.path.substring(0, req.path.lastIndexOf('/') + 1));
			if (call == null) {
				byte[] file = store.upload(req.path);
				if (file != null) {
					sendFile(ex, req.path, file);
				} else {
					send(ex, 404, Reply.fail("no such call"));
				}
				return;
			}
			Object reply;
			try {
				reply = call.handle(req);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, Reply.fail("server error: " + e));
				return;
			}
			send(ex, reply != null ? 200 : 404, reply != null ? reply : Reply.fail("not found"));
		} finally {
			ex.close();
		}
	}

	/** An uploaded file, served back at the path that the upload answered. */
	private static void sendFile(HttpExchange ex, String path, byte[] data) throws IOException {
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static void send(HttpExchange ex, int status, Object reply) throws IOException {
		boolean file = reply instanceof byte[];
		byte[] bytes = file ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
