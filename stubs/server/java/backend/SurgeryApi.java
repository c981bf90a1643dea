// stand-in: the backend's /interface/surgery/* calls (my post-op cases, doctor review, daily feeling)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * A case moves on through its template (goTpl): 1 before the surgery day, then 3 until the doctor
 * is reviewed (or the review skipped), then 4 until today's feeling is recorded, then 2 for the
 * rest of the day.
 */
final class SurgeryApi {
	private static final Pattern DAY = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
	private static final Pattern PRICE = Pattern.compile("^[1-9]\\d*(\\.\\d{1,2})?$");

	private final Store store;

	SurgeryApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/surgery/after", new Router.Call() {
			public Object handle(Request req) { return after(req); }
		});
		r.on("/interface/surgery/add", new Router.Call() {
			public Object handle(Request req) { return add(req); }
		});
		r.on("/interface/surgery/appTplOne", new Router.Call() {
			public Object handle(Request req) { return appTplOne(req); }
		});
		r.on("/interface/surgery/reviews", new Router.Call() {
			public Object handle(Request req) { return reviews(req); }
		});
		r.on("/interface/surgery/cancelReviews", new Router.Call() {
			public Object handle(Request req) { return cancelReviews(req); }
		});
		r.on("/interface/surgery/addRecord", new Router.Call() {
			public Object handle(Request req) { return addRecord(req); }
		});
	}

	/** My cases, newest first. */
	private Object after(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonArray data = new JsonArray();
		synchronized (store) {
			for (SurgeryCase c : store.casesOf(u)) {
				JsonObject o = new JsonObject();
				o.addProperty("appId", c.appId);
				o.addProperty("uid", c.uid);
				o.addProperty("realname", u.nickname);
				o.addProperty("projectId", c.projectId);
				o.addProperty("projectName", c.projectName);
				o.addProperty("doctorUid", 0);
				o.addProperty("doctorName", c.doctorName);
				o.addProperty("stage", stage(c));
				o.addProperty("isDiary", c.hasDiary ? 1 : 0);
				o.addProperty("imgA", c.imgA);
				o.addProperty("surgeryTime", seconds(c.surgeryDay));
				o.addProperty("posttime", c.posttime);
				o.addProperty("goTpl", goTpl(c));
				data.add(o);
			}
		}
		return Reply.ok("", data);
	}

	private Object add(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Project p = store.project(req.intParam("projectId", 0));
		if (p == null) return Reply.fail("请选择整形项目");
		if (req.param("doctorName").trim().isEmpty()) return Reply.fail("请填写医生姓名");
		if (req.param("hospitalName").trim().isEmpty()) return Reply.fail("请填写医院名称");
		if (!PRICE.matcher(req.param("price")).matches()) return Reply.fail("请填写整形价格");
		if (req.param("imgA").isEmpty()) return Reply.fail("请选择正面照片");
		if (!isDay(req.param("surgeryTime"))) return Reply.fail("请选择手术时间");
		if (!optionalDay(req.param("stitchesTime")) || !optionalDay(req.param("checkTime"))) return Reply.fail("时间格式错误");
		SurgeryCase c = new SurgeryCase();
		c.projectId = p.projectId;
		c.projectName = p.title;
		c.doctorName = req.param("doctorName").trim();
		c.hospitalName = req.param("hospitalName").trim();
		c.price = req.param("price");
		c.imgA = req.param("imgA");
		c.imgB = req.param("imgB");
		c.imgC = req.param("imgC");
		c.surgeryDay = req.param("surgeryTime");
		c.stitchesDay = req.param("stitchesTime");
		c.checkDay = req.param("checkTime");
		store.addCase(u, c);
		return Reply.ok("添加成功");
	}

	/** The header of one case. */
	private Object appTplOne(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonObject data = new JsonObject();
		synchronized (store) {
			SurgeryCase c = store.caseOf(u, req.intParam("appId", 0));
			if (c == null) return Reply.fail("项目不存在");
			data.addProperty("projectName", c.projectName);
			data.addProperty("surgeryTime", String.valueOf(seconds(c.surgeryDay)));
			data.addProperty("doctorName", c.doctorName);
			data.addProperty("hospitalName", c.hospitalName);
			data.addProperty("stage", stage(c));
		}
		return Reply.ok("", data);
	}

	private Object reviews(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		SurgeryCase c = store.caseOf(u, req.intParam("appId", 0));
		if (c == null) return Reply.fail("项目不存在");
		int level = req.intParam("level", 0);
		if (level < 1 || level > 3) return Reply.fail("请选择对医生的评价");
		if (req.param("content").trim().isEmpty()) return Reply.fail("请填写评价内容");
		int service = req.intParam("service", 0), quality = req.intParam("quality", 0), conditions = req.intParam("conditions", 0);
		if (!rating(service) || !rating(quality) || !rating(conditions)) return Reply.fail("请给医生评分");
		if (!store.review(c, level, service, quality, conditions, req.param("content"), req.param("filePath"))) {
			return Reply.fail("已经评价过了");
		}
		return Reply.ok("评价成功");
	}

	/** Skips the review; answers the template the case goes on to. */
	private Object cancelReviews(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		SurgeryCase c = store.caseOf(u, req.intParam("appId", 0));
		if (c == null) return Reply.fail("项目不存在");
		if (!store.review(c, 0, 0, 0, 0, "", "")) return Reply.fail("已经评价过了");
		JsonObject data = new JsonObject();
		synchronized (store) {
			data.addProperty("goTpl", goTpl(c));
		}
		return Reply.ok("操作成功", data);
	}

	/** The feeling of one day (endTime, default today). */
	private Object addRecord(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		SurgeryCase c = store.caseOf(u, req.intParam("appId", 0));
		if (c == null) return Reply.fail("项目不存在");
		String day = req.param("endTime").isEmpty() ? today() : req.param("endTime");
		if (!isDay(day)) return Reply.fail("日期格式错误");
		SurgeryCase.FeelRecord r = new SurgeryCase.FeelRecord();
		r.isPain = req.intParam("isPain", 0);
		r.isSwelling = req.intParam("isSwelling", 0);
		r.isScar = req.intParam("isScar", 0);
		r.isFester = req.intParam("isFester", 0);
		r.isBleeding = req.intParam("isBleeding", 0);
		r.isVolatility = req.intParam("isVolatility", 0);
		if (!rating(r.isPain) || !rating(r.isSwelling) || !rating(r.isScar) || !rating(r.isFester)
				|| !rating(r.isBleeding) || !rating(r.isVolatility)) {
			return Reply.fail("请评价下今天的感觉");
		}
		r.remarks = req.param("remarks");
		r.imgA = req.param("newImgA");
		r.imgB = req.param("newImgB");
		r.imgC = req.param("newImgC");
		if (r.imgA.isEmpty()) return Reply.fail("请选择正面照片");
		if (!store.addRecord(c, day, r)) return Reply.fail("今天己经提交过了^_^");
		return Reply.ok("提交成功", feeling(r));
	}

	static JsonObject feeling(SurgeryCase.FeelRecord r) {
		JsonObject o = new JsonObject();
		o.addProperty("isPain", r.isPain);
		o.addProperty("isSwelling", r.isSwelling);
		o.addProperty("isScar", r.isScar);
		o.addProperty("isFester", r.isFester);
		o.addProperty("isBleeding", r.isBleeding);
		o.addProperty("isVolatility", r.isVolatility);
		o.addProperty("remarks", r.remarks);
		return o;
	}

	/** Call with the store locked. */
	private static int goTpl(SurgeryCase c) {
		String today = today();
		if (today.compareTo(c.surgeryDay) < 0) return 1;
		if (!c.reviewed) return 3;
		return c.records.containsKey(today) ? 2 : 4;
	}

	private static String stage(SurgeryCase c) {
		long days = Math.round((seconds(today()) - seconds(c.surgeryDay)) / 86400.0);
		if (days < 0) return "术前";
		return days == 0 ? "手术当天" : "术后第" + days + "天";
	}

	private static boolean rating(int v) { return v >= 1 && v <= 5; }

	static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

	static boolean isDay(String s) {
		if (!DAY.matcher(s).matches()) return false;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			f.parse(s);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	private static boolean optionalDay(String s) { return s.isEmpty() || isDay(s); }

	/** Midnight of the day in this machine's time zone, in seconds. */
	static long seconds(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(day);
		}
	}
}
