// stand-in: the backend's treatment plans, their booking and payment, the doctors' events
// (/interface/plan/*, /interface/shop/*, /interface/pay/*, /interface/my/plan, /interface/my/doctor)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A doctor makes a plan for a user (plan/add, which also tells the user with a notice); the user
 * books it (full price or deposit first) and pays through the payment service: pay/charge makes
 * the charge that the app hands to the payment SDK, and the service's webhook
 * (charge.succeeded) marks the plan paid. A paid plan can be asked back (refund: pending).
 * A doctor's event ("expertEvents" in data.json) is booked and paid the same way: the sign-up is
 * a plan of its own, whose planId is the event's saLogId.
 */
final class PlanApi {
	private static final Pattern PRICE = Pattern.compile("^[1-9]\\d*(\\.\\d{1,2})?$");
	/** What plan/info gives for each part that the doctor left out. */
	private static final String BLANK = "{projectInfo1:{title:'',treatmentTime:'',treatmentA:'',isHospitalized:'',"
			+ "operationTime:'',attentionNums:0,safety:0,complex:0},projectInfo2:[],planDefect:[],planTest1:[],planTest2:[],"
			+ "planTest3:[],planTest4:[],planTest5:[],planTest6:[],material1:[],material2:[],material3:[],material4:[],"
			+ "equipmentData1:[],equipmentData2:[],equipmentData3:[],equipmentData4:[],anesthesia:'',advantage:'',"
			+ "analyzeImg:'',effectA:'',afterShapeImg:'',size:'',clinicTime:0,surgeryTime:0}";

	/** A doctor's event, from data.json. */
	static final class ExpertEvent {
		int activityId;
		int doctorUid;
		int projectId;
		String price, deposit;
	}

	private final Store store;
	private final List<ExpertEvent> events;

	PlanApi(Store store, File dataFile) {
		this.store = store;
		try {
			JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject().get("expertEvents");
			this.events = e != null ? Arrays.asList(new Gson().fromJson(e, ExpertEvent[].class)) : new ArrayList<ExpertEvent>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	void register(Router r) {
		r.on("/interface/plan/add", new Router.Call() {
			public Object handle(Request req) { return add(req); }
		});
		r.on("/interface/plan/info", new Router.Call() {
			public Object handle(Request req) { return info(req); }
		});
		r.on("/interface/plan/checkPay", new Router.Call() {
			public Object handle(Request req) { return checkPay(req); }
		});
		r.on("/interface/plan/doPayInfo", new Router.Call() {
			public Object handle(Request req) { return doPayInfo(req); }
		});
		r.on("/interface/plan/refund", new Router.Call() {
			public Object handle(Request req) { return refund(req); }
		});
		r.on("/interface/shop/checkPay", new Router.Call() {
			public Object handle(Request req) { return shopCheckPay(req); }
		});
		r.on("/interface/shop/doPayInfo", new Router.Call() {
			public Object handle(Request req) { return shopDoPayInfo(req); }
		});
		r.on("/interface/pay/charge", new Router.Call() {
			public Object handle(Request req) { return charge(req, false); }
		});
		r.on("/interface/pay/shopCharge", new Router.Call() {
			public Object handle(Request req) { return charge(req, true); }
		});
		r.on("/interface/pay/webhook", new Router.Call() {
			public Object handle(Request req) { return webhook(req); }
		});
		r.on("/interface/my/plan", new Router.Call() {
			public Object handle(Request req) { return myPlans(req); }
		});
		r.on("/interface/my/doctor", new Router.Call() {
			public Object handle(Request req) { return myDoctors(req); }
		});
	}

	/** A doctor makes a plan for a user: uid, projectId1, price1, projectId2, price2, deposit, plan (the rest, JSON). */
	private Object add(Request req) {
		User d = req.user();
		if (d == null) return Reply.notLoggedIn();
		if (d.uType != 2) return Reply.fail("只有医生可以制定方案");
		User u = store.userByUid(req.intParam("uid", 0));
		if (u == null || u.uType != 1) return Reply.fail("没有这个用户");
		Plan p = new Plan();
		p.uid = u.uid;
		p.doctorUid = d.uid;
		p.projectId1 = req.intParam("projectId1", 0);
		p.projectId2 = req.intParam("projectId2", 0);
		p.price1 = req.param("price1");
		p.price2 = p.projectId2 > 0 ? req.param("price2") : "0";
		p.deposit = req.param("deposit");
		if (store.project(p.projectId1) == null || p.projectId2 > 0 && store.project(p.projectId2) == null) return Reply.fail("请选择项目");
		if (!PRICE.matcher(p.price1).matches() || p.projectId2 > 0 && !PRICE.matcher(p.price2).matches()) return Reply.fail("请填写价格");
		if (!PRICE.matcher(p.deposit).matches() || new BigDecimal(p.deposit).compareTo(total(p)) > 0) return Reply.fail("定金不能高于总价");
		try {
			if (!req.param("plan").isEmpty()) p.details = JsonParser.parseString(req.param("plan")).getAsJsonObject();
		} catch (RuntimeException e) {
			return Reply.fail("方案内容格式错误");
		}
		store.addPlan(p);
		Tip t = new Tip();
		t.uid = u.uid;
		t.type = 10;
		t.fromUid = d.uid;
		t.targetId = p.planId;
		t.content = "为您制定了诊疗方案：" + store.project(p.projectId1).title;
		store.addTip(t);
		return Reply.ok("方案已发送", new JsonPrimitive(p.planId));
	}

	/** The plan as the plan page shows it (to its user and its doctor). */
	private Object info(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Plan p = store.plan(req.intParam("planId", 0));
		if (p == null || p.uid != u.uid && p.doctorUid != u.uid) return Reply.fail("没有这个方案");
		JsonObject o = JsonParser.parseString(BLANK).getAsJsonObject();
		synchronized (store) {
			for (Map.Entry<String, JsonElement> e : p.details.entrySet()) {
				if (e.getKey().equals("projectInfo1") && e.getValue().isJsonObject()) {
					for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
						o.getAsJsonObject("projectInfo1").add(f.getKey(), f.getValue());
					}
				} else {
					o.add(e.getKey(), e.getValue());
				}
			}
			User d = store.userByUid(p.doctorUid);
			Hospital h = store.hospital(d.hospitalId);
			Project p1 = store.project(p.projectId1);
			o.getAsJsonObject("projectInfo1").addProperty("cidTwo", p1.cidTwo);
			o.addProperty("status", p.status);
			o.addProperty("projectId1", p.projectId1);
			o.addProperty("projectName1", p1.title);
			o.addProperty("projectName", p1.title);
			o.addProperty("price1", p.price1);
			o.addProperty("projectId2", p.projectId2);
			o.addProperty("projectName2", p.projectId2 > 0 ? store.project(p.projectId2).title : "");
			o.addProperty("price2", p.price2);
			o.addProperty("doctorUid", d.uid);
			o.addProperty("doctorName", d.realname);
			o.addProperty("job", d.job);
			o.addProperty("authType", d.authType);
			o.addProperty("doctorCertificate", d.doctorCertificate);
			o.addProperty("hospitalId", d.hospitalId);
			o.addProperty("hospitalName", h != null ? h.name : "");
		}
		return Reply.ok("", o);
	}

	/** The prices of the user's plan, for the booking page. */
	private Object checkPay(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Plan p = planOf(u, req.intParam("planId", 0));
		if (p == null) return Reply.fail("没有这个方案");
		JsonObject o = new JsonObject();
		o.addProperty("projectName1", store.project(p.projectId1).title);
		o.addProperty("price1", p.price1);
		o.addProperty("projectName2", p.projectId2 > 0 ? store.project(p.projectId2).title : "");
		o.addProperty("price2", p.price2);
		o.addProperty("total", total(p).toPlainString());
		o.addProperty("deposit", p.deposit);
		o.addProperty("phone", p.phone.isEmpty() ? u.phone : p.phone);
		return Reply.ok("", o);
	}

	/** Books the user's unpaid plan: payType (1 in full, 2 deposit first), phone, message. */
	private Object doPayInfo(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Plan p = planOf(u, req.intParam("planId", 0));
		if (p == null) return Reply.fail("没有这个方案");
		String refused = book(p, req);
		return refused != null ? Reply.fail(refused) : Reply.ok("下单成功");
	}

	/** The user asks for the refund of a paid plan or event sign-up, giving a reason. */
	private Object refund(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		Plan p = planOf(u, req.intParam("planId", 0));
		if (p == null) return Reply.fail("没有这个方案");
		if (req.param("reason").trim().isEmpty()) return Reply.fail("请填写退款原因");
		if (!store.requestRefund(p, req.param("reason").trim())) return Reply.fail("该方案不能退款");
		return Reply.ok("退款申请已提交");
	}

	/** The doctor's event and the user's sign-up to it, for the event page. */
	private Object shopCheckPay(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		ExpertEvent e = null;
		for (ExpertEvent x : events) if (x.doctorUid == req.intParam("doctorUid", 0)) e = x;
		if (e == null) return Reply.fail("该医生暂无活动");
		Plan s = store.signUp(u.uid, e.activityId);
		JsonObject o = new JsonObject();
		o.addProperty("activityId", e.activityId);
		o.addProperty("doctorUid", e.doctorUid);
		o.addProperty("doctorName", store.userByUid(e.doctorUid).realname);
		o.addProperty("projectId", e.projectId);
		o.addProperty("projectName", store.project(e.projectId).title);
		o.addProperty("saLogId", s != null ? s.planId : 0);
		o.addProperty("price", e.price);
		o.addProperty("deposit", e.deposit);
		o.addProperty("isPay", s != null ? s.status : "N");
		o.addProperty("phone", s != null ? s.phone : u.phone);
		return Reply.ok("", o);
	}

	/** Signs the user up to an event (or books the unpaid sign-up again); data is its planId. */
	private Object shopDoPayInfo(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		ExpertEvent e = null;
		for (ExpertEvent x : events) if (x.activityId == req.intParam("activityId", 0)) e = x;
		if (e == null) return Reply.fail("没有这个活动");
		Plan s = store.signUp(u.uid, e.activityId);
		if (s == null) {
			s = new Plan();
			s.uid = u.uid;
			s.doctorUid = e.doctorUid;
			s.activityId = e.activityId;
			s.projectId1 = e.projectId;
			s.price1 = e.price;
			s.deposit = e.deposit;
			String refused = book(s, req);
			if (refused != null) return Reply.fail(refused);
			store.addPlan(s);
		} else {
			String refused = book(s, req);
			if (refused != null) return Reply.fail(refused);
		}
		return Reply.ok("报名成功", new JsonPrimitive(s.planId));
	}

	/**
	 * Makes a charge for a booked, unpaid plan (or event sign-up) from the app's JSON order
	 * {order_no, amount (fen), channel, uid}; the answer is the charge itself, or an error object.
	 */
	private Object charge(Request req, boolean event) {
		JsonObject order;
		try {
			order = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return error("订单格式错误");
		}
		Plan p = order.has("order_no") ? store.plan(order.get("order_no").getAsInt()) : null;
		if (p == null || (p.activityId != 0) != event || !event && (!order.has("uid") || order.get("uid").getAsInt() != p.uid)) return error("没有这个订单");
		if (!p.status.equals("N")) return error("订单已支付");
		if (p.payType == 0) return error("请先下单");
		String channel = order.has("channel") ? order.get("channel").getAsString() : "";
		if (!channel.equals("wx") && !channel.equals("alipay")) return error("不支持的支付渠道");
		BigDecimal due = (p.payType == 2 ? new BigDecimal(p.deposit) : total(p)).multiply(BigDecimal.valueOf(100));
		if (!order.has("amount") || order.get("amount").getAsBigDecimal().compareTo(due) != 0) return error("金额不符");
		JsonObject c = new JsonObject();
		c.addProperty("id", store.addCharge(p));
		c.addProperty("object", "charge");
		c.addProperty("created", System.currentTimeMillis() / 1000);
		c.addProperty("livemode", false);
		c.addProperty("paid", false);
		c.addProperty("channel", channel);
		c.addProperty("order_no", String.valueOf(p.planId));
		c.addProperty("amount", due.intValue());
		c.addProperty("currency", "cny");
		c.addProperty("subject", store.project(p.projectId1).title);
		return c;
	}

	/** The payment service's notice of an event; charge.succeeded marks the charge's plan paid. */
	private Object webhook(Request req) {
		try {
			JsonObject event = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
			if (event.get("type").getAsString().equals("charge.succeeded")
					&& store.chargeSucceeded(event.getAsJsonObject("data").getAsJsonObject("object").get("id").getAsString()) != null) {
				return Reply.ok("ok");
			}
		} catch (RuntimeException e) {
			// not an event the service sends
		}
		return Reply.fail("unknown charge");
	}

	/** The user's plans and event sign-ups, newest first. */
	private Object myPlans(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonArray data = new JsonArray();
		synchronized (store) {
			for (Plan p : store.plansOf(u.uid)) {
				User d = store.userByUid(p.doctorUid);
				Hospital h = store.hospital(d.hospitalId);
				JsonObject o = new JsonObject();
				o.addProperty("planId", p.planId);
				o.addProperty("appId", 0);
				o.addProperty("projectId", p.projectId1);
				o.addProperty("projectName", store.project(p.projectId1).title);
				o.addProperty("doctorUid", d.uid);
				o.addProperty("doctorName", d.realname);
				o.addProperty("hospitalId", d.hospitalId);
				o.addProperty("hospitalName", h != null ? h.name : "");
				o.addProperty("status", p.status);
				o.addProperty("posttime", p.posttime);
				data.add(o);
			}
		}
		return Reply.ok("", data);
	}

	/** For each project of the user's plans, the doctors who work in its category. */
	private Object myDoctors(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonArray data = new JsonArray();
		List<Integer> seen = new ArrayList<Integer>();
		synchronized (store) {
			for (Plan p : store.plansOf(u.uid)) {
				for (int projectId : new int[] { p.projectId1, p.projectId2 }) {
					if (projectId == 0 || seen.contains(projectId)) continue;
					seen.add(projectId);
					Project pr = store.project(projectId);
					JsonArray recommend = new JsonArray();
					for (User d : store.doctors()) {
						if (!d.cidTwos.contains(pr.cidTwo)) continue;
						Hospital h = store.hospital(d.hospitalId);
						JsonObject o = new JsonObject();
						o.addProperty("uid", d.uid);
						o.addProperty("realname", d.realname);
						o.addProperty("hospitalId", String.valueOf(d.hospitalId));
						o.addProperty("hospitalName", h != null ? h.name : "");
						o.addProperty("job", String.valueOf(d.job));
						o.addProperty("authType", String.valueOf(d.authType));
						o.addProperty("skill", d.skill);
						o.addProperty("industryAdvantage", d.industryAdvantage);
						o.addProperty("caseNums", String.valueOf(store.doctorCounts(d.uid)[0]));
						recommend.add(o);
					}
					JsonObject group = new JsonObject();
					group.addProperty("projectName", pr.title);
					group.add("recommend", recommend);
					data.add(group);
				}
			}
		}
		return Reply.ok("", data);
	}

	/** The user's own plan, or null. */
	private Plan planOf(User u, int planId) {
		Plan p = store.plan(planId);
		return p != null && p.uid == u.uid ? p : null;
	}

	/** Books an unpaid plan as the request asks; the refusal, or null. */
	private String book(Plan p, Request req) {
		if (!p.status.equals("N")) return "您已经支付过";
		int payType = req.intParam("payType", 0);
		if (payType != 1 && payType != 2) return "请选择付款方式";
		if (req.param("phone").trim().isEmpty()) return "请填写手机号";
		store.book(p, payType, req.param("phone").trim(), req.param("message"));
		return null;
	}

	private static BigDecimal total(Plan p) {
		return new BigDecimal(p.price1).add(new BigDecimal(p.price2));
	}

	/** An error answer of the payment service (no charge). */
	private static JsonObject error(String message) {
		JsonObject e = new JsonObject();
		e.addProperty("type", "invalid_request_error");
		e.addProperty("message", message);
		JsonObject o = new JsonObject();
		o.add("error", e);
		return o;
	}
}
