/*
 * Trust manager whose server check and accepted issuers come from the platform default X509 trust
 * manager, with each call logged.
 */
package cn.weldabex.framework.net;

import cn.weldabex.framework.log.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

 /**
 * 使用系统默认的证书验证
 */
public class TrustAnyX509TrustManager implements X509TrustManager {

    /**
     * Resolved per instance, so construction throws IllegalStateException if no default manager
     * can be found.
     */
    private final X509TrustManager defaultTrustManager = defaultTrustManager();

    /**
     * Takes the first X509TrustManager from the default-algorithm factory; a null KeyStore makes
     * the factory use the system default trust store. Security errors and the no-match case both
     * surface as IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
 
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        Logger.d("TrustAnyX509TrustManager","checkClientTrusted() - authType:"+authType);
    }
 
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        Logger.d("TrustAnyX509TrustManager","checkServerTrusted");
        // A rejected server chain is rethrown as an unchecked IllegalStateException wrapping the
        // CertificateException, not as the checked exception itself.
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalStateException(e);
        }
    }
 
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Logger.d("TrustAnyX509TrustManager","getAcceptedIssuers()");
        return defaultTrustManager.getAcceptedIssuers();
    }
 
}
