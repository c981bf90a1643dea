// stand-in: a hospital of the app's backend, where its doctors work
package backend;

/** Filled from data.json by Gson. */
final class Hospital {
	int hospitalId;
	String name;
	String province, city, address, phone;
	String introduction;
	String logo;   // image path, served relative to the host
}
