// Stand-in for the grocer's web API, written for this project: a small HTTPS server on
// 127.0.0.1 that answers the app's requests from its own data and state.
package com.ge.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in server. Settings (system properties): ge.stub.port (0 picks a free port),
 * ge.stub.keystore and ge.stub.keystorePassword (PKCS12 key for localhost, made by the build at
 * target/stub-server.p12 with password changeit), ge.stub.data (the data folder, by default
 * stubs/server/data). The app is pointed at it through its own settings ge.api.baseUrl and
 * ge.geocoder.url, see {@link #pointAppHere()}.
 */
public final class StubServer {

	/** The query the app puts before the address it geocodes. */
	public static final String GEOCODER_PATH = "maps/api/geocode/json?sensor=false&components=country:US&address=";

	private static StubServer shared;

	private final HttpsServer server;
	private final ExecutorService executor;
	private final StubState state;
	private final Map<String, Api> routes = new LinkedHashMap<>();

	/** One resource family of the API: answers a call, or null when the path is not its own. */
	interface Api {
		Reply handle(Call call) throws IOException;
	}

	private StubServer(int port) throws IOException {
		state = new StubState(StubData.load(System.getProperty("ge.stub.data", "stubs/server/data")));
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);

		ConfigApi config = new ConfigApi(state);
		AccountApi accounts = new AccountApi(state);
		OfferApi offers = new OfferApi(state);
		ShoppingApi shopping = new ShoppingApi(state);
		routes.put("/systems/ecommerce/application/version/", config);
		routes.put("/images/", config);
		routes.put("/pages/", config);
		routes.put("/auth/oauth/v2/token", accounts);
		routes.put("/api/v1/mobile/user", accounts);
		routes.put("/api/v1/registeruser/", accounts);
		routes.put("/api/v1/validateemailexist/", accounts);
		routes.put("/api/v1/forgotpassword", accounts);
		routes.put("/api/v1/geacvalidation", accounts);
		routes.put("/systems/ecommerce/perks/", accounts);
		routes.put("/api/v1/location", new StoreApi(state));
		routes.put("/maps/api/geocode/", new StoreApi(state));
		routes.put("/api/v1/eofferapi/", offers);
		routes.put("/api/v1/offerapi/", offers);
		routes.put("/systems/ecommerce/user/preferences/", offers);
		routes.put("/systems/ecommerce/circular/", new CircularApi(state));
		routes.put("/systems/ecommerce/tools/shoppinglist/", shopping);
		routes.put("/systems/ecommerce/transactions/", shopping);
		routes.put("/api/v1/contactus/", new ContactApi(state));
		server.createContext("/", this::dispatch);
	}

	/** Starts a server on the port from the settings (a free one by default). */
	public static StubServer start() throws IOException {
		return start(Integer.getInteger("ge.stub.port", 0));
	}

	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer(port);
		stub.server.start();
		return stub;
	}

	/**
	 * One server for this class loader, started on first use and pointed at by the app's settings.
	 * Call it before the app's UrlConstants class is loaded, since that reads the settings once.
	 */
	public static synchronized StubServer shared() throws IOException {
		if (shared == null) {
			shared = start();
			shared.pointAppHere();
			final StubServer running = shared;
			Runtime.getRuntime().addShutdownHook(new Thread(running::stop));
		}
		return shared;
	}

	/** Sets the app's settings ge.api.baseUrl and ge.geocoder.url to this server. */
	public void pointAppHere() {
		System.setProperty("ge.api.baseUrl", baseUrl());
		System.setProperty("ge.geocoder.url", geocoderUrl());
	}

	/** "https://localhost:PORT/", the base URL the app's URLs are made from. */
	public String baseUrl() {
		return "https://localhost:" + port() + "/";
	}

	public String geocoderUrl() {
		return baseUrl() + GEOCODER_PATH;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public StubState state() {
		return state;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Runs the server until the process ends, printing its base URL. */
	public static void main(String[] args) throws Exception {
		StubServer stub = start();
		System.out.println(stub.baseUrl());
		Thread.currentThread().join();
	}

	private static SSLContext sslContext() throws IOException {
		String path = System.getProperty("ge.stub.keystore", "target/stub-server.p12");
		char[] password = System.getProperty("ge.stub.keystorePassword", "changeit").toCharArray();
		try (InputStream in = new FileInputStream(path)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot use the key store " + path, e);
		}
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Call call = new Call(exchange);
			state.log(call.method + " " + exchange.getRequestURI());
			Api api = null;
			int longest = -1;
			for (Map.Entry<String, Api> route : routes.entrySet()) {
				if (call.lowerPath.startsWith(route.getKey()) && route.getKey().length() > longest) {
					api = route.getValue();
					longest = route.getKey().length();
				}
			}
			reply = api == null ? null : api.handle(call);
			if (reply == null) {
				reply = Reply.json(404, Json.of("message", "No resource at " + call.path));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Reply.text(500, "Internal Server Error");
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		if (reply.body.length == 0) {
			exchange.sendResponseHeaders(reply.code, -1);
		} else {
			exchange.sendResponseHeaders(reply.code, reply.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.body);
			}
		}
		exchange.close();
	}

	/** Lower-cases for the case-insensitive route and path matches. */
	static String lower(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}
}
