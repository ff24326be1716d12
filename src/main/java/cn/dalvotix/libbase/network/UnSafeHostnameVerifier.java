/*
 * Hostname verifier that passes every check to the platform's default verifier.
 */
package cn.dalvotix.libbase.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Description : UnSafeHostnameVerifier
 */

public class UnSafeHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once when the class loads, so later changes to the default verifier are not picked
     * up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(s, sslSession);
    }
}
