// stand-in: a diary entry written about one of the user's cases
package backend;

/** Change only through {@link Store}. */
final class Diary {
	int dId;
	int uid;
	int appId;
	String day;        // the post-op day it tells of, yyyy-MM-dd
	int isOpen;        // 1 public, 0 private
	String filePath;   // comma-joined image paths
	String content;
	long posttime;     // seconds
}
