// stand-in: the backend's diary feed of the diary tab (/interface/diary/dynamic) and the category tree (/interface/data/categoryAll)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DiaryFeedApi {
	private static final int PAGE_SIZE = 10;

	private final Store store;

	DiaryFeedApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/diary/dynamic", new Router.Call() {
			public Object handle(Request req) { return dynamic(req); }
		});
		r.on("/interface/data/categoryAll", new Router.Call() {
			public Object handle(Request req) { return categoryAll(); }
		});
	}

	/**
	 * A page of the public diaries of all users, in the categories cidOne/cidTwo of their case's
	 * project (0 = any), sorted by sortType: 0 智能排序 as published, newest first; 1 most
	 * comments, 2 most praise, 3 most visits, 4 最新日记 latest posttime (ties as published).
	 */
	private Object dynamic(Request req) {
		if (req.user() == null) return Reply.notLoggedIn();
		int cidOne = req.intParam("cidOne", 0);
		int cidTwo = req.intParam("cidTwo", 0);
		final int sortType = req.intParam("sortType", 0);
		int page = Math.max(1, req.intParam("page", 1));
		JsonArray data = new JsonArray();
		synchronized (store) {
			Map<Integer, Integer> parent = new HashMap<Integer, Integer>();
			for (Category one : store.categories(0)) {
				for (Category two : store.categories(one.cid)) parent.put(two.cid, one.cid);
			}
			List<Diary> found = new ArrayList<Diary>();
			for (Diary d : store.publicDiaries()) {
				Project p = store.project(store.caseById(d.appId).projectId);
				int two = p != null ? p.cidTwo : 0;
				Integer one = parent.get(two);
				if ((cidOne == 0 || one != null && one == cidOne) && (cidTwo == 0 || two == cidTwo)) found.add(d);
			}
			Collections.sort(found, new Comparator<Diary>() {
				public int compare(Diary a, Diary b) { return Long.compare(key(b, sortType), key(a, sortType)); }
			});
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
				data.add(HomeApi.diaryRow(store, found.get(i)));
			}
		}
		return Reply.ok("", data);
	}

	/** What sortType sorts by, greatest first; 0 keeps the order as published. */
	private static long key(Diary d, int sortType) {
		switch (sortType) {
		case 1: return d.dynamics.size();
		case 2: return d.praises.size();
		case 3: return d.visitNums;
		case 4: return d.posttime;
		default: return 0;
		}
	}

	/** The top-level categories, each with its second-level ones in "next". */
	private Object categoryAll() {
		JsonArray data = new JsonArray();
		for (Category one : store.categories(0)) {
			JsonObject o = new JsonObject();
			o.addProperty("cid", one.cid);
			o.addProperty("title", one.title);
			JsonArray next = new JsonArray();
			for (Category two : store.categories(one.cid)) {
				JsonObject t = new JsonObject();
				t.addProperty("cid", two.cid);
				t.addProperty("title", two.title);
				next.add(t);
			}
			o.add("next", next);
			data.add(o);
		}
		return Reply.ok("", data);
	}
}
