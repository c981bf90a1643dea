// stand-in: the backend's /interface/diary/* calls for writing a diary (projects to write about, a day's feeling, add)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class DiaryApi {
	private final Store store;

	DiaryApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/diary/project", new Router.Call() {
			public Object handle(Request req) { return projects(req); }
		});
		r.on("/interface/diary/isRecord", new Router.Call() {
			public Object handle(Request req) { return isRecord(req); }
		});
		r.on("/interface/diary/add", new Router.Call() {
			public Object handle(Request req) { return add(req); }
		});
	}

	/** The user's cases to write about. */
	private Object projects(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		JsonArray data = new JsonArray();
		for (SurgeryCase c : store.casesOf(u)) {
			JsonObject o = new JsonObject();
			o.addProperty("appId", c.appId);
			o.addProperty("projectName", c.projectName);
			o.addProperty("surgeryTime", String.valueOf(SurgeryApi.seconds(c.surgeryDay)));
			data.add(o);
		}
		return Reply.ok("", data);
	}

	/** The feeling recorded for the case on endTime: data "" when there is none. */
	private Object isRecord(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		SurgeryCase c = store.caseOf(u, req.intParam("appId", 0));
		if (c == null) return Reply.fail("项目不存在");
		SurgeryCase.FeelRecord r = store.record(c, req.param("endTime"));
		return Reply.ok("", r == null ? new JsonPrimitive("") : SurgeryApi.feeling(r));
	}

	private Object add(Request req) {
		User u = req.user();
		if (u == null) return Reply.notLoggedIn();
		SurgeryCase c = store.caseOf(u, req.intParam("appId", 0));
		if (c == null) return Reply.fail("请先选择整形项目");
		if (!SurgeryApi.isDay(req.param("endTime"))) return Reply.fail("请选择术后第几天");
		if (req.param("content").trim().isEmpty()) return Reply.fail("请填写日记内容");
		Diary d = new Diary();
		d.day = req.param("endTime");
		d.isOpen = req.intParam("isOpen", 1) == 0 ? 0 : 1;
		d.filePath = req.param("filePath");
		d.content = req.param("content");
		store.addDiary(c, d);
		return Reply.ok("发布成功");
	}
}
