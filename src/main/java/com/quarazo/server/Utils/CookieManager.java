package com.quarazo.server.Utils;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Keeps the mart server's cookies (its session cookie among them) in the console user's HTTP
 * session, so that each call forwarded for that user goes out in the same mart server session.
 */
public class CookieManager {

	private static final String SESSION_KEY = "martServerCookies";

	/** Sends the cookies stored for this session with the connection's request. */
	public static void setCookies(HttpURLConnection urlConn, HttpSession session) {
		Map<String, String> cookies = getCookies(session, false);
		if (cookies == null || cookies.isEmpty()) {
			return;
		}
		StringBuilder header = new StringBuilder();
		synchronized (cookies) {
			for (Map.Entry<String, String> cookie : cookies.entrySet()) {
				if (header.length() > 0) {
					header.append("; ");
				}
				header.append(cookie.getKey()).append('=').append(cookie.getValue());
			}
		}
		urlConn.setRequestProperty("Cookie", header.toString());
	}

	/** Stores the cookies that the mart server set in its reply. */
	public static void storeCookies(HttpURLConnection urlConn, HttpSession session) {
		for (Map.Entry<String, List<String>> header : urlConn.getHeaderFields().entrySet()) {
			if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
				continue;
			}
			for (String setCookie : header.getValue()) {
				String pair = setCookie.split(";", 2)[0];
				int equals = pair.indexOf('=');
				if (equals > 0) {
					Map<String, String> cookies = getCookies(session, true);
					synchronized (cookies) {
						cookies.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
					}
				}
			}
		}
	}

	public static void clearCookies(HttpSession session) {
		session.removeAttribute(SESSION_KEY);
	}

	@SuppressWarnings("unchecked")
	private static synchronized Map<String, String> getCookies(HttpSession session, boolean create) {
		Map<String, String> cookies = (Map<String, String>) session.getAttribute(SESSION_KEY);
		if (cookies == null && create) {
			cookies = new LinkedHashMap<String, String>();
			session.setAttribute(SESSION_KEY, cookies);
		}
		return cookies;
	}
}
