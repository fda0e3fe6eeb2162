/*
 * Hostname verifier that logs each hostname and returns the default HttpsURLConnection verifier's
 * verdict unchanged.
 */
package cn.weldabex.framework.net;

import cn.weldabex.framework.log.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的域名验证
 */
public class TrustAnyHostnameVerifier implements HostnameVerifier {

    /**
     * Captured once when the class initialises; later changes to the default verifier are not
     * seen.
     */
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
 
    @Override
    public boolean verify(String hostname, SSLSession session) {
        Logger.d("TrustAnyHostnameVerifier","verify() - hostname:"+hostname);
        return DEFAULT_VERIFIER.verify(hostname, session);
    }
 
}
