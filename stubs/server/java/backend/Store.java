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
		List<Category> categories = new ArrayList<Category>();
		List<Project> projects = new ArrayList<Project>();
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
	private final List<Category> categories;
	private final List<Project> projects;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // "/upload/..." -> file
	private final List<SurgeryCase> cases = new ArrayList<SurgeryCase>();
	private final List<Diary> diaries = new ArrayList<Diary>();
	private final List<ChatMessage> chatMessages = new ArrayList<ChatMessage>(); // chat service, oldest first
	private final Map<String, byte[]> chatFiles = new HashMap<String, byte[]>();  // chat service: file name -> bytes
	private final Map<Integer, String> chatSessions = new HashMap<Integer, String>(); // chat service: uid -> current sign-in
	private final List<Wallet> wallets;
	private final Wallet walletDefaults;
	final AppRelease app;

	private Store(Seed seed) {
		this.users = seed.users != null ? seed.users : new ArrayList<User>();
		this.categories = seed.categories != null ? seed.categories : new ArrayList<Category>();
		this.projects = seed.projects != null ? seed.projects : new ArrayList<Project>();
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

	/** The categories under pid (0 = the top level). */
	synchronized List<Category> categories(int pid) {
		List<Category> out = new ArrayList<Category>();
		for (Category c : categories) if (c.pid == pid) out.add(c);
		return out;
	}

	/** The projects of a second-level category. */
	synchronized List<Project> projects(int cidTwo) {
		List<Project> out = new ArrayList<Project>();
		for (Project p : projects) if (p.cidTwo == cidTwo) out.add(p);
		return out;
	}

	synchronized Project project(int projectId) {
		for (Project p : projects) if (p.projectId == projectId) return p;
		return null;
	}

	/** Keeps an uploaded file and returns its path relative to the host, e.g. "upload/3.png". */
	synchronized String saveUpload(String ext, byte[] data) {
		String path = "upload/" + (uploads.size() + 1) + "-" + randomHex(4) + ext;
		uploads.put("/" + path, data);
		return path;
	}

	/** An uploaded file by its URL path ("/upload/..."), or null. */
	synchronized byte[] upload(String urlPath) { return uploads.get(urlPath); }

	/** Adds a case for the user with the next appId. */
	synchronized SurgeryCase addCase(User u, SurgeryCase c) {
		int appId = 0;
		for (SurgeryCase x : cases) appId = Math.max(appId, x.appId);
		c.appId = appId + 1;
		c.uid = u.uid;
		c.posttime = System.currentTimeMillis() / 1000;
		cases.add(c);
		return c;
	}

	/** The user's cases, newest first. */
	synchronized List<SurgeryCase> casesOf(User u) {
		List<SurgeryCase> out = new ArrayList<SurgeryCase>();
		for (int i = cases.size() - 1; i >= 0; i--) if (cases.get(i).uid == u.uid) out.add(cases.get(i));
		return out;
	}

	/** The user's case with this appId, or null when there is none or it is someone else's. */
	synchronized SurgeryCase caseOf(User u, int appId) {
		for (SurgeryCase c : cases) if (c.appId == appId && c.uid == u.uid) return c;
		return null;
	}

	/** Reviews the doctor of a case (level 0 = review skipped); false if it was already reviewed. */
	synchronized boolean review(SurgeryCase c, int level, int service, int quality, int conditions,
			String content, String images) {
		if (c.reviewed) return false;
		c.reviewed = true;
		c.reviewLevel = level;
		c.service = service;
		c.quality = quality;
		c.conditions = conditions;
		c.reviewContent = content;
		c.reviewImages = images;
		return true;
	}

	/** Records the feeling of a day; false if that day already has one. */
	synchronized boolean addRecord(SurgeryCase c, String day, SurgeryCase.FeelRecord r) {
		if (c.records.containsKey(day)) return false;
		c.records.put(day, r);
		return true;
	}

	synchronized SurgeryCase.FeelRecord record(SurgeryCase c, String day) { return c.records.get(day); }

	/** Adds a diary about the case and marks the case as having one. */
	synchronized Diary addDiary(SurgeryCase c, Diary d) {
		d.dId = diaries.size() + 1;
		d.uid = c.uid;
		d.appId = c.appId;
		d.posttime = System.currentTimeMillis() / 1000;
		diaries.add(d);
		c.hasDiary = true;
		return d;
	}

	/** Keeps a chat message, stamped now with the next id. */
	synchronized ChatMessage addChatMessage(ChatMessage m) {
		m.id = chatMessages.size() + 1;
		m.time = System.currentTimeMillis();
		chatMessages.add(m);
		return m;
	}

	/**
	 * Copies of the user's chat messages (sent or received) after the given id, oldest first,
	 * as they were before this call; the received ones count as delivered from now on.
	 */
	synchronized List<ChatMessage> fetchChatMessages(String user, long after) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		for (ChatMessage m : chatMessages) {
			if (m.id <= after || !(m.from.equals(user) || m.to.equals(user))) continue;
			list.add(m.copy());
			if (m.to.equals(user)) m.delivered = true;
		}
		return list;
	}

	/** Keeps an uploaded chat file under a new name that ends like the given one. */
	synchronized String addChatFile(String name, byte[] data) {
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
		String key = randomHex(8) + ext.replaceAll("[^.A-Za-z0-9]", "");
		chatFiles.put(key, data);
		return key;
	}

	synchronized byte[] chatFile(String name) { return chatFiles.get(name); }

	/** Starts a chat sign-in of the user, replacing the one another device held. */
	synchronized String newChatSession(User u) {
		String id = randomHex(8);
		chatSessions.put(u.uid, id);
		return id;
	}

	/** True if the id is the user's current chat sign-in. */
	synchronized boolean chatSessionCurrent(User u, String id) { return id.equals(chatSessions.get(u.uid)); }

	/** Ends the user's chat sign-in if the id is the current one. */
	synchronized void endChatSession(User u, String id) {
		if (chatSessionCurrent(u, id)) chatSessions.remove(u.uid);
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
