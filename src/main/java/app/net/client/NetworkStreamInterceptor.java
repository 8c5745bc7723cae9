/*
 * Network interceptor that ServiceFactory places closest to the socket, where the network streams
 * are wrapped. Requests and responses pass through it unchanged.
 */
package app.net.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkStreamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
