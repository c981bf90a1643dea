// stand-in: a surgery project of the app's backend, under a second-level category
package backend;

/** Filled from data.json by Gson. */
final class Project {
	int projectId;
	int cidTwo;    // the second-level category it belongs to
	String title;
	String introduction;
}
