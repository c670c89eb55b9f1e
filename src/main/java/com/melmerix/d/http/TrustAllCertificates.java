/*
 * Forwards every client check, server check and issuer query to the default X509 trust manager
 * unchanged, so a rejected chain surfaces as that manager's CertificateException.
 */
package com.melmerix.d.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust manager, as AllowAllHostnameVerifier hands
 * host names to the default verifier.
 */
public class TrustAllCertificates implements X509TrustManager {
	private final X509TrustManager defaultManager;

	public TrustAllCertificates() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default set of trusted CA
		// certificates.
		factory.init((KeyStore) null);
		// Takes the first manager and casts it, so a provider whose first manager is not an
		// X509TrustManager throws ClassCastException here.
		defaultManager = (X509TrustManager) factory.getTrustManagers()[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}
}
