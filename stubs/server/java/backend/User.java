// stand-in: a user account record of the app's backend (an ordinary user or a doctor)
package backend;

import java.util.ArrayList;
import java.util.List;

/** One account. Fields are filled from data.json by Gson; change them only through {@link Store}. */
final class User {
	String phone;      // the login name ("username" in requests)
	String password;
	String nickname;
	int uid;
	int uuid;          // a second, distinct id; requests send it with the token
	int uType;         // 1 = ordinary user, 2 = doctor
	String chatpwd;    // secret for the chat service; chat login is (uid, chatpwd)
	String token;      // the latest token issued; null when logged out

	// profile
	String realname = "";
	String introduction = "";
	int sex;                       // 1 male, 2 female, 0 not given
	String ageRange = "", province = "", city = "";
	List<String> interested = new ArrayList<String>();

	// doctors (uType 2) only
	int job;                       // 1 expert .. 5 resident
	int authType;                  // badge 1..5
	int hospitalId;
	List<Integer> cidTwos = new ArrayList<Integer>(); // the second-level categories the doctor works in
	String doctorCertificate = "", skill = "", degree = "", industryAdvantage = "", score = "",
			academicResults = "", patentResults = "", experience = "", advancedExperience = "";
}
