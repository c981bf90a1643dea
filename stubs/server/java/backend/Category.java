// stand-in: a project category of the app's backend (pid 0 = top level, else the parent's cid)
package backend;

/** Filled from data.json by Gson. */
final class Category {
	int cid;
	int pid;
	String title;
	String logo;   // image path, served relative to the host
}
