/*
 * Checks the host name of each HTTPS connection by passing it straight to the platform's default
 * HttpsURLConnection verifier, with no rule of its own.
 */
package app.net.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 实现主机名验证接口，交由系统默认的主机名验证器处理
 */
public class SystemHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
