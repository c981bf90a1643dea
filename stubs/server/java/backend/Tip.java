// stand-in: a notice to a user of something another user did (a friend request, a follow, a comment, a plan)
package backend;

/** Change only through {@link Store}. The type numbers are the ones the app's notice list reads. */
final class Tip {
	int tipId;
	int uid;           // who is told
	int type;
	int fromUid;       // who did it
	int targetId;      // what it is about (a diary, a plan...), 0 if nothing
	String content = "";
	int isRead;        // 0 new, 1 read
	int state;         // friend requests: 0 open, 1 accepted, 2 ignored
	long posttime;     // seconds
}
