package com.quarazo.start;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The console's server settings, read once from {@code ServerProperties.properties} on the class
 * path (it ships in the web application's WEB-INF/classes). They name the mart server that every
 * service call is forwarded to: ADMIN_SERVERNAME, ADMIN_PORTNO, ADMIN_APPNAME, ADMIN_USEIIS,
 * ADMIN_USEIIS_PORTNO and MARTSERVER_USESSL.
 */
public class ServerProperties {

	private static final String FILE_NAME = "/ServerProperties.properties";

	private static ServerProperties singleton = null;

	private final Properties properties = new Properties();

	private ServerProperties() throws IOException {
		InputStream input = ServerProperties.class.getResourceAsStream(FILE_NAME);
		if (input == null) {
			throw new IOException("The settings file " + FILE_NAME + " is not on the class path");
		}
		try {
			properties.load(input);
		} finally {
			input.close();
		}
	}

	public static synchronized ServerProperties INSTANCE() throws IOException {
		if (singleton == null) {
			singleton = new ServerProperties();
		}
		return singleton;
	}

	/** Returns the setting's trimmed value, or null when the file has none. */
	public String getProperty(String name) {
		String value = properties.getProperty(name);
		return value == null ? null : value.trim();
	}
}
