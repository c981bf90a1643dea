// stand-in: a diary entry written about one of the user's cases, with its praise, favourites and dynamics
package backend;

import java.util.ArrayList;
import java.util.List;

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
	int visitNums;
	List<Integer> praises = new ArrayList<Integer>();    // uids who praised it
	List<Integer> collectors = new ArrayList<Integer>(); // uids who keep it among their favourites
	List<Dynamic> dynamics = new ArrayList<Dynamic>();   // oldest first

	/** A post under a diary ("dynamic"), with its replies. */
	static final class Dynamic {
		int dynamicId;
		int uid;
		String content;
		long posttime;
		List<Integer> praises = new ArrayList<Integer>();
		List<Comment> comments = new ArrayList<Comment>();
	}

	/** A reply to a dynamic. */
	static final class Comment {
		int commentId;
		int uid;
		String content;
		long posttime;
	}
}
