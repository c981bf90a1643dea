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
 * All backend state. Every method is synchronized on the store.
 */
final class Store {
	static final long CODE_VALID_MS = 10 * 60 * 1000L;

	/** Shape of data.json. */
	static final class Seed {
		List<User> users = new ArrayList<User>();
		List<Category> categories = new ArrayList<Category>();
		List<Project> projects = new ArrayList<Project>();
		List<Hospital> hospitals = new ArrayList<Hospital>();
		List<SurgeryCase> cases = new ArrayList<SurgeryCase>();
		List<Diary> diaries = new ArrayList<Diary>();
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
	private final List<Hospital> hospitals;
	private final List<SurgeryCase> cases;
	private final List<Diary> diaries;
	private final List<int[]> follows = new ArrayList<int[]>();           // {from uid, to uid, follow id, posttime}
	private final List<int[]> doctorFavourites = new ArrayList<int[]>();  // {uid, doctor uid}
	private final List<int[]> friends = new ArrayList<int[]>();           // {uid, uid}, each pair once
	private final List<Tip> tips = new ArrayList<Tip>();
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
		this.hospitals = seed.hospitals != null ? seed.hospitals : new ArrayList<Hospital>();
		this.cases = seed.cases != null ? seed.cases : new ArrayList<SurgeryCase>();
		this.diaries = seed.diaries != null ? seed.diaries : new ArrayList<Diary>();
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

	/** Adds a case for the user with the next appId, linked to the doctor and hospital that go by its names. */
	synchronized SurgeryCase addCase(User u, SurgeryCase c) {
		int appId = 0;
		for (SurgeryCase x : cases) appId = Math.max(appId, x.appId);
		c.appId = appId + 1;
		c.uid = u.uid;
		for (User d : doctors()) if (d.realname.equals(c.doctorName) || d.nickname.equals(c.doctorName)) c.doctorUid = d.uid;
		for (Hospital h : hospitals) if (h.name.equals(c.hospitalName)) c.hospitalId = h.hospitalId;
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
		for (Diary x : diaries) d.dId = Math.max(d.dId, x.dId);
		d.dId++;
		d.uid = c.uid;
		d.appId = c.appId;
		d.posttime = System.currentTimeMillis() / 1000;
		diaries.add(d);
		c.hasDiary = true;
		return d;
	}

	/** The doctors (users of type 2), in the order of the data. */
	synchronized List<User> doctors() {
		List<User> out = new ArrayList<User>();
		for (User u : users) if (u.uType == 2) out.add(u);
		return out;
	}

	synchronized Hospital hospital(int hospitalId) {
		for (Hospital h : hospitals) if (h.hospitalId == hospitalId) return h;
		return null;
	}

	/** Any user's case by its appId, or null. */
	synchronized SurgeryCase caseById(int appId) {
		for (SurgeryCase c : cases) if (c.appId == appId) return c;
		return null;
	}

	synchronized Diary diary(int dId) {
		for (Diary d : diaries) if (d.dId == dId) return d;
		return null;
	}

	/** The public diaries of all users, newest first. */
	synchronized List<Diary> publicDiaries() {
		List<Diary> out = new ArrayList<Diary>();
		for (int i = diaries.size() - 1; i >= 0; i--) if (diaries.get(i).isOpen == 1) out.add(diaries.get(i));
		return out;
	}

	/** The user's diaries, newest first (the private ones too). */
	synchronized List<Diary> diariesOf(int uid) {
		List<Diary> out = new ArrayList<Diary>();
		for (int i = diaries.size() - 1; i >= 0; i--) if (diaries.get(i).uid == uid) out.add(diaries.get(i));
		return out;
	}

	/** Adds the uid to the list, or takes it out if it is there; true if it is there now. */
	synchronized boolean toggle(List<Integer> uids, int uid) {
		if (uids.remove(Integer.valueOf(uid))) return false;
		uids.add(uid);
		return true;
	}

	/** Follows or unfollows; true if the user follows the other one now. */
	synchronized boolean toggleFollow(User u, int toUid) {
		for (int[] f : follows) {
			if (f[0] == u.uid && f[1] == toUid) {
				follows.remove(f);
				return false;
			}
		}
		int id = 0;
		for (int[] f : follows) id = Math.max(id, f[2]);
		follows.add(new int[] { u.uid, toUid, id + 1, (int) (System.currentTimeMillis() / 1000) });
		return true;
	}

	synchronized boolean follows(int uid, int toUid) {
		for (int[] f : follows) if (f[0] == uid && f[1] == toUid) return true;
		return false;
	}

	/** The follows ({from, to, follow id, posttime}) the user made, newest first. */
	synchronized List<int[]> followsBy(int uid) {
		List<int[]> out = new ArrayList<int[]>();
		for (int i = follows.size() - 1; i >= 0; i--) if (follows.get(i)[0] == uid) out.add(follows.get(i));
		return out;
	}

	/** The follows of the user by others (the fans), newest first. */
	synchronized List<int[]> followsOf(int uid) {
		List<int[]> out = new ArrayList<int[]>();
		for (int i = follows.size() - 1; i >= 0; i--) if (follows.get(i)[1] == uid) out.add(follows.get(i));
		return out;
	}

	/** Keeps the doctor among the user's favourites, or takes it out; true if it is there now. */
	synchronized boolean toggleDoctorFavourite(User u, int doctorUid) {
		for (int[] f : doctorFavourites) {
			if (f[0] == u.uid && f[1] == doctorUid) {
				doctorFavourites.remove(f);
				return false;
			}
		}
		doctorFavourites.add(new int[] { u.uid, doctorUid });
		return true;
	}

	/** The doctors the user keeps among the favourites, newest first. */
	synchronized List<Integer> favouriteDoctors(int uid) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = doctorFavourites.size() - 1; i >= 0; i--) if (doctorFavourites.get(i)[0] == uid) out.add(doctorFavourites.get(i)[1]);
		return out;
	}

	/** The diaries the user keeps among the favourites, newest first. */
	synchronized List<Diary> favouriteDiaries(int uid) {
		List<Diary> out = new ArrayList<Diary>();
		for (int i = diaries.size() - 1; i >= 0; i--) if (diaries.get(i).collectors.contains(uid)) out.add(diaries.get(i));
		return out;
	}

	synchronized boolean friends(int a, int b) {
		for (int[] f : friends) if (f[0] == a && f[1] == b || f[0] == b && f[1] == a) return true;
		return false;
	}

	synchronized void addFriends(int a, int b) {
		if (!friends(a, b)) friends.add(new int[] { a, b });
	}

	synchronized void removeFriends(int a, int b) {
		for (int i = friends.size() - 1; i >= 0; i--) {
			int[] f = friends.get(i);
			if (f[0] == a && f[1] == b || f[0] == b && f[1] == a) friends.remove(i);
		}
	}

	/** The uids of the user's friends, newest first. */
	synchronized List<Integer> friendsOf(int uid) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = friends.size() - 1; i >= 0; i--) {
			int[] f = friends.get(i);
			if (f[0] == uid) out.add(f[1]);
			else if (f[1] == uid) out.add(f[0]);
		}
		return out;
	}

	/** Keeps a notice, stamped now with the next id. */
	synchronized Tip addTip(Tip t) {
		for (Tip x : tips) t.tipId = Math.max(t.tipId, x.tipId);
		t.tipId++;
		t.posttime = System.currentTimeMillis() / 1000;
		tips.add(t);
		return t;
	}

	/** The notices to the user, newest first. */
	synchronized List<Tip> tipsOf(int uid) {
		List<Tip> out = new ArrayList<Tip>();
		for (int i = tips.size() - 1; i >= 0; i--) if (tips.get(i).uid == uid) out.add(tips.get(i));
		return out;
	}

	synchronized void removeTip(Tip t) { tips.remove(t); }

	// find a doctor (DoctorApi)
	private final List<DoctorApi.DiagnosisRequest> diagnosisRequests = new ArrayList<DoctorApi.DiagnosisRequest>();

	synchronized Category category(int cid) {
		for (Category c : categories) if (c.cid == cid) return c;
		return null;
	}

	/** {cases that name the doctor, diaries about those cases}. */
	synchronized int[] doctorCounts(int doctorUid) {
		int[] n = new int[2];
		for (SurgeryCase c : cases) if (c.doctorUid == doctorUid) n[0]++;
		for (Diary d : diaries) {
			SurgeryCase c = caseById(d.appId);
			if (c != null && c.doctorUid == doctorUid) n[1]++;
		}
		return n;
	}

	/** Keeps a request for a diagnosis, stamped now with the next appId. */
	synchronized DoctorApi.DiagnosisRequest addDiagnosisRequest(DoctorApi.DiagnosisRequest r) {
		r.appId = diagnosisRequests.size() + 1;
		r.posttime = System.currentTimeMillis() / 1000;
		diagnosisRequests.add(r);
		return r;
	}

	// me: avatars, chat partners taken off the chat list, feedback
	private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>(); // uid -> uploaded avatar
	private final List<long[]> removedChats = new ArrayList<long[]>(); // {uid, partner uid, last message id then}
	private final List<String> feedback = new ArrayList<String>();     // "uid: text"

	synchronized void setNickname(User u, String nickname) { u.nickname = nickname; }

	synchronized void setAvatar(User u, byte[] image) { avatars.put(u.uid, image); }

	/** The user's uploaded avatar, or null. */
	synchronized byte[] avatar(int uid) { return avatars.get(uid); }

	/** How many cases name the doctor. */
	synchronized int casesOfDoctor(int doctorUid) {
		int n = 0;
		for (SurgeryCase c : cases) if (c.doctorUid == doctorUid) n++;
		return n;
	}

	synchronized void readTip(Tip t) { t.isRead = 1; }

	/** Accepts (both become friends) or ignores a friend request; it counts as read. */
	synchronized void answerFriendRequest(Tip t, boolean accept) {
		t.state = accept ? 1 : 2;
		t.isRead = 1;
		if (accept) addFriends(t.uid, t.fromUid);
	}

	/** The last message with each of the user's chat partners, latest first, less those taken off since. */
	synchronized List<ChatMessage> chatPartners(int uid) {
		String me = String.valueOf(uid);
		List<ChatMessage> out = new ArrayList<ChatMessage>();
		List<String> seen = new ArrayList<String>();
		for (int i = chatMessages.size() - 1; i >= 0; i--) {
			ChatMessage m = chatMessages.get(i);
			String other = m.from.equals(me) ? m.to : m.to.equals(me) ? m.from : null;
			if (other == null || seen.contains(other)) continue;
			seen.add(other);
			boolean removed = false;
			for (long[] r : removedChats) if (r[0] == uid && String.valueOf(r[1]).equals(other) && r[2] >= m.id) removed = true;
			if (!removed) out.add(m);
		}
		return out;
	}

	/** Takes the partner off the user's chat list until a newer message comes. */
	synchronized void removeChatPartner(int uid, int partner) {
		long last = 0;
		for (ChatMessage m : chatMessages) {
			if (m.from.equals(String.valueOf(uid)) && m.to.equals(String.valueOf(partner))
					|| m.to.equals(String.valueOf(uid)) && m.from.equals(String.valueOf(partner))) last = m.id;
		}
		removedChats.add(new long[] { uid, partner, last });
	}

	synchronized void addFeedback(User u, String text) { feedback.add(u.uid + ": " + text); }

	private final List<Plan> plans = new ArrayList<Plan>();
	private final Map<String, Integer> charges = new HashMap<String, Integer>(); // charge id -> planId

	/** Keeps a plan (a doctor's, or an event sign-up) with the next planId, stamped now. */
	synchronized Plan addPlan(Plan p) {
		for (Plan x : plans) p.planId = Math.max(p.planId, x.planId);
		p.planId++;
		p.posttime = System.currentTimeMillis() / 1000;
		plans.add(p);
		return p;
	}

	synchronized Plan plan(int planId) {
		for (Plan p : plans) if (p.planId == planId) return p;
		return null;
	}

	/** The user's plans and event sign-ups, newest first. */
	synchronized List<Plan> plansOf(int uid) {
		List<Plan> out = new ArrayList<Plan>();
		for (int i = plans.size() - 1; i >= 0; i--) if (plans.get(i).uid == uid) out.add(plans.get(i));
		return out;
	}

	/** The user's sign-up to the event, or null. */
	synchronized Plan signUp(int uid, int activityId) {
		for (Plan p : plans) if (p.uid == uid && p.activityId == activityId) return p;
		return null;
	}

	synchronized void book(Plan p, int payType, String phone, String message) {
		p.payType = payType;
		p.phone = phone;
		p.message = message;
	}

	/** Asks for the refund of a paid plan; false if it is not paid. */
	synchronized boolean requestRefund(Plan p, String reason) {
		if (!p.status.equals("Y")) return false;
		p.status = "pending";
		p.refundReason = reason;
		return true;
	}

	/** Keeps a charge made for the plan, under a new id. */
	synchronized String addCharge(Plan p) {
		String id = "ch_" + randomHex(12);
		charges.put(id, p.planId);
		return id;
	}

	/** Marks the plan of the charge paid; null if there is no such charge or the plan is not unpaid. */
	synchronized Plan chargeSucceeded(String chargeId) {
		Integer planId = charges.get(chargeId);
		Plan p = planId != null ? plan(planId) : null;
		if (p == null || !p.status.equals("N")) return null;
		p.status = "Y";
		return p;
	}

	/** Profile: the reviews (not skipped) that the user wrote, or for a doctor the ones about them; newest first. */
	synchronized List<SurgeryCase> reviewsOf(User u) {
		List<SurgeryCase> out = new ArrayList<SurgeryCase>();
		for (int i = cases.size() - 1; i >= 0; i--) {
			SurgeryCase c = cases.get(i);
			if (c.reviewed && c.reviewLevel > 0 && (u.uType == 2 ? c.doctorUid == u.uid : c.uid == u.uid)) out.add(c);
		}
		return out;
	}

	/** Profile: the public diaries about the doctor's cases, newest first. */
	synchronized List<Diary> diariesAbout(int doctorUid) {
		List<Diary> out = new ArrayList<Diary>();
		for (Diary d : publicDiaries()) if (caseById(d.appId).doctorUid == doctorUid) out.add(d);
		return out;
	}

	/** Diary detail: one more visit. */
	synchronized void visit(Diary d) { d.visitNums++; }

	/** Diary detail: adds a dynamic with the next id, posted now but after the diary's last one, so each has its own posttime. */
	synchronized Diary.Dynamic addDynamic(Diary d, User u, String content) {
		Diary.Dynamic x = new Diary.Dynamic();
		for (Diary y : diaries) for (Diary.Dynamic z : y.dynamics) x.dynamicId = Math.max(x.dynamicId, z.dynamicId);
		x.dynamicId++;
		x.uid = u.uid;
		x.content = content;
		x.posttime = System.currentTimeMillis() / 1000;
		for (Diary.Dynamic z : d.dynamics) x.posttime = Math.max(x.posttime, z.posttime + 1);
		d.dynamics.add(x);
		return x;
	}

	/** Diary detail: the diary that holds the dynamic, or null. */
	synchronized Diary diaryOfDynamic(int dynamicId) {
		for (Diary d : diaries) for (Diary.Dynamic x : d.dynamics) if (x.dynamicId == dynamicId) return d;
		return null;
	}

	synchronized Diary.Dynamic dynamic(Diary d, int dynamicId) {
		for (Diary.Dynamic x : d.dynamics) if (x.dynamicId == dynamicId) return x;
		return null;
	}

	/** Diary detail: adds a reply to the dynamic with the next id. */
	synchronized Diary.Comment addComment(Diary.Dynamic x, User u, String content) {
		Diary.Comment c = new Diary.Comment();
		for (Diary d : diaries) for (Diary.Dynamic y : d.dynamics) for (Diary.Comment z : y.comments) c.commentId = Math.max(c.commentId, z.commentId);
		c.commentId++;
		c.uid = u.uid;
		c.content = content;
		c.posttime = System.currentTimeMillis() / 1000;
		x.comments.add(c);
		return c;
	}

	/** Diary detail: deletes the reply if the user wrote it or the diary is theirs; false if not. */
	synchronized boolean deleteComment(User u, int commentId) {
		for (Diary d : diaries) {
			for (Diary.Dynamic x : d.dynamics) {
				for (Diary.Comment c : x.comments) {
					if (c.commentId == commentId && (c.uid == u.uid || d.uid == u.uid)) return x.comments.remove(c);
				}
			}
		}
		return false;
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
