// stand-in: the app's backend servers (every host in stubs/hosts), on ports 80 and 443 of this machine
package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: BackendServer targetDir [data.json]. Reads targetDir/stub-keys.p12 (made by
 * stubs/server/make-cert.sh) and the seed file (default stubs/server/data.json under the
 * working directory, else under targetDir's parent).
 */
public final class BackendServer {
	private static final char[] PASSWORD = "changeit".toCharArray();

	public static void main(String[] args) {
		if (args.length < 1) fail(2, "usage: BackendServer <targetdir> [data.json]");
		File target = new File(args[0]);
		File data = args.length > 1 ? new File(args[1]) : new File("stubs/server/data.json");
		if (args.length < 2 && !data.isFile()) data = new File(target.getAbsoluteFile().getParentFile(), "stubs/server/data.json");

		Store store = null;
		SSLContext ssl = null;
		try {
			store = Store.load(data);
		} catch (Exception e) {
			fail(2, "backend: cannot read seed data " + data + ": " + e);
		}
		try {
			ssl = sslContext(new File(target, "stub-keys.p12"));
		} catch (Exception e) {
			fail(2, "backend: cannot load " + new File(target, "stub-keys.p12") + ": " + e);
		}

		Router router = new Router(store);
		new AccountApi(store).register(router);
		new SmsOutbox(store).register(router);
		new ChatApi(store).register(router);
		new DataApi(store).register(router);
		new SurgeryApi(store).register(router);
		new DiaryApi(store).register(router);
		new DiaryFeedApi(store).register(router);
		new MyApi(store).register(router);
		new DoctorApi(store, data).register(router);
		new PlanApi(store, data).register(router);
		new ProfileApi(store, data).register(router);
		new DiaryDetailApi(store).register(router);
		WalletApi wallet = new WalletApi(store, new File(target, "res/resources.ap_"));

		ExecutorService pool = Executors.newFixedThreadPool(32);
		HttpServer http = null;
		HttpsServer https = null;
		try {
			http = HttpServer.create(new InetSocketAddress(80), 100);
		} catch (IOException e) {
			fail(1, "backend: cannot bind port 80: " + e);
		}
		try {
			https = HttpsServer.create(new InetSocketAddress(443), 100);
		} catch (IOException e) {
			fail(1, "backend: cannot bind port 443: " + e);
		}
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", router);
		http.createContext(WalletApi.DOWNLOAD_PATH, wallet.download());
		new HomeApi(store, data).register(router, http);
		https.createContext("/", router);
		http.setExecutor(pool);
		https.setExecutor(pool);
		// The wallet's MINA service listens on the port of the app's config (its HOST is this machine).
		ResourceBundle config = ResourceBundle.getBundle("config");
		int walletPort = Integer.parseInt(config.getString("PORT"));
		try {
			new WalletServer(wallet, Charset.forName(config.getString("CHARSET"))).start(walletPort);
		} catch (Exception e) {
			fail(1, "backend: cannot bind port " + walletPort + ": " + e);
		}
		https.start();
		http.start();
		System.out.println("backend ready: http on port 80, https on port 443, wallet on port " + walletPort + ", "
				+ store.userCount() + " users from " + data);
	}

	private static SSLContext sslContext(File keyFile) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyFile);
		try {
			ks.load(in, PASSWORD);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void fail(int code, String why) {
		System.err.println(why);
		System.exit(code);
	}
}
