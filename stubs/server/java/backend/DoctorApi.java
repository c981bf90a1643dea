// stand-in: the backend's find-a-doctor calls (/interface/diagnosis/*, /interface/doctor/*, /interface/project/search)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The body regions (tag name -> second-level categories) and each project's diagnosis details
 * come from the "finddoctor" key of data.json; doctors, hospitals, categories and projects from
 * the store.
 */
final class DoctorApi {
	static final int PAGE_SIZE = 3;

	/** The "finddoctor" key of data.json. */
	static final class Data {
		List<RegionTag> regionTags = new ArrayList<RegionTag>();
		List<Diagnosis> diagnoses = new ArrayList<Diagnosis>();
	}

	static final class RegionTag {
		String tagName;
		List<Integer> cids = new ArrayList<Integer>();
	}

	/** What the diagnosis screens tell of one project; the ratings are stars 1..5. */
	static final class Diagnosis {
		int projectId;
		String advantages = "", faults = "", treatment = "", operationTime = "", treatmentTime = "",
				recoveryTime = "", notes = "", treatmentEffect = "";
		int attentionNums, safety, complex;
	}

	/** A user's request for a diagnosis, with the uploaded photos. */
	static final class DiagnosisRequest {
		int appId;
		int uid;
		int projectId;
		String imgA, imgB, imgC, remarks, tagName, city;
		long posttime;
	}

	private final Store store;
	private final Data data;

	DoctorApi(Store store, File dataFile) {
		this.store = store;
		try {
			JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject().get("finddoctor");
			this.data = e != null ? new Gson().fromJson(e, Data.class) : new Data();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	void register(Router r) {
		r.on("/interface/diagnosis/find", new Router.Call() {
			public Object handle(Request req) { return find(req.param("tagName")); }
		});
		r.on("/interface/diagnosis/filter", new Router.Call() {
			public Object handle(Request req) { return filter(req.intParam("cid", 0)); }
		});
		r.on("/interface/diagnosis/projectDetails", new Router.Call() {
			public Object handle(Request req) { return projectDetails(req.intParam("projectId", 0)); }
		});
		r.on("/interface/diagnosis/add", new Router.Call() {
			public Object handle(Request req) { return add(req); }
		});
		r.on("/interface/doctor/search", new Router.Call() {
			public Object handle(Request req) { return search(req); }
		});
		r.on("/interface/doctor/category", new Router.Call() {
			public Object handle(Request req) { return doctorCategories(); }
		});
		r.on("/interface/doctor/info", new Router.Call() {
			public Object handle(Request req) { return info(req.intParam("uid", 0)); }
		});
		r.on("/interface/project/search", new Router.Call() {
			public Object handle(Request req) { return projectSearch(req.intParam("pid", 0)); }
		});
	}

	/** The second-level categories of a body region. */
	private Object find(String tagName) {
		JsonArray out = new JsonArray();
		for (RegionTag t : data.regionTags) {
			if (!t.tagName.equals(tagName)) continue;
			for (int cid : t.cids) {
				Category c = store.category(cid);
				if (c != null) out.add(cidTitle(c));
			}
		}
		return Reply.ok("", out);
	}

	/** The projects of a second-level category with their diagnosis details. */
	private Object filter(int cid) {
		JsonArray out = new JsonArray();
		for (Project p : store.projects(cid)) {
			Diagnosis d = diagnosis(p.projectId);
			JsonObject o = new JsonObject();
			o.addProperty("projectId", p.projectId);
			o.addProperty("title", p.title);
			o.addProperty("introduction", p.introduction);
			o.addProperty("advantages", d.advantages);
			o.addProperty("operationTime", d.operationTime);
			o.addProperty("faults", d.faults);
			o.addProperty("treatment", d.treatment);
			o.addProperty("treatmentTime", d.treatmentTime);
			o.addProperty("recoveryTime", d.recoveryTime);
			o.addProperty("attentionNums", d.attentionNums);
			o.addProperty("safety", d.safety);
			o.addProperty("complex", d.complex);
			out.add(o);
		}
		return Reply.ok("", out);
	}

	private Object projectDetails(int projectId) {
		Project p = store.project(projectId);
		if (p == null) return Reply.fail("项目不存在");
		Diagnosis d = diagnosis(projectId);
		JsonObject o = new JsonObject();
		o.addProperty("title", p.title);
		o.addProperty("notes", d.notes);
		o.addProperty("advantages", d.advantages);
		o.addProperty("faults", d.faults);
		o.addProperty("treatment", d.treatment);
		o.addProperty("treatmentTime", d.treatmentTime);
		o.addProperty("recoveryTime", d.recoveryTime);
		o.addProperty("treatmentEffect", d.treatmentEffect);
		return Reply.ok("", o);
	}

	/** Keeps the user's request for a diagnosis; the front photo is required. */
	private Object add(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		if (store.project(req.intParam("projectId", 0)) == null) return Reply.fail("请选择项目");
		if (req.param("imgA").isEmpty()) return Reply.fail("请选择正面照片");
		DiagnosisRequest r = new DiagnosisRequest();
		r.uid = u.uid;
		r.projectId = req.intParam("projectId", 0);
		r.imgA = req.param("imgA");
		r.imgB = req.param("imgB");
		r.imgC = req.param("imgC");
		r.remarks = req.param("remarks");
		r.tagName = req.param("tagName");
		r.city = req.param("city");
		JsonObject o = new JsonObject();
		o.addProperty("appId", store.addDiagnosisRequest(r).appId);
		return Reply.ok("发布成功", o);
	}

	/**
	 * One page of the doctors working in the category (cidTwo, else any under cidOne; 0 = all),
	 * of the job title (0 = any), in the order: 0 as listed, 1 most cases, 2 most diaries,
	 * 3 the user's city first.
	 */
	private Object search(Request req) {
		final int cidOne = req.intParam("cidOne", 0), cidTwo = req.intParam("cidTwo", 0), job = req.intParam("job", 0);
		int sort = req.intParam("sort", 0), page = Math.max(1, req.intParam("page", 1));
		List<User> found = new ArrayList<User>();
		for (User d : store.doctors()) {
			if (job > 0 && d.job != job) continue;
			boolean inCategory = cidOne == 0 && cidTwo == 0;
			for (int cid : d.cidTwos) {
				Category c = store.category(cid);
				if (cid == cidTwo || cidTwo == 0 && c != null && c.pid == cidOne) inCategory = true;
			}
			if (inCategory) found.add(d);
		}
		if (sort == 1 || sort == 2) {
			final int k = sort - 1;
			Collections.sort(found, new Comparator<User>() {
				public int compare(User a, User b) { return store.doctorCounts(b.uid)[k] - store.doctorCounts(a.uid)[k]; }
			});
		} else if (sort == 3 && req.user() != null) {
			final String city = req.user().city;
			Collections.sort(found, new Comparator<User>() {
				public int compare(User a, User b) { return near(b, city) - near(a, city); }
			});
		}
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			User d = found.get(i);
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
			o.addProperty("caseNums", store.doctorCounts(d.uid)[0]);
			out.add(o);
		}
		return Reply.ok("", out);
	}

	private int near(User doctor, String city) {
		Hospital h = store.hospital(doctor.hospitalId);
		return h != null && h.city.equals(city) ? 1 : 0;
	}

	/** The second-level categories that doctors can be searched by. */
	private Object doctorCategories() {
		JsonArray out = new JsonArray();
		for (Category top : store.categories(0)) {
			for (Category c : store.categories(top.cid)) out.add(cidTitle(c));
		}
		return Reply.ok("", out);
	}

	private Object info(int uid) {
		User d = store.userByUid(uid);
		if (d == null || d.uType != 2) return Reply.fail("医生不存在");
		Hospital h = store.hospital(d.hospitalId);
		JsonObject o = new JsonObject();
		o.addProperty("uid", d.uid);
		o.addProperty("realname", d.realname);
		o.addProperty("caseNums", store.doctorCounts(d.uid)[0]);
		o.addProperty("job", d.job);
		o.addProperty("hospital", h != null ? h.name : "");
		o.addProperty("authType", d.authType);
		o.addProperty("doctorCertificate", d.doctorCertificate);
		o.addProperty("skill", d.skill);
		o.addProperty("degree", d.degree);
		o.addProperty("industryAdvantage", d.industryAdvantage);
		o.addProperty("score", d.score);
		o.addProperty("academicResults", d.academicResults);
		o.addProperty("patentResults", d.patentResults);
		o.addProperty("experience", d.experience);
		o.addProperty("advancedExperience", d.advancedExperience);
		return Reply.ok("", o);
	}

	/** The categories under pid, each with its projects (a top-level one with those of its sub-categories). */
	private Object projectSearch(int pid) {
		JsonArray out = new JsonArray();
		for (Category c : store.categories(pid)) {
			List<Project> projects = new ArrayList<Project>(store.projects(c.cid));
			for (Category sub : store.categories(c.cid)) projects.addAll(store.projects(sub.cid));
			JsonArray list = new JsonArray();
			for (Project p : projects) {
				JsonObject o = new JsonObject();
				o.addProperty("projectId", p.projectId);
				o.addProperty("title", p.title);
				list.add(o);
			}
			JsonObject o = cidTitle(c);
			o.add("projectList", list);
			out.add(o);
		}
		return Reply.ok("", out);
	}

	private Diagnosis diagnosis(int projectId) {
		for (Diagnosis d : data.diagnoses) if (d.projectId == projectId) return d;
		return new Diagnosis();
	}

	private static JsonObject cidTitle(Category c) {
		JsonObject o = new JsonObject();
		o.addProperty("cid", c.cid);
		o.addProperty("title", c.title);
		return o;
	}
}
