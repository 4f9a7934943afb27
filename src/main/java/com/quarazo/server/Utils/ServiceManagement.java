/*
 * Relays servlet calls to a remote HTTP service whose base URL comes from server properties,
 * carrying the user's session cookies both ways. Each public call appends the service name to
 * getServerPath and copies cookies from the HttpSession onto the connection. It reads the body
 * line by line, writes any returned cookies back into the session, and passes the joined text
 * through FieldVerifier.extractJSON. Any failure is wrapped in ERwinException, and throwException
 * maps a 401 or 403 status to its own form. INSTANCE creates one shared object lazily, running the
 * certificate setup first unless SSL is switched off.
 */
package com.quarazo.server.Utils;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.shared.FieldVerifier;
import com.quarazo.start.ServerProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ServiceManagement {

	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	private static final int readtimeout = 10 * 60 * 1000;

	private static ServiceManagement singleton = null;

	/**
	 * SSL stays on unless MARTSERVER_USESSL equals "false" ignoring case. If the property is null,
	 * compareToIgnoreCase throws, the empty catch swallows it, and SSL stays on.
	 */
	public static ServiceManagement INSTANCE() {
		if (singleton == null) {
			try {

				/* Use SSL Connection? */
				ServerProperties serverProperties = ServerProperties.INSTANCE();
				boolean useSSLConnect = true;
				try {
					String useSSL = serverProperties.getProperty("MARTSERVER_USESSL");
					if (useSSL.compareToIgnoreCase("false") == 0) {
						useSSLConnect = false;
					}
				} catch (Exception e) {
				}

				if (useSSLConnect) {
					// Runs only on the first call, because later calls find singleton already set.
					CertificateValidation.verifyHost();
					CertificateValidation.validateCert();
				}

			} catch (Exception e) {
			}
			// Reached even when the setup above threw, since both catch blocks swallow their
			// exception.
			singleton = new ServiceManagement();
		}
		return singleton;
	}

	/**
	 * Sends a GET with no query string and decodes the reply with the incoming request's character
	 * encoding.
	 */
	public String ServiceGET(String serviceName, HttpServletRequest httpRequest) throws ERwinException {
		try {
			String returnJSON = null;

			String path = getServerPath();
			path += serviceName;
			URL server = new URL(path);
			HttpURLConnection urlConn = (HttpURLConnection) server.openConnection();
			urlConn.setDoOutput(false);

			// Set appropriate read timeout for connection
			if (urlConn.getReadTimeout() > 0 && urlConn.getReadTimeout() < readtimeout) {
				urlConn.setReadTimeout(readtimeout);
			}

			// Set session cookies on the connection
			HttpSession session = httpRequest.getSession();
			// Request headers such as cookies must be set before getInputStream connects.
			// storeCookies is called only after that, so it sees the server's reply cookies.
			CookieManager.setCookies(urlConn, session);

			urlConn.setRequestProperty("Content-Format", "Content-JSON");

			BufferedReader response = null;
			try {
				response = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(), httpRequest.getCharacterEncoding()));
			} catch (Exception e) {
				// throwException throws in every branch, so the read loop below is reached only
				// when response was opened.
				throwException(urlConn.getResponseCode(), e, urlConn);
			}

			CookieManager.storeCookies(urlConn, session);

			String inputLine;
			while ((inputLine = response.readLine()) != null) {
				// readLine strips line endings, so lines are joined with no separator; an empty
				// body leaves returnJSON null when it reaches extractJSON.
				returnJSON = (returnJSON == null) ? inputLine : returnJSON + inputLine;
			}
			response.close();

			StringBuilder returnMessage = new StringBuilder();
			FieldVerifier.extractJSON(returnJSON, returnMessage);

			return returnMessage.toString();

		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}

	/**
	 * Same flow as the single-argument GET, but params are URL-encoded into a query string. For
	 * example, {lockId: "a b"} gives "?lockId=a+b".
	 */
	public String ServiceGET(String serviceName, Map<String, String> params, HttpServletRequest httpRequest)
			throws ERwinException {
		try {
			String returnJSON = null;

			String path = getServerPath();
			path += serviceName;
			
			String charset = ServerDataConstants.UTF8;
			String formattedParams = formatParameters(params, charset);

			// The "?" is added even when params is null or empty, giving a path that ends in "?".
			path += "?" + formattedParams;

			URL server = new URL(path);
			HttpURLConnection urlConn = (HttpURLConnection) server.openConnection();
			urlConn.setDoOutput(false);

			// Set appropriate read timeout for connection
			if (urlConn.getReadTimeout() > 0 && urlConn.getReadTimeout() < readtimeout) {
				urlConn.setReadTimeout(readtimeout);
			}

			// Set session cookies on the connection
			HttpSession session = httpRequest.getSession();
			CookieManager.setCookies(urlConn, session);

			urlConn.setRequestProperty("Content-Format", "Content-JSON");

			BufferedReader response = null;
			try {
				response = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(), httpRequest.getCharacterEncoding()));
			} catch (Exception e) {
				throwException(urlConn.getResponseCode(), e, urlConn);
			}
			CookieManager.storeCookies(urlConn, session);

			String inputLine;
			while ((inputLine = response.readLine()) != null) {
				returnJSON = (returnJSON == null) ? inputLine : returnJSON + inputLine;
			}
			response.close();

			StringBuilder returnMessage = new StringBuilder();
			FieldVerifier.extractJSON(returnJSON, returnMessage);

			return returnMessage.toString();

		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}

	/**
	 * Passes false, so no Content-Format header is sent.
	 */
	public String ServicePOST(String serviceName, Map<String, String> params, HttpServletRequest httpRequest)
			throws ERwinException {
		return ServicePOST(serviceName, params, httpRequest, false);
	}

	/**
	 * Sends params as a form-encoded UTF-8 body; bIsResponseInJson only decides whether the
	 * Content-Format header is added.
	 */
	public String ServicePOST(String serviceName, Map<String, String> params, HttpServletRequest httpRequest,
			boolean bIsResponseInJson) throws ERwinException {
		try {
			// Starts as "" rather than null as in the GET methods, so an empty body reaches
			// extractJSON as an empty string.
			String returnJSON = "";

			String path = getServerPath();
			path += serviceName;

			String charset = ServerDataConstants.UTF8;
			String formattedParams = formatParameters(params, charset);

			URL server = new URL(path);
			HttpURLConnection urlConn = (HttpURLConnection) server.openConnection();
			urlConn.setDoOutput(true);

			// Set appropriate read timeout for connection
			if (urlConn.getReadTimeout() > 0 && urlConn.getReadTimeout() < readtimeout) {
				urlConn.setReadTimeout(readtimeout);
			}

			// Set session cookies on the connection
			HttpSession session = httpRequest.getSession();
			CookieManager.setCookies(urlConn, session);

			urlConn.setRequestProperty("Accept-Charset", charset);
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// The length counts encoded bytes, not characters, so it matches what is written
			// below.
			urlConn.setRequestProperty("Content-Length", String.valueOf(formattedParams.getBytes(charset).length));

			if (bIsResponseInJson) {
				urlConn.setRequestProperty("Content-Format", "Content-JSON");
			}

			// Opening the output stream connects, so every request property must already be set
			// above.
			OutputStream output = urlConn.getOutputStream();
			output.write(formattedParams.getBytes(charset));

			BufferedReader response = null;
			try {
				response = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(), httpRequest.getCharacterEncoding()));
			} catch (Exception e) {
				// The output stream is closed before throwException, because that call never
				// returns.
				output.close();
				throwException(urlConn.getResponseCode(), e, urlConn);
			}

			CookieManager.storeCookies(urlConn, session);

			String inputLine;
			while ((inputLine = response.readLine()) != null) {
				returnJSON += inputLine;
			}

			InputStream input = urlConn.getInputStream();

			output.close();
			input.close();

			StringBuilder returnMessage = new StringBuilder();
			FieldVerifier.extractJSON(returnJSON, returnMessage);

			return returnMessage.toString();

		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}

	/**
	 * A 401 becomes EXCEPTION_ACCESS_DENIED. A 403 carries the server's status message and the
	 * code as a string, and any other status wraps the original exception.
	 */
	private void throwException(int responseCode, Exception e, HttpURLConnection urlConn) throws ERwinException {
		if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			throw new ERwinException(ExceptionType.EXCEPTION_ACCESS_DENIED);
		} else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
			try {
				throw new ERwinException(urlConn.getResponseMessage(), String.valueOf(responseCode));
			} catch (IOException e1) {
				// If reading the status message fails, the original exception from getInputStream
				// is wrapped instead.
				throw new ERwinException(e);
			}
		} else {
			throw new ERwinException(e);
		}
	}

	/**
	 * Joins key=value pairs with "&" in the map's iteration order, URL-encoding only the values
	 * and turning a null value into an empty one. For example, {lockId: "a b", userId: null} gives
	 * "lockId=a+b&userId=". A null map gives "".
	 */
	private String formatParameters(Map<String, String> params, String encoding) throws Exception {
		String formattedParam = "";

		if (params != null) {
			Set<Map.Entry<String, String>> set = params.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if (value == null) {
					value = "";
				}
				try {
					value = URLEncoder.encode(value, encoding);
				} catch (UnsupportedEncodingException e) {
					throw e;
				}
				formattedParam = formattedParam + key + "=" + value;
				// The "&" goes only between entries, so no separator trails the last pair.
				if (iterator.hasNext()) {
					formattedParam += "&";
				}
			}
		}
		return formattedParam;
	}

	private String getServerPath() {
		boolean pathIsNull = false;
		String path = null;
		try {
			ServerProperties serverProperties = ServerProperties.INSTANCE();
			String serverName = serverProperties.getProperty("ADMIN_SERVERNAME");
			if (serverName == null || serverName.isEmpty()) {
				pathIsNull = true;
			}
			
			boolean useIISToConnect = false;
			String useIIS = serverProperties.getProperty("ADMIN_USEIIS");
			if (useIIS != null && (useIIS.compareToIgnoreCase("true") == 0)) {
				useIISToConnect = true;
			}
			
			String portNumber = serverProperties.getProperty("ADMIN_PORTNO");
			// The port is still required when IIS mode is on, even though that mode never writes
			// it into the path.
			if (portNumber == null || portNumber.isEmpty()) {
				pathIsNull = true;
			}
			String applicationName = serverProperties.getProperty("ADMIN_APPNAME");
			if (applicationName == null || applicationName.isEmpty()) {
				pathIsNull = true;
			}

			if (!pathIsNull) {

				/* Use SSL Connection? */
				boolean useSSLConnect = true;
				try {
					String useSSL = serverProperties.getProperty("MARTSERVER_USESSL");
					if (useSSL.compareToIgnoreCase("false") == 0) {
						useSSLConnect = false;
					}
				} catch (Exception e) {
				}

				path = (useSSLConnect) ? "https://" : "http://";
				path += serverName;
				
				if (!useIISToConnect) {
					path += ":" + portNumber;
				} else {
					String useIISPort = serverProperties.getProperty("ADMIN_USEIIS_PORTNO");
					if (useIISPort != null && !useIISPort.isEmpty()) {
						path += ":" + useIISPort;
					}
				}

				path += "/" + applicationName;
				path += "/service/";
			}
		} catch (Exception e) {
		}
		if (pathIsNull) {
			// A missing or empty server name, port or application name replaces the whole URL with
			// this fixed local default.
			path = "http://localhost:18170/Martserver/service/";
		}
		return path;
	}
}
