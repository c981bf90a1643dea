// stand-in: the backend's database, held in memory and seeded from stubs/server/data.json
package backend;

import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All backend state. Every method is synchronized on the store; later areas add their
 * collections to {@link Seed} (for data.json) and here, with synchronized methods.
 */
final class Store {
	static final long CODE_VALID_MS = 10 * 60 * 1000L;

	/** Shape of data.json. */
	static final class Seed {
		List<User> users = new ArrayList<User>();
		List<Wallet> wallets = new ArrayList<Wallet>();
		Wallet walletDefaults = new Wallet(); // limit range of a wallet opened at its first login
		AppRelease app = new AppRelease();
	}

	/** The latest release of the app that the update check offers. */
	static final class AppRelease {
		String packageName;
		long versionCode;
	}

	private static final class Code {
		final String code;
		final long expires;
		Code(String code, long expires) { this.code = code; this.expires = expires; }
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	private final List<User> users;
	private final Map<String, Code> codes = new HashMap<String, Code>();    // phone -> code that can still be used
	private final Map<String, String> smsSent = new HashMap<String, String>(); // phone -> last code sent (outbox)
	private final List<Wallet> wallets;
	private final Wallet walletDefaults;
	final AppRelease app;

	private Store(Seed seed) {
		this.users = seed.users != null ? seed.users : new ArrayList<User>();
		this.wallets = seed.wallets != null ? seed.wallets : new ArrayList<Wallet>();
		this.walletDefaults = seed.walletDefaults != null ? seed.walletDefaults : new Wallet();
		this.app = seed.app != null ? seed.app : new AppRelease();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (Wallet w : wallets) {
			List<Wallet.Trade> all = new ArrayList<Wallet.Trade>(w.trades);
			all.addAll(w.cods);
			for (Wallet.Trade t : all) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, -t.daysAgo);
				t.startTime = day.format(c.getTime()) + " " + t.time;
			}
		}
	}

	static Store load(File dataFile) throws IOException {
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		Seed seed = new Gson().fromJson(text, Seed.class);
		return new Store(seed != null ? seed : new Seed());
	}

	synchronized int userCount() { return users.size(); }

	synchronized User userByPhone(String phone) {
		for (User u : users) if (u.phone.equals(phone)) return u;
		return null;
	}

	synchronized User userByUid(int uid) {
		for (User u : users) if (u.uid == uid) return u;
		return null;
	}

	/** The user holding this token and uuid, or null: the check for calls that need a login. */
	synchronized User userByToken(String token, int uuid) {
		if (token == null || token.isEmpty()) return null;
		for (User u : users) if (u.uuid == uuid && token.equals(u.token)) return u;
		return null;
	}

	/** The user with this phone and password, or null. */
	synchronized User checkPassword(String phone, String password) {
		User u = userByPhone(phone);
		return u != null && u.password.equals(password) ? u : null;
	}

	/** Creates an ordinary user with the next uid and uuid; null if the phone is taken. */
	synchronized User addUser(String phone, String password, String nickname) {
		if (userByPhone(phone) != null) return null;
		int uid = 0, uuid = 0;
		for (User u : users) { uid = Math.max(uid, u.uid); uuid = Math.max(uuid, u.uuid); }
		User u = new User();
		u.phone = phone;
		u.password = password;
		u.nickname = nickname;
		u.uid = uid + 1;
		u.uuid = uuid + 1;
		u.uType = 1;
		u.chatpwd = randomHex(8);
		users.add(u);
		return u;
	}

	synchronized void setPassword(User u, String password) { u.password = password; }

	/** Issues a new token to the user, replacing the one they held. */
	synchronized String issueToken(User u) {
		u.token = randomHex(16);
		return u.token;
	}

	/** Drops the token if it belongs to the user with that uuid. */
	synchronized boolean dropToken(String token, int uuid) {
		User u = userByToken(token, uuid);
		if (u == null) return false;
		u.token = null;
		return true;
	}

	/** Issues a 6-digit SMS code for the phone, replacing an older one; valid 10 minutes. */
	synchronized String issueCode(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, new Code(code, System.currentTimeMillis() + CODE_VALID_MS));
		smsSent.put(phone, code);
		return code;
	}

	/** True if the code is the last one issued for the phone, unexpired and not yet used. */
	synchronized boolean codeMatches(String phone, String code) {
		Code c = codes.get(phone);
		return c != null && c.code.equals(code) && System.currentTimeMillis() < c.expires;
	}

	synchronized void consumeCode(String phone) { codes.remove(phone); }

	/** The last code the SMS gateway sent to the phone (even if since used), or "". */
	synchronized String lastSentCode(String phone) {
		String c = smsSent.get(phone);
		return c != null ? c : "";
	}

	/** Signs the user in to the wallet: opens the wallet on first use and issues a new signature. */
	synchronized Wallet walletLogin(User u) {
		Wallet w = null;
		for (Wallet x : wallets) if (x.uid == u.uid) w = x;
		if (w == null) {
			w = new Wallet();
			w.uid = u.uid;
			w.minLimitMoney = walletDefaults.minLimitMoney;
			w.maxLimitMoney = walletDefaults.maxLimitMoney;
			wallets.add(w);
		}
		w.signature = randomHex(16);
		return w;
	}

	/** The wallet whose memberId and current signature these are, or null. */
	synchronized Wallet walletBySession(String memberId, String signature) {
		for (Wallet w : wallets) {
			if (String.valueOf(w.uid).equals(memberId) && w.signature != null && w.signature.equals(signature)) return w;
		}
		return null;
	}

	synchronized void setLimit(Wallet w, String limitMoney) { w.limitMoney = limitMoney; }

	synchronized void setPayPassword(Wallet w, String password) { w.payPassword = password; }

	private static String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}
}
