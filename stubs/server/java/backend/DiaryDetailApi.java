// stand-in: the backend's diary detail calls (/interface/diary/info and what the detail screen does on a diary)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The app reads most numbers of the diary detail as strings, so they go out as strings.
 * Dynamics come newest first, PAGE_SIZE at a time: isMore "new,0" asks for the newest, "new,T"
 * for those posted before T (each dynamic of a diary has its own posttime).
 */
final class DiaryDetailApi {
	private static final int PAGE_SIZE = 10;

	private final Store store;

	DiaryDetailApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/diary/info", new Router.Call() {
			public Object handle(Request req) { return info(req); }
		});
		r.on("/interface/diary/setCollection", new Router.Call() {
			public Object handle(Request req) { return setCollection(req); }
		});
		r.on("/interface/diary/setPraise", new Router.Call() {
			public Object handle(Request req) { return setPraise(req); }
		});
		r.on("/interface/diary/addDynamic", new Router.Call() {
			public Object handle(Request req) { return addDynamic(req); }
		});
		r.on("/interface/diary/addComment", new Router.Call() {
			public Object handle(Request req) { return addComment(req); }
		});
		r.on("/interface/diary/setPraise2", new Router.Call() {
			public Object handle(Request req) { return setPraise2(req); }
		});
		r.on("/interface/diary/delComment", new Router.Call() {
			public Object handle(Request req) { return delComment(req); }
		});
	}

	private static String s(long n) { return String.valueOf(n); }

	/**
	 * The diary with a page of its dynamics. feelInfo is the case's feeling on the diary's day
	 * (an object, with days and isPraise beside it), or an empty array when none was recorded.
	 */
	private Object info(Request req) {
		Diary d = store.diary(req.intParam("dId", 0));
		if (d == null) return Reply.fail("日记不存在");
		User me = req.user();
		int uid = me != null ? me.uid : 0;
		String[] more = req.param("isMore").split(",");
		long before = more.length > 1 ? Long.parseLong(more[1].trim()) : 0;
		JsonObject o = new JsonObject();
		synchronized (store) {
			if (before == 0) store.visit(d);
			User u = store.userByUid(d.uid);
			SurgeryCase c = store.caseById(d.appId);
			o.addProperty("uid", s(u.uid));
			o.addProperty("nickname", u.nickname);
			o.addProperty("ageRange", u.ageRange);
			o.addProperty("sex", s(u.sex));
			o.addProperty("projectId", s(c.projectId));
			o.addProperty("doctorUid", s(c.doctorUid));
			o.addProperty("hospitalId", s(c.hospitalId));
			o.addProperty("hospitalName", c.hospitalName);
			o.addProperty("projectName", c.projectName);
			o.addProperty("province", u.province);
			o.addProperty("city", u.city);
			o.addProperty("surgeryTime", s(SurgeryApi.seconds(c.surgeryDay)));
			o.addProperty("doctorName", c.doctorName);
			o.addProperty("price", c.price);
			o.addProperty("content", d.content);
			o.addProperty("posttime", s(d.posttime));
			o.addProperty("visitNums", s(d.visitNums));
			o.addProperty("praiseNums", s(d.praises.size()));
			o.addProperty("commentNums", s(d.dynamics.size()));
			o.addProperty("isAttention", store.follows(uid, u.uid) ? "1" : "0");
			o.addProperty("isCollection", d.collectors.contains(uid) ? "1" : "0");
			JsonArray imgs = new JsonArray();
			for (String p : d.filePath.split(",")) if (!p.isEmpty()) imgs.add(p);
			o.add("imgData", imgs);
			JsonArray praises = new JsonArray();
			for (int p : d.praises) {
				JsonObject x = new JsonObject();
				x.addProperty("uid", s(p));
				praises.add(x);
			}
			o.add("praiseInfo", praises);
			JsonArray dynamics = new JsonArray();
			for (int i = d.dynamics.size() - 1; i >= 0 && dynamics.size() < PAGE_SIZE; i--) {
				Diary.Dynamic x = d.dynamics.get(i);
				if (before == 0 || x.posttime < before) dynamics.add(dynamic(x));
			}
			o.add("dynamicInfo", dynamics);
			SurgeryCase.FeelRecord r = store.record(c, d.day);
			if (r == null) {
				o.add("feelInfo", new JsonArray());
			} else {
				JsonObject f = new JsonObject();
				f.addProperty("isPain", s(r.isPain));
				f.addProperty("isSwelling", s(r.isSwelling));
				f.addProperty("isScar", s(r.isScar));
				f.addProperty("isFester", s(r.isFester));
				f.addProperty("isBleeding", s(r.isBleeding));
				f.addProperty("isVolatility", s(r.isVolatility));
				o.add("feelInfo", f);
				o.addProperty("days", s(Math.round((SurgeryApi.seconds(d.day) - SurgeryApi.seconds(c.surgeryDay)) / 86400.0)));
				o.addProperty("isPraise", d.praises.contains(uid) ? "1" : "0");
			}
		}
		return Reply.ok("", o);
	}

	/** A dynamic with its replies. Call with the store locked. */
	private JsonObject dynamic(Diary.Dynamic x) {
		JsonObject o = new JsonObject();
		o.addProperty("dynamicId", s(x.dynamicId));
		o.addProperty("uid", s(x.uid));
		o.addProperty("nickname", store.userByUid(x.uid).nickname);
		o.addProperty("content", x.content);
		o.addProperty("posttime", s(x.posttime));
		o.addProperty("praiseNums", s(x.praises.size()));
		o.addProperty("commentNums", s(x.comments.size()));
		JsonArray comments = new JsonArray();
		for (Diary.Comment c : x.comments) {
			JsonObject y = new JsonObject();
			y.addProperty("commentId", s(c.commentId));
			y.addProperty("nickname", store.userByUid(c.uid).nickname);
			y.addProperty("content", c.content);
			comments.add(y);
		}
		o.add("commentList", comments);
		return o;
	}

	private Object setCollection(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Diary d = store.diary(req.intParam("dId", 0));
		if (d == null) return Reply.fail("日记不存在");
		boolean now = store.toggle(d.collectors, u.uid);
		return Reply.ok(now ? "收藏成功" : "取消收藏成功", new JsonPrimitive(now ? "1" : "0"));
	}

	private Object setPraise(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Diary d = store.diary(req.intParam("infoId", 0));
		if (d == null) return Reply.fail("日记不存在");
		JsonObject o = new JsonObject();
		o.addProperty("oper", store.toggle(d.praises, u.uid) ? "1" : "2");
		o.addProperty("uid", s(u.uid));
		return Reply.ok("", o);
	}

	/** A notice of a comment to the diary's author (not for their own). */
	private void tell(Diary d, User u, String content) {
		if (d.uid == u.uid) return;
		Tip t = new Tip();
		t.uid = d.uid;
		t.type = 3;
		t.fromUid = u.uid;
		t.targetId = d.dId;
		t.content = content;
		store.addTip(t);
	}

	private Object addDynamic(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Diary d = store.diary(req.intParam("infoId", 0));
		if (d == null) return Reply.fail("日记不存在");
		if (req.param("content").trim().isEmpty()) return Reply.fail("请输入评论内容");
		Diary.Dynamic x = store.addDynamic(d, u, req.param("content"));
		tell(d, u, x.content);
		JsonObject o = new JsonObject();
		o.addProperty("dynamicId", s(x.dynamicId));
		return Reply.ok("评论成功", o);
	}

	private Object addComment(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		int dynamicId = req.intParam("dynamicId", 0);
		Diary d = store.diaryOfDynamic(dynamicId);
		if (d == null) return Reply.fail("评论不存在");
		if (req.param("content").trim().isEmpty()) return Reply.fail("请输入回复内容");
		Diary.Comment c = store.addComment(store.dynamic(d, dynamicId), u, req.param("content"));
		tell(d, u, c.content);
		JsonObject o = new JsonObject();
		o.addProperty("commentId", s(c.commentId));
		o.addProperty("nickname", u.nickname);
		o.addProperty("content", c.content);
		return Reply.ok("回复成功", o);
	}

	private Object setPraise2(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		int dynamicId = req.intParam("dynamicId", 0);
		Diary d = store.diaryOfDynamic(dynamicId);
		if (d == null) return Reply.fail("评论不存在");
		JsonObject o = new JsonObject();
		o.addProperty("oper", store.toggle(store.dynamic(d, dynamicId).praises, u.uid) ? "1" : "2");
		return Reply.ok("", o);
	}

	private Object delComment(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		if (!store.deleteComment(u, req.intParam("commentId", 0))) return Reply.fail("删除失败");
		return Reply.ok("删除成功", new JsonPrimitive(""));
	}
}
