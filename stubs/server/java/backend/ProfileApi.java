// stand-in: the backend's profile calls (/interface/home/* but authFriend), project details, hospital details and their images
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A profile is a user's (uType 1) or a doctor's (uType 2). Reviews are the doctor reviews of the
 * cases: the ones the user wrote, or the ones about the doctor. Diaries are the user's public
 * ones, or the public ones about the doctor's cases. The texts of the project pages come from
 * the "projectDetails" key of data.json; the images of projects and hospitals from the folder
 * static/images beside data.json.
 */
final class ProfileApi {
	private static final int PAGE_SIZE = 10;

	private final Store store;
	private final List<JsonObject> projectDetails = new ArrayList<JsonObject>();
	private final File images;

	ProfileApi(Store store, File dataFile) {
		this.store = store;
		try {
			JsonElement details = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject().get("projectDetails");
			if (details != null) for (JsonElement e : details.getAsJsonArray()) projectDetails.add(e.getAsJsonObject());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.images = new File(dataFile.getAbsoluteFile().getParentFile(), "static");
	}

	void register(Router r) {
		r.on("/interface/home/info", new Router.Call() {
			public Object handle(Request req) { return info(req); }
		});
		r.on("/interface/home/evaluation", new Router.Call() {
			public Object handle(Request req) { return evaluation(req); }
		});
		r.on("/interface/home/diary", new Router.Call() {
			public Object handle(Request req) { return diary(req); }
		});
		r.on("/interface/home/attention", new Router.Call() {
			public Object handle(Request req) { return follows(req, false); }
		});
		r.on("/interface/home/fans", new Router.Call() {
			public Object handle(Request req) { return follows(req, true); }
		});
		r.on("/interface/home/setAttention", new Router.Call() {
			public Object handle(Request req) { return setAttention(req); }
		});
		r.on("/interface/home/setCollection", new Router.Call() {
			public Object handle(Request req) { return setCollection(req); }
		});
		r.on("/interface/home/addFriend", new Router.Call() {
			public Object handle(Request req) { return addFriend(req); }
		});
		r.on("/interface/project/details", new Router.Call() {
			public Object handle(Request req) { return projectDetails(req); }
		});
		r.on("/interface/hospital/details", new Router.Call() {
			public Object handle(Request req) { return hospitalDetails(req); }
		});
		Router.Call image = new Router.Call() {
			public Object handle(Request req) { return image(req.path); }
		};
		r.on("/images/project/", image);
		r.on("/images/hospital/", image);
	}

	/** The uid of the caller, 0 when not logged in. */
	private static int viewer(Request req) {
		User u = req.user();
		return u != null ? u.uid : 0;
	}

	private Object info(Request req) {
		User u = store.userByUid(req.intParam("uid", 0));
		if (u == null) return Reply.fail("没有该用户");
		int me = viewer(req);
		JsonObject o = new JsonObject();
		synchronized (store) {
			o.addProperty("uType", u.uType);
			o.addProperty("uid", u.uid);
			o.addProperty("realname", u.realname);
			o.addProperty("nickname", u.nickname);
			o.addProperty("introduction", u.introduction);
			o.addProperty("sex", u.sex);
			o.addProperty("isAttention", store.follows(me, u.uid) ? 1 : 0);
			o.addProperty("isFirend", store.friends(me, u.uid) ? 1 : 0);
			o.addProperty("isCollection", store.favouriteDoctors(me).contains(u.uid) ? 1 : 0);
			o.addProperty("reviewNums", store.reviewsOf(u).size());
			o.addProperty("diaryNums", diaries(u).size());
			o.addProperty("attentionNums", store.followsBy(u.uid).size());
			o.addProperty("fansNums", store.followsOf(u.uid).size());
			o.addProperty("ageRange", u.ageRange);
			o.addProperty("province", u.province);
			o.addProperty("city", u.city);
			JsonArray done = new JsonArray();
			List<Integer> seen = new ArrayList<Integer>();
			for (SurgeryCase c : store.casesOf(u)) {
				if (seen.contains(c.projectId)) continue;
				seen.add(c.projectId);
				JsonObject p = new JsonObject();
				p.addProperty("projectId", c.projectId);
				p.addProperty("projectName", c.projectName);
				done.add(p);
			}
			o.add("done", done);
			JsonArray interested = new JsonArray();
			for (String s : u.interested) interested.add(s);
			o.add("interested", interested);
			if (u.uType == 2) {
				Hospital h = store.hospital(u.hospitalId);
				o.addProperty("job", u.job);
				o.addProperty("hospitalName", h != null ? h.name : "");
				o.addProperty("hospitalId", u.hospitalId);
				o.addProperty("doctorCertificate", u.doctorCertificate);
				o.addProperty("authType", u.authType);
				o.addProperty("skill", u.skill);
				o.addProperty("degree", u.degree);
				o.addProperty("industryAdvantage", u.industryAdvantage);
				o.addProperty("score", u.score);
				o.addProperty("academicResults", u.academicResults);
				o.addProperty("patentResults", u.patentResults);
				o.addProperty("experience", u.experience);
				o.addProperty("advancedExperience", u.advancedExperience);
			}
		}
		return Reply.ok("", o);
	}

	/** The diaries a profile lists, newest first. Call with the store locked. */
	private List<Diary> diaries(User u) {
		if (u.uType == 2) return store.diariesAbout(u.uid);
		List<Diary> out = new ArrayList<Diary>();
		for (Diary d : store.diariesOf(u.uid)) if (d.isOpen == 1) out.add(d);
		return out;
	}

	/** The items of the page (from 1) of the list. */
	private static <T> List<T> page(List<T> all, Request req) {
		int page = Math.max(1, req.intParam("page", 1));
		return all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()), Math.min(page * PAGE_SIZE, all.size()));
	}

	/** A page of the reviews of the given level (1 good, 2 middle, 3 bad). */
	private Object evaluation(Request req) {
		User u = store.userByUid(req.intParam("uid", 0));
		if (u == null) return Reply.fail("没有该用户");
		int level = req.intParam("level", 0);
		JsonArray data = new JsonArray();
		synchronized (store) {
			List<SurgeryCase> found = new ArrayList<SurgeryCase>();
			for (SurgeryCase c : store.reviewsOf(u)) if (c.reviewLevel == level) found.add(c);
			for (SurgeryCase c : page(found, req)) {
				User by = store.userByUid(c.uid);
				JsonObject o = new JsonObject();
				o.addProperty("rId", c.appId);
				o.addProperty("projectId", c.projectId);
				o.addProperty("projectName", c.projectName);
				o.addProperty("doctorUid", c.doctorUid);
				o.addProperty("doctorName", c.doctorName);
				o.addProperty("uid", c.uid);
				o.addProperty("realname", by.realname.isEmpty() ? by.nickname : by.realname);
				o.addProperty("level", c.reviewLevel);
				o.addProperty("content", c.reviewContent);
				o.addProperty("service", c.service);
				o.addProperty("quality", c.quality);
				o.addProperty("conditions", c.conditions);
				o.addProperty("posttime", c.posttime);
				JsonArray imgs = new JsonArray();
				for (String s : c.reviewImages.split(",")) if (!s.isEmpty()) imgs.add(s);
				o.add("imgList", imgs);
				data.add(o);
			}
		}
		return Reply.ok("", data);
	}

	private Object diary(Request req) {
		User u = store.userByUid(req.intParam("uid", 0));
		if (u == null) return Reply.fail("没有该用户");
		JsonArray data = new JsonArray();
		synchronized (store) {
			for (Diary d : page(diaries(u), req)) data.add(HomeApi.diaryRow(store, d));
		}
		return Reply.ok("", data);
	}

	/** A page of whom the user follows, or of the fans; isAttention: whether the caller follows that one. */
	private Object follows(Request req, boolean fans) {
		int uid = req.intParam("uid", 0);
		int me = viewer(req);
		JsonArray data = new JsonArray();
		synchronized (store) {
			for (int[] f : page(fans ? store.followsOf(uid) : store.followsBy(uid), req)) {
				User other = store.userByUid(fans ? f[0] : f[1]);
				JsonObject o = new JsonObject();
				o.addProperty("attentionId", f[2]);
				o.addProperty(fans ? "uid" : "toUid", other.uid);
				o.addProperty(fans ? "nickname" : "toNickname", other.nickname);
				o.addProperty("posttime", f[3]);
				o.addProperty("isAttention", store.follows(me, other.uid) ? 1 : 0);
				o.addProperty("introduction", other.introduction);
				data.add(o);
			}
		}
		return Reply.ok("", data);
	}

	/** Follows uid or stops following; a new follow tells the followed user. */
	private Object setAttention(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		User to = store.userByUid(req.intParam("uid", 0));
		if (to == null) return Reply.fail("没有该用户");
		if (to.uid == u.uid) return Reply.fail("不能关注自己");
		boolean now = store.toggleFollow(u, to.uid);
		if (now) {
			Tip t = new Tip();
			t.uid = to.uid;
			t.type = 2;
			t.fromUid = u.uid;
			t.content = u.nickname + "关注了你";
			store.addTip(t);
		}
		return Reply.ok(now ? "关注成功" : "取消关注成功", new JsonPrimitive(now ? "1" : "0"));
	}

	/** Keeps the doctor uid among the favourites, or takes it out. */
	private Object setCollection(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		User doctor = store.userByUid(req.intParam("uid", 0));
		if (doctor == null || doctor.uType != 2) return Reply.fail("只能收藏医生");
		return Reply.ok(store.toggleDoctorFavourite(u, doctor.uid) ? "收藏成功" : "取消收藏成功");
	}

	/** Sends uid a friend request with the text content; it shows among their notices. */
	private Object addFriend(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		User to = store.userByUid(req.intParam("uid", 0));
		if (to == null || to.uid == u.uid) return Reply.fail("没有该用户");
		if (store.friends(u.uid, to.uid)) return Reply.fail("你们已经是好友了");
		Tip t = new Tip();
		t.uid = to.uid;
		t.type = 4;
		t.fromUid = u.uid;
		t.content = req.param("content");
		store.addTip(t);
		return Reply.ok("好友请求已发送", new JsonPrimitive(""));
	}

	/** The project's page: its title and introduction, and the texts of "projectDetails". */
	private Object projectDetails(Request req) {
		Project p = store.project(req.intParam("projectId", 0));
		if (p == null) return Reply.fail("没有该项目");
		for (JsonObject d : projectDetails) {
			if (d.get("projectId").getAsInt() != p.projectId) continue;
			JsonObject o = d.deepCopy();
			o.addProperty("title", p.title);
			o.addProperty("introduction", p.introduction);
			return Reply.ok("", o);
		}
		return Reply.fail("没有该项目的详情");
	}

	private Object hospitalDetails(Request req) {
		Hospital h = store.hospital(req.intParam("hospitalId", 0));
		if (h == null) return Reply.fail("没有该医院");
		JsonObject o = new JsonObject();
		o.addProperty("hospitalId", h.hospitalId);
		o.addProperty("name", h.name);
		o.addProperty("province", h.province);
		o.addProperty("city", h.city);
		o.addProperty("address", h.address);
		o.addProperty("phone", h.phone);
		o.addProperty("introduction", h.introduction);
		o.addProperty("logo", h.logo);
		return Reply.ok("", o);
	}

	/** An image of static/images, or null (not found). */
	private Object image(String path) {
		File f = new File(images, path.substring(1));
		try {
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
