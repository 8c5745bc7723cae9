/*
 * Process-wide configuration and session values. baseUrl (API root), hostUrl and webUrl (web
 * root, from which building QR codes are built) are set when the application starts; the run and
 * the tests may point them at another server afterwards. The session values stay null until
 * something assigns them.
 */
package net.ellazo;

public class AppConfig {
    public static String baseUrl;
    public static String hostUrl;
    public static String webUrl;
    public static String accessToken;
    public static String phoneNumber;
    public static String userId;
}
