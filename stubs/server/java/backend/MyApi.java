// stand-in: the backend's personal-centre calls (/interface/my/*, /interface/home/authFriend) and the avatar images
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Notices (Tip) reach the app with the type numbers its notice list reads: 1 a notice with no
 * sender, 2 a follow (opens the follower's profile), 3 a comment on one of the user's diaries
 * (targetId = dId), 4 a friend request, 10 a new plan (targetId = planId).
 */
final class MyApi {
	private static final int PAGE_SIZE = 10;
	/** Favourites come in pages of 3 (a doctor's or a diary's row fills a third of the screen). */
	private static final int COLLECTION_PAGE_SIZE = 3;

	private final Store store;

	MyApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/my/editpwd", new Router.Call() {
			public Object handle(Request req) { return editPwd(req); }
		});
		r.on("/interface/my/firend", new Router.Call() {
			public Object handle(Request req) { return friends(req); }
		});
		r.on("/interface/my/delFriend", new Router.Call() {
			public Object handle(Request req) { return delFriend(req); }
		});
		r.on("/interface/my/chat", new Router.Call() {
			public Object handle(Request req) { return chat(req); }
		});
		r.on("/interface/my/delChatUser", new Router.Call() {
			public Object handle(Request req) { return delChatUser(req); }
		});
		r.on("/interface/my/collection", new Router.Call() {
			public Object handle(Request req) { return collection(req); }
		});
		r.on("/interface/my/tips", new Router.Call() {
			public Object handle(Request req) { return tips(req); }
		});
		r.on("/interface/my/tipsNums", new Router.Call() {
			public Object handle(Request req) { return tipsNums(req); }
		});
		r.on("/interface/my/editTips", new Router.Call() {
			public Object handle(Request req) { return editTips(req); }
		});
		r.on("/interface/my/delTips", new Router.Call() {
			public Object handle(Request req) { return delTips(req); }
		});
		r.on("/interface/home/authFriend", new Router.Call() {
			public Object handle(Request req) { return authFriend(req); }
		});
		r.on("/interface/my/avatar", new Router.Call() {
			public Object handle(Request req) { return avatar(req); }
		});
		r.on("/interface/my/feedback", new Router.Call() {
			public Object handle(Request req) { return feedback(req); }
		});
		// Tools' avatar URLs: /avatar/<uid>_<size>.jpg; 404 for a user who has not uploaded one
		r.on("/avatar/", new Router.Call() {
			public Object handle(Request req) {
				String name = req.path.substring("/avatar/".length());
				try {
					return store.avatar(Integer.parseInt(name.substring(0, name.indexOf('_'))));
				} catch (RuntimeException e) {
					return null;
				}
			}
		});
	}

	/** pwd1 the old password, pwd2 the new one, pwd3 the new one again. */
	private Object editPwd(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		if (store.checkPassword(u.phone, req.param("pwd1")) == null) return Reply.fail("旧密码错误");
		String pwd = req.param("pwd2");
		int len = pwd.replace(" ", "").length();
		if (len < 6 || len > 20) return Reply.fail("密码长度必须是6~20位");
		if (!pwd.equals(req.param("pwd3"))) return Reply.fail("两次密码不一样");
		store.setPassword(u, pwd);
		return Reply.ok("密码修改成功");
	}

	/** The user's friends whose nickname holds the given text ("" = all). */
	private Object friends(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonArray data = new JsonArray();
		for (int uid : store.friendsOf(u.uid)) {
			User f = store.userByUid(uid);
			if (!f.nickname.contains(req.param("nickname"))) continue;
			JsonObject o = new JsonObject();
			o.addProperty("friendId", f.uid);
			o.addProperty("fuid", f.uid);
			o.addProperty("fnickname", f.nickname);
			o.addProperty("fintroduction", f.introduction);
			data.add(o);
		}
		return Reply.ok("", data);
	}

	private Object delFriend(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		int uid = req.intParam("uid", 0);
		if (!store.friends(u.uid, uid)) return Reply.fail("对方不是您的好友");
		store.removeFriends(u.uid, uid);
		return Reply.ok("删除成功");
	}

	/** A page of the people the user has chatted with (the chat service's messages), latest first. */
	private Object chat(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonArray data = new JsonArray();
		List<ChatMessage> last = store.chatPartners(u.uid);
		int page = Math.max(1, req.intParam("page", 1));
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, last.size()); i++) {
			ChatMessage m = last.get(i);
			User to = store.userByUid(Integer.parseInt(m.from.equals(String.valueOf(u.uid)) ? m.to : m.from));
			JsonObject o = new JsonObject();
			o.addProperty("ucId", m.id);
			o.addProperty("uid", u.uid);
			o.addProperty("toUid", to.uid);
			o.addProperty("toNickname", to.nickname);
			o.addProperty("nickname", u.nickname);
			o.addProperty("posttime", m.time / 1000);
			data.add(o);
		}
		return Reply.ok("", data);
	}

	/** Takes toUid off the chat list until a newer message comes. */
	private Object delChatUser(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		store.removeChatPartner(u.uid, req.intParam("toUid", 0));
		return Reply.ok("删除成功");
	}

	/** A page of the user's favourite doctors (type 1) or diaries (type 2). */
	private Object collection(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		int page = Math.max(1, req.intParam("page", 1));
		JsonArray data = new JsonArray();
		synchronized (store) {
			if (req.intParam("type", 1) == 1) {
				List<Integer> doctors = store.favouriteDoctors(u.uid);
				for (int i = (page - 1) * COLLECTION_PAGE_SIZE; i < Math.min(page * COLLECTION_PAGE_SIZE, doctors.size()); i++) {
					User d = store.userByUid(doctors.get(i));
					Hospital h = store.hospital(d.hospitalId);
					JsonObject o = new JsonObject();
					o.addProperty("uid", d.uid);
					o.addProperty("realname", d.realname);
					o.addProperty("hospitalId", d.hospitalId);
					o.addProperty("hospitalName", h != null ? h.name : "");
					o.addProperty("job", d.job);
					o.addProperty("authType", d.authType);
					o.addProperty("skill", d.skill);
					o.addProperty("industryAdvantage", d.industryAdvantage);
					o.addProperty("caseNums", store.casesOfDoctor(d.uid));
					data.add(o);
				}
			} else {
				List<Diary> diaries = store.favouriteDiaries(u.uid);
				for (int i = (page - 1) * COLLECTION_PAGE_SIZE; i < Math.min(page * COLLECTION_PAGE_SIZE, diaries.size()); i++) {
					JsonObject o = HomeApi.diaryRow(store, diaries.get(i));
					o.addProperty("surgeryTime", SurgeryApi.seconds(store.caseById(diaries.get(i).appId).surgeryDay));
					data.add(o);
				}
			}
		}
		return Reply.ok("", data);
	}

	/** A page of the notices to the user, newest first. */
	private Object tips(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		List<Tip> tips = store.tipsOf(u.uid);
		int page = Math.max(1, req.intParam("page", 1));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, tips.size()); i++) {
			Tip t = tips.get(i);
			User from = store.userByUid(t.fromUid);
			JsonObject o = new JsonObject();
			o.addProperty("tipsId", t.tipId);
			o.addProperty("uid", t.fromUid);
			o.addProperty("infoId", t.targetId);
			o.addProperty("toUid", u.uid);
			o.addProperty("status", t.isRead == 1 ? "Y" : "N");
			o.addProperty("nickname", from != null ? from.nickname : "");
			o.addProperty("type", t.type);
			o.addProperty("content", t.content);
			o.addProperty("toNickname", u.nickname);
			o.addProperty("posttime", t.posttime);
			// the app's isProcess: 0 open, 1 ignored, 2 accepted
			o.addProperty("isProcess", t.state == 1 ? 2 : t.state == 2 ? 1 : 0);
			o.addProperty("processTime", 0);
			data.add(o);
		}
		return Reply.ok("", data);
	}

	/** How many notices the user has not read. */
	private Object tipsNums(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		int n = 0;
		for (Tip t : store.tipsOf(u.uid)) if (t.isRead == 0) n++;
		JsonObject data = new JsonObject();
		data.addProperty("tipsNums", n);
		return Reply.ok("", data);
	}

	/** Marks the notice tipsId read. */
	private Object editTips(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Tip t = tip(u, req.intParam("tipsId", 0));
		if (t == null) return Reply.fail("消息不存在");
		store.readTip(t);
		return Reply.ok("");
	}

	private Object delTips(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Tip t = tip(u, req.intParam("tipsId", 0));
		if (t == null) return Reply.fail("消息不存在");
		store.removeTip(t);
		return Reply.ok("删除成功");
	}

	/** Answers the open friend request of uid: oper 2 accepts (both become friends), 1 ignores. */
	private Object authFriend(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		int uid = req.intParam("uid", 0);
		int oper = req.intParam("oper", 0);
		for (Tip t : store.tipsOf(u.uid)) {
			if (t.type == 4 && t.fromUid == uid && t.state == 0 && (oper == 1 || oper == 2)) {
				store.answerFriendRequest(t, oper == 2);
				return Reply.ok(oper == 2 ? "已添加为好友" : "已忽略");
			}
		}
		return Reply.fail("没有待处理的好友请求");
	}

	/** nickname, and the new avatar as the file part "file" if one was chosen. */
	private Object avatar(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		String nickname = req.param("nickname").trim();
		if (nickname.isEmpty()) return Reply.fail("昵称不能为空");
		Request.Upload file = req.files.get("file");
		if (file != null) store.setAvatar(u, file.data);
		store.setNickname(u, nickname);
		JsonObject data = new JsonObject();
		data.addProperty("nickname", nickname);
		return Reply.ok("修改成功", data);
	}

	private Object feedback(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		if (req.param("content").trim().isEmpty()) return Reply.fail("请输入反馈内容");
		store.addFeedback(u, req.param("content"));
		return Reply.ok("感谢您的反馈");
	}

	private Tip tip(User u, int tipsId) {
		for (Tip t : store.tipsOf(u.uid)) if (t.tipId == tipsId) return t;
		return null;
	}
}
