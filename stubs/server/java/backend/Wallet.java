// stand-in: one user's record on the wallet (MINA) server: limit range, limit, payment password, trades and COD orders
package backend;

import java.util.ArrayList;
import java.util.List;

/** Filled from data.json by Gson (wallets of seeded users); change it only through {@link Store}. */
final class Wallet {
	int uid;               // the account (User.uid); the wallet's memberId is its text
	String minLimitMoney;  // allowed range of the no-password limit, in yuan
	String maxLimitMoney;
	String limitMoney;     // the no-password limit; null until payment is opened
	String payPassword;    // null until payment is opened
	List<Trade> trades = new ArrayList<Trade>();
	List<Trade> cods = new ArrayList<Trade>();
	transient String signature; // issued at the wallet login, checked on every later call

	/** A trade or a COD order. */
	static final class Trade {
		String id;                   // payRequestId or codRequestId
		String productInfo;
		String transactionAmount;
		String shopName;
		int daysAgo;                 // the seed gives the day as days before the server starts
		String time;                 // HH:mm:ss
		String shopSerialNumber;
		String platformSerialNumber; // trades only
		String payStatus;            // 0 in progress, 1 succeeded, 2 failed
		String requestType;          // 1 purchase, 3 refund
		transient String startTime;  // yyyy-MM-dd HH:mm:ss, set when the store loads
	}
}
