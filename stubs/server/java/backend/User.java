// stand-in: a user account record of the app's backend
package backend;

/** One account. Fields are filled from data.json by Gson; change them only through {@link Store}. */
final class User {
	String phone;      // the login name ("username" in requests)
	String password;
	String nickname;
	int uid;
	int uuid;          // a second, distinct id; requests send it with the token
	int uType;         // 1 = ordinary user
	String chatpwd;    // secret for the chat service; chat login is (uid, chatpwd)
	String token;      // the latest token issued; null when logged out
}
