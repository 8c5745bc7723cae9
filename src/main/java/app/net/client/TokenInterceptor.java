/*
 * Adds the saved login token as the Authorization header of each outgoing request. The token is
 * read from the AccountManger preferences on every call, so a newly saved token takes effect at
 * once.
 */
package app.net.client;

import android.content.Context;

import com.lorlemex.rentalhouse.MTApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截网络请求，添加 token
 *
 */
public class TokenInterceptor implements Interceptor {

    public TokenInterceptor(ServiceFactory owner) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String token = MTApplication.getInstance()
                .getSharedPreferences("AccountManger", Context.MODE_PRIVATE)
                .getString("token", "");

        // With no stored token, the request goes out unchanged and without an Authorization
        // header.
        if (token == null || token.length() == 0 || token.equals("")) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request()
                .newBuilder().header("Authorization", token + "")
                .build();
        Response response = chain.proceed(request);

        return response;
    }
}
