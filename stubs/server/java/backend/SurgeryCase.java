// stand-in: one post-op case ("my case") of a user, with its review, daily records and diary mark
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Change only through {@link Store}. Days are yyyy-MM-dd in this machine's time zone. */
final class SurgeryCase {
	int appId;
	int uid;
	int projectId;
	String projectName;
	String doctorName;
	String hospitalName;
	int doctorUid;                     // the doctor's account when one goes by doctorName, else 0
	int hospitalId;                    // the hospital when one goes by hospitalName, else 0
	String price;
	String imgA, imgB, imgC;
	String surgeryDay;                 // the day of the surgery
	String stitchesDay, checkDay;      // "" when not given
	long posttime;                     // seconds
	boolean reviewed;                  // reviewed or review skipped
	int reviewLevel;                   // 0 = skipped, 1 good, 2 normal, 3 bad
	int service, quality, conditions;
	String reviewContent = "";
	String reviewImages = "";
	boolean hasDiary;
	final Map<String, FeelRecord> records = new LinkedHashMap<String, FeelRecord>(); // day -> record

	/** The daily feeling of one day after the surgery. */
	static final class FeelRecord {
		int isPain, isSwelling, isScar, isFester, isBleeding, isVolatility;
		String remarks;
		String imgA, imgB, imgC;
	}
}
