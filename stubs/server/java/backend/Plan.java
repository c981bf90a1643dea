// stand-in: a treatment plan that a doctor made for a user, or a user's sign-up to a doctor's event
package backend;

import com.google.gson.JsonObject;

/** Change only through {@link Store}. Prices are in yuan, as decimal text. */
final class Plan {
	int planId;
	int uid;                 // the user it is for
	int doctorUid;
	int activityId;          // the event signed up to; 0 for a doctor's plan
	int projectId1;
	int projectId2;          // the combo project, 0 if none
	String price1 = "0", price2 = "0", deposit = "0";
	String status = "N";     // N unpaid, Y paid, pending (refund asked), refund (refunded)
	int payType;             // chosen at booking: 1 in full, 2 the deposit first; 0 not booked yet
	String phone = "", message = "", refundReason = "";
	long posttime;
	JsonObject details = new JsonObject(); // what the doctor wrote: treatment, tests, materials, equipment, times
}
