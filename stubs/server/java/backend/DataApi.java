// stand-in: the backend's /interface/data/* calls (project categories, projects, image upload)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DataApi {
	private final Store store;

	DataApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/data/category", new Router.Call() {
			public Object handle(Request req) { return categories(0, true); }
		});
		r.on("/interface/data/category2", new Router.Call() {
			public Object handle(Request req) { return categories(req.intParam("pid", -1), false); }
		});
		r.on("/interface/data/project", new Router.Call() {
			public Object handle(Request req) { return projects(req.intParam("cidTwo", -1)); }
		});
		Router.Call upload = new Router.Call() {
			public Object handle(Request req) { return upload(req); }
		};
		r.on("/interface/data/imgUp", upload);
		r.on("/interface/data/imgUp2", upload);
	}

	/** The categories under pid; the top level also gives pid and logo. */
	private Object categories(int pid, boolean topLevel) {
		JsonArray data = new JsonArray();
		for (Category c : store.categories(pid)) {
			JsonObject o = new JsonObject();
			o.addProperty("cid", c.cid);
			o.addProperty("title", c.title);
			if (topLevel) {
				o.addProperty("pid", c.pid);
				o.addProperty("logo", c.logo);
			}
			data.add(o);
		}
		return Reply.ok("", data);
	}

	private Object projects(int cidTwo) {
		JsonArray data = new JsonArray();
		for (Project p : store.projects(cidTwo)) {
			JsonObject o = new JsonObject();
			o.addProperty("projectId", p.projectId);
			o.addProperty("title", p.title);
			o.addProperty("introduction", p.introduction);
			data.add(o);
		}
		return Reply.ok("", data);
	}

	/** Keeps the file of a multipart upload and answers its path. */
	private Object upload(Request req) {
		if (req.user() == null) return Reply.notLoggedIn();
		if (req.files.isEmpty()) return Reply.fail("请选择图片");
		Request.Upload file = req.files.values().iterator().next();
		if (file.data.length == 0) return Reply.fail("图片为空");
		JsonObject data = new JsonObject();
		data.addProperty("imgUrl", store.saveUpload(extension(file), file.data));
		return Reply.ok("上传成功", data);
	}

	/** ".png" or ".jpg", by the file name or else by the first bytes. */
	private static String extension(Request.Upload file) {
		String name = file.filename.toLowerCase();
		if (name.endsWith(".png")) return ".png";
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return ".jpg";
		return file.data.length > 1 && (file.data[0] & 0xff) == 0x89 && file.data[1] == 'P' ? ".png" : ".jpg";
	}
}
