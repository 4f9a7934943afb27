/*
 * A stand-in for the mart server, for running and testing the console on this machine. It is
 * not the real mart server: it answers the services that the console's servlets call,
 * http://localhost:<port>/Martserver/service/<name>, in the mart server's reply envelope
 * ("0|json", or "code|message" for an error; HTTP 401 when the caller has no session), and keeps
 * all of its data in memory. It starts with a mart that is not initialized. mart-data.json
 * beside it holds only what a real mart gets from elsewhere (its DBMS, roles and tablespaces,
 * directory groups, DI systems, models and versions saved by modelling clients).
 *
 * Build and start: javac -d target/stub stubs/*.java && java -cp target/stub MartServer [port] [data file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class MartServer {

	public static final String APP = "/Martserver";
	public static final String SESSION_COOKIE = "MARTSESSIONID";

	/** A service answers with the JSON text that follows "0|". */
	public interface Service {
		String call(Request request) throws Exception;
	}

	/** An error that the mart server reports in its envelope as "code|message". */
	public static class Failure extends Exception {
		final int code;

		public Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A caller without a live session: answered with HTTP 401. */
	public static class Unauthorized extends Exception {
	}

	public static class Session {
		public final int id;
		public final String token = UUID.randomUUID().toString();
		public final String user;
		public final String machine;
		public final Date start = new Date();
		public Date end = null;
		public String status = "Active";

		Session(int id, String user, String machine) {
			this.id = id;
			this.user = user;
			this.machine = machine;
		}

		public boolean isActive() {
			return "Active".equals(status);
		}
	}

	public static class Request {
		public final String service;
		public final Map<String, String> params;
		public final Session session;
		public final String machine;

		Request(String service, Map<String, String> params, Session session, String machine) {
			this.service = service;
			this.params = params;
			this.session = session;
			this.machine = machine;
		}

		/** A parameter that the service cannot do without. */
		public String param(String name) throws Failure {
			String value = params.get(name);
			if (value == null) {
				throw new Failure(400, "Missing parameter " + name);
			}
			return value;
		}

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null ? fallback : value;
		}
	}

	// The mart's state. One thread serves every request, so none of it needs locking.
	public static boolean initialized = false;
	public static Map<String, Object> data;
	/** The mart's users by name; each is a JSON object (name, password, email, type, ...). */
	public static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	public static final Map<String, Session> sessions = new LinkedHashMap<>();
	/** The log that the mart keeps of the actions it serves: {date, user, action}. */
	public static final List<Map<String, Object>> log = new ArrayList<>();
	/** What the mart was initialized with (its role and tablespaces). */
	public static final Map<String, Object> settings = new LinkedHashMap<>();
	private static final List<Runnable> resetHooks = new ArrayList<>();
	private static final List<Consumer<String>> initializeHooks = new ArrayList<>();
	private static final Map<String, Service> services = new LinkedHashMap<>();
	private static final Map<String, Boolean> open = new LinkedHashMap<>();
	private static int nextSessionId = 1;
	private static int nextId = 1000;

	public static final SimpleDateFormat TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** Registers a service that needs a logged-in session. */
	public static void register(String name, Service service) {
		services.put(name, service);
		open.put(name, false);
	}

	/** Registers a service that anyone may call, with or without a session. */
	public static void registerOpen(String name, Service service) {
		services.put(name, service);
		open.put(name, true);
	}

	/** Runs when the mart is deleted, to empty an area's data. */
	public static void onReset(Runnable hook) {
		resetHooks.add(hook);
	}

	/** Runs when the mart is initialized, with its first administrator's name. */
	public static void onInitialize(Consumer<String> hook) {
		initializeHooks.add(hook);
	}

	public static void initialize(String administrator) {
		for (Consumer<String> hook : initializeHooks) {
			hook.accept(administrator);
		}
	}

	public static void reset() {
		initialized = false;
		users.clear();
		settings.clear();
		sessions.clear();
		for (Runnable hook : resetHooks) {
			hook.run();
		}
	}

	public static synchronized int newId() {
		return nextId++;
	}

	public static Session startSession(String user, String machine) {
		Session session = new Session(nextSessionId++, user, machine);
		sessions.put(session.token, session);
		return session;
	}

	@SuppressWarnings("unchecked")
	public static List<Object> dataList(String key) {
		Object value = data.get(key);
		return value == null ? new ArrayList<>() : (List<Object>) value;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18170;
		String dataFile = args.length > 1 ? args[1] : "stubs/mart-data.json";
		data = castMap(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));

		MartServices.register();
		AuthServices.register();
		SessionServices.register();
		UserServices.register();
		CatalogServices.register();
		OptionServices.register();
		PasswordServices.register();
		HomeServices.register();
		ProfileServices.register();
		DIServices.register();
		NSMServices.register();
		PermissionServices.register();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext(APP + "/service/", MartServer::handle);
		server.setExecutor(Executors.newSingleThreadExecutor());
		server.start();
		System.out.println("Mart server stand-in on http://localhost:" + port + APP + "/service/");
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> castMap(Object value) {
		return (Map<String, Object>) value;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring((APP + "/service/").length());
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		Session session = sessions.get(cookie(exchange, SESSION_COOKIE));
		if (session != null && !session.isActive()) {
			session = null;
		}
		Service service = services.get(name);
		int status = 200;
		String reply;
		if (service == null) {
			status = 404;
			reply = "No such service: " + name;
		} else if (!open.get(name) && session == null) {
			status = 401;
			reply = "Not logged in";
		} else {
			Request request = new Request(name, params, session, exchange.getRemoteAddress().getHostString());
			try {
				String json = service.call(request);
				reply = "0|" + (json == null ? "" : json);
				Session now = request.session;
				String user = now != null ? now.user : params.getOrDefault("username", "");
				log.add(Json.obj("date", TIMESTAMP.format(new Date()), "user", user, "action", name));
			} catch (Failure failure) {
				reply = failure.code + "|" + failure.getMessage();
			} catch (Unauthorized unauthorized) {
				status = 401;
				reply = "Not logged in";
			} catch (Exception e) {
				e.printStackTrace();
				reply = "500|" + e;
			}
		}
		Session created = LOGIN.get();
		LOGIN.remove();
		if (created != null) {
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + created.token + "; Path=" + APP);
		}
		byte[] body = reply.replace('\n', ' ').replace('\r', ' ').getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A session started by the request being served; its cookie goes out with the reply. */
	private static final ThreadLocal<Session> LOGIN = new ThreadLocal<>();

	public static void setSessionCookie(Session session) {
		LOGIN.set(session);
	}

	private static String cookie(HttpExchange exchange, String name) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
			for (String pair : header.split(";")) {
				String[] parts = pair.trim().split("=", 2);
				if (parts.length == 2 && parts[0].equals(name)) {
					return parts[1];
				}
			}
		}
		return null;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] parts = pair.split("=", 2);
			params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
