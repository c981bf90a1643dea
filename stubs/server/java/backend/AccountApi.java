// stand-in: the backend's /interface/account/* calls (SMS code, register, login, password reset, logout)
package backend;

import com.google.gson.JsonObject;
import java.util.regex.Pattern;

final class AccountApi {
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private final Store store;

	AccountApi(Store store) { this.store = store; }

	void register(Router r) {
		r.on("/interface/account/dosms", new Router.Call() {
			public Object handle(Request req) { return doSms(req); }
		});
		r.on("/interface/account/register", new Router.Call() {
			public Object handle(Request req) { return register(req); }
		});
		r.on("/interface/account/login", new Router.Call() {
			public Object handle(Request req) { return login(req); }
		});
		r.on("/interface/account/findpwd", new Router.Call() {
			public Object handle(Request req) { return findPwd(req); }
		});
		r.on("/interface/account/setpwd", new Router.Call() {
			public Object handle(Request req) { return setPwd(req); }
		});
		r.on("/interface/account/logout", new Router.Call() {
			public Object handle(Request req) { return logout(req); }
		});
	}

	private Object doSms(Request req) {
		String phone = req.param("username");
		if (!PHONE.matcher(phone).matches()) return Reply.fail("手机号码格式错误");
		if (store.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
		store.issueCode(phone);
		return Reply.ok("验证码已发送");
	}

	private Object register(Request req) {
		String phone = req.param("username");
		String password = req.param("password");
		String nickname = req.param("nickname");
		if (!PHONE.matcher(phone).matches()) return Reply.fail("手机号码格式错误");
		if (store.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
		if (!store.codeMatches(phone, req.param("sms"))) return Reply.fail("验证码错误");
		int len = password.replace(" ", "").length();
		if (len < 6 || len > 20) return Reply.fail("密码长度必须是6~20位");
		if (nickname.trim().isEmpty()) return Reply.fail("昵称不能为空");
		User u = store.addUser(phone, password, nickname);
		if (u == null) return Reply.fail("该手机号已注册");
		store.consumeCode(phone);
		JsonObject data = new JsonObject();
		data.addProperty("token", store.issueToken(u));
		data.addProperty("uuid", u.uuid);
		data.addProperty("uid", u.uid);
		data.addProperty("uType", u.uType);
		data.addProperty("chatpwd", u.chatpwd);
		return Reply.ok("注册成功", data);
	}

	private Object login(Request req) {
		User u = store.checkPassword(req.param("username"), req.param("password"));
		if (u == null) return Reply.fail("用户名或密码错误");
		JsonObject data = new JsonObject();
		data.addProperty("token", store.issueToken(u));
		data.addProperty("uuid", u.uuid);
		data.addProperty("uid", u.uid);
		data.addProperty("chatpwd", u.chatpwd);
		data.addProperty("nickname", u.nickname);
		data.addProperty("uType", u.uType);
		return Reply.ok("登录成功", data);
	}

	private Object findPwd(Request req) {
		String phone = req.param("username");
		if (!PHONE.matcher(phone).matches()) return Reply.fail("手机号码格式错误");
		if (store.userByPhone(phone) == null) return Reply.fail("该手机号未注册");
		store.issueCode(phone);
		return Reply.ok("验证码已发送");
	}

	private Object setPwd(Request req) {
		String phone = req.param("username");
		String password = req.param("password");
		User u = store.userByPhone(phone);
		if (u == null) return Reply.fail("该手机号未注册");
		if (!store.codeMatches(phone, req.param("sms"))) return Reply.fail("验证码错误");
		if (password.isEmpty()) return Reply.fail("密码不能为空");
		store.setPassword(u, password);
		store.consumeCode(phone);
		JsonObject data = new JsonObject();
		data.addProperty("token", store.issueToken(u));
		data.addProperty("uuid", u.uuid);
		return Reply.ok("密码修改成功", data);
	}

	private Object logout(Request req) {
		if (!store.dropToken(req.param("token"), req.intParam("uuid", 0))) return Reply.notLoggedIn();
		return Reply.ok("退出成功");
	}
}
