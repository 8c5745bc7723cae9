/*
 * Builds one shared Retrofit.Builder on top of an OkHttp client, and offers ways to create API
 * interfaces and run their calls. The client wraps network streams and adds the token header. It
 * checks TLS certificates and host names with the platform defaults. It waits up to 40 seconds to
 * connect, read or write.
 */
package app.net.client;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import net.ellazo.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * okhttp 的全局配置
 */
public class ServiceFactory {
    public Retrofit.Builder builder;

    /**
     * The holder class is initialised on first access to INSTANCE. The constructor therefore runs
     * once, lazily, with JVM class initialisation guarding it across threads.
     */
    public static class InstanceHolder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    /**
     * okhttp3x用法
     **/
    private ServiceFactory() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new SilentHttpLogger(this));
        // Level NONE combined with SilentHttpLogger means no HTTP traffic is logged.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        TokenInterceptor tokenInterceptor = new TokenInterceptor(this);
        // Application interceptors run in the order added, logging before token. The network
        // interceptor runs after them, closer to the socket, so it sees the request with the
        // Authorization header already set.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient
                .Builder()
                //使用自定义拦截器对网络流进行封装
                .addNetworkInterceptor(new NetworkStreamInterceptor())
                //日志拦截
                .addInterceptor(logging)
                // token 拦截
                .addInterceptor(tokenInterceptor)
                //hostname 检查
                .hostnameVerifier(new SystemHostnameVerifier());

        // 相关配置 证书校验
        SSLContext sslContext = null;
        SystemTrustManager trustManager = new SystemTrustManager();
        try {
            sslContext = SSLContext.getInstance("TLS");
            // SystemTrustManager gives this context the platform-default certificate checks.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                //连接、读取、写入超时时间
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS);

        // Retrofit tries converters in the order registered. String bodies are therefore handled
        // by the scalars converter and reach LoadingSubscriber as raw text, while other types fall
        // through to gson.
        builder = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    //在 io 线程执行请求，回调交给 subscriber
    public static <T> LoadingSubscriber<T> execute(Observable<String> call, LoadingSubscriber<T> subscriber) {

        //开启新线程跑数据
        //将回调事件切换到 ANDROID_MAIN 线程后执行 task
        call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        // Returns the same subscriber that was passed in, so the caller can keep it and
        // unsubscribe later.
        return subscriber;
    }


    /**
     * @param service 绑定的retrofit网络类，通过反射实现
     * @param <T>     任意类型，一般不用
     * @return 返回绑定的<T>类
     */
    public <T> T createService(Class<T> service) {

        // Each call reuses the shared builder, sets its base URL again and builds a new Retrofit
        // instance before creating the service proxy.
        return builder.baseUrl(AppConfig.baseUrl)
                .build()
                .create(service);
    }
}
