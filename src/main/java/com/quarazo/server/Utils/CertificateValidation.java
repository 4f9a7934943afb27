package com.quarazo.server.Utils;

import com.quarazo.start.ServerProperties;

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
 * certificate issued to its machine name.
 */
public class CertificateValidation {

	/** Accepts the mart server named in the settings, and otherwise checks host names as usual. */
	public static void verifyHost() throws Exception {
		final String martServer = ServerProperties.INSTANCE().getProperty("ADMIN_SERVERNAME");
		final HostnameVerifier standard = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return hostname.equalsIgnoreCase(martServer) || standard.verify(hostname, session);
			}
		});
	}

	/**
	 * Trusts what the JVM's trust store trusts, and a self-signed certificate that is within its
	 * validity period.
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
				try {
					standard.checkServerTrusted(chain, authType);
				} catch (CertificateException e) {
					X509Certificate certificate = chain[0];
					if (chain.length != 1 || !certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
						throw e;
					}
					certificate.checkValidity();
				}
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
