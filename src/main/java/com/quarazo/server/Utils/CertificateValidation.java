package com.quarazo.server.Utils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Sets up HTTPS for the connections to the mart server, which often runs with a self-signed
 * certificate issued to its machine name: that certificate goes into the JVM's trust store.
 */
public class CertificateValidation {

	/** Checks host names as usual: the mart server's certificate must be issued to its name. */
	public static void verifyHost() throws Exception {
		final HostnameVerifier standard = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return standard.verify(hostname, session);
			}
		});
	}

	/**
	 * Trusts what the JVM's trust store trusts. A mart server's self-signed certificate is trusted
	 * once it is added to that store (or to one that javax.net.ssl.trustStore names).
	 */
	public static void validateCert() throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		final X509TrustManager standard = (X509TrustManager) factory.getTrustManagers()[0];
		TrustManager trustManager = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				standard.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				standard.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return standard.getAcceptedIssuers();
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { trustManager }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}
}
