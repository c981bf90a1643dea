// stand-in: the backend's home screen calls (/interface/index/start, /interface/system/update, /interface/project/hot) and the home screen's images and banner pages
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The banners, the expert ad and the release's version name come from the "home" key of
 * data.json; the files of STATIC (banner images, ad images, banner pages) from the folder
 * static/home beside data.json.
 */
final class HomeApi {
	static final String STATIC = "/static/home/";
	private static final int FEED_SIZE = 10;
	private static final int HOT_SIZE = 10;

	/** The "home" key of data.json. */
	static final class Data {
		List<JsonObject> banners = new ArrayList<JsonObject>(); // {type, title, path, image, content, url}
		JsonObject ad = new JsonObject();                       // {path, doctorUid, image}
		String versionName = "";                                // of the release the store offers
	}

	private final Store store;
	private final Data data;
	private final File files;

	HomeApi(Store store, File dataFile) {
		this.store = store;
		try {
			JsonElement home = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject().get("home");
			this.data = home != null ? new Gson().fromJson(home, Data.class) : new Data();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.files = new File(dataFile.getAbsoluteFile().getParentFile(), "static/home");
	}

	void register(Router r, HttpServer http) {
		r.on("/interface/index/start", new Router.Call() {
			public Object handle(Request req) { return start(); }
		});
		r.on("/interface/system/update", new Router.Call() {
			public Object handle(Request req) { return update(); }
		});
		r.on("/interface/project/hot", new Router.Call() {
			public Object handle(Request req) { return hot(); }
		});
		http.createContext(STATIC, files());
	}

	/** The banners, the expert ad and the latest public diaries, newest first. */
	private Object start() {
		JsonObject o = new JsonObject();
		o.add("adImg", data.ad);
		JsonArray banners = new JsonArray();
		for (JsonObject b : data.banners) banners.add(b);
		o.add("bannerList", banners);
		JsonArray diaries = new JsonArray();
		synchronized (store) {
			for (Diary d : store.publicDiaries()) {
				if (diaries.size() == FEED_SIZE) break;
				diaries.add(diaryRow(store, d));
			}
		}
		o.add("diaryList", diaries);
		return Reply.ok("", o);
	}

	/**
	 * A diary as the diary lists show it: author, the case's project and doctor, the case's front
	 * photo (before) and the diary's first photo (after), the post-op day and the counts.
	 * Call with the store locked.
	 */
	static JsonObject diaryRow(Store store, Diary d) {
		User u = store.userByUid(d.uid);
		SurgeryCase c = store.caseById(d.appId);
		JsonObject o = new JsonObject();
		o.addProperty("dId", d.dId);
		o.addProperty("appId", d.appId);
		o.addProperty("uid", d.uid);
		o.addProperty("realname", u.realname);
		o.addProperty("nickname", u.nickname);
		o.addProperty("projectId", c.projectId);
		o.addProperty("projectName", c.projectName);
		o.addProperty("doctorUid", c.doctorUid);
		o.addProperty("doctorName", c.doctorName);
		o.addProperty("content", d.content);
		o.addProperty("imgOld", c.imgA);
		o.addProperty("imgNew", d.filePath.split(",")[0]);
		o.addProperty("days", Math.round((SurgeryApi.seconds(d.day) - SurgeryApi.seconds(c.surgeryDay)) / 86400.0));
		o.addProperty("visitNums", d.visitNums);
		o.addProperty("praiseNums", d.praises.size());
		o.addProperty("commentNums", d.dynamics.size());
		o.addProperty("posttime", d.posttime);
		return o;
	}

	/** The latest release: its version and where the wallet's download serves its package. */
	private Object update() {
		JsonObject o = new JsonObject();
		o.addProperty("versionCode", store.app.versionCode);
		o.addProperty("version", data.versionName);
		o.addProperty("download", "http://api.diary-home.example" + WalletApi.DOWNLOAD_PATH + store.app.packageName + "-"
				+ store.app.versionCode + ".apk");
		return Reply.ok("", o);
	}

	/** The projects most visited through their public diaries, and their categories. */
	private Object hot() {
		final List<JsonObject> projects = new ArrayList<JsonObject>();
		synchronized (store) {
			for (Category one : store.categories(0)) {
				for (Category two : store.categories(one.cid)) {
					for (Project p : store.projects(two.cid)) {
						int visits = 0;
						for (Diary d : store.publicDiaries()) {
							if (store.caseById(d.appId).projectId == p.projectId) visits += d.visitNums;
						}
						JsonObject o = new JsonObject();
						o.addProperty("projectId", p.projectId);
						o.addProperty("title", p.title);
						o.addProperty("cidOne", one.cid);
						o.addProperty("cidTwo", two.cid);
						o.addProperty("introduction", p.introduction);
						o.addProperty("visits", visits);
						projects.add(o);
					}
				}
			}
		}
		Collections.sort(projects, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) { return b.get("visits").getAsInt() - a.get("visits").getAsInt(); }
		});
		JsonArray project = new JsonArray();
		for (JsonObject o : projects.subList(0, Math.min(HOT_SIZE, projects.size()))) project.add(o);
		JsonObject o = new JsonObject();
		o.add("project", project);
		return Reply.ok("", o);
	}

	/** GET STATIC + name: a file of static/home (png images, html pages). */
	private HttpHandler files() {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					File f = new File(files, ex.getRequestURI().getPath().substring(STATIC.length()));
					if (!f.isFile() || !f.getParentFile().equals(files)) {
						ex.sendResponseHeaders(404, -1);
						return;
					}
					byte[] bytes = Files.readAllBytes(f.toPath());
					ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".html") ? "text/html; charset=utf-8" : "image/png");
					ex.sendResponseHeaders(200, bytes.length);
					OutputStream out = ex.getResponseBody();
					out.write(bytes);
					out.close();
				} finally {
					ex.close();
				}
			}
		};
	}
}
