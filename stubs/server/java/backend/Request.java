// stand-in: one incoming call to the app's backend, with its parameters parsed
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parameters come from the query string and then the body (a body value wins over a query
 * value of the same name). A multipart/form-data body gives its text parts as parameters and its
 * file parts as {@link #files}. Any other body is read as UTF-8 and split as k=v&k=v, because the app
 * often sends that raw, with unescaped Chinese text. Each name and value is decoded as form
 * encoding is ('+' a space, %xx a byte); where that fails (a raw '%'), the raw text is kept.
 */
final class Request {
	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
	private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*name=\"([^\"]*)\"");
	private static final Pattern PART_FILENAME = Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*filename=\"([^\"]*)\"");

	final String method;
	final String path;
	final String contentType;
	final byte[] body;
	/** The file parts of a multipart body, by field name. */
	final Map<String, Upload> files = new HashMap<String, Upload>();
	private final Map<String, String> params = new HashMap<String, String>();

	/** One uploaded file. */
	static final class Upload {
		final String filename;
		final byte[] data;
		Upload(String filename, byte[] data) { this.filename = filename; this.data = data; }
	}
	private final Store store;

	Request(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		this.method = ex.getRequestMethod();
		this.path = ex.getRequestURI().getRawPath();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		this.contentType = ct != null ? ct.toLowerCase() : "";
		this.body = readAll(ex.getRequestBody());
		parseForm(ex.getRequestURI().getRawQuery());
		parseBody(ct);
	}

	/** The named parameter, or "" when absent. */
	String param(String name) {
		String v = params.get(name);
		return v != null ? v : "";
	}

	/** The named parameter as an int, or def when absent or not a number. */
	int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True when a parameter holds the session token or a password (the app names these token, password, pwd1...). */
	boolean carriesCredentials() {
		for (Map.Entry<String, String> e : params.entrySet()) {
			String name = e.getKey().toLowerCase();
			if (!e.getValue().isEmpty() && (name.equals("token") || name.contains("pwd") || name.contains("password"))) return true;
		}
		return false;
	}

	/** The user named by the "token" and "uuid" parameters, or null if not logged in. */
	User user() {
		return store.userByToken(param("token"), intParam("uuid", 0));
	}

	private void parseBody(String rawContentType) {
		if (body.length == 0) return;
		if (contentType.startsWith("multipart/form-data")) {
			parseMultipart(rawContentType);
			return;
		}
		parseForm(new String(body, StandardCharsets.UTF_8));
	}

	/** Splits the body at the boundary; bytes map 1:1 to ISO-8859-1 chars, so files stay intact. */
	private void parseMultipart(String rawContentType) {
		Matcher m = BOUNDARY.matcher(rawContentType);
		if (!m.find()) return;
		String delimiter = "--" + (m.group(1) != null ? m.group(1) : m.group(2));
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : raw.split(Pattern.quote(delimiter))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) continue;
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			Matcher name = PART_NAME.matcher(head);
			if (!name.find()) continue;
			byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = PART_FILENAME.matcher(head);
			if (file.find()) {
				files.put(name.group(1), new Upload(file.group(1), data));
			} else {
				params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private void parseForm(String text) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
