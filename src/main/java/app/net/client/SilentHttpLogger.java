/*
 * Receives okhttp log lines and drops every one, so nothing is written.
 */
package app.net.client;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * okhttp 日志输出，不输出任何内容
 */

public class SilentHttpLogger implements HttpLoggingInterceptor.Logger {
    public SilentHttpLogger(ServiceFactory owner) {
    }

    @Override
    public void log(String message) {
    }
}
