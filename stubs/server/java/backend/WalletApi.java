// stand-in: the wallet server's calls (update check, wallet login, trades, COD orders, limit, payment password)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One JSON request in, one JSON reply out (WalletServer does the frames). Every reply carries
 * msgDataStatus ("1" success, else an error code the app maps to a message: 203 not signed in,
 * 4023 wrong login password, 5018 wrong payment password, 400 bad parameter, 401 unknown call),
 * startTime, msgDataId, sDataProcessTime and, once signed in, digitalSignature.
 */
final class WalletApi {
	static final String DOWNLOAD_PATH = "/download/";
	private static final Pattern PAY_PASSWORD = Pattern.compile("^\\w{6,20}$");

	private final Store store;
	private final File packageFile; // what the download of the latest release serves
	private long nextMsgId = 1;

	WalletApi(Store store, File packageFile) {
		this.store = store;
		this.packageFile = packageFile;
	}

	JsonObject handle(JsonObject req) {
		long start = System.currentTimeMillis();
		JsonObject reply = new JsonObject();
		String status;
		String fn = str(req, "functionId");
		if (fn.equals("0017_0002_0001")) {
			status = appInfo(req, reply);
		} else if (fn.equals("0014_0012_0006")) {
			status = login(req, reply);
		} else {
			Wallet w = store.walletBySession(str(req, "userId"), str(req, "digitalSignature"));
			if (w == null) {
				status = "203";
			} else {
				reply.addProperty("digitalSignature", w.signature);
				status = call(fn, w, req, reply);
			}
		}
		reply.addProperty("msgDataStatus", status);
		reply.addProperty("startTime", String.valueOf(start));
		synchronized (this) {
			reply.addProperty("msgDataId", String.valueOf(nextMsgId++));
		}
		reply.addProperty("sDataProcessTime", String.valueOf(System.currentTimeMillis() - start));
		return reply;
	}

	private String call(String fn, Wallet w, JsonObject req, JsonObject reply) {
		synchronized (store) {
			if (fn.equals("0013_0011_0005")) return list(w.trades, tradeType(str(req, "requestType")), "payRequestList", req, reply);
			if (fn.equals("0013_0015_0005")) return list(w.cods, null, "codRequestList", req, reply);
			if (fn.equals("0013_0011_0004")) return detail(w.trades, "payRequestId", req, reply);
			if (fn.equals("0013_0015_0004")) return detail(w.cods, "codRequestId", req, reply);
			if (fn.equals("0013_0014_0004")) {
				reply.add("othersParam", limits(w));
				return "1";
			}
			if (fn.equals("0013_0014_0007")) return resetLimit(w, req);
			if (fn.equals("0014_0012_0001")) return openPayment(w, req, reply);
			if (fn.equals("0013_0014_0008")) return resetPayPassword(w, req);
			return "401";
		}
	}

	/** Is there a release newer than the app's version, and where to get it. */
	private String appInfo(JsonObject req, JsonObject reply) {
		Store.AppRelease app = store.app;
		long version = req.has("versionNum") && !req.get("versionNum").isJsonNull() ? req.get("versionNum").getAsLong() : 0;
		boolean newer = str(req, "packageName").equals(app.packageName) && app.versionCode > version;
		reply.addProperty("needUpdate", newer);
		reply.addProperty("versionPath", newer ? "http://pay.wellevan.com" + DOWNLOAD_PATH + app.packageName + "-" + app.versionCode + ".apk" : "");
		return "1";
	}

	/** The account's phone and password open a wallet session. */
	private String login(JsonObject req, JsonObject reply) {
		User u = store.checkPassword(str(req, "loginName"), str(req, "password"));
		if (u == null) return "4023";
		Wallet w = store.walletLogin(u);
		JsonObject info = new JsonObject();
		info.addProperty("memberId", String.valueOf(u.uid));
		info.addProperty("mobile", u.phone);
		info.addProperty("digitalSignature", w.signature);
		reply.add("othersParam", info);
		reply.addProperty("digitalSignature", w.signature);
		return "1";
	}

	/** The list type the app asks for (2 shopping, 3 refund, "" all) as the trades' own type (1 purchase, 3 refund). */
	private static String tradeType(String listType) {
		if (listType.equals("2")) return "1";
		if (listType.equals("3")) return "3";
		return null;
	}

	/** Newest first, within beginTime..endTime (days, either may be empty), one page. */
	private String list(List<Wallet.Trade> all, String type, String listName, JsonObject req, JsonObject reply) {
		String begin = str(req, "beginTime");
		String end = str(req, "endTime");
		int pageNo = req.has("pageNo") ? req.get("pageNo").getAsInt() : 1;
		int pageSize = req.has("pageSize") ? req.get("pageSize").getAsInt() : 0;
		if (pageNo < 1 || pageSize < 1) return "400";
		List<Wallet.Trade> found = new ArrayList<Wallet.Trade>();
		for (Wallet.Trade t : all) {
			String day = t.startTime.substring(0, 10);
			if (type != null && !type.equals(t.requestType)) continue;
			if (!begin.isEmpty() && day.compareTo(begin) < 0) continue;
			if (!end.isEmpty() && day.compareTo(end) > 0) continue;
			found.add(t);
		}
		Collections.sort(found, new Comparator<Wallet.Trade>() {
			public int compare(Wallet.Trade a, Wallet.Trade b) { return b.startTime.compareTo(a.startTime); }
		});
		JsonArray page = new JsonArray();
		int from = (pageNo - 1) * pageSize;
		for (int i = from; i < Math.min(found.size(), from + pageSize); i++) page.add(row(found.get(i), listName.startsWith("pay") ? "payRequestId" : "codRequestId"));
		JsonObject others = new JsonObject();
		others.addProperty("isExist", found.size() > from + pageSize);
		others.add(listName, page);
		reply.add("othersParam", others);
		reply.addProperty("msg", "");
		return "1";
	}

	/** One of the user's trades or COD orders. */
	private String detail(List<Wallet.Trade> all, String idName, JsonObject req, JsonObject reply) {
		for (Wallet.Trade t : all) {
			if (t.id.equals(str(req, "requestId"))) {
				reply.add("othersParam", row(t, idName));
				reply.addProperty("msg", "");
				return "1";
			}
		}
		return "400";
	}

	private static JsonElement row(Wallet.Trade t, String idName) {
		JsonObject o = new Gson().toJsonTree(t).getAsJsonObject();
		o.remove("id");
		o.remove("daysAgo");
		o.remove("time");
		o.addProperty(idName, t.id);
		o.addProperty("startTime", t.startTime);
		return o;
	}

	private static JsonObject limits(Wallet w) {
		JsonObject o = new JsonObject();
		o.addProperty("minLimitMoney", w.minLimitMoney);
		o.addProperty("maxLimitMoney", w.maxLimitMoney);
		o.addProperty("limitMoney", w.limitMoney != null ? w.limitMoney : "");
		return o;
	}

	/** The amount if it is a number inside the wallet's range, else null. */
	private static BigDecimal inRange(Wallet w, String amount) {
		try {
			BigDecimal v = new BigDecimal(amount);
			return v.compareTo(new BigDecimal(w.minLimitMoney)) >= 0 && v.compareTo(new BigDecimal(w.maxLimitMoney)) <= 0 ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A new no-password limit (yuan), kept if inside the range. */
	private String resetLimit(Wallet w, JsonObject req) {
		BigDecimal v = inRange(w, str(req, "limitation"));
		if (v == null) return "400";
		store.setLimit(w, v.stripTrailingZeros().toPlainString());
		return "1";
	}

	/** The first payment password and limit, for the wallet's own phone. */
	private String openPayment(Wallet w, JsonObject req, JsonObject reply) {
		BigDecimal v = inRange(w, str(req, "limitMoney"));
		String pwd = str(req, "transactionPwd");
		if (w.payPassword != null || v == null || !PAY_PASSWORD.matcher(pwd).matches()) return "400";
		if (!str(req, "mobile").equals(store.userByUid(w.uid).phone)) return "400";
		store.setPayPassword(w, pwd);
		store.setLimit(w, v.stripTrailingZeros().toPlainString());
		for (java.util.Map.Entry<String, JsonElement> e : limits(w).entrySet()) reply.add(e.getKey(), e.getValue());
		return "1";
	}

	/** A new payment password, if the old one is right. */
	private String resetPayPassword(Wallet w, JsonObject req) {
		if (w.payPassword == null || !w.payPassword.equals(str(req, "oldTransactionPwd"))) return "5018";
		String pwd = str(req, "newTransactionPwd");
		if (!PAY_PASSWORD.matcher(pwd).matches()) return "400";
		store.setPayPassword(w, pwd);
		return "1";
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** GET /download/<package>-<version>.apk: the latest release's package. */
	HttpHandler download() {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					String name = store.app.packageName + "-" + store.app.versionCode + ".apk";
					if (!ex.getRequestURI().getPath().equals(DOWNLOAD_PATH + name) || !packageFile.isFile()) {
						ex.sendResponseHeaders(404, -1);
						return;
					}
					byte[] bytes = Files.readAllBytes(packageFile.toPath());
					ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
					ex.sendResponseHeaders(200, bytes.length);
					OutputStream out = ex.getResponseBody();
					out.write(bytes);
					out.close();
				} finally {
					ex.close();
				}
			}
		};
	}
}
