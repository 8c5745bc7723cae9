/*
 * Process-wide mutable session values; each stays null until something assigns it.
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
